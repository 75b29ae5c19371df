/*
 * Same single shared holder as QuizManager, but for QuizView15: one eagerly created instance whose
 * public current-view field starts null.
 */
package com.galvovex.dps.view.plugins.quiz;

public class QuizManager15 {

    private static QuizManager15 mQuizViewManager = new QuizManager15();

    public QuizView15 mCurrentQuizView = null;

    public static QuizManager15 getQuizManagerInstance() {
        return mQuizViewManager;
    }

    public QuizView15 getCurrentQuizView() {
        return mCurrentQuizView;
    }

    public void setCurrentQuizView(QuizView15 curQuizView) {
        this.mCurrentQuizView = curQuizView;
    }
}
