/*
 * Holds a list of Term entries, each naming a term by number and name with two markers, one for
 * the default term and one for the current term.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Terms (getTerm/termListByMember).
 */
public class TermBean {
    private List<Term> termList;

    public List<Term> getTermList() {
        return termList;
    }

    /**
     * isDefault 1 is the default term; isNowTerm "1" the current one.
     */
    public static class Term {
        private String termNo;
        private String termName;
        /**
         * isDefault is an int compared as a number, while isNowTerm is text, so a check for the
         * current term must compare against the string "1", not the number.
         */
        private int isDefault;
        private String isNowTerm;

        public String getTermNo() {
            return termNo;
        }

        public void setTermNo(String termNo) {
            this.termNo = termNo;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getIsNowTerm() {
            return isNowTerm;
        }
    }
}
