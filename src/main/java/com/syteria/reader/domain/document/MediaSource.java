/*
 * Plain holder for a media item's URI, media type, stream and int stream length.
 */
package com.syteria.reader.domain.document;

import java.io.InputStream;

public class MediaSource {

  public String mUri;
  public String mMediaType;
  public InputStream mStream;
  public int mStreamLength;
}
