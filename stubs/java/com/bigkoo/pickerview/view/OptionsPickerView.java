// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one to three linked option wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private NumberPicker p1, p2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColor, int textSizeSp) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    /** The text a picker shows for an item: its getPickerViewText() if it has one, else toString(). */
    private static String text(Object o) {
        try {
            return String.valueOf(o.getClass().getMethod("getPickerViewText").invoke(o));
        } catch (Exception e) {
            return String.valueOf(o);
        }
    }

    private static void fill(NumberPicker p, List<?> items) {
        String[] s = new String[items == null || items.isEmpty() ? 1 : items.size()];
        s[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) s[i] = text(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(s.length - 1);
        p.setDisplayedValues(s);
        p.setValue(0);
    }

    @Override
    protected void fillWheels() {
        p1 = wheel();
        fill(p1, options1);
        if (options2 == null) return;
        p2 = wheel();
        fill(p2, options2.isEmpty() ? null : options2.get(0));
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p2, newVal < options2.size() ? options2.get(newVal) : null);
            }
        });
    }

    @Override
    protected void onConfirm(View v) {
        // Only two levels are supported: options3 is always 0 and no three-list setPicker exists.
        // The library links up to three option wheels.
        if (listener != null) listener.onOptionsSelect(p1.getValue(), p2 == null ? 0 : p2.getValue(), 0, v);
    }
}
