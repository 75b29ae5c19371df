package com.syteria.kernel;

/**
 * A position in the reading flow given by chapter, paragraph and atom index. Two positions are
 * equal when all three indices match.
 */
public class QzFlowPosition {
	/**
	 * Every constructor overwrites these -1 values; the no-argument one starts at 0, 0, 0.
	 */
	public long mChapterIndex = -1;
	public long mParaIndex = -1;
	public long mAtomIndex = -1;

	public QzFlowPosition() {
		this.mChapterIndex = 0;
		this.mParaIndex = 0;
		this.mAtomIndex = 0;
	};

	public QzFlowPosition(long lChapterIndex, long lParaIndex, long lAtomIndex) {
		this.mChapterIndex = lChapterIndex;
		this.mParaIndex = lParaIndex;
		this.mAtomIndex = lAtomIndex;
	};

	public QzFlowPosition(QzFlowPosition flowPostion) {
		this.mChapterIndex = flowPostion.mChapterIndex;
		this.mParaIndex = flowPostion.mParaIndex;
		this.mAtomIndex = flowPostion.mAtomIndex;
	}

	public boolean equals(Object obj) {
		QzFlowPosition pos = (QzFlowPosition)obj;

		if (this.mChapterIndex == pos.mChapterIndex && this.mParaIndex == pos.mParaIndex && this.mAtomIndex == pos.mAtomIndex)
			return true;
		else
			return false;
	}
};
