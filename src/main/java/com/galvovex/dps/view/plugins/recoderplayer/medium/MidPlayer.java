/*
 * Java front end to native playback through the fmodex and midplayer libraries. prepare picks a
 * MIDI or a general-music preparation from the file extension. Callers then drive playback by
 * calling the public c-prefixed natives directly. isStop only reflects the most recent prepare or
 * stop made through this class.
 */
package com.galvovex.dps.view.plugins.recoderplayer.medium;

import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import org.fmod.FMODAudioDevice;

public class MidPlayer {
	static
	{
		// Both libraries load when the class initialises, before any native method below can be
		// bound; if either is missing, loading throws UnsatisfiedLinkError.
		System.loadLibrary("fmodex");
		System.loadLibrary("midplayer");
	}
	private final static String TAG = "MidPlayer";
	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();
	private boolean isStop = false;
	public MidPlayer() {
		LogTag.w(TAG, "instance player");
	}
	public boolean isStop(){return  isStop ; }
	public void startAudioDevice(){
		mFMODAudioDevice.start();
	}
	public void prepare(String url) {
		// The match is case-sensitive: "a.mid" goes to cPrepareMIDI with the config path, while
		// "a.MID" or "a.mp3" go to cPrepareMusic.
		if(url.endsWith(".mid"))
		{
			cPrepareMIDI(url,Constant.AUDIO_CONGIG_PATH);
		}
		else
		{
			cPrepareMusic(url);
		}
		isStop = false;
	}
	public void stop(){
		cStop();
		isStop = true;
	}
	
	public void stopAudioDevice(){
		mFMODAudioDevice.stop();
	}
	private native void cPrepareMusic(String url);
	private native void cPrepareMIDI(String url,String config_url);
	public native void cPlaySound();
	public native void cUpdate();
	public native void cReset();
	private native void cStop();
	public native void cPause();
	public native boolean cIsPlaying();
	public native boolean cIsPaused();
	public native int cGetDuration();
	public native int cGetPosition();
	public native void cSetPosition(int ms);
	public native void cSetAudioSpeed(float speed);
	public native void cSetChannelVolume(float volume);
}
