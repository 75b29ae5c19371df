/*
 * Holds one date entry for a calendar list: its millisecond time, display strings, row position
 * and a today flag. Fields are public and set directly, and toString prints all seven.
 */
package cn.com.lorrania.edu.module;

public class DateEntity {
    public long million;//毫秒值
    public String day;
    public String luna;
    public String date;

    public int weekNum;//日历列表那一行位置
    public String weekName;

    public boolean isToday;

    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
