/*
 * Models a paged list of discussion entries for a list adapter: DiscussBean wraps a page number
 * and a pageBean whose data list holds DiscussInfo records. Each DiscussInfo also tracks a
 * download: getTmpath(File) builds a temporary path and a final path under a cache directory from
 * downUrl. convertTimeToLong and format turn a yyyy-MM-dd HH:mm:ss string into epoch milliseconds
 * and into a today, yesterday or full-date label.
 */
package cn.com.lorrania.edu.module;

import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MD5;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

public class DiscussBean implements Serializable, MultiItemEntity {

    private int pageNo;
    private pageBean page;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public pageBean getPage() {
        return page;
    }

    public void setPage(pageBean page) {
        this.page = page;
    }


    /**
     * Returns 0 for every instance, so in a multi-type adapter all DiscussBean items share one
     * view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public class pageBean implements Serializable {


        private List<DiscussInfo> data;

        public List<DiscussInfo> getData() {
            return data;
        }

        public void setData(List<DiscussInfo> data) {
            this.data = data;
        }
    }

    /**
     * Inner, not static: each instance holds a reference to its enclosing DiscussBean, so Java
     * serialization writes the outer object along with it.
     */
    public class DiscussInfo implements Serializable {

        private String downUrl;
        /**
         * Starts at -1, so 0 only appears once setProgress stores it.
         */
        private int progress = -1;//下载进度
        private String tmpath;
        private String path;
        private String realName;
        private String ifDown;

        private String courseNo;
        private String memberPhotoUrl;
        private Integer ownFlag;
        private String record;
        private String targetMemberNo;
        private String targetMemberName;
        private String createTime;
        private String classNo;
        private String url;
        private Integer recoveryType;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getCourseNo() {
            return courseNo;
        }

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }

        public String getClassNo() {
            return classNo;
        }

        public void setClassNo(String classNo) {
            this.classNo = classNo;
        }

        public Integer getRecoveryType() {
            return recoveryType;
        }

        public void setRecoveryType(Integer recoveryType) {
            this.recoveryType = recoveryType;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMemberPhotoUrl() {
            return memberPhotoUrl;
        }

        public void setMemberPhotoUrl(String memberPhotoUrl) {
            this.memberPhotoUrl = memberPhotoUrl;
        }

        public Integer getOwnFlag() {
            return ownFlag;
        }

        public void setOwnFlag(Integer ownFlag) {
            this.ownFlag = ownFlag;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getTmpath() {
            return tmpath;
        }

        public void setTmpath(String tmpath) {
            this.tmpath = tmpath;
        }

        /**
         * Fills path and tmpath only when downUrl is set and tmpath is still empty. After that, or
         * once setTmpath stored a non-empty value, the stored tmpath comes back unchanged even if
         * downUrl or cache differ.
         */
        public String getTmpath(File cache) {
            if (EmptyUtils.isNotEmpty(getDownUrl()) && EmptyUtils.isEmpty(tmpath)) {
                // The suffix runs from the last dot to the end, for example ".mp3" for a url
                // ending in "a.mp3"; a downUrl without any dot makes substring(-1) throw.
                String suffix = getDownUrl().substring(getDownUrl().lastIndexOf("."));
                File fileDir = new File(cache, MD5.MD5(getDownUrl()) + suffix);
                File filetmpDir = new File(cache, "tmp" + MD5.MD5(getDownUrl()) + suffix);
                try {
                    // Creates an empty temporary file if absent; an IOException is ignored, so
                    // both paths are still recorded when creation fails.
                    filetmpDir.createNewFile();
                } catch (IOException e) {
                }
                path = fileDir.getAbsolutePath();
                tmpath = filetmpDir.getAbsolutePath();
            }
            return tmpath;
        }

        /**
         * Set only by getTmpath(File), so it stays null until that method has run with a non-empty
         * downUrl.
         */
        public String getPath() {
            return path;
        }

        public String getUrl() {
            return downUrl;
        }

        public String getTargetMemberNo() {
            return targetMemberNo;
        }

        public void setTargetMemberNo(String targetMemberNo) {
            this.targetMemberNo = targetMemberNo;
        }

        public String getTargetMemberName() {
            return targetMemberName;
        }

        public void setTargetMemberName(String targetMemberName) {
            this.targetMemberName = targetMemberName;
        }

        /**
         * Reads the text as a local date-time and converts it through the system default zone;
         * text in another shape throws DateTimeParseException.
         */
        public Long convertTimeToLong(String time) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime ldt = LocalDateTime.parse(time, df);
            LocalDateTime ldt2 = LocalDateTime.from(ldt);
            Instant instant = ldt2.atZone(ZoneId.systemDefault()).toInstant();
            return instant.toEpochMilli();
        }

        /**
         * Picks the label from timeZ but prints text from timeZ2, so both must describe the same
         * moment. substring(11) keeps only HH:mm:ss, and any timeZ at or after today's start,
         * including future times, counts as today.
         */
        public String format(long timeZ, String timeZ2) {
            long millis = System.currentTimeMillis();
            Date dates = new Date(millis);
            // Seconds since local midnight: at 15:30:20 it is 15*3600+30*60+20 = 55820, so dat is
            // now minus 55,820,000 ms and data is 24 hours earlier.
            long zeroColkae = dates.getHours() * 60 * 60 + dates.getMinutes() * 60 + dates.getSeconds();
            long dat = millis - zeroColkae * 1000;
            long data = dat - 1000 * 60 * 60 * 24;
            if (timeZ >= dat) {
                return "今天 " + timeZ2.substring(11);
            } else if (timeZ >= data) {
                return "昨天 " + timeZ2.substring(11);
            } else {
                return timeZ2;
            }
        }

        public String getIfDown() {
            return ifDown;
        }

        public void setIfDown(String ifDown) {
            this.ifDown = ifDown;
        }
    }
}
