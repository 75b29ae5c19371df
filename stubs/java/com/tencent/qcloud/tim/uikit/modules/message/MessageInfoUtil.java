// Stands in for the TUIKit message builders: each makes an IM SDK message from the logged-in user and its MessageInfo.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Unlike TUIKit, which also builds audio messages, this stub has no audio builder. No method here
 * ever sets MSG_TYPE_AUDIO.
 */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    /** The image is sent as it is; the flag (send compressed) has nothing to do here. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = FileUtil.getPathFromUri(uri);
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        MessageInfo info = build(elem, MessageInfo.MSG_TYPE_IMAGE, "[图片]");
        info.setDataPath(path);
        info.setDataUri(uri);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        info.setImgWidth(Math.max(o.outWidth, 0));
        info.setImgHeight(Math.max(o.outHeight, 0));
        return info;
    }

    public static MessageInfo buildVideoMessage(String imgPath, Uri videoUri, int width, int height, long duration) {
        TIMVideo video = new TIMVideo();
        video.setPath(FileUtil.getPathFromUri(videoUri));
        video.setDuaration(duration);
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideo(video);
        elem.setSnapshotPath(imgPath);
        MessageInfo info = build(elem, MessageInfo.MSG_TYPE_VIDEO, "[视频]");
        info.setDataPath(imgPath);
        info.setDataUri(videoUri);
        info.setImgWidth(width);
        info.setImgHeight(height);
        return info;
    }

    public static MessageInfo buildCustomFaceMessage(int groupId, String faceName) {
        TIMFaceElem elem = new TIMFaceElem();
        elem.setIndex(groupId);
        elem.setData(faceName.getBytes(StandardCharsets.UTF_8));
        return build(elem, MessageInfo.MSG_TYPE_CUSTOM_FACE, "[自定义表情]");
    }

    /** A file message for the local file; it keeps the file name of the message it was made from, if any. */
    public static MessageInfo buildFileMessage(Uri uri, MessageInfo from, boolean self) {
        String path = FileUtil.getPathFromUri(uri);
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(from != null && from.getElement() instanceof TIMFileElem
                ? ((TIMFileElem) from.getElement()).getFileName() : new File(path).getName());
        MessageInfo info = build(elem, MessageInfo.MSG_TYPE_FILE, "[文件]");
        info.setDataPath(path);
        info.setDataUri(uri);
        return info;
    }

    private static MessageInfo build(TIMElem elem, int type, String extra) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setMsgType(type);
        info.setExtra(extra);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    /** The MessageInfo for a message that was sent or received. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        TIMElem elem = msg.getElement(0);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setFromUser(msg.getSender());
        info.setSelf(msg.isSelf());
        info.setMsgTime(msg.timestamp());
        info.setStatus(msg.isSelf() ? MessageInfo.MSG_STATUS_SEND_SUCCESS : MessageInfo.MSG_STATUS_NORMAL);
        // Only text, image, video, file and face elements are mapped here. Any other first
        // element, such as a sound element, leaves msgType at its default 0 (MSG_TYPE_TEXT) and
        // extra null, whereas TUIKit gives a sound element MSG_TYPE_AUDIO.
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMImageElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
            info.setDataPath(((TIMImageElem) elem).getPath());
        } else if (elem instanceof TIMVideoElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
            info.setExtra("[视频]");
            info.setDataPath(((TIMVideoElem) elem).getSnapshotPath());
            String video = ((TIMVideoElem) elem).getVideoInfo().getPath();
            info.setDataUri(video == null ? null : Uri.fromFile(new File(video)));
        } else if (elem instanceof TIMFileElem) {
            TIMFileElem file = (TIMFileElem) elem;
            info.setMsgType(MessageInfo.MSG_TYPE_FILE);
            info.setExtra("[文件]");
            if (msg.isSelf()) {
                info.setDataPath(file.getPath());
            } else {
                info.setDataPath(TUIKitConstants.FILE_DOWNLOAD + file.getFileName());
                info.setStatus(new File(info.getDataPath()).exists() ? MessageInfo.MSG_STATUS_DOWNLOADED : MessageInfo.MSG_STATUS_UN_DOWNLOAD);
            }
        } else if (elem instanceof TIMFaceElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM_FACE);
            info.setExtra("[自定义表情]");
        }
        return info;
    }
}
