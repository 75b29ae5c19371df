/*
 * A text range between two character anchors that is always strong and valid, so waiting for it
 * returns at once. It can be read from and written to JSON under the keys start_anchor and
 * end_anchor. Ranges order by their start, and union and intersect combine two ranges into a new
 * one.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.kernel.epublib.QzeBook;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.TextAnchor;

import org.json.JSONObject;

public class EpubTextAnchor extends TextAnchor {

    private final EpubCharAnchor mStartAnchor;
    private final EpubCharAnchor mEndAnchor;

    /**
     * Both ends sit at chapter, paragraph and atom zero.
     */
    protected EpubTextAnchor() {
        mStartAnchor = new EpubCharAnchor(0, 0, 0);
        mEndAnchor = new EpubCharAnchor(0, 0, 0);
    }

    protected EpubTextAnchor(EpubCharAnchor startAnchor, EpubCharAnchor endAnchor) {
        mStartAnchor = startAnchor;
        mEndAnchor   = endAnchor;
    }

    /**
     * Returns null, after printing the stack trace, if either key is missing or an end fails to
     * parse.
     */
    public static EpubTextAnchor valueOf(JSONObject jo) {
        try {
            final EpubCharAnchor startAnchor = EpubCharAnchor.valueOf(jo.getJSONObject("start_anchor"));
            final EpubCharAnchor endAnchor = EpubCharAnchor.valueOf(jo.getJSONObject("end_anchor"));
            return new EpubTextAnchor(startAnchor, endAnchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only anchors that are both strong and permanent are calibrated. Using |= rather than ||
     * means the end anchor is always calibrated too, and true comes back if either end changed.
     */
    protected boolean calibrate(QzeBook book) {
        if (!getIsStrong()) {
            return false;
        }
        if (!getIsPermanent()) {
            return false;
        }
        boolean changed;
        changed = getStartAnchor().calibrateKernalVersion(book);
        changed |= getEndAnchor().calibrateKernalVersion(book);
        return changed;
    }

    /**
     * If one side is empty, the other is returned unchanged. Otherwise the result runs from the
     * start of the range that starts first to the later of the two ends.
     */
    protected static EpubTextAnchor union(EpubTextAnchor firstAnchor, EpubTextAnchor secondAnchor) {
        if (firstAnchor.isEmpty()) {
            return secondAnchor;
        }
        if (secondAnchor.isEmpty()) {
            return firstAnchor;
        }
        EpubTextAnchor minAnchor;
        EpubTextAnchor maxAnchor;
        // Equal starts are not "before", so the second range is taken as the earlier one.
        if (firstAnchor.isBefore(secondAnchor)) {
            minAnchor = firstAnchor;
            maxAnchor = secondAnchor;
        } else {
            minAnchor = secondAnchor;
            maxAnchor = firstAnchor;
        }
        // Example: [5,10] and [8,15] give [5,15], while [5,20] and [8,15] keep 20 as the end.
        final EpubCharAnchor endAnchor = minAnchor.mEndAnchor.isBefore(maxAnchor.mEndAnchor)
                ? maxAnchor.mEndAnchor : minAnchor.mEndAnchor;
        return new EpubTextAnchor(minAnchor.mStartAnchor, endAnchor);
    }

    /**
     * If either range is empty, the first is returned unchanged. Otherwise the later start and the
     * earlier end are kept: [5,10] and [8,15] give [8,10]. The result is not checked for order, so
     * [1,3] and [6,9] give start 6 and end 3.
     */
    protected static EpubTextAnchor intersect(EpubTextAnchor firstAnchor, EpubTextAnchor secondAnchor) {
        if (firstAnchor.isEmpty() || secondAnchor.isEmpty()) {
            return firstAnchor;
        }
        final EpubCharAnchor startAnchor;
        final EpubCharAnchor endAnchor;
        if (firstAnchor.getStartAnchor().isBefore(secondAnchor.getStartAnchor())) {
            startAnchor = secondAnchor.getStartAnchor();
        } else {
            startAnchor = firstAnchor.getStartAnchor();
        }
        if (firstAnchor.getEndAnchor().isBefore(secondAnchor.getEndAnchor())) {
            endAnchor = firstAnchor.getEndAnchor();
        } else {
            endAnchor = secondAnchor.getEndAnchor();
        }
        return new EpubTextAnchor(startAnchor, endAnchor);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 父类接口实现

    @Override
    public boolean getIsWeak() {
        return false;
    }

    @Override
    public boolean getIsValid() {
        return true;
    }

    @Override
    public boolean isBefore(Anchor anchor) {
        if (!(anchor instanceof EpubTextAnchor)) {
            return false;
        }
        final EpubTextAnchor textAnchor = (EpubTextAnchor) anchor;
        return mStartAnchor.isBefore(textAnchor.getStartAnchor());
    }

    @Override
    public boolean isAfter(Anchor anchor) {
        if (!(anchor instanceof EpubTextAnchor)) {
            return false;
        }
        final EpubTextAnchor textAnchor = (EpubTextAnchor) anchor;
        return mStartAnchor.isAfter(textAnchor.getStartAnchor());
    }

    @Override
    public EpubCharAnchor getStartAnchor() {
        return mStartAnchor;
    }

    @Override
    public EpubCharAnchor getEndAnchor() {
        return mEndAnchor;
    }

    @Override
    public TextAnchor union(TextAnchor anchor) {
        // The cast means any TextAnchor that is not an EpubTextAnchor throws ClassCastException,
        // here and in intersect.
        return union(this, (EpubTextAnchor) anchor);
    }

    @Override
    public TextAnchor intersect(TextAnchor anchor) {
        return intersect(this, (EpubTextAnchor) anchor);
    }

    @Override
    public JSONObject toJson() {
        // If a put fails, the object is returned with whatever keys were written before the
        // failure.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("start_anchor", mStartAnchor.toJson());
            jo.put("end_anchor", mEndAnchor.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public boolean waitForStrong() {
        return true;
    }

    @Override
    public boolean waitForStrong(long timeoutMilliseconds) {
        return true;
    }

}
