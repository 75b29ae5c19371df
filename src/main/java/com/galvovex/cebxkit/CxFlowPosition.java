/*
 * Identifies a place in a flow document by paragraph index and element index. (0,0) is the start
 * and (-1,-1) is the end marker. Positions are ordered by paragraph, then by element, and any
 * position whose two indices are both negative counts as later than everything.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;

public class CxFlowPosition implements Serializable{
	/**
	 * 文档流位置。
	 *
	 */
	private static final long serialVersionUID           = -1736384637000061227L;
	public int paraIndex;
	public int elemIndex;
	public CxFlowPosition(){
		paraIndex = 0;
		elemIndex = 0;
	}
	public CxFlowPosition(int para, int elem){
		paraIndex = para;
		elemIndex = elem;
	}
	public CxFlowPosition(CxFlowPosition src){
		// Copies the values, so the new position does not share state with src.
		this(src.paraIndex, src.elemIndex);
	}
	/** 
	 *	是否是文档的开始位置。
	 */
	public boolean isDocBegin(){
		return (paraIndex == 0) && (elemIndex == 0);
	}
	/** 
	 *	是否是文档的结束位置。
	 */
	public boolean isDocEnd(){
		return (paraIndex == -1) && (elemIndex == -1);
	}
	/**
	 * 复制流位置。
	 * @param dest 目标流位置。
	 */
	public void copyTo(CxFlowPosition dest){
		dest.paraIndex = paraIndex;
		dest.elemIndex = elemIndex;
	}
	
	/**
	 * 返回流位置的文字描述。
	 */
	@Override
	public String toString() {
		return "para : " + Integer.toString(paraIndex) + " elem : " + Integer.toString(elemIndex);
	}
	/**
	 * 是否相等。
	 */
	@Override
	public boolean equals(Object o) {
		if( !(o instanceof CxFlowPosition) ){
			return false;
		}
		CxFlowPosition pos = (CxFlowPosition)o;
		return pos.paraIndex == paraIndex && pos.elemIndex == elemIndex;
	}
	@Override
	public int hashCode() {
		// Hashes on paraIndex alone. This agrees with equals, because equal positions always have
		// the same paraIndex.
		return paraIndex;
	}
	
	/**
	 * 是否在指定位置之前。
	 */
	public static boolean isBefore(CxFlowPosition first, CxFlowPosition second){
		// Treats a second position with both indices negative as the end. So isBefore((3,2),
		// (-1,-1)) is true, and isBefore((-1,-1), (-1,-1)) is also true.
		if(second.paraIndex < 0 && second.elemIndex < 0){
			return true;
		}
		// Compares paragraphs first, then elements. For example, (2,5) comes before (3,0), and
		// (2,5) comes before (2,7).
		return (first.paraIndex < second.paraIndex) || 
				(first.paraIndex == second.paraIndex && first.elemIndex < second.elemIndex);
	}
	/**
	 * 是否在指定位置及其之前。
	 */
	public static boolean isEqualOrBefore(CxFlowPosition first, CxFlowPosition second){
		if(second.paraIndex < 0 && second.elemIndex < 0){
			return true;
		}
		// Returns true when first is strictly before second or equal to it.
		return isBefore(first,second) || first.equals(second);
	}
	
	/**
	 * 是否有效
	 */
	public boolean isValid()
	{
            // Returns true for every position, with no check on either index.
            return  true;
	}
}
