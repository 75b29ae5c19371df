/*
 * Holds the list of MagicElements that all share one bitmap. add appends number new elements, each
 * stamped with the given startTime.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Random;

/**MagicElement 的集合*/
public class MagicElementSet{
    private Bitmap bitmap;
    ArrayList<MagicElement> magicElements;
    public MagicElementSet(Bitmap bitmap){
        magicElements=new ArrayList<MagicElement>();
        this.bitmap=bitmap;
    }
    
    public void  add(int number,double startTime,Resources res){
        for(int i=0;i<number;i++){
            Random r = new Random();
            // Each element starts at y -15 with x in [0, 800), a horizontal velocity from 6 to 11
            // and a vertical velocity from 0 to -5.
            int startX = (int)(0+Math.random()*800);
            int velocityX =r.nextInt(6)+6;
            int velocityY = -r.nextInt(6);
            MagicElement _magicElement = new MagicElement(bitmap, startX,-15, velocityX,velocityY ,startTime);
            magicElements.add(_magicElement);
        }
    }
}
