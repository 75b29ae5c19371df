/*
 * Adapts a kernel QzStream to the InputStream type: length, bulk read, reset and close forward to
 * the wrapped stream, and clone wraps a clone of that stream in a new EmbeddedStream.
 */
package com.syteria.reader.domain.document;

import com.syteria.kernel.QzStream;

import java.io.IOException;
import java.io.InputStream;

public class EmbeddedStream extends InputStream {

  private final QzStream mDkStream;
  
  public EmbeddedStream(QzStream dkStream) {
    mDkStream = dkStream;
  }
  
  public long length() throws IOException {
    return mDkStream.getLength();
  }
  
  @Override
  public int read() throws IOException {
    return 0;
  }
  
  @Override
  public void close() {
    mDkStream.close();
  }
  
  public byte[] read(long count) throws IOException {
    return mDkStream.read(count);
  }
  
  @Override
  public void reset() throws IOException {
    mDkStream.reset();
  }

  @Override
  public Object clone() {
    return new EmbeddedStream(mDkStream.clone());
  }
}
