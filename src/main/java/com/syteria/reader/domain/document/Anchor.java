/*
 * Base of all document positions. Strength, validity, waiting for a strong form and ordering are
 * left to subclasses. Permanence defaults to being strong, and patched and empty default to false.
 */
package com.syteria.reader.domain.document;

/** 文档位置的基类。弱锚点只记着参照位置, 排版后才变成强锚点 */
public abstract class Anchor {
    public abstract boolean getIsWeak();

    public final boolean getIsStrong() {
        return !getIsWeak();
    }

    /** 锚点是否仍有效(弱锚点所在的排版环境失效后即无效) */
    public abstract boolean getIsValid();

    /** 是否与排版无关, 可长期保存 */
    public boolean getIsPermanent() {
        return getIsStrong();
    }

    /** 是否被校准修改过 */
    public boolean getIsPatched() {
        return false;
    }

    public abstract boolean waitForStrong();

    public abstract boolean waitForStrong(long timeoutMilliseconds);

    public abstract boolean isBefore(Anchor anchor);

    public abstract boolean isAfter(Anchor anchor);

    public boolean isEmpty() {
        return false;
    }
}
