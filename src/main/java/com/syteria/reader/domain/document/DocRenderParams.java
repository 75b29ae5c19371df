/*
 * Mutable set of drawing settings: text and header/footer colors, background and shadow drawables,
 * loading text, and flags for night mode, traditional-character conversion and header/footer
 * content. Fields are public and assigned directly, and copy() builds a new instance through the
 * copy constructor, which shares the same Drawable references rather than cloning them.
 */
package com.syteria.reader.domain.document;

import android.graphics.drawable.Drawable;

public class DocRenderParams {
  public Drawable mBackgroundDrawable = null;
  public Drawable mImageShadowDrawable = null;

  public int mTextColor = 0;
  public int mStatusColor = 0; // 页头页脚颜色
  public int mStatusHeight = 0; // 页头页脚的最大高度
  public int mActiveTextColor = 0; // 选中文本和链接的颜色

  public String mLoadingText = null; // 传空时不显示“正在加载”

  public boolean mOptimizeForNight = false; // 是否开启夜间模式优化
  public float mNightAlpha = 1.0f;  // 夜间模式透明度

  public boolean mChsToChtChars = false; // 是否转换成繁体字

  public boolean mShowBookName = false; // 是否显示书籍名称
  public boolean mShowChapterName = false; // 是否显示章节名称

  public boolean mCollapseHiddenStatus = true; // 是否折叠隐藏的页头页脚

  /**
   * When true, pages are laid out only so their text can be read; Document's text-extraction
   * methods set it on a private copy before walking pages.
   */
  public boolean mWillNotDraw = false;

  public DocRenderParams() {}

  public DocRenderParams(DocRenderParams other) {
    mBackgroundDrawable = other.mBackgroundDrawable;
    mImageShadowDrawable = other.mImageShadowDrawable;
    mTextColor = other.mTextColor;
    mStatusColor = other.mStatusColor;
    mStatusHeight = other.mStatusHeight;
    mActiveTextColor = other.mActiveTextColor;
    mLoadingText = other.mLoadingText;
    mOptimizeForNight = other.mOptimizeForNight;
    mNightAlpha = other.mNightAlpha;
    mChsToChtChars = other.mChsToChtChars;
    mShowBookName = other.mShowBookName;
    mShowChapterName = other.mShowChapterName;
    mWillNotDraw = other.mWillNotDraw;
  }

  public DocRenderParams copy() {
    return new DocRenderParams(this);
  }
}
