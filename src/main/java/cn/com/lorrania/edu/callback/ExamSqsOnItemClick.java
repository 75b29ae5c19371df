package cn.com.lorrania.edu.callback;

/**
 * Text typed for the option at a position of a sorting/fill-in question.
 */
public interface ExamSqsOnItemClick {
    void onClick(String onclick, int position);
}
