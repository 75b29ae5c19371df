/*
 * Subclass of ConvenientBanner that passes both constructors straight through and adds no
 * behaviour, so layouts can name it in place of the library class.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The study card banner (ConvenientBanner of the layouts).
 */
public class MyConvenientBanner<T> extends ConvenientBanner<T> {
    public MyConvenientBanner(Context context) {
        super(context);
    }

    public MyConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
