/*
 * Holds what a click test reports: the kind of object hit, its action type, the click event type
 * and a bounding box. The constructor fills every field with a default, and the two setters
 * overwrite the box and the event code in the objects it created.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;

public class CxClickInfo implements Serializable{
    private static final long	serialVersionUID = -333983530473986212L;
    
    /**
     * Codes for objtype.
     */
    public static final int XEK_CLICKABLE_ANNOT      = 0;
    public static final int XEK_CLICKABLE_ACTION     = 1;
    
    /**
     * Codes for actiontype, from 0 (UNKNOWN) to 9.
     */
    public static final int XEK_UNKNOWN_ACTION         = 0;
    public static final int XEK_GOTO_ACTION            = 1;
    public static final int XEK_GOTOR_ACTION           = 2;
    public static final int XEK_LAUNCH_ACTION          = 3;
    public static final int XEK_URI_ACTION             = 4;
    public static final int XEK_SOUND_ACTION           = 5;
    public static final int XEK_MOVIE_ACTION           = 6;
    public static final int XEK_SUBMIT_ACTION          = 7;
    public static final int XEK_RESET_ACTION           = 8;
    public static final int XEK_RUNSCRIPT_ACTION       = 9;
    
    public int                      actiontype;
    public CxClickEventType         clickeventtype;
    public int                      objtype;
    public CxRect                   box;
    
    /**
     * The defaults are actiontype UNKNOWN (0), objtype ANNOT (0) and clickevent 3. The box and
     * event holder are created here, so the setters never see null.
     */
    public CxClickInfo(){
        actiontype = 0;
        clickeventtype = new CxClickEventType();
        clickeventtype.clickevent = 3;
        objtype = 0;
        box = new CxRect();
    }
    /**
     * Writes into the existing box instead of replacing it, so any reference to box held elsewhere
     * sees the new values.
     */
    public void Setbox(float left, float top, float right, float bottom){
        box.SetRectValue(left, top, right, bottom);
    }
    public void SetClickEvent(int event){
        clickeventtype.clickevent = event;
    }
}
