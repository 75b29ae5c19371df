/*
 * Builds a row of slideshow thumbnails, each positioned by its box and tagged
 * "index#imagePath$highlightPath". One thumbnail at a time is current and shows its highlight
 * image. A tap forces the SlideView to the tapped index unless it is already current.
 * onItemChanged then restores the previous thumbnail's normal image and highlights the new one.
 * All path and index data is read back from the tags, not kept in fields.
 */
package com.galvovex.dps.view.plugins.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.slide.ThumbImage;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 缩略图 ThumbImageView<br>
 * 
 */
public class ThumbImageView implements IItemChanged
{

	private Context mContext;

	private ImageView mCurrentImage = null;

	private SlideView mView = null;

	private List<ThumbImage> mList = null;

	private ImageView[] imgs = null;
	private int mPluginId;

	public ThumbImageView(Context context, SlideView view, List<ThumbImage> list ,int pluginId)
	{
		this.mPluginId=pluginId;
		if (list != null)
		{
			mList = list;
			mView = view;
			mContext = context;
			imgs = new ImageView[mList.size()];
			initThumbImages();
		}
	}

	/**
	 * 初始化缩略图图片。 <br>
	 */
	private void initThumbImages()
	{
		for (int i = 0; i < mList.size(); i++)
		{
			ThumbImage thumbImage = mList.get(i);
			ImageView img = new ImageView(mContext);
			FrameLayout.LayoutParams layoutParam = Utils.getLayoutParams(thumbImage.getBox());
			img.setLayoutParams(layoutParam);
			// 对图片进行解密
			AndroidUtils.enDeCryption(thumbImage.getImagePath());
			Bitmap bitmap = BitmapFactory.decodeFile(thumbImage.getImagePath());
			img.setImageBitmap(bitmap);
			// Parsed by the three helpers below, e.g. "2#/a/t.png$/a/h.png" gives index 2, path
			// "/a/t.png" and highlight "/a/h.png".
			img.setTag(i + "#" + thumbImage.getImagePath() + "$" + thumbImage.getHighlightPath());
			imgs[i] = img;
			// 头一次进入界面
			if (i == 0 && mCurrentImage == null)
			{
				mCurrentImage = imgs[i];
				// 如果高亮图片存在，设置高亮图片
				String tempHighlightPath = thumbImage.getHighlightPath();
				Bitmap tempBitmap = BitmapFactory.decodeFile(tempHighlightPath);
				if (tempBitmap != null)
				{
					mCurrentImage.setImageBitmap(tempBitmap);
				}
			}
			img.setOnClickListener(new ButtonOnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 埋点
					HashMap<String,Object> mPluginMaid=new HashMap<String,Object>();
					mPluginMaid.put("PlayMode",1);
					mPluginMaid.put("TouchMode",0);
					readPluginInfo(4, mPluginMaid, mPluginId);
					
					// Tapping the thumbnail that is already current does nothing.
					int currentIndex = getThumbImageIndex(mCurrentImage.getTag().toString());
					int selectedIndex = getThumbImageIndex(v.getTag().toString());

					if (currentIndex != selectedIndex)
					{
						mView.onItemForceChanged(selectedIndex);
					}
				}
			});
			mView.addView(img);
		}
	}

	/** 获取缩略图的index片 <br> */
	private int getThumbImageIndex(String tag)
	{
		return Integer.parseInt(tag.substring(0, tag.indexOf("#")));
	}

	/** 获取缩略图路径 <br> */
	private String getImagepath(String tag)
	{
		// Each lookup runs enDeCryption on the path again before returning it.
		String imagePath = tag.substring(tag.indexOf("#") + 1, tag.indexOf("$"));
		AndroidUtils.enDeCryption(imagePath);
		return imagePath;
	}

	/** 获取缩略图高亮图片路径 <br> */
	private String getHighlightPath(String tag)
	{
		String highlightPath = tag.substring(tag.indexOf("$") + 1, tag.length());
		AndroidUtils.enDeCryption(highlightPath);
		return highlightPath;
	}

	@Override
	public void onItemChanged(int i)
	{
		// Puts the normal image back on the thumbnail that is losing focus, recycling its
		// highlight bitmap first.
		if (mCurrentImage != null)
		{
			Utils.destoryImageViewSrc(mCurrentImage);
			mCurrentImage.setImageBitmap(BitmapFactory.decodeFile(getImagepath(mCurrentImage.getTag().toString())));

		}
		// Reduced by the thumbnail count, which may differ from itemCount, e.g. 5 thumbs and i = 7
		// select 2.
		i = i % imgs.length;
		// 未选中
		// 已经有的图片
		mCurrentImage = imgs[i];
		// 高亮
		String tempHighlightPath = "";
		try
		{
			tempHighlightPath = getHighlightPath(imgs[i].getTag().toString());
			// 如果高亮图片存在，设置高亮图片
			File temp = new File(tempHighlightPath);
			// A missing highlight file leaves the normal image in place; the catch also falls back
			// to the normal image.
			if (temp.exists())
			{
				Bitmap tempBitmap = BitmapFactory.decodeFile(tempHighlightPath);
				mCurrentImage.setImageBitmap(tempBitmap);
			}
		}
		catch (Exception e)
		{
			LogTag.w("ThumbImageView", "高亮图片不存在");
			Bitmap tempBitmap = BitmapFactory.decodeFile(getImagepath(imgs[i].getTag().toString()));
			mCurrentImage.setImageBitmap(tempBitmap);
		}
	}

	public void releaseResource()
	{
		// Skipped when the constructor got a null list, since no images were built.
		if (mList != null)
		{
			for (ImageView image : imgs)
			{
				AndroidUtils.releaseResourceOfImageView(image);
			}
			imgs = null;
		}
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
