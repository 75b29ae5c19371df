/*
 * Advances the element simulation of a MagicPictureView on its own thread, one tick about every 80
 * ms. Each tick may spawn an element, recomputes every element's position from the ticks that have
 * passed, removes those below DIE_OUT_LINE, and then moves time forward by span. The element list
 * it changes is the one held by magicPictureView's magicElementSet.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.content.res.Resources;

import java.util.ArrayList;

public class MagicElementFactoryThread extends Thread{

    boolean flag;
    int sleepSpan = 80;
    MagicPictureView magicPictureView;
    Resources res;
    double time = 0;//累计时间
    double span = 1;//每次增加时间的时间间隔

    public MagicElementFactoryThread(MagicPictureView magicPictureView, Resources r) {
        super();
        this.magicPictureView = magicPictureView;
        this.flag = true;
        this.res = r;
    }

    @Override
    public void run() {
        while(flag){
            //每隔4个时间单位添加一个MagicElement
            if(time%4==0) {
                magicPictureView.magicElementSet.add(1, time, res);
            }

            //遍历MagicElementSet，计算每个MagicElement的新位置，若某个MagicElement已超过边界，则删除
            ArrayList<MagicElement> mes = magicPictureView.magicElementSet.magicElements;
            for(int i=0;i<mes.size();i++){
                MagicElement me = mes.get(i);
                // Position grows linearly with half the elapsed ticks. For example, an element
                // started at tick 4 with startX 100 and velocityX 8 is at x = 100 + 8*3 = 124 at
                // tick 10.
                double t = (time-me.startTime)/2;
                int x = (int)(me.startX+me.velocityX*t);
                int y = (int)(me.startY+me.velocityY*t);
                if(y>MagicPictureView.DIE_OUT_LINE){
                    mes.remove(i);
                }
                me.x = x;
                me.y = y;
            }
            time+=span;
            try {
                Thread.sleep(sleepSpan);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
