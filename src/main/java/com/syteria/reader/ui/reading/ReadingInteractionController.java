/*
 * Routes touch gestures, keys and UI callbacks on the reading screen to reading actions. The
 * actions cover brightness, copying and searching text, notes and highlights, images, footnotes,
 * hyperlinks, video, gallery items, code blocks and background audio. The constructor builds the
 * menu, search popup and sub-controllers, registers the gestures with the reading view, and starts
 * with interaction locked; onActive adds the sub-controllers on reactivation and unlocks. A lock
 * counter turns the pages view's scroll detector off and on, and back, key and menu handling
 * consult it. The search panel steps through matches by index, moving one highlight, and the menu
 * uses the mMenuHidding flag so a hide that is already running is not repeated.
 */
package com.syteria.reader.ui.reading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.BrightnessMode;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContext;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.sys.Optional;
import com.syteria.core.ui.IdleRunnable;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGesture;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzAudioParaInfo;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.QzApp;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookType;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.CommentColorManager;
import com.syteria.reader.domain.document.BroswerController;
import com.syteria.reader.domain.document.FindTextMatch;
import com.syteria.reader.domain.document.Footnote;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.domain.document.Hyperlink;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.QzMusic;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.reader.ui.general.PopupsController;
import com.syteria.reader.ui.reading.exam.base.MemoryCacheUtils;
import com.syteria.reader.ui.reading.gestures.BrightnessGesture;
import com.syteria.reader.ui.reading.gestures.CodeBlockGesture;
import com.syteria.reader.ui.reading.gestures.CtrlAudioGesture;
import com.syteria.reader.ui.reading.gestures.FootnoteGesture;
import com.syteria.reader.ui.reading.gestures.GalleryGesture;
import com.syteria.reader.ui.reading.gestures.GalleryWatchingGesture;
import com.syteria.reader.ui.reading.gestures.HyperlinkGesture;
import com.syteria.reader.ui.reading.gestures.ImageSelectionGesture;
import com.syteria.reader.ui.reading.gestures.MarkPageGesture;
import com.syteria.reader.ui.reading.gestures.MediaWatchingGesture;
import com.syteria.reader.ui.reading.gestures.MenuGesture;
import com.syteria.reader.ui.reading.gestures.NavigationGesture;
import com.syteria.reader.ui.reading.gestures.PicWatchingGesture;
import com.syteria.reader.ui.reading.gestures.ShowAnnotationGesture;
import com.syteria.reader.ui.reading.multicallout.BGMCloseListener;
import com.syteria.util.PublicFunc;

import pl.droidsonroids.gif.GifImageView;

abstract class ReadingInteractionController extends PopupsController {

	/**
	 * Frame placed over an audio object's bounding box while it plays; built on the first
	 * onPlayAudio call, then reused and shown or hidden.
	 */
	private FrameLayout mBGMcontentView;

	/**
	 * Spinner centred in mBGMcontentView; visible until the audio controller reports resume, pause
	 * or close.
	 */
	private ProgressBar mBGMdialog;

	/**
	 * Fills mBGMcontentView; shows black while loading, then the place or active image decoded by
	 * getBitmapBybytes.
	 */
	private ImageView mBGMimageView;

	/**
	 * Image view inside mScrollerCodeBlockView that holds the code block bitmap; clicks on it
	 * start the fade-out.
	 */
	private ImageView mCodeBlockView;
	public int mLastUserScore;

	/**
	 * Code block overlay inflated once and reused; it is added to mReadingView on each
	 * onShowCodeBlock and removed when hideCodeBlockAnimation finishes.
	 */
	private View mScrollerCodeBlockView;

	/**
	 * Index of the search match the panel currently highlights; -1 until a match item is clicked,
	 * then moved by the prev and next buttons.
	 */
	private int mShowingMatchIndex = -1;
	/**
	 * Nesting count for lockInteraction and unlockInteraction; the scroll detector is off while it
	 * is above zero.
	 */
	private int mLockCount = 0;

