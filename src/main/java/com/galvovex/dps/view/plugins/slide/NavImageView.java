/*
 * Builds the previous/next buttons of a slideshow, one ImageView per NavImage. Each button is
 * positioned by its box, shows its decoded image and is added straight into the SlideView. A tap
 * reads the direction back from the view's tag and computes the neighbouring index. It then tells
 * the SlideView the animation direction before forcing the change. The IItemChanged callbacks are
 * empty, so the buttons never change their look.
 */
package com.galvovex.dps.view.plugins.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.slide.NavImage;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 导航图 NavImageView</br>
 * 
 */
public class NavImageView implements IItemChanged
{
	private Context mContext;

	private SlideView mView;

	private List<NavImage> mList = null;

	private ImageView[] mImgs;
	private int mPluginId;

	public NavImageView(Context context, SlideView view , List<NavImage> list ,int pluginId)
	{
		this.mPluginId=pluginId;
		
		this.mList = list;
		mContext = context;
		mView = view;
		mImgs = new ImageView[mList.size()];
		initNavImages();
	}

	/**
	 * 初始化导航按钮图片 <br>
	 */
	private void initNavImages()
	{
		for (int i = 0; i < mList.size(); i++)
		{
			ImageView img = new ImageView(mContext);
			final NavImage navImage = mList.get(i);
			FrameLayout.LayoutParams layoutParam = Utils.getLayoutParams(navImage.getBox());
			img.setLayoutParams(layoutParam);

			// Tag layout is "ordinal#imagePath$highlightPath"; only the part before '#' is read
			// back, e.g. "0#a.png$b.png" yields 0.
			img.setTag(navImage.getNavType().ordinal() + "#" + navImage.getImagePath() + "$" + navImage.getHighlightPath());

			// enDeCryption runs on the file path before decodeFile reads it.
			AndroidUtils.enDeCryption(navImage.getImagePath());

			Bitmap bitmap=BitmapFactory.decodeFile(navImage.getImagePath());
			img.setImageBitmap(bitmap);

			mImgs[i] = img;
			img.setOnClickListener(new ButtonOnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 埋点
					HashMap<String, Object> mPluginMaid = new HashMap<String, Object>();
					mPluginMaid.put("PlayMode", 1);
					mPluginMaid.put("TouchMode", 0);
					// Records the tap under event code 4 with PlayMode 1 and TouchMode 0.
					readPluginInfo(4, mPluginMaid,mPluginId);
					
					String type = v.getTag().toString();
					int direction = getNavImageDirection(type);
					
					int next = mView.getCurrentIndex();
					// Previous wraps from 0 to itemCount - 1. Next is not wrapped here because
					// SlideView reduces the index modulo itemCount, e.g. itemCount 3, current 2
					// gives 3 and then 0.
					if (direction == NavImage.ENavType.Previous.ordinal())
					{
						next = next -1 ;
						if (next == -1){
							next = mView.itemCount  - 1;
						}
						// Direction goes to the SlideView first so the main image animates the
						// right way when the index changes.
						mView.onAnimationChanged(mView.isSlideSmooth, false);
						
					}
					else
					{
						next = next +1;
						mView.onAnimationChanged(mView.isSlideSmooth, true);
					}
					mView.onItemForceChanged(next);
				}

			});
			mView.addView(img);
		}
	}

	/**
	 * 获取导航类别 : 上一个,下一个<br>
	 */
	private int getNavImageDirection(String type)
	{
		return Integer.parseInt(type.substring(0, type.indexOf("#")));
	}

	/**
	 * Recycles every button bitmap and drops both references; the instance is unusable afterwards.
	 */
	public void releaseResource()
	{
		for (ImageView imageView : mImgs)
		{
			Utils.destoryImageViewSrc(imageView);
		}
		mImgs = null;
		mList.clear();
		mList = null;
	}

	@Override
	public void onItemChanged(int i)
	{

	}

	@Override
	public int getCurrentIndex()
	{
		return 0;
	}

	@Override
	public void onItemForceChanged(int i)
	{

	}

}
