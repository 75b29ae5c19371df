package cn.com.lorrania.edu.utils;

import android.text.InputFilter;

/**
 * Input filters for the form fields: each drops the typed characters its pattern rejects.
 */
public class FilterUtils {

    private static InputFilter keep(final String allowedChar) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isSurrogate(c) || !String.valueOf(c).matches(allowedChar)) {
                    changed = true;
                } else {
                    sb.append(c);
                }
            }
            return changed ? sb.toString() : null;
        };
    }

    private static final String SPECIAL = "[^`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]";

    /** ID numbers: digits and X. */
    public static final InputFilter filterCredentialNo = keep("[0-9xX]");
    /** No emoji. */
    public static final InputFilter filterEmoji = keep("[^\\p{So}]");
    /** No special characters, no emoji. */
    public static final InputFilter filterSpecialAndEmoji = keep(SPECIAL);
    /** No special characters, no emoji, no spaces. */
    public static final InputFilter filterSpecialAndEmojiAndSpace = keep("(?=" + SPECIAL + ")[^\\s]");
    /** Letters and digits. */
    public static final InputFilter filterAZN = keep("[A-Za-z0-9]");
    public static final InputFilter filterNumber = keep("[0-9]");
    public static final InputFilter filterPhone = keep("[0-9+\\-]");
    public static final InputFilter filterChinese = keep("[\\u4e00-\\u9fa5·]");
}
