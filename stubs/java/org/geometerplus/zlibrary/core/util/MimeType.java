// Stands in for the FBReader core's MimeType: the media types the reader knows for video/audio regions.
package org.geometerplus.zlibrary.core.util;

import java.util.Arrays;
import java.util.List;

public final class MimeType {
    public static final List<MimeType> TYPES_VIDEO = Arrays.asList(
            new MimeType("video/mp4"), new MimeType("video/webm"), new MimeType("audio/mp3"));

    private final String myName;

    private MimeType(String name) {
        myName = name;
    }

    @Override
    public String toString() {
        return myName;
    }
}
