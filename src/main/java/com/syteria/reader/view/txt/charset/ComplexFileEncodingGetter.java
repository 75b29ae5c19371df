package com.syteria.reader.view.txt.charset;

/** ComplexFileEncodingGetter */
public class ComplexFileEncodingGetter {
}
