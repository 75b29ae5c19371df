/*
 * Turns one popup item into an interactive plugin on the page. load reads the plugin description
 * file and parses it into a plugin model. It then builds the matching plugin view inside a frame
 * layout and adds that frame, hidden, to the reader layout. show and dismiss toggle the frame's
 * visibility and render or destroy the plugin view, and destroy removes the frame and frees the
 * view. The shared popup container receives the close-button click and, keyed by plugin id, the
 * plugin's views and animations. The context must be a ReaderActivity, because load and destroy
 * cast it.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.api.CebxException;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import com.galvovex.cebx.internal.domain.plugin.ParsePluginUriHandler;
import com.galvovex.cebx.internal.domain.plugin.audio.Audio;
import com.galvovex.cebx.internal.domain.plugin.clickPlay.ClickPlay;
import com.galvovex.cebx.internal.domain.plugin.dragdrop.DragAndDrop;
import com.galvovex.cebx.internal.domain.plugin.elf.Elfin;
import com.galvovex.cebx.internal.domain.plugin.frameseq.CircuitBrowseScroll;
import com.galvovex.cebx.internal.domain.plugin.hylnk.Hyperlink;
import com.galvovex.cebx.internal.domain.plugin.imcmp.ImageCompare;
import com.galvovex.cebx.internal.domain.plugin.label.TextLabel;
import com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPicture;
import com.galvovex.cebx.internal.domain.plugin.map.Map;
import com.galvovex.cebx.internal.domain.plugin.obj3D.Obj3D;
import com.galvovex.cebx.internal.domain.plugin.panim.PanImage;
import com.galvovex.cebx.internal.domain.plugin.panor.Panorama;
import com.galvovex.cebx.internal.domain.plugin.popup.IconAnnotation;
import com.galvovex.cebx.internal.domain.plugin.popup.PopupItems;
import com.galvovex.cebx.internal.domain.plugin.ppt.PPT;
import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleGame;
import com.galvovex.cebx.internal.domain.plugin.quiz.QUIZ;
import com.galvovex.cebx.internal.domain.plugin.recorder.Record;
import com.galvovex.cebx.internal.domain.plugin.repeater.Repeater;
import com.galvovex.cebx.internal.domain.plugin.slide.Slideshow;
import com.galvovex.cebx.internal.domain.plugin.slideline.SlideLine;
import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.cebx.internal.domain.plugin.textframe.TextFrame;
import com.galvovex.cebx.internal.domain.plugin.video.Video;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.audio.AudioView;
import com.galvovex.dps.view.plugins.clickplay.ClickPlayView;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.elf.ElfinView;
import com.galvovex.dps.view.plugins.frameseq.FramesSequenceView;
import com.galvovex.dps.view.plugins.graphicstatistic.GraphicStatisticView;
import com.galvovex.dps.view.plugins.hylnk.WebPageView;
import com.galvovex.dps.view.plugins.imgcmp.ImageCompareView;
import com.galvovex.dps.view.plugins.label.TextLabelView;
import com.galvovex.dps.view.plugins.magicpic.MagicPicView;
import com.galvovex.dps.view.plugins.mapnew.TianDiTu;
import com.galvovex.dps.view.plugins.obj3d.Obj3DView;
import com.galvovex.dps.view.plugins.outline.OutlineView;
import com.galvovex.dps.view.plugins.panim.PanimView;
import com.galvovex.dps.view.plugins.panor.PanoramaView;
import com.galvovex.dps.view.plugins.picture.PictureView;
import com.galvovex.dps.view.plugins.ppt.PowerPointView;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameView;
import com.galvovex.dps.view.plugins.quiz.QuizView15;
import com.galvovex.dps.view.plugins.recoder.RecordView;
import com.galvovex.dps.view.plugins.repeater.RepeaterView;
import com.galvovex.dps.view.plugins.slide.SlideView;
import com.galvovex.dps.view.plugins.slideline.SlideLineView;
import com.galvovex.dps.view.plugins.textframe.NewTextFrameView;
import com.galvovex.dps.view.plugins.video.VideoPlayerView;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.io.File;
import java.util.HashMap;

public class PopupInteract extends PopupElement {
	private static final String TAG = "PopupInteract";
	private PluginView pluginView;
	private Context mContext;
	private PopupInteractFrameLayout mFrameLayout;
	private PopupContentView mPopupContentView;
	private PopupContainer mPopupContainer;
	private ImageView mClosedButton;
	/**
	 * Set once in the constructor; when it is false, no close button is created or positioned.
	 */
	private boolean hasClosedButton = false;
	/**
	 * Becomes true only after a plugin parses successfully, so load does its work at most once but
	 * tries again after a failed parse.
	 */
	private boolean hasLoaded = false;

	private OutlineView.OutlineOnClickListener mOutlineOnClickListener;

	public PopupInteract(PopupContentView popupContentView,
			PopupContainer popupContainer, Context ctx, PopupItems data,
			OutlineView.OutlineOnClickListener listener) {
		super(ctx, data);
		pluginView = null;
		this.mContext = ctx;
		this.mPopupContentView = popupContentView;
		this.mPopupContainer = popupContainer;

		// A close button appears only when the popup asks to be closed by button and this is the
		// container's single element; with several elements, none of them gets one.
		hasClosedButton = mPopupContentView.isClosedByButton()
				&& (mPopupContainer.getPopupElementNum() == 1);
		LogTag.d(TAG, "状态中的对象数：" + mPopupContainer.getPopupElementNum()
				+ ";是否有关闭按钮：" + hasClosedButton);

		this.mOutlineOnClickListener = listener;
	}

	public void load() {
		if (!hasLoaded) {
			// Journal data lives under the download folder, in a directory named by book ID and
			// then JournalData; the handler resolves plugin resources against this path.
			String journalDataPath = Constant.DOWNLOADSPATH
					+ File.separator
					+ ((ReaderActivity) mContext).getBookID()
					+ File.separator + "JournalData";// 解析期刊数据的路径
			ParsePluginUriHandler handler = ParsePluginUriHandler.newInstance();
			handler.setJournalDataPath(journalDataPath);
			Page page = ((ReaderActivity) mContext).getReaderLayout().getPage();
			handler.setPixelValue(page.getPixelUnit());
			// The plugin file is named by the last segment of the element path: for x/y/z it is
			// page path/Plugins/z. A path with no slash is used whole, because lastIndexOf gives
			// -1 and adding one gives 0.
			String plugin_path = page.getPath() + File.separator + "Plugins"
					+ File.separator
					+ mElementPath.substring(mElementPath.lastIndexOf("/") + 1, mElementPath.length());

			AbsPlugin absPlugin = getComponents(
					plugin_path, handler);

			if (absPlugin != null) {
				initComponentViews(absPlugin, page);
				// The frame is added hidden, so nothing shows until show is called. When no view
				// matched the plugin ID, mFrameLayout stays null and nothing is added, yet
				// hasLoaded still becomes true.
				if (mFrameLayout != null)
					mFrameLayout.setVisibility(FrameLayout.INVISIBLE);
				if (mFrameLayout != null)
					((ReaderActivity) mContext).getReaderLayout().addView(
							mFrameLayout);

				hasLoaded = true;
			}
		}
	}

	private AbsPlugin getComponents(String pluginPath,
			ParsePluginUriHandler handler) {
		AbsPlugin absPlugin = null;
		try {
			// Plain plist XML is tried first; null or empty content leaves the result null and
			// never reaches decryption.
			byte[] bytes = FileUtils.ReadFileByBytes(pluginPath);
			if (bytes != null && bytes.length > 0) {
				absPlugin = handler.parseMap((HashMap) Plist
						.fromXml(new String(bytes, "utf-8")));
			}
		} catch (XmlParseException e) {
			// Not plain XML: the plugin file is encrypted
			try {
				String bs = null;
				// Only an XML parse failure leads here: the file is decoded with a fixed key, and
				// the resulting text goes to parseUri instead of parseMap.
				bs = EnDeCryption.exfcXmlDecode(pluginPath,
						"FOUNDER_QUARRY_SYSTEM".getBytes("utf-8"));
				absPlugin = handler.parseUri(bs);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (CebxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other failure is only printed, so callers receive null and must check for it.
		return absPlugin;
	}

	private void initComponentViews(AbsPlugin absPlugin, Page page) {
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		if (hasClosedButton == true) {
			mClosedButton = new ImageView(mContext);
			mClosedButton.setImageResource(R.drawable.cancel);
			mClosedButton.setLayoutParams(imageParams);
			mClosedButton.getDrawable().getIntrinsicWidth();
			mClosedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing goes through the container rather than through this element's own
					// dismiss.
					mPopupContainer.respond();
				}
			});
		}

		// The page size is set on the model before any view is built from it.
		absPlugin.setPageHeight(mPopupContentView.getPageHeight());
		absPlugin.setPageWidth(mPopupContentView.getPageWidth());

		// The numeric plugin ID picks both the view class and the model cast. An ID with no case,
		// such as 14, leaves pluginView null, so no frame layout is built.
		switch (absPlugin.ID) {
		case 1:
			pluginView = new PanoramaView(mContext);
			pluginView.initialize((Panorama) absPlugin);
			break;
		case 2:
			pluginView = new VideoPlayerView(mContext);
			Video video = (Video) absPlugin;
			pluginView.initialize(video);
			break;
		case 3:
			pluginView = new AudioView(mContext);
			pluginView.initialize((Audio) absPlugin);
			break;
		case 4:
			pluginView = new PanimView(mContext);
			pluginView.initialize((PanImage) absPlugin);
			break;
		case 5:
			pluginView = new SlideView(mContext);
			pluginView.initialize((Slideshow) absPlugin);
			break;
		case 6:
			pluginView = new FramesSequenceView(mContext);
			pluginView.initialize((CircuitBrowseScroll) absPlugin);
			break;
		case 7:
			pluginView = new ImageCompareView(mContext);
			pluginView.initialize((ImageCompare) absPlugin);
			break;
		case 8:
			pluginView = new TextLabelView(mContext);
			pluginView.initialize((TextLabel) absPlugin);
			break;
		case 9:
			pluginView = new WebPageView(mContext);
			pluginView.initialize((Hyperlink) absPlugin);
			break;
		// An icon annotation nests another popup content view, sized to the page and sharing the
		// outline click listener.
		case 10:
			pluginView = new PopupContentView(mContext, page.getWidth(),
					page.getHeight(), mOutlineOnClickListener);
			pluginView.initialize((IconAnnotation) absPlugin);
			break;
		case 11:
			pluginView = new GraphicStatisticView(mContext);
			pluginView.initialize((GraphicStatistic) absPlugin);
			break;
		case 12:
			pluginView = new MagicPicView(mContext);
			pluginView.initialize((MagicPicture) absPlugin);
			break;
		case 13:
			pluginView = new PuzzleGameView(mContext);
			pluginView.initialize((PuzzleGame) absPlugin);
			break;
		// Drag and drop uses a page-sized picture view that is flagged as being inside a popup.
		case 15:
			pluginView = new PictureView(mContext, page.getWidth(),
					page.getHeight());
			pluginView.initialize((DragAndDrop) absPlugin);
			((PictureView) pluginView).setPopUp(true);
			break;
		case 16:
			pluginView = new TianDiTu(mContext);
			pluginView.initialize((Map) absPlugin);
			break;
		case 17: // Click Play
			pluginView = new ClickPlayView(mContext);
			pluginView.initialize((ClickPlay) absPlugin);
			break;
		case 18:
			pluginView = new QuizView15(mContext);
			pluginView.initialize((QUIZ) absPlugin);
			break;
		case 19:
			pluginView = new RecordView(mContext);
			pluginView.initialize((Record) absPlugin);
			break;
		case 20: // 多功能文本框
			pluginView = new NewTextFrameView(mContext);
			pluginView.initialize((TextFrame) absPlugin);
			break;
		case 21:// PPT组件
			pluginView = new PowerPointView(mContext);
			pluginView.initialize((PPT) absPlugin);
			break;
		case 22:
			pluginView = new SlideLineView(mContext);
			pluginView.initialize((SlideLine) absPlugin);
			break;
		case 23:
			pluginView = new ElfinView(mContext);
			pluginView.initialize((Elfin) absPlugin);
			break;
		case 24:
			pluginView = new RepeaterView(mContext);
			pluginView.initialize((Repeater) absPlugin);
			break;
		case 25:
			pluginView = new Obj3DView(mContext);
			pluginView.initialize((Obj3D) absPlugin);
			break;
		}

		if (pluginView != null) {
			mFrameLayout = new PopupInteractFrameLayout(mContext);
			mFrameLayout.setPluginView(pluginView);

			if (hasClosedButton == true) {
				// The button's right edge meets the box's right edge: for left 100, width 300 and
				// a 40-pixel icon, leftMargin is 360. Slideshows use the main image box, and if
				// that box is null the button stays at the top left.
				FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

				// Place the close button at the top right corner of the plugin
				if (absPlugin instanceof Slideshow) {
					Slideshow slideshow = (Slideshow) absPlugin;
					if (slideshow.getMainImage().getBox() != null) {
						closeBtnParams.topMargin = slideshow.getMainImage()
								.getBox().getTopMargin();
						closeBtnParams.leftMargin = slideshow.getMainImage()
								.getBox().getLeftMargin()
								+ slideshow.getMainImage().getBox().getWidth()
								- mClosedButton.getDrawable()
										.getIntrinsicWidth();
					}
				} else {
					closeBtnParams.topMargin = absPlugin.getBoundBox()
							.getTopMargin();
					closeBtnParams.leftMargin = absPlugin.getBoundBox()
							.getLeftMargin()
							+ absPlugin.getBoundBox().getWidth()
							- mClosedButton.getDrawable().getIntrinsicWidth();
				}

				mClosedButton.setLayoutParams(closeBtnParams);
				// The button is added after the plugin view, so the frame layout draws it on top.
				mFrameLayout.addView(mClosedButton);
			}
			// The plugin's animations are merged into the container's shared map.
			if (absPlugin.getPluginAnimations() != null
					&& absPlugin.getPluginAnimations().size() > 0) {
				mPopupContainer.mAnimations
						.putAll(absPlugin.getPluginAnimations());
			}
			// Both entries use the plugin id as key: one holds the bare plugin view, the other the
			// frame that wraps it.
			mPopupContainer.animationPluginViews
					.put(absPlugin.getId(), pluginView);
			mPopupContainer.mPluginViews
					.put(absPlugin.getId(), mFrameLayout);
		}
	}

	@Override
	public void reset() {
		// Resetting behaves exactly like dismissing.
		dismiss();
	}

	@Override
	public void onRender() {
	}

	@Override
	public void show() {
		if (mFrameLayout != null) {
			mFrameLayout.setVisibility(FrameLayout.VISIBLE);
			// bringToFront raises the frame above the other children of the reader layout before
			// the plugin view is rendered.
			mFrameLayout.bringToFront();

			if (mClosedButton != null)
				mClosedButton.setVisibility(ImageView.VISIBLE);
		}
		if (pluginView != null)
			pluginView.onRender();
	}

	@Override
	public void dismiss() {
		if (mFrameLayout != null) {
			mFrameLayout.setVisibility(FrameLayout.INVISIBLE);
			LogTag.d(TAG, "childCount = " + mFrameLayout.getChildCount());

			if (mClosedButton != null)
				mClosedButton.setVisibility(ImageView.INVISIBLE);
		}
		// dismiss calls destroy on the plugin view but keeps the frame in the layout, so a later
		// show hides nothing new and calls onRender again.
		if (pluginView != null)
			pluginView.destroy();
	}

	@Override
	public void destroy() {
		((ReaderActivity) mContext).getReaderLayout().removeView(mFrameLayout);
		// Unlike dismiss, this removes the frame from the reader layout and also has the plugin
		// view release its resources.
		if (pluginView != null) {
			pluginView.destroy();
			pluginView.releaseResources();
		}
	}
}
