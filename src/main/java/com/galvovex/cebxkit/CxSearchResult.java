/*
 * Holds one search match: the matched text, the start and length of the match, and a list of
 * rectangles. Newrects must run before Setrects, which then appends one rectangle per call.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;
import java.util.ArrayList;

public class CxSearchResult implements Serializable{
    private static final long	serialVersionUID = 8823419032867234267L;
    
    public ArrayList<CxRect>    rects        =   null;
    public int                  rectcount    =   0;
    public String               text         =   null;
    public int                  matchBegin   =   0;
    public int                  matchLength  =   0;
    /**
     * matchBegin and matchLength keep their field defaults of 0.
     */
    public CxSearchResult(){
        rects       = null;
        rectcount   = 0;
        text        = null;
    }
    
    /**
     * Records the expected count and starts an empty list. rectcount is not checked against the
     * number of rectangles added later.
     */
    public void Newrects(int rectCount){
        rectcount = rectCount;
        rects = new ArrayList<CxRect>();
    }
    /**
     * Appends a rectangle to the list. If Newrects has not run, rects is null and this throws
     * NullPointerException.
     */
    public void Setrects(float left, float top, float right, float bottom){
        CxRect rect = new CxRect();
        rect.SetRectValue(left, top, right, bottom);
        rects.add(rect);
    }
    public void Newtext(char[] ar){
        text = new String(ar);
    }
}
