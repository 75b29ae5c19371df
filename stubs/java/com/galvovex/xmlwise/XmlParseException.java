// Stand-in for the plist library's (xmlwise, renamed into com.galvovex.xmlwise) parse error: the text
// is not a well-formed XML property list.
package com.galvovex.xmlwise;

public class XmlParseException extends Exception {
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
