/*
 * Holds one step of a progress sequence. The number, name, module, bubble and completion flag come
 * in as data, while icon, first, last, line and textColor are display settings set separately.
 * complete() turns the nullable completion flag into a plain boolean. The class is Serializable,
 * so the whole object, display fields included, can be written with Java serialization.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class ScheduleBean implements Serializable {
    /**
     * These TYPE_ strings are static but not final, so all instances share them and they hold
     * whatever value was last assigned.
     */
    public static String TYPE_END = "finished";
    public static String TYPE_SUBMIT = "submitTimes";
    public static String TYPE_BEGINING = "begining";
    public static String TYPE_CHOOSE = "chooseTopic";
    public static String TYPE_OPENING = "openingThesis";
    public static String TYPE_REPORT = "uploadReport";
    public static String TYPE_DEFENSE = "oralDefense";
    public static String TYPE_REVIEW = "fillReview";
    /**
     * 进度编号
     */
    private String progressNo;
    /**
     * 进度名字
     */
    private String progressName;
    /**
     * 进度模块
     */
    private String progressModule;
    private String progressBubble;
    //完成状态：1-已完成；0-未完成
    private Integer isComplete;

    //图标
    private int icon;
    //上进度条
    private boolean last;
    //下进度条
    private boolean first;
    //上半进度条
    private int line;
    //字体颜色
    private int textColor;

    public String getProgressNo() {
        return progressNo;
    }

    public void setProgressNo(String progressNo) {
        this.progressNo = progressNo;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public String getProgressModule() {
        return progressModule;
    }

    public void setProgressModule(String progressModule) {
        this.progressModule = progressModule;
    }

    public String getProgressBubble() {
        return progressBubble;
    }

    public void setProgressBubble(String progressBubble) {
        this.progressBubble = progressBubble;
    }

    /**
     * May return null when the flag was never set, and unboxing that null into an int throws
     * NullPointerException; complete() is the null-safe check.
     */
    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Null and any value other than 1 give false. The null test comes first, so the unboxing in
     * the comparison never sees null.
     */
    public boolean complete(){
        return isComplete != null && 1 == isComplete;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
