package com.galvovex.cebx.internal.broadcast;

/** A classroom student-centre message (no fields are read). */
public class StudentCenterMessage {
}
