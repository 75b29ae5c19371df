/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.com.lorrania.edu.module;

public class MyMenuHideBean {
}
