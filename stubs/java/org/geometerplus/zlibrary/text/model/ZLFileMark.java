// Stands in for the FBReader core's ZLFileMark: where one spine file of the book starts in the text.
package org.geometerplus.zlibrary.text.model;

public final class ZLFileMark {
    public final String FileName;
    public final int ParagraphIndex;

    public ZLFileMark(String fileName, int paragraphIndex) {
        FileName = fileName;
        ParagraphIndex = paragraphIndex;
    }
}
