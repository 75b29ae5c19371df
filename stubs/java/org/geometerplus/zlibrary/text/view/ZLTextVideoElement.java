// Stands in for the FBReader core's ZLTextVideoElement: a media element with its sources by MIME type.
package org.geometerplus.zlibrary.text.view;

import java.util.Map;

public final class ZLTextVideoElement {
    public final Map<String, String> Sources;

    public ZLTextVideoElement(Map<String, String> sources) {
        Sources = sources;
    }
}
