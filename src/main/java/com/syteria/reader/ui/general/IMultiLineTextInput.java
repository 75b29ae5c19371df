/*
 * Contract for a multi-line text input that sets its texts, hint, fixed prefix and length limit,
 * and reports cancel or save. A save hands over the text with a result listener, so the
 * implementer can report the outcome through onOk or onFailed.
 */
package com.syteria.reader.ui.general;

public interface IMultiLineTextInput
{
    void setDescriptionText(String descriptionText);
    void setTitleText(String titleText);
    void setUserInputtedText(String userInputtedText);
    String getUserInputtedText();
    void setHint(String hint);
    void setCancelButtonText(String cancelButtonText);
    void setSaveButtonText(String saveButtonText);
    void setFixedPrefixText(String prefixText);
    void setMaxInputLength(int lengthLimitation);
    void setOnCancelInputListener(OnInputCancelledListener listener);
    void setOnSaveInputListener(OnSaveInputListener listener);

    interface OnInputCancelledListener
    {
        void onInputCancelled();
    }

    interface SaveInputResultListener
    {
        void onOk();
        void onFailed(String reason);
    }

    interface OnSaveInputListener
    {
        void saveInput(String userInputtedText, SaveInputResultListener saveListener);
    }
}
