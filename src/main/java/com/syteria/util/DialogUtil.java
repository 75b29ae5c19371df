package com.syteria.util;

/** DialogUtil */
public class DialogUtil {
}
