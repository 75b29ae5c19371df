package com.syteria.reader.domain.document;

/**
 * Search result holding the query and its matches; a fresh one has no null fields, and discard()
 * only sets a flag callers can poll.
 */
public class FindTextResult {
  
  public String mText = "";
  public FindTextMatch[] mMatches = new FindTextMatch[0];
  protected boolean mIsDiscarded = false;

  public FindTextResult() {}

  public boolean getIsDiscarded() {
    return mIsDiscarded;
  }

  public void discard() {
    mIsDiscarded = true;
  }
}
