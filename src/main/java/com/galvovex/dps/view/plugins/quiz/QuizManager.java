/*
 * Holds one shared QuizManager, created when the class loads, that records which QuizView is
 * current; that field is public and starts null.
 */
package com.galvovex.dps.view.plugins.quiz;

public class QuizManager {

    private static QuizManager mQuizViewManager = new QuizManager();

    public QuizView mCurrentQuizView = null;

    public static QuizManager getQuizManagerInstance() {
        return mQuizViewManager;
    }

    public QuizView getCurrentQuizView() {
        return mCurrentQuizView;
    }

    public void setCurrentQuizView(QuizView curQuizView) {
        this.mCurrentQuizView = curQuizView;
    }
}
