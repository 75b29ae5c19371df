/*
 * Describes one render pass over a flow document: the number of rows drawn, the start and end
 * positions covered, and flags for page break, document start and document end. It offers a
 * shallow copy constructor, getData for a shallow or deep copy, a range test built on
 * CxFlowPosition ordering, and equality based on the row count and the two positions.
 */
package com.galvovex.cebxkit;

public class CxFlowRenderResult {
	public int rowcount;
	public CxFlowPosition posstart;
	public CxFlowPosition posend;
	public boolean pagebreak;
	public boolean docbegin;
	public boolean docend;
	
	public CxFlowRenderResult(){
		rowcount = 0;
		posstart = new CxFlowPosition();
		posend = new CxFlowPosition();
		pagebreak = false;
		docbegin = false;
		docend = false;
	}
	/**
	 * This copy is shallow. The new result shares the posstart and posend objects, so changing
	 * their indices through src also changes this copy.
	 */
	public CxFlowRenderResult(CxFlowRenderResult src){
		rowcount = src.rowcount;
		posstart = src.posstart;
		posend = src.posend;
		pagebreak = src.pagebreak;
		docbegin = src.docbegin;
		docend = src.docend;
	}
	/**
	 * 是否有效。
	 */
	public boolean isValid(){
		return posstart != null && posend != null;
	}
	/**
	 * 获取渲染结果。
	 * @param dest 渲染结果。
	 * @param deep 是否深拷贝。
	 */
	public void getData(CxFlowRenderResult dest, boolean deep){
                dest.rowcount = rowcount;
                if(deep){
                  dest.posstart = new CxFlowPosition(posstart);
                  dest.posend = new CxFlowPosition(posend);
                }else{
                  dest.posstart = posstart;
                  dest.posend = posend;
                }
                dest.pagebreak = pagebreak;
                dest.docbegin = docbegin;
                dest.docend = docend;
	}
	/**
	 * 指定位置是否在结果内。
	 */
	public boolean contains(CxFlowPosition first, CxFlowPosition second)
	{
		// Tests whether [first, second] lies inside [posstart, posend], counting the ends as
		// inside. Example: start (1,0), end (4,3), first (2,0) and second (4,3) give true. An end
		// of (-1,-1) accepts any second.
		return CxFlowPosition.isEqualOrBefore(posstart, first) &&
		CxFlowPosition.isEqualOrBefore(second, posend);
	}
	@Override
	public boolean equals(Object o) {
		// The three flags are not compared. A result with a null position is unequal to
		// everything, including itself.
		if (!(o instanceof CxFlowRenderResult)) {
			return false;
		}
		CxFlowRenderResult res = (CxFlowRenderResult)o;
		if(res.rowcount != rowcount){
			return false;
		}
		if (posstart == null || posend == null || res.posstart == null || res.posend == null) {
			return false;
		}
		return posstart.equals(res.posstart) &&
		posend.equals(res.posend);
	}
	@Override
	public int hashCode() {
		// Uses only posstart.paraIndex, which agrees with equals because equal results share
		// posstart values.
		return posstart == null ? 0 : posstart.paraIndex;
	}
}
