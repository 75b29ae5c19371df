/*
 * A vertical LinearLayout of two TextViews: the HTML content and a right-aligned switch beneath
 * it. setText first shows the whole text. After layout (post) it compares the line count with
 * maxLines to decide whether the switch is needed. apply() then folds or unfolds the content and
 * sets the switch label, and each click on the switch flips expanded and applies again.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rich (HTML) text folded to a number of lines, with a "展开"/"收起" switch when it is longer.
 */
public class ExpandRichTextView extends LinearLayout {
    private final TextView content;
    private final TextView more;
    /**
     * The fold limit from the last setText; it is 0 until setText is called.
     */
    private int maxLines;
    private boolean expanded;

    public ExpandRichTextView(Context context) {
        this(context, null);
    }

    public ExpandRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        more = new TextView(context);
        more.setGravity(Gravity.END);
        more.setVisibility(GONE);
        addView(content);
        addView(more);
        more.setOnClickListener(v -> {
            expanded = !expanded;
            apply();
        });
    }

    /** Sets the (HTML) text, folded to maxLines lines. */
    public void setText(String text, int maxLines) {
        this.maxLines = maxLines;
        this.expanded = false;
        // A null text is shown as empty.
        content.setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
        // Lines are unlimited before measuring, so getLineCount reports the full length of the new
        // text rather than the previous fold.
        content.setMaxLines(Integer.MAX_VALUE);
        // The line count is known only after layout, hence the post: with maxLines 3 and a 5-line
        // text, the switch appears and the content is cut to 3 lines.
        content.post(() -> {
            more.setVisibility(content.getLineCount() > this.maxLines ? View.VISIBLE : View.GONE);
            apply();
        });
    }

    /** Colour (resource id) of the expand/collapse switch. */
    public void setMoreTextColor(int colorRes) {
        more.setTextColor(getResources().getColor(colorRes));
    }

    private void apply() {
        content.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
        more.setText(expanded ? "收起" : "展开");
    }
}
