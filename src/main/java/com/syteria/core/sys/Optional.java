/*
 * Holds a value plus a separate present flag, so a held null from setValue(null) differs from the
 * empty state left by the no-arg constructor or clear().
 */
package com.syteria.core.sys;

public final class Optional<T> {
    private T mValue = null;
    private boolean mHasValue = false;
    
    public Optional() {
        super();
        mHasValue = false;
    }

    public Optional(Optional<T> optional) {
        super();
        mValue = optional.mValue;
        mHasValue = optional.mHasValue;
    }
    
    public Optional(T value) {
        super();
        mValue = value;
        mHasValue = true;
    }

    public T getValue() {
        return mValue;
    }
    
    public void setValue(T value) {
        mValue = value;
        mHasValue = true;
    }
    
    public boolean hasValue() {
        return mHasValue;
    }

    /**
     * An empty instance never matches. With a value present, null matches only null, and otherwise
     * the held value's equals decides.
     */
    public boolean equalsValue(T object) {
        if (!mHasValue) {
            return false;
        }
        if (mValue == null || object == null) {
            return mValue == object;
        }
        return mValue.equals(object);
    }

    public void clear() {
        mValue = null;
        mHasValue = false;
    }

    public void set(Optional<T> optional) {
        mValue = optional.mValue;
        mHasValue = optional.mHasValue;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object.getClass() != this.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        Optional<T> rhs = (Optional<T>)object;
        // Two empty instances are equal, and one empty plus one holding a value are not. Two
        // holding values compare through equalsValue, so two held nulls are equal.
        if (mHasValue && rhs.mHasValue) {
            return equalsValue(rhs.mValue);
        }
        if (mHasValue != rhs.mHasValue) {
            return false;
        }
        return true;
    }
}
