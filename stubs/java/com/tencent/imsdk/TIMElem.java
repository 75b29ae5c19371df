// Stands in for the Tencent IM SDK message element base.
package com.tencent.imsdk;

import java.io.Serializable;

public abstract class TIMElem implements Serializable {
}
