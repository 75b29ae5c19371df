/*
 * Shows the text caption of a slideshow in a single ImageView placed by the TextImage box. The
 * constructor copies the path list and runs enDeCryption on each path once. It then shows entry 0.
 * Each index change recycles the shown bitmap and loads the drawable for the new index. SlideView
 * sets itemCount to this list's size, so the indexes it passes stay in range.
 */
package com.galvovex.dps.view.plugins.slide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.slide.TextImage;
import com.galvovex.dps.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本图片View TextImageView</br>
 * 
 */
public class TextImageView implements IItemChanged
{
	private Context mContext;

	private SlideView mSlideshowView = null;

	private TextImage mImg = null;

	private List<String> mList = null;

	private ImageView mImageView = null;

	public TextImageView(Context context, SlideView view, TextImage textImage)
	{
		// With a null TextImage nothing is built and no view is added.
		if (textImage != null)
		{
			mContext = context;
			mSlideshowView = view;
			mImg = textImage;
			mList = new ArrayList<String>(textImage.getTextImagePath());
			for (int i = 0; i < mList.size(); i++)
			{
				AndroidUtils.enDeCryption(mList.get(i));
			}
			initTextImages();
		}
	}

	private void initTextImages()
	{
		mImageView = new ImageView(mContext);
		FrameLayout.LayoutParams layoutParam = Utils.getLayoutParams(mImg.getBox());
		mImageView.setLayoutParams(layoutParam);
		mImageView.setImageDrawable(getDrawableByIndex(0));
		
		mSlideshowView.addView(mImageView);
	}

	/**
	 * 根据子项的index，返回对应的drawable。<br>
	 * 
	 * @param index
	 * @return
	 */
	private Drawable getDrawableByIndex(int index)
	{
		// 全部文本图 : 对应原图在索引TextImage.ImagePath中
		String imgPath = mList.get(index);
		// Decodes from the file on every call; no drawable is cached.
		Drawable dw = Drawable.createFromPath(imgPath);
		return dw;
	}

	public void releaseResource()
	{
		Utils.destoryImageViewSrc(mImageView);
		mImageView = null;
		mList.clear();
		mList = null;
		mImg = null;
	}

	@Override
	public void onItemChanged(int i)
	{
		// The old bitmap is recycled before the new drawable replaces it, so only one caption
		// bitmap is held.
		Utils.destoryImageViewSrc(mImageView);
		mImageView.setImageDrawable(getDrawableByIndex(i));
	}

	@Override
	public int getCurrentIndex()
	{
		return 0;
	}

	@Override
	public void onItemForceChanged(int i)
	{
		onItemChanged(i);
	}
}
