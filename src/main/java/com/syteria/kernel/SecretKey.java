/*
 * Holds the key bytes that openDrmDocument passes to the kernel.
 */
package com.syteria.kernel;

/** DRM密钥(内核打开加密书时用) */
public class SecretKey {
    public byte[] mKey;
}
