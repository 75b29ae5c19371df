/*
 * Groups a user summary (UserInfo with credits and a grade name) and one page of credit entries
 * (UserCreditInfo with a page number and a list of PointsInfo) into one object. It implements
 * MultiItemEntity from the BaseRecyclerViewAdapterHelper library so a multi-type adapter can hold
 * it in a list. Because it is Serializable, writing it also writes both nested objects and every
 * PointsInfo in the list.
 */
package cn.com.lorrania.edu.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PointsMyBean implements Serializable, MultiItemEntity {

    private UserInfo userInfo;
    private UserCreditInfo userCreditInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserCreditInfo getUserCreditInfo() {
        return userCreditInfo;
    }

    public void setUserCreditInfo(UserCreditInfo userCreditInfo) {
        this.userCreditInfo = userCreditInfo;
    }

    /**
     * Always returns 0, so every instance reports the same view type to a multi-type adapter; a
     * layout registered for any other type is never picked for this class.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public static class UserInfo implements Serializable {

        /**
         * A double, so fractional values are kept but sums can show binary rounding, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double credits;
        private String gradeName;

        public double getCredits() {
            return credits;
        }

        public void setCredits(double credits) {
            this.credits = credits;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }
    }

    public static class UserCreditInfo implements Serializable {

        /**
         * Defaults to 0 when never set; nothing here ties it to how many entries data holds.
         */
        private int pageNo;
        /**
         * Null until set rather than an empty list, so callers iterating it must check for null;
         * when serialized, the list instance and each PointsInfo in it are written too, so the
         * list implementation must itself be serializable.
         */
        private List<PointsInfo> data;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public List<PointsInfo> getData() {
            return data;
        }

        public void setData(List<PointsInfo> data) {
            this.data = data;
        }
    }

    public static class PointsInfo implements Serializable {
        /**
         * Also a double, like UserInfo.credits; createTime below is kept as text with no date
         * parsing.
         */
        private double credit;
        private String creditPath;
        private String createTime;
        private String remark;
        /**
         * The field and both accessors use this same spelling, so the bean property exposed by
         * getSourseType changes if the accessors are renamed.
         */
        private String sourseType;

        public double getCredit() {
            return credit;
        }

        public void setCredit(double credit) {
            this.credit = credit;
        }

        public String getSourseType() {
            return sourseType;
        }

        public void setSourseType(String sourseType) {
            this.sourseType = sourseType;
        }

        public String getCreditPath() {
            return creditPath;
        }

        public void setCreditPath(String creditPath) {
            this.creditPath = creditPath;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
