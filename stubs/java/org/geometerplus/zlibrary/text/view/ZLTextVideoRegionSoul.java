// Stands in for the FBReader core's ZLTextVideoRegionSoul: the tapped region of a media element.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextVideoRegionSoul {
    public final ZLTextVideoElement VideoElement;

    public ZLTextVideoRegionSoul(ZLTextVideoElement element) {
        VideoElement = element;
    }
}
