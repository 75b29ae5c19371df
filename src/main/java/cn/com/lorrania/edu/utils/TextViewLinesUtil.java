/*
 * Estimates how many lines a TextView's text fills at a given width by building a StaticLayout
 * with the view's own paint, spacing and ellipsizing settings, then compares the count with the
 * view's maxLines. getTextViewLines uses the builder path on API 23 and later and the older
 * constructor before that.
 */
package cn.com.lorrania.edu.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextViewLinesUtil {

    /** 
     * 获得TextView显示lines
     */  
    public static int getTextViewLines(TextView textView, int textWidth) {  
        // The width passed in covers the whole view. Subtracting the compound padding (padding
        // plus any compound drawables) leaves the width actually available for text.
        textWidth = textWidth - textView.getCompoundPaddingLeft()  
                - textView.getCompoundPaddingRight();  
        StaticLayout staticLayout = null;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            staticLayout=   getStaticLayout23(textView, textWidth);
        else
            staticLayout = getStaticLayout(textView,textWidth);

        int lines = staticLayout.getLineCount();
        // Returns the smaller of the laid-out line count and getMaxLines.
        if (textView.getMaxLines()>lines){
            return lines;
        }
        return textView.getMaxLines();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static  StaticLayout getStaticLayout23(TextView textView, int textWidth){
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE :textView.getMaxLines());

        // Justification mode exists only from API 26, so it is copied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is copied only for views without a KeyListener, that is, views that are not
        // editable, and it reuses the same text width.
        if (textView.getEllipsize()!=null && textView.getKeyListener()==null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(textWidth);
        }
        StaticLayout staticLayout =builder.build();
        return  staticLayout;
    }

    private static StaticLayout getStaticLayout(TextView textView, int textWidth){
        StaticLayout staticLayout = new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), textWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(),
                textView.getEllipsize(),
                textWidth);
        return  staticLayout;
    }
}
