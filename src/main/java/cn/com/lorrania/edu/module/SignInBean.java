/*
 * Holds two date lists, one of SignDate items and one of SignIn items, each item wrapping a single
 * date string. Both item types are non-static inner classes, so each instance is bound to an
 * enclosing SignInBean and must be created through one. Both lists start null and are returned as
 * stored.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class SignInBean {
    private List<SignDate> singleInDates;
    /**
     * Its element type differs from singleInDates: SignIn keeps its value in date, while SignDate
     * uses sinDate.
     */
    private List<SignIn> singleInDates_yd;

    public List<SignIn> getSingleInDates_yd() {
        return singleInDates_yd;
    }

    public void setSingleInDates_yd(List<SignIn> singleInDates_yd) {
        this.singleInDates_yd = singleInDates_yd;
    }

    public List<SignDate> getSingleInDates() {
        return singleInDates;
    }

    public void setSingleInDates(List<SignDate> singleInDates) {
        this.singleInDates = singleInDates;
    }

    public class SignDate {
        private String sinDate;

        public String getSinDate() {
            return sinDate;
        }

        public void setSinDate(String sinDate) {
            this.sinDate = sinDate;
        }
    }

    public class SignIn {
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
