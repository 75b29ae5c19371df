/*
 * Reads and writes reading settings as typed values under fixed keys in ReaderEnv's READING
 * namespace, each getter supplying its own default. Enum settings are stored by constant name and
 * parsed back through valueOf, which turns a missing or unknown name into the given default. Sizes
 * are in pixels: dip tiers and padding defaults are converted with the Activity's density, so
 * stored pixel values belong to the density they were written at.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.syteria.core.app.BrightnessMode;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ReaderEnv.PrivatePref;

/** 阅读设置, 存在ReaderEnv的READING设置里(commit即ReaderEnv.commitPrefs) */
public class ReadingPrefs {
    private static final PrivatePref NS = PrivatePref.READING;
    /** 字号档位(dip) */
    private static final int[] FONT_SIZES_DIP = { 12, 14, 16, 18, 20, 22, 24, 27, 30, 34, 38 };
    /**
     * Indexed by ReadingTheme ordinal, so entries follow THEME0 to THEME7 in declaration order;
     * CUSTOM has no entry and is handled before indexing.
     */
    private static final int[] THEME_COLORS = { Color.rgb(250, 249, 245), Color.rgb(233, 223, 199), Color.rgb(71, 83, 92),
            Color.rgb(56, 47, 41), Color.rgb(38, 38, 38), Color.rgb(205, 230, 205), Color.rgb(20, 24, 33), Color.rgb(246, 233, 224) };

    /**
     * Used only for dip-to-pixel conversion in px.
     */
    private final Activity mActivity;

    public ReadingPrefs(Activity activity) {
        mActivity = activity;
    }

    private ReaderEnv env() {
        return ReaderEnv.get();
    }

    private int px(int dip) {
        return UiUtils.dip2px(mActivity, dip);
    }

    public void commit() {
        env().commitPrefs();
    }

    // ### 字号
    public int getMinFontSize() { return px(FONT_SIZES_DIP[0]); }
    /**
     * The bounds come from the first and last tiers, 12 and 38 dip.
     */
    public int getMaxFontSize() { return px(FONT_SIZES_DIP[FONT_SIZES_DIP.length - 1]); }
    public int getMinNoteFontSize() { return px(10); }
    public int getMaxNoteFontSize() { return px(20); }

    public int getFontSize() {
        // Unlike setFontSize, no clamp is applied on read; the default comes from ReaderEnv.
        return env().getPrefInt(NS, "font_size", env().getDefaultReadingFontSize());
    }

    public void setFontSize(int size) {
        // Clamps to the tier range before storing: at a density where dip2px gives 2 px per dip,
        // 100 becomes 76 and 10 becomes 24.
        env().setPrefInt(NS, "font_size", Math.max(getMinFontSize(), Math.min(getMaxFontSize(), size)));
    }

    /** 比size大的下一档; 已是最大则返回size */
    public int getLargerFontSize(int size) {
        // Tiers are compared in pixels: at 2 px per dip, 32 gives 36 (18 dip), and a size between
        // tiers such as 33 also gives 36.
        for (int dip : FONT_SIZES_DIP)
            if (px(dip) > size)
                return px(dip);
        return size;
    }

    public int getSmallerFontSize(int size) {
        // Scans from largest to smallest and returns the first tier below size: at 2 px per dip,
        // 32 gives 28 and 33 gives 32; at or below the smallest tier, size comes back unchanged.
        for (int i = FONT_SIZES_DIP.length - 1; i >= 0; --i)
            if (px(FONT_SIZES_DIP[i]) < size)
                return px(FONT_SIZES_DIP[i]);
        return size;
    }

    // ### 主题与颜色
    public ReadingTheme getReadingTheme() {
        // A stored name matching no constant falls back to THEME0.
        return valueOf(ReadingTheme.class, env().getPrefString(NS, "theme", ReadingTheme.THEME0.name()), ReadingTheme.THEME0);
    }

    public void setReadingTheme(ReadingTheme theme) {
        env().setPrefString(NS, "theme", theme.name());
    }

    public int getReadingThemeColor(ReadingTheme theme) {
        // CUSTOM is ordinal 8, past the end of THEME_COLORS, so it must be caught here; THEME2,
        // for example, reads index 2.
        if (theme == ReadingTheme.CUSTOM)
            return getCustomPageBackgroundColor();
        return THEME_COLORS[theme.ordinal()];
    }

    public Drawable getReadingThemeDrawable() {
        // A new drawable is built on each call from the current theme's colour.
        return new ColorDrawable(getReadingThemeColor(getReadingTheme()));
    }

    /**
     * The custom background defaults to THEME0's colour.
     */
    public int getCustomPageBackgroundColor() { return env().getPrefInt(NS, "custom_bg_color", THEME_COLORS[0]); }
    public void setCustomPageBackgroundColor(int color) { env().setPrefInt(NS, "custom_bg_color", color); }
    public int getCustomPageTextColor() { return env().getPrefInt(NS, "custom_text_color", Color.rgb(51, 51, 51)); }
    public void setCustomPageTextColor(int color) { env().setPrefInt(NS, "custom_text_color", color); }

    public boolean getNightMode() { return env().getPrefBoolean(NS, "night_mode", false); }
    public void setNightMode(boolean night) { env().setPrefBoolean(NS, "night_mode", night); }

