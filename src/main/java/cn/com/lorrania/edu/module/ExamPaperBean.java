/*
 * Describes an exam and its papers. The outer object holds a paper number, sort, duration, start
 * and finish times, a hideEnd value and a choice flag, and papers lists each paper with its
 * number, name, question count and duration. Every value is kept as text, and choice is the only
 * field with a setter.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Papers of an exam (getExamPaperSize); choice "true" once a paper was chosen.
 */
public class ExamPaperBean {
    /**
     * Kept separately from each ExamPaper's own examPaperNo, and nothing here links the two.
     */
    private String examPaperNo;
    private String sort;
    private String duration;
    private String startTime;
    private String finishTime;
    private String hideEnd;
    private String choice;
    private List<ExamPaper> papers;

    public String getExamPaperNo() {
        return examPaperNo;
    }

    public String getSort() {
        return sort;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getHideEnd() {
        return hideEnd;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        // Stores whatever String it is given; nothing here checks that it is "true".
        this.choice = choice;
    }

    public List<ExamPaper> getPapers() {
        return papers;
    }

    public static class ExamPaper {
        private String examPaperNo;
        private String examPaperName;
        private String questionSum;
        private String duration;

        public String getExamPaperNo() {
            return examPaperNo;
        }

        public String getExamPaperName() {
            return examPaperName;
        }

        public String getQuestionSum() {
            return questionSum;
        }

        public String getDuration() {
            return duration;
        }
    }
}
