/*
 * Runs the lyric animation loop for a SymbolView. Until the view's isrun flag clears, each pass
 * posts message 0 to the handler and reads the player position. Once that position reaches the
 * view's lrc_timeend, it takes the next LrcObject from lrc_map and moves the drawing start point
 * there. It then posts the current entry as message 1 or 2 and sleeps a per-pixel delay. Setting
 * isTouched from outside makes the next pass adopt the view's iteratorToThread instead of
 * advancing.
 */
package com.galvovex.dps.view.plugins.singing.lrc;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.dps.view.plugins.singing.SymbolView;

import java.util.Iterator;

public class DrawThread extends Thread{
	public LrcObject val;
	//移动延迟间隔
	int sleepSpan = 100;
	//位置中间变量
	int tempX = 0;
	int tempY = 0;
	//移动速度
	int lrcSpeed = 1000;
	boolean isBetween = true;
	//当前播放时间
	private int position = 0;
	//遍历map
	public Iterator<Integer> iterator = SymbolView.lrc_map.keySet().iterator();
	//是否进行了拖动歌词的操作
	public boolean isTouched = false;
	SymbolView sv;
	//setxy
	public LrcSet lrcSet;
	Handler handler;
	public DrawThread(SymbolView view,Handler handlerx){
		sv = view;
		//移动工具构造
		lrcSet = new LrcSet(sv.filePath+"music.lrc",sv);
		handler = handlerx;
	}
	/**
	 * Draws the given entry at once, then posts message 1 so the handler can refresh.
	 */
	public void drawView(LrcObject obj){
		lrcSet.drawSymbol(sv, obj);
		handler.sendEmptyMessage(1);
	}
	@Override
	public void run(){
		// With no player the thread returns at once and no lyrics move.
		if(sv.mMediaPlayer != null){
			if(!sv.mMediaPlayer.isPlaying()){
				sv.stopImage.setVisibility(View.VISIBLE);
			}
			while(sv.isrun){				
				try{
					//移动画板
					handler.sendEmptyMessage(0);
					try{
						//先以系统方式得到position时间
						position = sv.mMediaPlayer.getCurrentPosition();
					}catch(Exception e){
						//获取失败时沿用上一次的position
					}
					if(isTouched){
						//如果master拖动了歌词，那么在进入播放的时候把master里的iterator赋给它
						iterator = sv.iteratorToThread;
						//并且把位置定在（startX，startY）
						sv.lrcSet.setXAndY(val.startX , val.startY);
						isTouched = false;
					}else if(position >= sv.lrc_timeend){
						//如果master没有拖动过歌词，那么在它正常播放的时候
						//当播放时间大于了当前字的end时间
						if(iterator.hasNext()){
							//得到下一个字的时间
							Integer x = iterator.next();
							// Sets the advance deadline to begintime plus timeline, e.g. 2000 +
							// 500 gives 2500 ms of playback.
							val = SymbolView.lrc_map.get(x);
							//当前字结束动画
							sv.lrc_timeend = val.timeline + val.begintime;
							//下一个字的开始位置
							sv.lrcSet.setXAndY(val.startX , val.startY);
						}
					}
					if(val != null){
						// A zero-width entry posts message 1 and skips the sleep, so the next pass
						// starts immediately. Otherwise lrcSpeed is ms per pixel, e.g. 600 / 30 =
						// 20 ms, or 20*2/3 = 13 ms on the "Ventana" model.
						if(val.lrcWidth == 0){
							lrcSpeed = val.timeline;
							handler.sendMessage(Message.obtain(handler, 1, val));
						}else{
							//计算平均每个像素的时间间隔
							lrcSpeed = (val.timeline / val.lrcWidth);
							handler.sendMessage(Message.obtain(handler, 2, val));
							if(Build.MODEL.equals("Ventana"))
							Thread.sleep(lrcSpeed*2/3);
							else
							Thread.sleep(lrcSpeed);
						}
					}
				}catch(Exception e){
					// Any failure in one pass is printed and the loop keeps going.
					e.printStackTrace();
				}
			}
		}
	}
	
}
