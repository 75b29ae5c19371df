/*
 * Sorts a two-finger move into a pinch or a same-direction drag. It uses the cosine of the angle
 * between the two fingers' movements since the previous call and keeps a copy of each event for
 * the next comparison.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.view.MotionEvent;

public class GestureFeedback{
    private boolean isFrist = true;
    private MotionEvent mOldEvent;
    private MotionEvent mNewEvent;
    public static enum GestureType{
    	SAMEDIR,DIFFERENTDIR;
    }
    
    /**
     * 
     * 返回NULL:首次不给出反馈，DIFFERENTDIR:手指移动方向不同，SAMEDIR:手指移动方向相同
     */
    public GestureType judge(MotionEvent motionEvent){
    	mNewEvent = motionEvent;
        GestureType result=null;
        if(isFrist){
            isFrist = false;
        }else{
            double cos =cos();
            if (cos < 0) {
                result = GestureType.DIFFERENTDIR;
            } else {
                result = GestureType.SAMEDIR;
            }
        }

        // A copy is kept because the framework reuses MotionEvent objects; on the first call this
        // only stores the baseline.
        mOldEvent = MotionEvent.obtain(mNewEvent);
        return result;

    }

    //夹角余弦，小于0表述手指移动方向不同
    private double cos(){
        float x1 = mNewEvent.getX(0) - mOldEvent.getX(0);
        float x2 = mNewEvent.getX(1) - mOldEvent.getX(1);
        float y1 = mNewEvent.getY(0) - mOldEvent.getY(0);
        float y2 = mNewEvent.getY(1) - mOldEvent.getY(1);
        // For example, finger 0 moving by (10,0) and finger 1 by (-10,0) give a = -100 and b =
        // 100, so the cosine is -1 and the result is DIFFERENTDIR.
        double a = (double)(x1*x2 + y1*y2);
        double b = Math.sqrt(x1*x1 + y1*y1) * Math.sqrt( x2*x2 + y2*y2);
        if (b == 0) {
            // A finger that did not move has no direction: treat it as a pinch.
            return -1;
        }
        return a/b;
    }
}
