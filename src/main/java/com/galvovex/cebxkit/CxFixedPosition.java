package com.galvovex.cebxkit;

/** Holder filled by the document kernel; only named by kernel methods the reader does not call. */
public class CxFixedPosition {
}
