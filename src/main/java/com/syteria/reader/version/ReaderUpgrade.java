package com.syteria.reader.version;

/** ReaderUpgrade */
public class ReaderUpgrade {
}