	/**
	 * One object implements every gesture listener, is registered with the reading view and is
	 * handed to the text selection controller and the annotation dialogs, so all their callbacks
	 * end up in the methods below.
	 */
	private class ReadingGestureListener implements BrightnessGesture.GestureListener,
			TextSelectionListener, MenuGesture.GestureListener,
			ShowAnnotationGesture.GestureListener,
			HyperlinkGesture.GestureListener,
			MediaWatchingGesture.GestureListener,
			GalleryWatchingGesture.GestureListener,
			FootnoteGesture.GestureListener,
			CodeBlockGesture.GestureListener, CtrlAudioGesture.GestureListener,
			ImageSelectionGesture.GestureListener,
			SelectedImageController.ShareBitmapListener {
		@Override
		public void onAdjustBrightness(float delta) {
			final BrightnessMode mode = mReadingFeature
					.getScreenBrightnessMode();
			if (mode != BrightnessMode.MANUAL) {
				return;
			}

			final float brightness = mReadingFeature.getScreenBrightness();
			mReadingFeature.setScreenBrightness(brightness + delta);
		}

		@Override
		public void onShareText(TextAnchor selection, String text) {

		}

		@Override
		public void onCopyText(String text) {
			// Uses the android.text ClipboardManager, whose setText replaces the clipboard with
			// plain text, then shows the copied prompt.
			ClipboardManager cmb = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			mReadingFeature
					.getReaderContext()
					.prompt(getString(R.string.reading__copytext__success));
		}

		@Override
		public void onSearchText(String text) {
			mReadingFeature.searchText(text);
		}

		@Override
		public void addNote(final TextAnchor selection, final String text,
				final String sample) {
			mReadingFeature.lockVisible();
			Book book = mReadingFeature.getReadingBook();
			// The fourth argument is true only for store books whose type is not SERIAL.
			AddNoteDialog dialog = new AddNoteDialog(getActivity(), text, sample,
					book.isDkStoreBook()
							&& book.getBookType() != BookType.SERIAL,
					new AddNoteDialog.addNoteListener() {
						@Override
						public void addNote(String msg,
								boolean oneSentenceOneNote) {
							// The dialog message goes in as addComment's third argument, which is
							// stored as the note text, while the selected text becomes the sample.
							addComment(selection, text, msg);
							// Redraws the pages so the new highlight appears at once.
							mReadingFeature.refreshPages();
							mReadingFeature.unlockVisible();
						}

						@Override
						public void cancel() {
							mReadingFeature.unlockVisible();
						}
					});
			dialog.show();
		}

		@Override
		public void addComment(final TextAnchor selection, final String text,
				final String sample) {
			Comment comment = Annotation.newComment(null);
			comment.setBookId(mReadingFeature.getReadingBook().getItemId());
			comment.setSample(text);
			comment.setNoteText(sample);
			comment.setHighlightColor(CommentColorManager.get()
					.getCurrentColor());
			comment.setStartAnchor(selection.getStartAnchor());
			comment.setEndAnchor(selection.getEndAnchor());
			mReadingFeature.addComment(comment);
		}

		@Override
		public void correctError(final PointAnchor anchor, final String text) {

		}

		@Override
		public void onImageSelected(Picture selection, Rect bounds) {
			// The picture bounds come in page coordinates and are converted to screen coordinates
			// before the selection view is placed; this listener is passed as the share target.
			final SelectedImageController ctrl = new SelectedImageController(
					getContext(), mReadingFeature.getReadingBook(), selection,
					this);
			bounds = mReadingFeature.page2screen(bounds);
			ctrl.showView(bounds);
		}

		@Override
		public void onShareBitmap(Book book, Picture picture) {

		}

		@Override
		public void onShowFootnote(Footnote footnote, Rect rect,
				int popupAnimStyle) {
			if (mBookNote == null) {
				mBookNote = new BookNote(getActivity(), mReadingFeature);
			}
			Rect boundingBox = PublicFunc.transViewCoord2ScreenCoord(
					mReadingView.getShowingPagesView(), rect);
			mBookNote.showNote(footnote, boundingBox);
		}

		@Override
		public void onPlayMedia(final QzVideoInfo media, final Rect bounds,
				final int index) {
			final DocPageView pageView = (DocPageView) mReadingFeature
					.getCurrentPage().getPageView();

			// Saved here so onMediaClosed can put the original decor back.
			final Drawable backup = pageView.getMediaDecorDrawable(index);
			pageView.setMediaDecorDrawable(index, new ColorDrawable(
					Color.TRANSPARENT));
			QzApp.get().getTopActivity().unRegistSensorListener();
			mMediaController.playMedia(media, bounds,
					new MediaController.MediaListener() {
						@Override
						public void onMediaPause() {
							// -1 marks that no media on the page is active; resume sets it back to
							// index.
							pageView.setActiveMedia(-1);
						}

						@Override
						public void onMediaClosed() {
							// Undoes each change made when playback started: sensor listener,
							// decor drawable, active media and the timeout taken from prefs.
							QzApp.get().getTopActivity().registSensorListener();
							pageView.setMediaDecorDrawable(index, backup);
							pageView.setActiveMedia(-1);
							mReadingFeature
									.getReaderContext()
									.setScreenTimeout(
											mReadingFeature.getPrefs()
													.getScreenTimeout());
						}

						@Override
						public void onMediaResume() {
							pageView.setActiveMedia(index);
							mReadingFeature.getReaderContext().setScreenTimeout(
									Integer.MAX_VALUE);
						}
					});


			mReadingFeature.getReaderContext().setScreenTimeout(
					Integer.MAX_VALUE);
		}

		@Override
		public void onShowHyperlink(ViewGesture gesture, View view,
				Hyperlink hyperlink) {
			Log.e("xmf",
					hyperlink.mLinkType == 16 ? "HTTP链接"
							: "章节内部链接");

			Log.e("xmf",
					"hyperlink.getTargetUri() == " + hyperlink.getTargetUri());
			Log.e("xmf", "hyperlink.getTargetAnchor() == "
					+ hyperlink.getTargetAnchor());

			// With an empty target URI nothing happens. Network URLs open in a browser page pushed
			// onto the reader; any other URI jumps to the target anchor.
			if (!TextUtils.isEmpty(hyperlink.getTargetUri())) {
				Uri.parse(hyperlink.getTargetUri()).getScheme();

				if (URLUtil.isNetworkUrl(hyperlink.getTargetUri())) {
					BroswerController controller = new BroswerController(
							ManagedContext.of(getContext()),
							hyperlink.getTargetUri());
					final ReaderFeature readerFeature = ManagedContext.of(
							getContext()).queryFeature(ReaderFeature.class);
					readerFeature.pushPageSmoothly(controller, null);
				} else {
					// The current page is remembered before the jump, so the reader can return to
					// it.
					mReadingFeature.rememberCurrentPage();
					mReadingFeature.gotoPage(hyperlink.getTargetAnchor());
				}
			}
		}

		@Override
		public void onShowMenu() {
			ReadingInteractionController.this.onShowMenu();
		}

		@Override
		public void onShowAnnotation(ViewGesture gesture, View view,
				final Annotation annotation, Point point) {

			Log.e("xmf", "onShowAnnotationonShowAnnotation");
			AnnotationOperatorDlg operatorDlg = new AnnotationOperatorDlg(
					getActivity(), mReadingFeature, this);
			operatorDlg.show(annotation, view);
		}

		@Override
		public void onShowUserAddNote(ViewGesture gesture, View view,
				final Annotation annotation, Rect bounds) {
			Log.e("xmf", "onShowUserAddNoteonShowUserAddNote");
			mReadingFeature.lockVisible();
			NoteTextWindow addNoteDlg = new NoteTextWindow(getActivity(),
					mReadingFeature, new Runnable() {

						@Override
						public void run() {
							mReadingFeature.unlockVisible();
						}
					});
			// Passes a copy of bounds to the window, so it gets its own Rect rather than the
			// caller's.
			bounds = new Rect(bounds.left, bounds.top, bounds.right,
					bounds.bottom);
			addNoteDlg.show(annotation, bounds, this);
		}

		@Override
		public void deleteAnnotation(Annotation annotation) {
			mReadingFeature.getReadingBook().removeAnnotation(annotation);
			mReadingFeature.refreshPages();
		}

		@Override
		public void editComment(final Annotation annotation) {
			String oldNote = "";
			if (annotation instanceof Comment) {
				oldNote = ((Comment) annotation).getNoteText();
			}
			mReadingFeature.lockVisible();
			Book book = mReadingFeature.getReadingBook();
			AddNoteDialog dialog = new AddNoteDialog(getActivity(),
					annotation.getSample(mReadingFeature.getPrefs()
							.getChsToCht()), oldNote,
					book.isDkStoreBook()
							&& book.getBookType() != BookType.SERIAL,
					new AddNoteDialog.addNoteListener() {
						@Override
						public void addNote(String msg,
								boolean oneSentenceOneNote) {
							Comment comment = (Comment) annotation;
							// The book is updated only when the text changed; the pages are
							// refreshed and visibility is unlocked either way.
							if (!msg.equals(comment.getNoteText())) {
								comment.setNoteText(msg);
								mReadingFeature
										.getReadingBook()
										.updateAnnotation(
												comment);
							}
							mReadingFeature.refreshPages();
							mReadingFeature.unlockVisible();
						}

						@Override
						public void cancel() {
							mReadingFeature.unlockVisible();
						}
					});
			dialog.show();
		}

		@Override
		public void changeCommentColor(final Annotation annotation) {
			if (annotation instanceof Comment) {
				((Comment) annotation).setHighlightColor(CommentColorManager
						.get().getCurrentColor());
				mReadingFeature.getReadingBook().updateAnnotation(annotation);
				mReadingFeature.refreshPages();
			}
		}

		@Override
		public void onShareAnnotation(Annotation annotation) {

		}

		@Override
		public void onShowCodeBlock(Bitmap bit) {

			if (mScrollerCodeBlockView == null) {
				mScrollerCodeBlockView = View.inflate(getContext(), R.layout.reading_code_block_view,
						null);
				mCodeBlockView = (ImageView) mScrollerCodeBlockView
						.findViewById(R.id.code_block_view);
				mScrollerCodeBlockView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				mCodeBlockView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCodeBlockView.setEnabled(false);
						mScrollerCodeBlockView.setEnabled(false);
						hideCodeBlockAnimation(mScrollerCodeBlockView);
					}
				});
				mScrollerCodeBlockView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCodeBlockView.setEnabled(false);
						mScrollerCodeBlockView.setEnabled(false);
						hideCodeBlockAnimation(mScrollerCodeBlockView);
					}
				});
			}
			// The overlay is added on each call and taken out only at the end of
			// hideCodeBlockAnimation.
			mReadingView.addView(mScrollerCodeBlockView);
			mCodeBlockView.setEnabled(false);
			mScrollerCodeBlockView.setEnabled(false);
			showCodeBlockAnimation(mScrollerCodeBlockView);
			mCodeBlockView.setImageBitmap(bit);

		}

		@Override
		public void onPlayAudio(QzMusic music) {
			final QzAudioInfo info = music.mAudioInfo;

			info.mAudioStream = mReadingFeature.getCurrentPageDrawable()
					.prepareMediaStream(info.mAudioPath);
			final byte[] placebytes = mReadingFeature.getCurrentPageDrawable()
					.prepareByteResource(info.mPlaceImagePath);
			final byte[] activebytes = mReadingFeature.getCurrentPageDrawable()
					.prepareByteResource(info.mActiveImagePath);

			// The overlay frame, image and spinner are built once and stay children of
			// mReadingView; later calls only move, resize and show them.
			if (mBGMcontentView == null) {
				mBGMcontentView = new FrameLayout(getContext());
				mReadingView.addView(mBGMcontentView);
				mBGMimageView = new ImageView(getContext());
				mBGMimageView
						.setLayoutParams(new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				mBGMcontentView.addView(mBGMimageView);
				mBGMdialog = new ProgressBar(getContext());
				mBGMdialog.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER));
				mBGMcontentView.addView(mBGMdialog);
			}
			mBGMcontentView.setVisibility(View.VISIBLE);
			mBGMdialog.setVisibility(View.VISIBLE);
			// The frame is placed at the box's top-left via setX and setY and sized with new
			// layout params, e.g. a 200x80 box at (40, 300) gives a 200x80 frame there.
			mBGMcontentView.setX(music.mBoundingBox.left);
			mBGMcontentView.setY(music.mBoundingBox.top);
			mBGMcontentView
					.setLayoutParams(new FrameLayout.LayoutParams(music.mBoundingBox
							.width(), music.mBoundingBox.height()));
			mBGMimageView.setImageDrawable(new ColorDrawable(Color.BLACK));
			mBGMController.playBGM(info, music.mObjType, new BGMController.BGMListener() {
				@Override
				public void onBGMResume() {
					mBGMdialog.setVisibility(View.GONE);
					mBGMimageView.setImageDrawable(new BitmapDrawable(
							getBitmapBybytes(placebytes, placebytes.length,
									info.mAudioPath)));
				}

				@Override
				public void onBGMPause() {
					mBGMdialog.setVisibility(View.GONE);
					mBGMimageView.setImageDrawable(new BitmapDrawable(
							getBitmapBybytes(activebytes, activebytes.length,
									info.mAudioPath)));
				}

				@Override
				public void onBGMClosed() {
					mBGMdialog.setVisibility(View.GONE);
					mBGMcontentView.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onGallery(final Gallery gallery, Rect bounds, int type,
				int objIndex) {
			// type 2: video item of the gallery
			if (type == 2) {
				QzApp.get().getTopActivity().unRegistSensorListener();
				final QzVideoInfo info = (QzVideoInfo) gallery.getVideoArray().get(objIndex);
				// The shared video info object is changed before playback starts.
				info.mObjType = -1;
				// Unlike onPlayMedia, pause and resume do nothing here; closing restores the
				// sensor listener and the prefs timeout.
				mMediaController.playMedia(info, bounds,
						new MediaController.MediaListener() {
							@Override
							public void onMediaPause() {
							}

							@Override
							public void onMediaClosed() {
								QzApp.get().getTopActivity().registSensorListener();
								mReadingFeature
										.getReaderContext()
										.setScreenTimeout(
												mReadingFeature.getPrefs()
														.getScreenTimeout());
							}

							@Override
							public void onMediaResume() {
							}
						});
				mMediaController.setOnGalleryListener(new MediaController.GalleryListener() {
					@Override
					public void onFullIn() {
					}

					@Override
					public void onFullexit() {
					}
				});
				mReadingFeature.getReaderContext().setScreenTimeout(
						Integer.MAX_VALUE);
			}

			// type 1: GIF item of the gallery
			if (type == 1) {
				final GifImage image = (GifImage) gallery.getGifArray().get(objIndex);
				final GifImageView view = new GifImageView(getContext());
				final FullScreenDialog mAnimationDialog = new FullScreenDialog(
						getActivity(), true);
				// Not cancelable, so the default back handling is off; the key listener below and
				// a tap on the view are the ways to close it.
				mAnimationDialog.setCancelable(false);
				mAnimationDialog.setContentView(view);
				mAnimationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Only the key-up of BACK dismisses and is consumed; all other key events
						// return false and pass on.
						if (event.getAction() == KeyEvent.ACTION_UP
								&& keyCode == KeyEvent.KEYCODE_BACK) {
							mAnimationDialog.dismiss();
							return true;
						}
						return false;
					}
				});
				view.setBackgroundColor(Color.BLACK);
				view.setImageDrawable(image.getGifDrawable());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAnimationDialog.dismiss();
					}
				});
				mAnimationDialog.show();

			}
		}

		@Override
		public void onTouchDown(View view, PointF point) {
		}

		@Override
		public void onTouchUp(View view, PointF point) {

		}

		@Override
		public void onTouchCancel(View view, PointF point) {

		}
	}

	/**
	 * Set false when the menu's fade-out ends in onRequestDetach; mMenuHidding guards against
	 * repeated hides while the menu is leaving.
	 */
	protected boolean mMenuShown = false;
	protected boolean mMenuHidding = false;

	/**
	 * Reading state and actions used by nearly every handler here: pages, book, prefs, highlights
	 * and reading modes.
	 */
	protected final ReadingFeature mReadingFeature;
	protected final ReadingMenuBase mReadingMenu;
	/**
	 * Parent view that holds the menu, overlays and gestures; the pages view inside it owns the
	 * scroll detector used by the lock.
	 */
	protected final ReadingView mReadingView;
	protected NavigationController mNavigationController = null;
	protected final SearchTextControllerBase mSearchController;
	/**
	 * The single listener instance; onImageSelected and onPlayMedia are also reached through it by
	 * sharePicture and onPlayFullScreenVideo.
	 */
	private final ReadingGestureListener mGestureListener;
	private final View mSearchPanelView;
	private TextSelectionController mTextSelectionController = null;
	private BackGroundAudioController mBackGroundAudioController = null;
	private BGMController mBGMController;
	private final MediaController mMediaController;
	private BookNote mBookNote = null;

	/**
	 * The menu view is added hidden, the search controller and sub-controllers are built, and the
	 * gestures are registered with the reading view. The search panel's buttons are then wired,
	 * and interaction stays locked until onActive.
	 */
	public ReadingInteractionController(ManagedContextBase context,
			ReadingFeature readingFeature, ReadingView readingView) {
		super(context);
		mReadingFeature = readingFeature;
		mReadingView = readingView;

		/* search panel */
		mSearchPanelView = mReadingView
				.findViewById(R.id.reading__reading_view__search_panel);

		mReadingMenu = newReadingMenu();
		mReadingMenu.getContentView().setVisibility(View.INVISIBLE);
		mReadingView.addView(mReadingMenu.getContentView());

		mSearchController = new SearchTextController(getContext(),
				new SearchTextControllerBase.Listener() {
					@Override
					public void onClickMatchItem(final int index) {
						// On HD layouts the menu is hidden; otherwise the search popup detaches
						// itself before the panel appears.
						if (ReaderEnv.get().forHd()) {
							mReadingMenu.hide();
						} else {
							mSearchController.requestDetach();
						}

						mShowingMatchIndex = index;
						// The panel is shown on an idle pass of the current thread, after the menu
						// or popup has started to go away.
						CurrentThread.runOnIdle(new IdleRunnable() {
							@Override
							public boolean idleRun() {
								showSearchPanel();
								return false;
							}
						});
					}
				});
		mGestureListener = new ReadingGestureListener();
		mTextSelectionController = new TextSelectionController(context,
				mReadingFeature, mReadingView, mGestureListener);

		mMediaController = new MediaController(getContext(), mReadingFeature,
				mReadingView);
		mBGMController = new BGMController(getContext(), mReadingFeature,
				mReadingView);
		mNavigationController = new NavigationController(getContext(),
				mReadingView);
		mBackGroundAudioController = new BackGroundAudioController(context,
				mReadingFeature, mReadingView);
		/* reading gestures */
		pushReadingGesture(new BrightnessGesture());
		// Gestures are registered with the reading view in this order; the media player gesture
		// from mMediaController comes last.
		pushReadingGesture(new NavigationGesture(mNavigationController));
		pushReadingGesture(new MarkPageGesture(mReadingFeature,
				new BookMarkAnimationHelper(getContext(), mReadingFeature,
						mReadingView)));
		pushReadingGesture(new MenuGesture());
		pushReadingGesture(new PicWatchingGesture(getActivity(),
				mReadingFeature));
		pushReadingGesture(new ShowAnnotationGesture(mReadingFeature));
		pushReadingGesture(new GalleryWatchingGesture(mReadingFeature));
		pushReadingGesture(new MediaWatchingGesture(mReadingFeature));
		pushReadingGesture(new FootnoteGesture(mReadingFeature));
		pushReadingGesture(new CodeBlockGesture(mReadingFeature));
		pushReadingGesture(new HyperlinkGesture(mReadingFeature));
		pushReadingGesture(new CtrlAudioGesture(mReadingFeature));
		pushReadingGesture(new ImageSelectionGesture(mReadingFeature));
		pushReadingGesture(new GalleryGesture(mReadingFeature));
		pushReadingGesture(mMediaController.getMediaPlayerGesture());

		mReadingView.setReadingGestureListener(mGestureListener);

		// The count becomes 1 here, so the scroll detector stays off until onActive calls
		// unlockInteraction.
		lockInteraction();
		mSearchPanelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideSearchPanel();
			}
		});

		mSearchPanelView.findViewById(
				R.id.reading__reading_view__search_prev).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null item at index minus one means the first match is already shown,
						// so only a prompt appears. Otherwise the highlight moves from the current
						// match to the previous one, e.g. index 3 clears match 3, highlights and
						// reveals match 2 and becomes 2.
						FindTextMatch matchItem = mSearchController
								.getMatchItem(mShowingMatchIndex - 1);
						if (matchItem == null) {
							ReaderFeature feature = getContext()
									.queryFeature(ReaderFeature.class);
							feature.prompt(getString(R.string.reading__search_next_view__search_reach_first_match));
						} else {
							FindTextMatch oldMatchItem = mSearchController
									.getMatchItem(mShowingMatchIndex);
							mReadingFeature.removeHighlight(
									oldMatchItem.mTextAnchor,
									DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
							mReadingFeature.addHighlight(matchItem.mTextAnchor,
									DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
							mReadingFeature
									.requestTextVisiable(matchItem.mTextAnchor);
							mShowingMatchIndex--;
						}
					}
				});

		mSearchPanelView.findViewById(
				R.id.reading__reading_view__show_search_bar)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideSearchPanel();
						mReadingFeature.showSearchBar();
					}
				});

		mSearchPanelView.findViewById(
				R.id.reading__reading_view__search_next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the next item is missing, searchMore is asked to continue; only a
						// false result brings the last-match prompt. In that branch neither the
						// index nor the highlight changes.
						FindTextMatch matchItem = mSearchController
								.getMatchItem(mShowingMatchIndex + 1);
						if (matchItem == null) {
							if (!mSearchController.searchMore()) {
								ReaderFeature feature = getContext()
										.queryFeature(ReaderFeature.class);
								feature.prompt(getString(R.string.reading__search_next_view__search_reach_last_match));
							}
						} else {
							FindTextMatch oldMatchItem = mSearchController
									.getMatchItem(mShowingMatchIndex);
							mReadingFeature.removeHighlight(
									oldMatchItem.mTextAnchor,
									DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
							mReadingFeature.addHighlight(matchItem.mTextAnchor,
									DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
							mReadingFeature
									.requestTextVisiable(matchItem.mTextAnchor);
							// Example: with index 0, match 0 is unhighlighted, match 1 highlighted
							// and shown, and the index becomes 1.
							mShowingMatchIndex++;
						}
					}
				});
	}

	public void showNavigation() {
		mNavigationController.showNavigateView();
	}

	/**
	 * A non-empty keyword starts a search; otherwise the search field only gets focus. A showing
	 * menu is hidden first, then the search controller opens below the menu's search button on HD
	 * with a 2 dp margin, or as a plain popup elsewhere.
	 */
	public void showSearchBar(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			mSearchController.searchText(keyword);
		} else {
			mSearchController.requestFocus();
		}

		if (ReaderEnv.get().forHd()) {
			if (onCheckMenuShowing()) {
				mReadingMenu.hide();
			}

			final View anchor = mReadingMenu
					.findViewById(R.id.reading__reading_menu_view__search);
			final int margin = UiUtils.dip2px(getContext(), 2);
			showBalloonPopup(mSearchController, anchor, Gravity.BOTTOM, margin);
		} else {
			if (onCheckMenuShowing()) {
				mReadingMenu.hide();
			}

			showPopup(mSearchController);
		}
	}

	public boolean isSearchBarShowing() {
		return isPopup(mSearchController);
	}

	public void pushReadingGesture(ViewGesture gesture) {
		mReadingView.pushReadingGesture(gesture);
	}

	public ViewGesture[] findReadingGestures(Class<?>... types) {
		return mReadingView.findReadingGestures(types);
	}

	public ViewGesture[] enableAllReadingGesturesExcept(
			ViewGesture... exceptions) {
		return mReadingView.enableAllReadingGesturesExcept(exceptions);
	}

	public ViewGesture[] disableAllReadingGesturesExcept(
			ViewGesture... exceptions) {
		return mReadingView.disableAllReadingGesturesExcept(exceptions);
	}

	/**
	 * Orientation may change only when no popup is open and the navigation view is not showing.
	 */
	public boolean canChangeOrientation() {
		if (getPopupCount() > 0) {
			return false;
		}

		if (mNavigationController.isNavigationShowing()) {
			return false;
		}

		return true;
	}

	/**
	 * 刷新当前章节标注内容
	 */
	public void refreshAnnotations() {
		mNavigationController.getNavigationView().refreshBookAnnotations();
	}

	public void refreshChapter() {
		mNavigationController.getNavigationView().refreshChapter();
	}

	/**
	 * Leaves the navigation view if it is showing; otherwise closes every popup.
	 */
	public void backToReading() {
		if (mNavigationController.isNavigationShowing()) {
			mNavigationController.backToReadingView();
		} else {
			dismissAllPopups();
		}
	}

	/**
	 * Only the change from 0 to 1 turns the scroll detector off, e.g. two locks and one unlock
	 * leave the count at 1 and scrolling still off.
	 */
	public void lockInteraction() {
		mLockCount++;
		if (mLockCount == 1) {
			mReadingView.getShowingPagesView().getScrollDetector()
					.setIsEnabled(false);
		}

	}

	public void unlockInteraction() {
		// Only the change back to 0 turns scrolling on again.
		mLockCount--;
		if (mLockCount == 0) {
			mReadingView.getShowingPagesView().getScrollDetector()
					.setIsEnabled(true);
		}
	}

	public boolean isInteractionLocked() {
		return mLockCount > 0;
	}

	protected abstract ReadingMenuBase newReadingMenu();

	public void setLastUserScore(int lastUserScore) {
		mLastUserScore = lastUserScore;
	}

	/**
	 * Goes through onImageSelected, so bounds must be in page coordinates; they are converted to
	 * screen coordinates there.
	 */
	public void sharePicture(Picture selection, Rect bounds) {
		mGestureListener.onImageSelected(selection, bounds);
	}

	private void showSearchPanel() {
		// Highlights and scrolls to the match at mShowingMatchIndex if it exists, then fades the
		// panel in.
		FindTextMatch matchItem = mSearchController
				.getMatchItem(mShowingMatchIndex);
		if (matchItem != null) {
			mReadingFeature.addHighlight(matchItem.mTextAnchor,
					DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
			mReadingFeature.requestTextVisiable(matchItem.mTextAnchor);
		}
		mSearchPanelView.setVisibility(View.VISIBLE);
		UiUtils.fadeViewIn(mSearchPanelView, null);
	}

	private void hideSearchPanel() {
		// Removes the highlight of the current match so it does not stay on the page after the
		// panel closes.
		FindTextMatch matchItem = mSearchController
				.getMatchItem(mShowingMatchIndex);
		if (matchItem != null) {
			mReadingFeature.removeHighlight(matchItem.mTextAnchor,
					DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT);
		}
		mSearchPanelView.setVisibility(View.GONE);
		UiUtils.fadeViewOut(mSearchPanelView, null);
	}

	private boolean isSearchPanelShowing() {
		return mSearchPanelView.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onActive(boolean reactive) {
		if (reactive) {
			addSubController(mTextSelectionController);
			activate(mTextSelectionController);

			addSubController(mNavigationController);
			activate(mNavigationController);

			addSubController(mBackGroundAudioController);
			activate(mBackGroundAudioController);

			addSubController(mMediaController);
			activate(mMediaController);
			addSubController(mBGMController);
			activate(mBGMController);

		}
		unlockInteraction();
	}

	@Override
	protected void onDeactive() {
		// Balanced by the unlockInteraction in onActive.
		lockInteraction();
	}

	@Override
	protected boolean onBack() {
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_DOC_IMAGE)) {
			// Clears FLAG_PLAY_DOC_IMAGE and sets no new flags.
			mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_PLAY_DOC_IMAGE);
			return true;
		}

		if (isInteractionLocked()) {
			return true;
		}

		if (isSearchPanelShowing()) {
			hideSearchPanel();
			return true;
		}

		if (mReadingMenu.isShowing()) {
			mReadingMenu.hide();
			return true;
		}

		return super.onBack();
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isInteractionLocked()) {
			return false;
		}

		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_AUDIO_TEXT)) {
			return false;
		}

		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_NORMAL)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_UP:
				mReadingFeature.pageUp();
				return true;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mReadingFeature.pageDown();
				return true;

			case KeyEvent.KEYCODE_VOLUME_UP:
				if (mReadingFeature.getTurnPageByVolKeys()) {
					mReadingFeature.pageUp();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (mReadingFeature.getTurnPageByVolKeys()) {
					mReadingFeature.pageDown();
					return true;
				}
				break;
			}
		} else if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (mReadingFeature.getTurnPageByVolKeys()) {
					mReadingFeature.getSlideShowContext().showPrevFrame();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (mReadingFeature.getTurnPageByVolKeys()) {
					mReadingFeature.getSlideShowContext().showNextFrame();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_UP:
				mReadingFeature.getSlideShowContext().showPrevFrame();
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mReadingFeature.getSlideShowContext().showNextFrame();
				return true;

			}
		}

		return false;
	}

	@TargetApi(14)
	@Override
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isInteractionLocked()) {
			return false;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (mReadingFeature.getTurnPageByVolKeys()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	protected boolean onShowMenu() {
		if (isInteractionLocked()) {
			return false;
		}
		if (getPopupCount() > 0) {
			return false;
		}

		if (mReadingFeature.getReaderContext().hasSidePageShowing()) {
			return false;
		}

		if (mNavigationController.isNavigationShowing()) {
			return false;
		}

		mMenuHidding = false; // shown again: a hide by mReadingMenu.hide() has no fade-out callback to clear it
		mReadingMenu.show();
		// Brings the menu above views added to mReadingView later, such as the code block or audio
		// overlays.
		mReadingView.bringChildToFront(mReadingMenu.getContentView());
		return true;
	}

	/**
	 * Uses the same guards as onShowMenu, but opens the menu with the reading options sub-menu and
	 * does not bring its view to the front.
	 */
	public boolean onShowOptionMenu() {

		if (isInteractionLocked()) {
			return false;
		}
		if (getPopupCount() > 0) {
			return false;
		}

		if (mReadingFeature.getReaderContext().hasSidePageShowing()) {
			return false;
		}

		if (mNavigationController.isNavigationShowing()) {
			return false;
		}

		mMenuHidding = false;
		mReadingMenu.show();
		mReadingMenu.showSubMenu(new ReadingOptionsController(getContext()),
				null);
		return true;

	}

	public void onHideReadingMenu() {
		onHideMenu();
	}

	@Override
	protected boolean onHideMenu() {
		// mMenuHidding stops repeated hide calls while the menu flies out. It is cleared when the
		// menu shows again (onShowMenu), or in onRequestDetach's fade-out callback.
		if (mReadingMenu.isMenuShowing() && !mMenuHidding) {
			mMenuHidding = true;
			mReadingMenu.hide();
		}
		return true;
	}

	@Override
	protected boolean onCheckMenuShowing() {
		return mReadingMenu.isMenuShowing();
	}

	@Override
	protected boolean onRequestDetach(final Controller child) {
		if (child.contains(mReadingMenu)) {
			if (mReadingMenu.getContentView().getAnimation() == null) {
				if (isSearchBarShowing() && ReaderEnv.get().forHd()) {
					dismissPopup(mSearchController);
				}
				mReadingFeature.unlockVisible();
				mReadingMenu.dismissAllPopups();

				// Popup removal and flag resets wait for the fade-out, so the menu stays counted
				// as a popup until then.
				UiUtils.fadeViewOut(mReadingMenu.getContentView(),
						new Runnable() {
							@Override
							public void run() {
								dismissPopup(mReadingMenu);
								mMenuShown = false;
								mMenuHidding = false;
							}
						});
			}
			return true;
		}

		return super.onRequestDetach(child);
	}

	/**
	 * Shares the lazily created BookNote with onShowFootnote and returns whether showNote found a
	 * note at the given point of the current page drawable.
	 */
	private boolean showBookNotes(Point zoomInPoint) {
		if (mBookNote == null) {
			mBookNote = new BookNote(getActivity(), mReadingFeature);
		}
		return mBookNote.showNote(mReadingFeature.getCurrentPageDrawable(),
				zoomInPoint);
	}

	/**
	 * Sets full button brightness, no window animations and a full-screen layout on the popup
	 * dialog's window, and keeps the status bar visible.
	 */
	private void setupPopupDialog() {
		FullScreenDialog dialog = getPopupDialog();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		{
			params.buttonBrightness = 1.0f;
			params.windowAnimations = 0;
		}
		win.setAttributes(params);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setShowStatusBar(new Optional<Boolean>(true));
	}

	/**
	 * Plays through the shared audio controller with empty callbacks, so the onPlayAudio overlay
	 * is not touched.
	 */
	public void onPlayBGM(QzAudioInfo info, int objType) {
		mBGMController.playBGM(info, objType, new BGMController.BGMListener() {

			@Override
			public void onBGMResume() {

			}

			@Override
			public void onBGMPause() {

			}

			@Override
			public void onBGMClosed() {

			}
		});
	}

	/**
	 * Returns the shared controller, creating one with the same arguments as the constructor if
	 * the field is null.
	 */
	public BGMController getBGMController() {
		if (mBGMController == null) {
			mBGMController = new BGMController(getContext(), mReadingFeature,
					mReadingView);
		}
		return mBGMController;
	}

	public void stopBGM(QzAudioInfo info) {
		mBGMController.stopBGMbyAudioPath(info);
	}

	public void setBGMCloseListener(BGMCloseListener mBGMCloseListener) {
		mBGMController.setBGMCloseListener(mBGMCloseListener);
	}

	public void removeBGMCloseListener(BGMCloseListener mBGMCloseListener) {
		mBGMController.removeBGMCloseListener(mBGMCloseListener);
	}

	/**
	 * Calls onPlayMedia, so objType is used there as the index of the page media decor that is
	 * hidden and restored.
	 */
	public void onPlayFullScreenVideo(QzVideoInfo record, Rect bounds,
			int objType) {
		mGestureListener.onPlayMedia(record, bounds, objType);
	}

	/**
	 * Toggles the menu: hides it when it shows, otherwise tries to show it under onShowMenu's
	 * guards.
	 */
	public void onRequestMenu() {
		if (onCheckMenuShowing()) {
			onHideReadingMenu();
		} else {
			onShowMenu();
		}
	}

	/**
	 * 500 ms fade from opaque to transparent; at the end the overlay field is removed from
	 * mReadingView, whichever view was passed.
	 */
	private void hideCodeBlockAnimation(final View view) {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mReadingView.removeView(mScrollerCodeBlockView);

			}
		});
		view.startAnimation(animation);
	}

	/**
	 * 500 ms fade-in; the two views are enabled only at the end, so taps during the fade are
	 * ignored.
	 */
	private void showCodeBlockAnimation(final View view) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCodeBlockView.setEnabled(true);
				mScrollerCodeBlockView.setEnabled(true);
			}
		});
		view.startAnimation(animation);
	}

	private Bitmap getBitmapBybytes(byte[] data, long size, String path) {
		// The cache key joins path, size and "audio", e.g. path "a.mp3" with size 2048 gives
		// "a.mp32048audio". On a hit the cached bitmap is returned; otherwise the first size bytes
		// are decoded and stored under that key.
		final String key = path + size + "audio";
		Bitmap audioBit = MemoryCacheUtils.get().getBitmapFromMemory(key);
		if (audioBit != null) {
			return audioBit;
		}
		audioBit = BitmapUtils.decodeByteArray(getContext(), data, 0,
				(int) size);
		MemoryCacheUtils.get().setBitmap2Memory(key, audioBit);
		return audioBit;
	}

	/**
	 * Hands paragraph audio to the background audio controller.
	 */
	public void playparaAudio(QzAudioParaInfo info) {
		mBackGroundAudioController.play(info);
	}
}
