/*
 * Describes one element in a flow row: its type, visibility, text, baseline point, owning page and
 * reference ids, and bounding box. Setters write into the position and box objects created at
 * construction. The getters return the first character and float coordinates.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;

public class CxFlowElemInfo implements Serializable{
	private static final long serialVersionUID      = 3694308697939604737L;
	
	/**
	 * These match the TEXT and IMAGE flags in CEBXStructureDocWrapper. UNKNOWN (0) is also the
	 * default elemtype.
	 */
	public static final transient int  DK_FLOWELEMTYPE_UNKNOWN  = 0x00000000;
	public static final transient int  DK_FLOWELEMTYPE_TEXT     = 0x00000001;
	public static final transient int  DK_FLOWELEMTYPE_IMAGE    = 0x00000002;
        
	public int                      elemtype        = 0;
	public boolean                  visible         = true;
	public String                   chtext          = null;
	/**
	 * Created eagerly, so Setbaselinepos and Setboundary can write into them without a null check.
	 */
	public CxPos                    baselinepos     = new CxPos();
	public long                     pageid          = 0;
	public long                     grefid          = 0;
	public CxRect                   boundary        = new CxRect();
	
	public void Newchtext(char[] ar){
		chtext = new String(ar);
	}
	public void Setbaselinepos(double xpos, double ypos){
		baselinepos.xpos = xpos;
                baselinepos.ypos = ypos;
	}
	public void Setboundary(float left, float top, float right, float bottom){
		boundary.SetRectValue(left, top, right, bottom);
	}
        
        /**
         * Returns the first character, or a space when chtext is empty. chtext starts as null, so
         * calling this before Newchtext throws NullPointerException.
         */
        public char getText(){
                return chtext.length() >= 1 ? chtext.charAt(0) : ' ';
        }
        /**
         * Narrows the double coordinate to float, which can lose precision on large or finely
         * spaced values.
         */
        public float getPosX() {
            return (float) this.baselinepos.xpos;
        }
        public float getPosY() {
            return (float) this.baselinepos.ypos;
        }
        
        /**
         * Compares for an exact match, so an elemtype with extra bits set, such as 0x3, does not
         * count as text.
         */
        public boolean isTypeOfText(){
            return elemtype == DK_FLOWELEMTYPE_TEXT;
        }
}
