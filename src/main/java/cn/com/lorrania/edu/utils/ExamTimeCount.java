/*
 * Drives an on-screen exam clock in a TextView, one tick per second through a Handler, either
 * counting down from a given duration or counting up from zero. The countdown runnable lowers the
 * shared remaining time, redraws the text and tells the TimeOutListener set in startCount about
 * each tick, each periodic save and the final timeout. startAddCount uses the same handler and
 * view as a stopwatch. cancel drops the handler and both runnables, so after it neither start
 * method does anything.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

public class ExamTimeCount {
    /**
     * Five minutes in milliseconds; a save is signalled whenever the remaining time is an exact
     * multiple of it.
     */
    private long SAVETIME = 5*60*1000;
    private final TextView countView;
    private final Activity activity;
    private long totalMillis;
    private long recLen = 0;

    public ExamTimeCount(final Activity activity, long millisInFuture, final TextView count) {
        this.activity = activity;
        totalMillis = millisInFuture;
        countView = count;
        // Shows the full duration at once, a second before the first tick.
        countView.setText(convertTime(millisInFuture));
    }

    private TimeOutListener timeOutListener;

    public void startCount(TimeOutListener timeOutListener){
        // The listener is stored before posting because every countdown tick calls it.
        this.timeOutListener = timeOutListener;
        if (handler != null && runnable != null){
            handler.postDelayed(runnable,1000);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops leftover milliseconds; e.g.
     * 3725000 gives 1 h, 2 min, 5 s, shown as 01:02:05 after the label. Hours of 100 or more print
     * in full.
     */
    public static String convertTime(long totalMillis) {
        long h = totalMillis / (60 * 60 * 1000);
        long m = (totalMillis % (60 * 60 * 1000)) / (60 * 1000);
        long s = (totalMillis % (60 * 1000)) / 1000;
        String hour = (h <= 0 ? "00" : (h < 10 ? ("0" + h) : h)) + "";
        String min = (m <= 0 ? "00" : (m < 10 ? ("0" + m) : m)) + "";
        String sen = (s <= 0 ? "00" : (s < 10 ? ("0" + s) : s)) + "";
        return "计时: " + hour + ":" + min + ":" + sen;
    }


    public interface TimeOutListener{
        void timeOut();
        void timeSurplus(long timeSurplus);
        void timeSave();
    }

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            totalMillis = totalMillis - 1000;
            countView.setText(convertTime(totalMillis));
            if (totalMillis > 0) {
                if (handler != null){
                    handler.postDelayed(this, 1000);
                    timeOutListener.timeSurplus(totalMillis);
                }
                // Starting from 600000 ms this fires once, at 300000, because the remaining time
                // has to land exactly on a multiple of five minutes. It never fires at zero, since
                // zero takes the else branch.
                if (totalMillis%SAVETIME == 0){
                    timeOutListener.timeSave();
                }
            }else {
                if (handler != null){
                    handler.removeCallbacksAndMessages(0);
                }
                timeOutListener.timeOut();
            }
        }
    };

    Runnable runnableAdd = new Runnable() {
        @Override
        public void run() {
            // Counts up from zero with no end and keeps going until cancel.
            recLen = recLen + 1000;
            countView.setText(convertTime(recLen));
            if (handler != null){
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void cancel() {
        if (handler != null){
            handler.removeCallbacksAndMessages(0);
            handler = null;
        }
        if (runnable != null){
            runnable = null;
        }

        if (runnableAdd != null){
            runnableAdd = null;
        }
    }

    public void startAddCount() {
        if(handler != null && runnableAdd != null){
            handler.postDelayed(runnableAdd, 1000);
        }
    }

}
