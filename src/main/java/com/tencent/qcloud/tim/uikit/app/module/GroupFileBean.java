/*
 * Serializable page of group file attachments together with a page size. Each TIMAttachment
 * carries the server fields for one file plus UI state: whether it is selected for deletion, and a
 * download state. Unless a download is marked in progress, that state is read back from disk. It
 * reports downloaded when a file named after the title's last path segment exists under
 * TUIKitConstants.FILE_DOWNLOAD.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class GroupFileBean implements Serializable {

    private int pageSize;
    private List<TIMAttachment> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<TIMAttachment> getData() {
        return data;
    }

    public void setData(List<TIMAttachment> data) {
        this.data = data;
    }

    public static class TIMAttachment implements Serializable {
        //Id 主键
        private String id;
        //imGroupId 群聊ID
        private String imGroupId;
        //title 标题
        private String title;
        //createTime 创建时间
        private String createTime;
        //url 资源路径
        private String url;
        //nowStudentNum 应读人数
        private int nowStudentNum = 0;
        //readStudentNum 已读人数
        private int readStudentNum = 0;
        //是否被选中编辑(删除)文件
        private boolean isSelect;
        /**
         * -1 means not yet checked; getDownLoad replaces it with one of the three constants before
         * returning, so callers never see -1.
         */
        private int downLoad = -1;
        public static int UN_DOWNLOAD = 0;
        public static int DOWNLOADING = 1;
        public static int DOWNLOADED = 2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImGroupId() {
            return imGroupId;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getNowStudentNum() {
            return nowStudentNum;
        }

        public void setNowStudentNum(int nowStudentNum) {
            this.nowStudentNum = nowStudentNum;
        }

        public int getReadStudentNum() {
            return readStudentNum;
        }

        public void setReadStudentNum(int readStudentNum) {
            this.readStudentNum = readStudentNum;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getDownLoad() {
            // Only DOWNLOADING is kept as set. Any other value, including DOWNLOADED from
            // setDownLoad, is recomputed from disk on every call, so deleting the file turns it
            // back to UN_DOWNLOAD. Callers must set another state once a download ends, or it
            // stays DOWNLOADING.
            if (downLoad != DOWNLOADING) {
                if (isLocalExist()) {
                    downLoad = DOWNLOADED;
                } else {
                    downLoad = UN_DOWNLOAD;
                }
            }
            return downLoad;
        }

        public void setDownLoad(int downLoad) {
            this.downLoad = downLoad;
        }

        private boolean isLocalExist() {
            return getLocalFile().exists();
        }

        private File getLocalFile() {
            return new File(TUIKitConstants.FILE_DOWNLOAD, getFileName());
        }

        private String getFileName() {
            // Keeps only the last path segment, e.g. the title "docs/report.pdf" gives
            // "report.pdf".
            return title == null ? null : new File(title).getName();
        }

        public String getPath() {
            // Plain string concatenation, unlike the File(parent, child) used in getLocalFile, so
            // it names the same file only when FILE_DOWNLOAD ends with a separator.
            String downloadPath = TUIKitConstants.FILE_DOWNLOAD + getFileName();
            File file = new File(TUIKitConstants.FILE_DOWNLOAD);
            // Creates the download directory as a side effect so the caller can write to the
            // returned path; the result of mkdirs is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            return downloadPath;
        }
    }
}
