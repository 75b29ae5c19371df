package com.syteria.reader;

/** QzPublic */
public class QzPublic {
}
