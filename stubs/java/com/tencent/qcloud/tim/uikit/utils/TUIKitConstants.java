// Stands in for the TUIKit constants: the download folder for files and the message being forwarded.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.File;

public class TUIKitConstants {
    /** Ends with a separator, so a file name can be appended. */
    public static final String FILE_DOWNLOAD = new File(System.getProperty("java.io.tmpdir"), "tuikit/file/download").getPath() + File.separator;
    /** The message picked for forwarding, read back by the reply screens. */
    public static MessageInfo MESSAGE_INFO;
}
