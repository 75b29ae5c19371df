/*
 * Draws a set of piano keys shared with the hosting PianoActivity and passes touch input on to
 * every key. The constructor casts its context to PianoActivity and takes that activity's keySet,
 * so the view can only be built with that activity as context. onDraw asks each key to paint
 * itself, and onTouchEvent sends down, up and move events to all keys, leaving each key to decide
 * whether a point hits it. Each construction rebuilds the static tagList.
 */
package com.galvovex.dps.view.controlpanel.music.piano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PianoView extends View {
	PianoActivity activity;
	ArrayList<PianoKey> keySet;
	public final static ArrayList<Integer> tagList=new ArrayList<Integer>(8);
	public PianoView(Context context) {
		super(context);
		
		// The cast throws ClassCastException when the context is not a PianoActivity.
		activity=(PianoActivity) context;
		// This holds the same list object as the activity, so keys the activity adds or changes
		// show up on the next onDraw.
		keySet=activity.keySet;
		requestFocus();
		int[] arr={2,9,16,23,30,37,44,51};
		// tagList is static and shared by all instances; clearing it first keeps it at the eight
		// values instead of growing with each new view.
		tagList.clear();
		for (int i = 0; i < arr.length; i++) {
			tagList.add(arr[i]);
		}
	}
	int run=10;
	
	Runnable mRunnable=new Runnable(){
		@Override
		public void run() {
			while (true) {
				Message msg=new Message();
				msg.what=1;
				mHandler.sendMessageDelayed(msg, 2000);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
		}
	};
	
	@Override
	public void onDraw(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT);
		int size=keySet.size();
		for(int i=0;i<size;i++){
			PianoKey tempKey=keySet.get(i);
			// Each key also gets its position in the list.
			tempKey.drawSelf(canvas,i);
		}
	}
	int index_1;
	int index_2;
	int index_3;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops a parent container from taking over the rest of this gesture, so drags across the
		// keys stay with this view.
		getView().getParent().requestDisallowInterceptTouchEvent(true);
		int action = event.getActionMasked();
		// For DOWN and POINTER_DOWN, and for UP and POINTER_UP, this is the finger that changed;
		// for ACTION_DOWN it is always 0.
		int point_num=event.getActionIndex();
		float x=event.getX(point_num);
		float y=event.getY(point_num);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			for(PianoKey pk:keySet){
				pk.keyDownAction(getView(), x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			for(PianoKey pk:keySet){
				pk.keyUpAction(getView(), x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// MOVE carries no single changed finger, so every active pointer is sent to every key,
			// together with its pointer id.
			point_num=event.getPointerCount();
			for (int i = 0; i < point_num; i++) {
				float x_temp=event.getX(i);
				float y_temp=event.getY(i);
				int id=event.getPointerId(i);
				for(PianoKey pk:keySet){
					pk.keyMoveAction(getView(), x_temp, y_temp,id);
				}
			}
			break;
		default:break;
		}
		
		// Returning true claims the gesture, so later move and up events keep arriving here.
		return true;
	}
	public PianoView getView(){
		return this;
	}
	
}
