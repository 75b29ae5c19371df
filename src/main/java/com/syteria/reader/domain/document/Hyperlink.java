/*
 * A link with a public int type, plus a target anchor and a target URI.
 */
package com.syteria.reader.domain.document;

public abstract class Hyperlink {

  public int mLinkType;

  public abstract PointAnchor getTargetAnchor();
  
  public abstract String getTargetUri();
  
}
