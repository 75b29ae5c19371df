// Stand-in for Aria (com.arialyy.aria.core): Aria.download(obj) gives the receiver that registers obj and starts downloads.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
