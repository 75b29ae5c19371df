// Stands in for the Tencent IM SDK conversation type.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
