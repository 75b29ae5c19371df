/*
 * Pairs a text range of any TextAnchor subtype with a sample string; both are mutable, held by
 * reference, and never checked against each other.
 */
package com.syteria.reader.domain.document;

public class DocumentSelection<T extends TextAnchor> {

  private T mTextAnchor;
  private String mSampleText;

  public DocumentSelection(T textAnchor, String sampleText) {
    mTextAnchor = textAnchor;
    mSampleText = sampleText;
  }

  public T getTextAnchor() {
    return mTextAnchor;
  }

  public void setTextAnchor(T textAnchor) {
    mTextAnchor = textAnchor;
  }

  public String getSampleText() {
    return mSampleText;
  }

  public void setSampleText(String sampleText) {
    mSampleText = sampleText;
  }
}
