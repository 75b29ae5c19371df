/*
 * Reads a whole stream into a string, and closes streams while only printing close errors.
 */
package com.galvovex.mobile.study.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
	/**
	 * All bytes are buffered before decoding. On success this closes the caller's stream, and an
	 * unknown encoding throws UnsupportedEncodingException.
	 */
	public static String getString(InputStream in,String encode) throws IOException{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0; 
		while (-1 != (n = in.read(buffer))) {  
			output.write(buffer, 0, n);  
		} 
		byte[] data = output.toByteArray();  
		output.close();  
		in.close();  
		return new String(data, encode);  
	}
	
	/**
	 * A null stream is ignored.
	 */
	public static void closeQuilty(InputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
