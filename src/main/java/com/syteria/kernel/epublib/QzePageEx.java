/*
 * A page over a native handle that can also report whether it is a stuffing page.
 */
package com.syteria.kernel.epublib;

/** 带填充页信息的页 */
public class QzePageEx extends QzePage {
    public QzePageEx(long pageHandle) {
        super(pageHandle);
    }

    public native boolean isStuffing();
}
