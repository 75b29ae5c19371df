package com.syteria.common;

/** MD5 */
public class MD5 {
}
