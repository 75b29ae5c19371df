/*
 * Describes the target of a goto action: an optional file and anchor name, a page number, a
 * destination type code, a box and a zoom value. The two string fields are filled from char
 * arrays.
 */
package com.galvovex.cebxkit;

public class CxGotoRDest{
    /**
     * FITV is 4 and FITR is 5, so the numbers do not follow the order in which the constants are
     * declared.
     */
    public static final int DK_ACTION_DEST_XYZ  = 1;
    public static final int DK_ACTION_DEST_FIT  = 2;
    public static final int DK_ACTION_DEST_FITH = 3;
    public static final int DK_ACTION_DEST_FITR = 5;
    public static final int DK_ACTION_DEST_FITV = 4;
    
    public boolean              newwindow    =   false;
    public String               file         =   null;
    public String               anchorname   =   null;
    /**
     * The defaults are pagenum -1 and desttype 0. Neither 0 nor any other default matches a
     * DK_ACTION_DEST_* code.
     */
    public long                 pagenum      =   -1;
    public int                  desttype     =   0;
    
    public float                left         =   0;
    public float	 	right        =	0;
    public float		top          =      0;
    public float                bottom       =      0;
    public float		zoom         =      0;

    public void Newfile(char[] ar){
        file = new String(ar);
    }
    public void Newanchorname(char[] ar){
        anchorname = new String(ar);
    }
}