    // ### 排版
    public TypesettingStyle getTypesettingStyle() {
        return valueOf(TypesettingStyle.class, env().getPrefString(NS, "typesetting", TypesettingStyle.NORMAL.name()), TypesettingStyle.NORMAL);
    }

    public void setTypesettingStyle(TypesettingStyle style) {
        env().setPrefString(NS, "typesetting", style.name());
    }

    /**
     * Stored as floats and widened to double on return.
     */
    public double getCustomLineGap() { return env().getPrefFloat(NS, "custom_line_gap", 1.4f); }
    public double getCustomParaSpacing() { return env().getPrefFloat(NS, "custom_para_spacing", 0.5f); }
    public double getCustomFirstLineIndent() { return env().getPrefFloat(NS, "custom_first_line_indent", 2f); }
    /**
     * Padding defaults are 20 dip converted at call time, so the stored value is in pixels.
     */
    public int getCustomPageInnerPaddingHorz() { return env().getPrefInt(NS, "custom_padding_horz", px(20)); }
    public int getCustomPageInnerPaddingVert() { return env().getPrefInt(NS, "custom_padding_vert", px(20)); }

    public boolean getChsToCht() { return env().getPrefBoolean(NS, "chs_to_cht", false); }
    public void setChsToCht(boolean on) { env().setPrefBoolean(NS, "chs_to_cht", on); }

    // ### 操作
    public boolean getLeftHandMode() { return env().getPrefBoolean(NS, "left_hand", false); }
    public void setLeftHandMode(boolean on) { env().setPrefBoolean(NS, "left_hand", on); }
    public boolean getTurnPageByVolKeys() { return env().getPrefBoolean(NS, "vol_keys", true); }
    public void setTurnPageByVolKeys(boolean on) { env().setPrefBoolean(NS, "vol_keys", on); }
    public boolean getReadingAudioSync() { return env().getPrefBoolean(NS, "audio_sync", true); }
    public void setReadingAudioSync(boolean on) { env().setPrefBoolean(NS, "audio_sync", on); }

    public PageAnimationMode getPageAnimationMode() {
        return valueOf(PageAnimationMode.class, env().getPrefString(NS, "page_anim", PageAnimationMode.SLIDE_OUT.name()), PageAnimationMode.SLIDE_OUT);
    }

    public void setPageAnimationMode(PageAnimationMode mode) {
        env().setPrefString(NS, "page_anim", mode.name());
    }

    public SlideShowEffect getSlideShowEffect() {
        return valueOf(SlideShowEffect.class, env().getPrefString(NS, "slide_show", SlideShowEffect.SIMPLE.name()), SlideShowEffect.SIMPLE);
    }

    public void setSlideShowEffect(SlideShowEffect effect) {
        env().setPrefString(NS, "slide_show", effect.name());
    }

    public ReadingOrientation getReadingOrientation() {
        return valueOf(ReadingOrientation.class, env().getPrefString(NS, "orientation", ReadingOrientation.PORTRAIT.name()), ReadingOrientation.PORTRAIT);
    }

    public void setReadingOrientation(ReadingOrientation orientation) {
        env().setPrefString(NS, "orientation", orientation.name());
    }

    // ### 屏幕
    public BrightnessMode getScreenBrightnessMode() {
        return valueOf(BrightnessMode.class, env().getPrefString(NS, "brightness_mode", BrightnessMode.SYSTEM.name()), BrightnessMode.SYSTEM);
    }

    public void setScreenBrightnessMode(BrightnessMode mode) { env().setPrefString(NS, "brightness_mode", mode.name()); }
    public float getScreenBrightness() { return env().getPrefFloat(NS, "brightness", 0.5f); }
    public void setScreenBrightness(float v) { env().setPrefFloat(NS, "brightness", v); }

    public BrightnessMode getNightlyScreenBrightnessMode() {
        // Night brightness defaults to MANUAL at 0.2, unlike the daytime SYSTEM at 0.5.
        return valueOf(BrightnessMode.class, env().getPrefString(NS, "night_brightness_mode", BrightnessMode.MANUAL.name()), BrightnessMode.MANUAL);
    }

    public void setNightlyScreenBrightnessMode(BrightnessMode mode) { env().setPrefString(NS, "night_brightness_mode", mode.name()); }
    public float getNightlyScreenBrightness() { return env().getPrefFloat(NS, "night_brightness", 0.2f); }
    public void setNightlyScreenBrightness(float v) { env().setPrefFloat(NS, "night_brightness", v); }

    /** 阅读时屏幕常亮时长(毫秒) */
    public int getScreenTimeout() { return env().getPrefInt(NS, "screen_timeout", 5 * 60 * 1000); }

    public boolean getShowSystemBar() { return env().getPrefBoolean(NS, "show_system_bar", false); }
    public boolean getShowTopStatusBar() { return env().getPrefBoolean(NS, "show_top_status_bar", true); }
    public boolean getShowBottomStatusBar() { return env().getPrefBoolean(NS, "show_bottom_status_bar", true); }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name matching no constant and
     * NullPointerException for a null name; catching Exception turns both into def.
     */
    private static <E extends Enum<E>> E valueOf(Class<E> type, String name, E def) {
        try {
            return Enum.valueOf(type, name);
        } catch (Exception e) {
            return def;
        }
    }
}
