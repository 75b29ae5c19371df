/*
 * Holds the switches and study progress that a course screen shows: four int button flags and a
 * list of StudyData rows, one per chapter type with its chapter count and watched count. All
 * members are plain getters and setters with no checks or derived values.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * <pre>
 *     desc   : 课程要显示的字段
 * </pre>
 */


public class AdditionalDataBean {

    /**
     * Non-static inner class: each StudyData keeps a reference to an enclosing AdditionalDataBean,
     * so plain code can only create one through an outer instance (outer.new StudyData()).
     */
    public class  StudyData{
        /**
         * chapterSum	总数 studySum	看过的数量
         */
        private  String  chapterType;
        private int chapterSum;
        private int studySum;

        public void setChapterType(String chapterType) {
            this.chapterType = chapterType;
        }

        public String getChapterType() {
            return chapterType;
        }

        public void setChapterSum(int chapterSum) {
            this.chapterSum = chapterSum;
        }

        public int getChapterSum() {
            return chapterSum;
        }

        public void setStudySum(int studySum) {
            this.studySum = studySum;
        }

        /**
         * studySum and chapterSum are independent ints; nothing here keeps studySum at or below
         * chapterSum, so a caller computing a ratio must handle chapterSum of 0.
         */
        public int getStudySum() {
            return studySum;
        }
    }

    private int  practiceButton;//掌上辅导按钮 0=无，1=有
    private int  zExamButton;//真题训练按钮 0=无，1=有
    private int  xExamButton;//测评系统 0=无，1=有
    private int  discussButton;//交流讨论 0=无，1=有

    /**
     * Null until setStudyData is called; the getter hands back this same list reference, so
     * changes made through it show up in the bean.
     */
    private List<StudyData> studyData;

    public void setPracticeButton(int practiceButton) {
        this.practiceButton = practiceButton;
    }

    public int getPracticeButton() {
        return practiceButton;
    }

    public void setZExamButton(int zExamButton) {
        this.zExamButton = zExamButton;
    }

    public int getZExamButton() {
        return zExamButton;
    }

    public void setXExamButton(int xExamButton) {
        this.xExamButton = xExamButton;
    }

    public int getXExamButton() {
        return xExamButton;
    }

    public void setDiscussButton(int discussButton) {
        this.discussButton = discussButton;
    }

    public int getDiscussButton() {
        return discussButton;
    }

    public void setStudyData(List<StudyData> studyData) {
        this.studyData = studyData;
    }

    public List<StudyData> getStudyData() {
        return studyData;
    }
}
