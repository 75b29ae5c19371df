/*
 * A horizontal strip of three percussion icons. Tapping an icon places its "show" image into a
 * free corner of the given root view, filling corners in the order bottom-right, top-right,
 * top-left, bottom-left, with at most four. Tapping a placed image restarts that instrument's
 * sound; a long press removes the image and frees its corner. View ids tie the two listeners
 * together: strip icons use 0–2, and placed images use the same index plus 3, which the tap
 * handler maps back to a MediaPlayer slot.
 */
package com.galvovex.dps.view.plugins.recoderplayer.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

public class MusicalView extends LinearLayout {

	private final String TAG="MusicalView";
	/**
	 * Parallel arrays indexed by instrument, in the same order as the PERCUSSION_ constants: 0
	 * wood, 1 triangle, 2 drum.
	 */
	private int[] percussions;
	private int[] percussionsShow;
	public Context context;
	/**
	 * Must not exceed the length of the drawable arrays, which is 3.
	 */
	private int itemsCount=3;
	private static final int PERCUSSION_WOOD=0;
	private static final int PERCUSSION_TRIANGLE=1;
	private static final int PERCUSSION_DRUM=2;
	
	/**
	 * Corner codes, stored as view tags so a long press knows which flag to clear.
	 */
	private static final int TOPLEFT=0;
	private static final int TOPRIGHT=1;
	private static final int BOTTOMLEFT=2;
	private static final int BOTTOMRIGHT=3;
	
	/**
	 * One occupancy flag per corner; true means an image already sits there.
	 */
	private boolean topLeftShow=false;
	private boolean topRightShow=false;
	private boolean bottomLeftShow=false;
	private boolean bottomRightShow=false;

	/**
	 * This is cast to ViewGroup whenever an image is added or removed, so it must be a container.
	 */
	private View rootView;
	public MusicalView(Context context,View rootView) {
		super(context);
		this.context=context;
		this.rootView=rootView;
		this.percussions=new int[]{
				R.drawable.percussion1,
				R.drawable.percussion2,
				R.drawable.percussion3
		};
		percussionsShow=new int[]{
				R.drawable.percussion1show,
				R.drawable.percussion2show,
				R.drawable.percussion3show
		};
		setLayout();
		intializedViews();
	}

	private void setLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				200,78);
		params.gravity=Gravity.CENTER_HORIZONTAL;
		setLayoutParams(params);
		params.bottomMargin=10;
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progressbar_h_bg));
		setOrientation(LinearLayout.HORIZONTAL);
		
	}

	private void intializedViews() {
		// A weight of 1 on each of the three icons splits the 200-pixel strip width equally among
		// them.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		params.topMargin=10;
		params.bottomMargin=10;
		for(int i=0;i<itemsCount;i++){
			ImageView musicalInstrument=new ImageView(context);
			// The id doubles as the instrument index for percussionsShow and for the placed
			// image's id.
			musicalInstrument.setId(i);
			addView(musicalInstrument,params);
			musicalInstrument.setImageResource(percussions[i]);
			musicalInstrument.setOnClickListener(percussionClickListener);
		}
	}
	View.OnClickListener percussionClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position;
			int location;
			// The order of these checks sets the fill order: the first tap goes bottom-right, the
			// second top-right, and so on.
			if(!bottomRightShow){
				bottomRightShow=true;
				position=Gravity.BOTTOM | Gravity.RIGHT;
				location=BOTTOMRIGHT;
			}else if(!topRightShow){
				position=Gravity.TOP | Gravity.RIGHT;
				topRightShow=true;
				location=TOPRIGHT;
			}else if(!topLeftShow){
				position=Gravity.TOP | Gravity.LEFT;
				topLeftShow=true;
				location=TOPLEFT;
			}else if(!bottomLeftShow){
				position=Gravity.BOTTOM | Gravity.LEFT;
				bottomLeftShow=true;
				location=BOTTOMLEFT;
			}else{
				// With all four corners taken, a further tap only shows a toast and places
				// nothing.
				Toast.makeText(context, "显示的乐器数不能超过4个！", 900).show();
				return;
			}
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,position);
			ImageView percussion=new ImageView(context);
			// Example: the triangle icon (id 1) gives an image with id 4, which matches case
			// PERCUSSION_TRIANGLE+3 below; copies of the same instrument share one id.
			percussion.setId(v.getId()+3);
			percussion.setTag(location);
			((ViewGroup)rootView).addView(percussion, params);
			
			percussion.setImageResource(percussionsShow[v.getId()]);
			percussion.setOnClickListener(percussionShowClickListener);
			percussion.setOnLongClickListener(onLongClickListener);
		}
	};
	
	OnClickListener percussionShowClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case PERCUSSION_WOOD+3:	
				LogTag.i(TAG, "PERCUSSION_WOOD");
				// Seeking to 0 before start restarts the sound from the beginning even if it is
				// still playing.
				mMediaPlayer[PERCUSSION_WOOD].seekTo(0);
				mMediaPlayer[PERCUSSION_WOOD].start();
				break;
				
			case PERCUSSION_TRIANGLE+3:
				LogTag.i(TAG, "PERCUSSION_TRIANGLE");
				mMediaPlayer[PERCUSSION_TRIANGLE].seekTo(0);
				mMediaPlayer[PERCUSSION_TRIANGLE].start();
				break;
				
			case PERCUSSION_DRUM+3:
				LogTag.i(TAG, "PERCUSSION_DRUM");
				mMediaPlayer[PERCUSSION_DRUM].seekTo(0);
				mMediaPlayer[PERCUSSION_DRUM].start();
				break;

			default:
				break;
			}
		}
	};
	private MediaPlayer[] mMediaPlayer;
	OnLongClickListener onLongClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// The tag holds an Integer corner code, converted to int through its string form.
			int location=Integer.parseInt(v.getTag()+"");
			switch (location) {
			case TOPLEFT:
				topLeftShow=false;
				break;
			case TOPRIGHT:
				topRightShow=false;
				break;
			case BOTTOMLEFT:
				bottomLeftShow=false;
				break;
			case BOTTOMRIGHT:
				bottomRightShow=false;
				break;
			default:
				break;
			}
			((ViewGroup)rootView).removeView(v);
			return true;
		}
	};
	public void release(){
		// Stops and releases each instrument's player, one per array slot.
		for (int i = 0; i < mMediaPlayer.length; i++) {
			mMediaPlayer[i].stop();
			mMediaPlayer[i].release();
		}
	}
}
