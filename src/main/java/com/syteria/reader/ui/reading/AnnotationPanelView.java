/*
 * Declares only the callback contract for annotation panel actions and an enum naming the panel's
 * tools; the class holds no state or behavior of its own.
 */
package com.syteria.reader.ui.reading;

public class AnnotationPanelView {

	public interface AnnotationPanelListener {
		public void onAnnotationColorChanged();

		public void onSummaryAnnotation();

		public void onNoteAnnotation();

		public void onShareAnnotation();

		public void onDeleteAnnotation();

		public void onCopyAnnotationText();

		public void onDismiss();
		
		public void onSearchAnnotationText();
		
		public void onCorrectAnnotationText();
	}

	public enum AnnotationPanelTool {
		COPY, DELETE, SUMMARY, NOTE, DICT, SHARE, SEARCH, CHECKERROR,
	}
}
