/*
 * Builds and drives the view tree for one reader page: a FrameLayout that, once given a Page and
 * its listeners, sets the decoded background bitmap and adds outline and point-read hot zones,
 * hyperlink zones, one plugin view per recognised plugin type, a bookmark tag, annotations and
 * note widgets. initialize() performs that build in a fixed order. onRender() later starts
 * animations and calls onRender on each plugin view without animation. release(), onPause(),
 * onResume(), releaseResource() and releaseAllResource() pass lifecycle calls to every plugin view
 * kept in pluginViews. Plugin views with animation scripts go, with the merged scripts, to an
 * AnimationManager, while the others go to commonPluginViews.
 */
package com.galvovex.dps.core.readerpage.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.LinkRect;
import com.galvovex.cebx.internal.domain.journal.model.OutlineRect;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.cebx.internal.domain.journal.model.PointReadRect;
import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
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
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.view.animation.AnimationManager;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.notewidget.NoteWidgetElementView;
import com.galvovex.dps.view.plugins.audio.AudioView;
import com.galvovex.dps.view.plugins.clickplay.ClickPlayView;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.elf.ElfinView;
import com.galvovex.dps.view.plugins.frameseq.FramesSequenceView;
import com.galvovex.dps.view.plugins.graphicstatistic.GraphicStatisticView;
import com.galvovex.dps.view.plugins.hylnk.HyperlinksView;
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
import com.galvovex.dps.view.plugins.pointread.PointReadView;
import com.galvovex.dps.view.plugins.popup.PopupContentView;
import com.galvovex.dps.view.plugins.ppt.PowerPointView;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameView;
import com.galvovex.dps.view.plugins.quiz.QuizView15;
import com.galvovex.dps.view.plugins.recoder.RecordView;
import com.galvovex.dps.view.plugins.repeater.RepeaterView;
import com.galvovex.dps.view.plugins.slide.SlideView;
import com.galvovex.dps.view.plugins.slideline.SlideLineView;
import com.galvovex.dps.view.plugins.textframe.NewTextFrameView;
import com.galvovex.dps.view.plugins.video.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 函数说明：
 * 功能:用于显示单页所有layout视图的容器类
 *
 */
public class ReaderLayout extends FrameLayout {


    /**
     * Callback the host implements to learn of double taps. The layout passes
     * System.currentTimeMillis() when the second tap goes down, so the argument is wall-clock
     * milliseconds, not a duration.
     */
    public interface DoubleTapListener {

        /**
         * 用于双击方法回调。
         *
         * @param eDoubleTapTime the doule tap time
         */
        public abstract void returnDoubleTapEvent(long eDoubleTapTime);
    }


    /**
     * 超链接几何可视实体
     */
    private ArrayList<LinkRect> linkRects;
    /**
     * 嵌入式多媒体插件播放视图
     */
    private HashMap<Integer, PluginView<?>> pluginViews = new HashMap<>();
    /**
     * 几何热区点读几何可视实体
     */
    private ArrayList<PointReadRect> pointReadRects;
    /**
     * 几何热区点读插件显示视图
     */
    private PointReadView[] pointReadViews;
    /**
     * 目录热区几何可视实体
     */
    private ArrayList<OutlineRect> outlineRects;
    /**
     * 目录热区插件显示视图
     */
    private OutlineView[] outlineViews;
    /**
     * 手势识别器
     */
    private GestureDetector gestureDetector;
    /**
     * 双击事件监听器
     */
    private DoubleTapListener doubleTapListener;
    /**
     * Handed to each OutlineView and PopupContentView as it is built, so it must be set before
     * initialize(); views built earlier keep whatever value was current at that time.
     */
    private OutlineView.OutlineOnClickListener outlineOnClickListener;
    /**
     * Handed to each PointReadView as it is built in initPointReadView, so it too must be set
     * before initialize().
     */
    private PointReadView.PointReadOnClickListener pointReadOnClickListener;
    /**
     * 固定帧动画视图
     */
    private FramesSequenceView framesSequenceView;
    /**
     * 页码索引
     */
    private int mPageIndex;
    /**
     * 封面可视模型
     */
    private Cover mCover;
    /**
     * 标记位图
     */
    private ImageView mMarkView;
    /**
     * 按下时是否清除弹出层内容
     */
    private boolean isClear = true;
    /**
     * 页面模型
     */
    private Page page;
    /**
     * 视频播放器视图
     */
    private VideoPlayerView videoView;
    final private String TAG = "ReaderLayout";
    /**
     * 弹出层内容视图
     */
    private ArrayList<PopupContentView> popContentViews = new ArrayList<PopupContentView>();
    /**
     * Makes the startup part of onRender run once per ready cycle. release() and
     * releaseAllResource() reset it to false, so the next onRender replays the page-load animation
     * and the plugin onRender calls.
     */
    private boolean isReady = false;
    /**
     * mContext is read from this weak reference right away in the constructor, so the layout still
     * holds a strong reference to the context through mContext.
     */
    WeakReference<Context> mContextRef;
    private Context mContext;
    private String userID;
    private String bookID;
    /**
     * Public, so callers can reach the same double-tap callbacks that the internal GestureDetector
     * uses.
     */
    public GestureDetector.OnDoubleTapListener onDoubleTapListener;
    private GestureDetector.OnGestureListener onGestureListener;
    /**
     * Holds plugin views that have no animation script. onRender calls onRender on each of them,
     * while animated views are handed to the AnimationManager instead.
     */
    private HashMap<Integer, PluginView<?>> commonPluginViews = new HashMap<>();
    /**
     * One-shot flags and records set by the host before initialize() or onRender(). Each flag is
     * cleared once it has fired, so it only affects the next load or render.
     */
    private boolean isAutoInitAnnotation = false;
    private EducationRecord autoInitAnnotationId = null;
    private boolean isAutoInitRecordScreen = false;
    private boolean isAutoInitNoteWidget = false;
    private EducationRecord tempEducationRecord;
    private static final int NUMBER_OF_RESIZE_ATTEMPTS = 4;
    /**
     * 动画可视效果管理器
     */
    private AnimationManager animationManager;
    /**
     * 需要动画控制的部分播放视图
     */
    private HashMap<Integer, PluginView<?>> animationPluginViews = new HashMap<>();
    /**
     * 需要动画控制的脚本数据
     */
    private HashMap<Integer, PluginAnimation> pageAnimations = new HashMap<Integer, PluginAnimation>();

    /**
     * Registered page-view listeners. This class only stores them and hands the list out; none of
     * its methods invokes them.
     */
    private List<IPageViewEventListener> mPageViewEventListeners = new ArrayList<IPageViewEventListener>();
    /**
     * Set to true at the end of every onRender call; no method in this class sets it back to
     * false.
     */
    private boolean isFinish = false;
    /**
     * @param context 构造函数。
     */
    public ReaderLayout(Context context,String userId,String bookId) {
        super(context);

        //initialize reference weak handlers
        mContextRef = new WeakReference<Context>(context);
        mContext = mContextRef.get();

        // Only onDoubleTap acts, forwarding to doubleTapListener. All three double-tap callbacks
        // return false to the detector.
        onDoubleTapListener = new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return false;
            }

            /**
             * 双击的第二下Touch down时执行该方法
             */
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // setDoubleTapListener must have been called before the first double tap, because
                // doubleTapListener is used here without a null check.
                doubleTapListener.returnDoubleTapEvent(System.currentTimeMillis());
                return false;
            }

            /**
             * 双击的第二下Touch down和up都会执行该方法
             */
            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        };
        onGestureListener = new GestureDetector.OnGestureListener() {
            /**
             * touch down时触发
             */
            @Override
            public boolean onDown(MotionEvent event) {
                // isClear starts true and no method here changes it, so every touch down resets
                // all popups. Returning true lets the GestureDetector handle the rest of the
                // gesture, which is needed to recognise single and double taps.
                if (isClear) {
                    clearPopUpContents();
                }
                return true;
            }

            /**
             * 按下的时间超过瞬间，而且在按下的时候没有松开或拖动时调用
             */
            @Override
            public void onShowPress(MotionEvent event) {
            }

            /**
             * 单击抬起时触发，播放点击动画
             */
            @Override
            public boolean onSingleTapUp(MotionEvent event) {

                // animationManager exists only when some plugin on the page carried animation
                // scripts. On pages without such scripts, a single tap does nothing here.
                if (animationManager != null) {
                    animationManager.playClickAnimInSingleMode();
                }
                return true;
            }

            // Returning true marks the move as handled. onTouchEvent returns the detector's result
            // directly, so FrameLayout's own touch handling never runs while a detector exists.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            /**
             * touch down并停顿一段时间才触发
             */
            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        };
        // The one-argument constructor binds the detector to the calling thread's looper, so the
        // layout must be built on a thread that has a Looper, normally the UI thread. Double taps
        // are detected only because setOnDoubleTapListener follows.
        gestureDetector = new GestureDetector(onGestureListener);
        gestureDetector.setOnDoubleTapListener(onDoubleTapListener);

        // The drawing cache is turned off for the whole page container.
        setDrawingCacheEnabled(false);
        willNotCacheDrawing();
        this.userID = userId;
        this.bookID = bookId;
        popContentViews.clear();
    }

    public void setAutoInitNoteWidget(boolean binited) {
        isAutoInitNoteWidget = binited;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setAutoInitRecordScreen(boolean binited) {
        isAutoInitRecordScreen = binited;
    }

    public void setTempEducationRecord(EducationRecord educationRecord) {
        tempEducationRecord = educationRecord;
    }

    public void setAutoInitAnnotation(boolean binited) {
        isAutoInitAnnotation = binited;
    }

    /**
     * Note widget views currently added for this page. onLoadNotes removes and rebuilds them,
     * checkForShowNoteWidget appends to the list, and the getter hands out this live list.
     */
    private List<NoteWidgetElementView> listNoteWidget = new ArrayList<>();

    public List<NoteWidgetElementView> getListNoteWidget() {
        return listNoteWidget;
    }

    public Page getPage() {
        return this.page;
    }

    /**
     * Must be called before initialize(), because every init step reads page. Link rects are
     * cached here, while outline and point-read rects are read later in their own init methods.
     */
    public void setPage(Page page) {
        this.page = page;
        this.linkRects = page.getLinkRects();
    }

    public void setPageIndex(int index) {
        this.mPageIndex = index;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }


    public void setOutlineOnClickListener(OutlineView.OutlineOnClickListener outlineOnClickListener) {
        this.outlineOnClickListener = outlineOnClickListener;
    }

    public void setPointReadOnClickListener(PointReadView.PointReadOnClickListener pointReadOnClickListener) {
        this.pointReadOnClickListener = pointReadOnClickListener;
    }

    /**
     * The build order sets the z-order of the children, because FrameLayout draws later children
     * on top. Outline zones sit lowest, then point-read zones, hyperlink zones, plugin views and
     * the bookmark tag, with note widgets from initDerivedData added last. The background comes
     * first because it replaces the drawable rather than adding a child.
     */
    public void initialize() {
        initBackground();
        initOutlineView();  //目录热区绘制
        initPointReadView();
        initLinkView();   //超链接热区
        initComponentViews(); //组件加载
        initMarkTag();
        initDerivedData();

        isInitlized = true;
    }


    /**
     * When auto-open is requested, the annotation opens in edit mode, aimed at
     * autoInitAnnotationId when that is set, and both one-shot values are cleared. Otherwise a
     * stored preference chooses between previewing annotations and releasing the handler. Note
     * widgets are reloaded either way.
     */
    public void initDerivedData() {
        if (isAutoInitAnnotation) {//自动打开批注
            if (autoInitAnnotationId != null) {
                initAnnotationView(userID, bookID, true, autoInitAnnotationId);
                isAutoInitAnnotation = false;
                autoInitAnnotationId = null;
            } else {
                initAnnotationView(userID, bookID, true);
                isAutoInitAnnotation = false;
            }
        } else {
            // Reads the private preferences file named "data". If "show_annotation" was never
            // written, the default of true means annotations are previewed.
            SharedPreferences bSetting = mContext.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            boolean isShowPopup = bSetting.getBoolean("show_annotation", true);
            if (isShowPopup) {//预览批注
                initAnnotationView(userID, bookID, false);
            } else {
                // getmAViewHandler creates the handler on first use when page is set, so the
                // handler can be created here only to be released.
                getmAViewHandler().release();
            }
        }

        onLoadNotes();

    }

    /**
     * Rebuilds the note widgets from the records stored for this page. Widgets added earlier are
     * removed first, so repeated calls do not stack duplicates. When isAutoInitNoteWidget is set,
     * the widget whose record id equals tempEducationRecord's id is opened at once; the flag
     * itself is left for onRender to clear.
     */
    public void onLoadNotes() {
        if (page != null) {

            // The empty list is replaced at once by the query result, which may be null; the null
            // check below covers that case.
            List<EducationRecord> listNotes = new ArrayList<>();
            listNotes = getCurrentPageNotes();
            if (listNoteWidget != null && listNoteWidget.size() > 0) {
                for (NoteWidgetElementView view : listNoteWidget) {
                    this.removeView(view);
                }
            }
            listNoteWidget.clear();

            if (listNotes != null && listNotes.size() > 0) {
                for (EducationRecord record : listNotes) {
                    NoteWidgetElementView noteWidgetView = new NoteWidgetElementView(mContext, record, page.getIndex(), this);
                    this.addView(noteWidgetView);
                    if (isAutoInitNoteWidget) {
                        if (tempEducationRecord != null && tempEducationRecord.getId().equals(record.getId())) {
                            noteWidgetView.showNoteWidgetView();
                        }
                    }
                    listNoteWidget.add(noteWidgetView);
                }
            }
        }

    }

    /**
     * Shows the widget for a record, matched by id. An existing widget is simply opened again. If
     * no widget matches, for example for a record just created, a new widget is added, opened and
     * tracked. The ids of existing widgets' notes must be non-null, because equals is called on
     * them.
     */
    public void checkForShowNoteWidget(EducationRecord addEducationRecord) {
        boolean isExit = false;
        for (NoteWidgetElementView view : listNoteWidget) {
            if (view.getmNote().getId().equals(addEducationRecord.getId())) {
                view.showNoteWidgetView();
                isExit = true;
                break;
            }
        }
        if (!isExit) {
            NoteWidgetElementView noteWidgetView = new NoteWidgetElementView(mContext, addEducationRecord, page.getIndex(), this);
            this.addView(noteWidgetView);
            noteWidgetView.showNoteWidgetView();
            listNoteWidget.add(noteWidgetView);
        }

    }

    /**
     * Builds a query record of the note-widget type, keyed by book, user and page.getIndex(), and
     * lets EducationRecordManager fetch the matching records. This uses the page model's index,
     * while initMarkTag queries with mPageIndex + 1.
     */
    private List<EducationRecord> getCurrentPageNotes() {
        EducationRecord educationRecord = EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
        educationRecord.setBookId(bookID);
        educationRecord.setUserId(userID);
        educationRecord.setPageNum(page.getIndex());

        return EducationRecordManager.getEducationRecordInPage(mContext, educationRecord);
    }


    /**
     * Set to true at the end of initialize() and back to false in releaseResource();
     * releaseAllResource() leaves it unchanged.
     */
    private boolean isInitlized = false;

    public boolean isInitlized() {
        return isInitlized;
    }


    /**
     * The handler from getmAViewHandler carries the layout's own userID and bookID fields. Edit
     * mode opens the annotation, otherwise it is previewed. Nothing happens while page is null.
     */
    public synchronized void initAnnotationView(String userId, String bookId, boolean isEdit) {
        if (page != null) {
            if (isEdit) {
                getmAViewHandler().openAnnotation();
            } else {
                getmAViewHandler().previewAnnotation();
            }
        }
    }

    /**
     * Same as the three-argument form, except that edit mode passes the given record so the
     * handler opens that annotation. Preview mode does not use the record.
     */
    public synchronized void initAnnotationView(String userId, String bookId, boolean isEdit, EducationRecord educationRecord) {
        if (page != null) {
            if (isEdit) {
                getmAViewHandler().openAnnotation(educationRecord);

            } else {
                getmAViewHandler().previewAnnotation();
            }
        }
    }


    /**
     * @param cover 函数说明：设置封面。
     *
     */
    public void setCover(Cover cover) {
        this.mCover = cover;
    }

    /**
     * 函数说明：置入快速合成封面。
     * */
    private void initBackground() {
        // The cast needs the current background to be null or a BitmapDrawable, unlike
        // setThumbBackground, which checks for a ColorDrawable first.
        Drawable drawable = this.getBackground();
        BitmapDrawable colorBackground = null;

        colorBackground = (BitmapDrawable) drawable;

        // The background is cleared before the old bitmap is recycled, so the view never draws a
        // recycled bitmap. setCallback(null) also detaches the old drawable from this view.
        this.setBackgroundDrawable(null);
        // 回收上一次设置的背景位图，避免每加载一页都残留一张位图
    	if (colorBackground != null) {
    		colorBackground.setCallback(null);
			colorBackground.getBitmap().recycle();
			colorBackground = null;
		}
        // Decodes from page.getBackgroundBitmapPath(), passing the page width and height as the
        // target size.
        BitmapDrawable background = new BitmapDrawable(BitmapUtils.decodeSampledBitmapFromFile(
                page.getBackgroundBitmapPath(), page.getWidth(), page.getHeight()));
        this.setBackgroundDrawable(background);
    }

    /**
     * Installs a bitmap supplied by the caller as the background. A ColorDrawable background is
     * simply replaced, since it holds no bitmap to recycle. A bitmap background is detached and
     * its bitmap recycled first. The layout takes over the passed bitmap: it is recycled on the
     * next swap made here or in initBackground, so the caller must not reuse it after that.
     */
    public void setThumbBackground(Bitmap bitmap) {
        Drawable drawable = this.getBackground();
        BitmapDrawable colorDrawable = null;
        if (drawable instanceof ColorDrawable) {
            this.setBackgroundDrawable(new BitmapDrawable(bitmap));
            return;
        } else {
            colorDrawable = (BitmapDrawable) drawable;
        }
        this.setBackgroundDrawable(null);
        if (colorDrawable != null) {
            colorDrawable.setCallback(null);
            colorDrawable.getBitmap().recycle();
            colorDrawable = null;
        }
        BitmapDrawable background = new BitmapDrawable(bitmap);
        this.setBackgroundDrawable(background);
    }

    /**
     * 创建目录热区视图实例并添加到布局容器
     */
    private void initOutlineView() {
        // The views are kept in an array parallel to outlineRects, so releaseOutLineView can
        // detach and release each one. The array is left unset when the page has no outline rects.
        outlineRects = page.getOutlineRects();
        //检测是否有目录热区几何实体，进行绘制
        if (outlineRects != null && !outlineRects.isEmpty()) {
            int size = outlineRects.size();
            this.outlineViews = new OutlineView[size];
            //循环创建目录热区视图，加入到布局容器
            for (int i = 0; i < size; i++) {
                outlineViews[i] = new OutlineView(mContext);
                outlineViews[i].initalize(outlineRects.get(i));
                outlineViews[i].setOutlineOnClickListener(outlineOnClickListener);
                addView(outlineViews[i]);
            }
        }
    }

    /**
     * 创建几何热区点读视图实例并添加到布局容器
     */
    private void initPointReadView() {
        // Unlike the outline rects, getPointReadRects() is used without a null check, so the page
        // must return a list, possibly an empty one.
        pointReadRects = page.getPointReadRects();
        if (!pointReadRects.isEmpty()) {
            this.pointReadViews = new PointReadView[pointReadRects.size()];
            int size = pointReadRects.size();
            //循环创建几何热区点读视图对象,加入到布局容器
            for (int i = 0; i < size; i++) {
                pointReadViews[i] = new PointReadView(mContext);
                pointReadViews[i].initalize(pointReadRects.get(i));
                pointReadViews[i].setPointReadOnClickListener(pointReadOnClickListener);
                addView(pointReadViews[i]);
            }
        }
    }

    /**
     * 函数说明：超链接热区绘制。
     */
    private void initLinkView() {
        // Each hyperlink view is added to the layout but not kept in any field.
        if (linkRects != null && !linkRects.isEmpty()) {
            for (LinkRect linkRect : linkRects) {
                HyperlinksView linkView = new HyperlinksView(mContext);
                linkView.initialize(linkRect);
                addView(linkView);
            }
        }
    }

    /**
     * 函数说明：创建并初始化各类嵌入式多媒体播放组件视图
     */
    private void initComponentViews() {

        // For each non-null plugin, its animation scripts, if it has any, are merged into
        // pageAnimations and the plugin is marked as animated. plugin.ID then picks the view class
        // to build and the model class to cast to; for example ID 2 builds a VideoPlayerView from
        // a Video. IDs with no case, such as 14, create no view but are still logged.
        ArrayList<AbsPlugin> plugins = page.getPlugins();
        if (plugins != null && !plugins.isEmpty()) {
            boolean isAnimationView = false;
            for (AbsPlugin plugin : plugins) {
                isAnimationView = false;
                if (plugin == null)
                    continue;
                // putAll merges scripts by Integer key, so if two plugins supply the same key, the
                // later plugin's script replaces the earlier one.
                if (plugin.getPluginAnimations() != null && plugin.getPluginAnimations().size() > 0) {
                    pageAnimations.putAll(plugin.getPluginAnimations());
                    isAnimationView = true;
                }
                // plugin.ID selects the view type, while plugin.getId() is the key under which the
                // view is stored.
                switch (plugin.ID) {
                    case 1:
                        PanoramaView panoramaView = new PanoramaView(mContext);
                        panoramaView.initialize((Panorama) plugin);
                        setComponentView(plugin.getId(), panoramaView, isAnimationView);
                        break;
                    case 2:
                        final VideoPlayerView videoPlayer = new VideoPlayerView(mContext);
                        videoPlayer.initialize((Video) plugin);
                        setComponentView(plugin.getId(), videoPlayer, isAnimationView);
                        break;
                    case 3:
                        final AudioView audioView = new AudioView(mContext);
                        audioView.initialize((Audio) plugin);
                        setComponentView(plugin.getId(), audioView, isAnimationView);
                        break;
                    case 4:
                        final PanimView panimView = new PanimView(mContext);
                        panimView.initialize((PanImage) plugin);
                        setComponentView(plugin.getId(), panimView, isAnimationView);
                        break;
                    case 5:
                        final SlideView slideView = new SlideView(mContext);
                        slideView.initialize((Slideshow) plugin);
                        setComponentView(plugin.getId(), slideView, isAnimationView);
                        break;
                    case 6:
                        final FramesSequenceView framesSequence = new FramesSequenceView(mContext);
                        framesSequence.initialize((CircuitBrowseScroll) plugin);
                        setComponentView(plugin.getId(), framesSequence, isAnimationView);
                        break;
                    case 7:
                        final ImageCompareView imageCompareView = new ImageCompareView(mContext);
                        imageCompareView.initialize((ImageCompare) plugin);
                        setComponentView(plugin.getId(), imageCompareView, isAnimationView);
                        break;
                    case 8:
                        final TextLabelView textLabelView = new TextLabelView(mContext);
                        textLabelView.initialize((TextLabel) plugin);
                        setComponentView(plugin.getId(), textLabelView, isAnimationView);
                        break;
                    case 9:
                        final WebPageView webPageView = new WebPageView(mContext);
                        webPageView.initialize((Hyperlink) plugin);
                        setComponentView(plugin.getId(), webPageView, isAnimationView);
                        break;
                    case 10:
                        // Popup views also get the page size and the outline listener. They are
                        // kept in popContentViews so that a touch down can reset them.
                        final PopupContentView popContentView = new PopupContentView(mContext, page.getWidth(),
                                page.getHeight(), outlineOnClickListener);
                        popContentView.initialize((IconAnnotation) plugin);
                        setComponentView(plugin.getId(), popContentView, isAnimationView);
                        popContentViews.add(popContentView);
                        break;
                    case 11:
                        final GraphicStatisticView graphicStatisticView = new GraphicStatisticView(mContext);
                        graphicStatisticView.initialize((GraphicStatistic) plugin);
                        setComponentView(plugin.getId(), graphicStatisticView, isAnimationView);
                        break;
                    case 12:
                        final MagicPicView magicPicView = new MagicPicView(mContext);
                        magicPicView.initialize((MagicPicture) plugin);
                        setComponentView(plugin.getId(), magicPicView, isAnimationView);
                        break;
                    case 13:
                        final PuzzleGameView puzzleGameView = new PuzzleGameView(mContext);
                        puzzleGameView.initialize((PuzzleGame) plugin);
                        setComponentView(plugin.getId(), puzzleGameView, isAnimationView);
                        break;
                    case 15:
                        final PictureView pictureView = new PictureView(mContext, page.getWidth(), page.getHeight());
                        pictureView.initialize((DragAndDrop) plugin);
                        setComponentView(plugin.getId(), pictureView, isAnimationView);
                        break;
                    case 16:
                        final TianDiTu tianDiTu = new TianDiTu(mContext);
                        tianDiTu.initialize((Map) plugin);
                        setComponentView(plugin.getId(), tianDiTu, isAnimationView);
                        break;
                    case 17:
                        // Unlike the other cases, the view is added and registered before
                        // initialize() runs, so its view is already in the layout during
                        // initialization.
                        final ClickPlayView clickPlayView = new ClickPlayView(mContext);
                        setComponentView(plugin.getId(), clickPlayView, isAnimationView);
                        clickPlayView.initialize((ClickPlay) plugin);
                        break;
                    case 18:
                        final QuizView15 quizView = new QuizView15(mContext);
                        quizView.initialize((QUIZ) plugin);
                        setComponentView(plugin.getId(), quizView, isAnimationView);
                        break;
                    case 19:
                        final RecordView recordView = new RecordView(mContext);
                        recordView.initialize((Record) plugin);
                        setComponentView(plugin.getId(), recordView, isAnimationView);
                        break;
                    case 20:
                        final NewTextFrameView textFrameView = new NewTextFrameView(mContext);
                        textFrameView.initialize((TextFrame) plugin);
                        setComponentView(plugin.getId(), textFrameView, isAnimationView);
                        break;
                    case 21:
                        final PowerPointView ppt = new PowerPointView(mContext);
                        ppt.initialize((PPT) plugin);
                        setComponentView(plugin.getId(), ppt, isAnimationView);
                        break;
                    case 22:
                        final SlideLineView slLineView = new SlideLineView(mContext);
                        slLineView.initialize((SlideLine) plugin);
                        setComponentView(plugin.getId(), slLineView, isAnimationView);
                        break;
                    case 23:
                        final ElfinView elfinView = new ElfinView(mContext);
                        elfinView.initialize((Elfin) plugin);
                        setComponentView(plugin.getId(), elfinView, isAnimationView);
                        break;
                    case 24:
                        final RepeaterView repeaterView = new RepeaterView(mContext);
                        repeaterView.initialize((Repeater) plugin);
                        setComponentView(plugin.getId(), repeaterView, isAnimationView);
                        break;
                    case 25:
                        final Obj3DView obj3DView = new Obj3DView(mContext);
                        obj3DView.initialize((Obj3D) plugin);
                        setComponentView(plugin.getId(), obj3DView, isAnimationView);
                        break;
                    default:
                        break;
                }
                // Logged at error level for every non-null plugin, whether or not a view was built
                // for it.
                Log.e(TAG, "正在加载的组件是:" + plugin.getClass());
            }
            // The manager is created only when at least one plugin had animation scripts. It
            // receives the page's animation id list, the merged scripts, only the animated views
            // and the page size.
            if (pageAnimations != null && pageAnimations.size() > 0) {
                animationManager = new AnimationManager(page.getAnimationIdList(), pageAnimations, animationPluginViews, page.getWidth(), page.getHeight());
            }
        }
    }


    /**
     * 设定组件对应播放插件容器实例
     *
     * @param componentId   指定插件ID
     * @param componentView 插件实例
     */
    private void setComponentView(int componentId, PluginView<?> componentView, boolean isAnimationView) {
        // Adds the plugin's view to the layout and stores the plugin view under componentId in
        // pluginViews, and also in exactly one of animationPluginViews or commonPluginViews,
        // chosen by isAnimationView. A duplicate componentId replaces the earlier map entry, while
        // the earlier view stays in the layout. After releaseResource() has nulled the maps, views
        // are still added here but no longer tracked.
        addView(componentView.getView());
        if (pluginViews != null) {
            pluginViews.put(componentId, componentView);
        }

        if (animationPluginViews != null && isAnimationView) {
            animationPluginViews.put(componentId, componentView);
        }

        if (commonPluginViews != null && !isAnimationView) {
            commonPluginViews.put(componentId, componentView);
        }

        // Exact class comparison, so a subclass of FramesSequenceView is not picked up. When a
        // page has several frame-sequence plugins, the last one built is the one kept.
        if (componentView.getClass().equals(FramesSequenceView.class)) {
            framesSequenceView = (FramesSequenceView) componentView;
        }
    }

    /**
     * videoView is set only through this setter; the VideoPlayerView built in initComponentViews
     * is not stored here.
     */
    public void setVideoPlayerView(VideoPlayerView videoPlayer) {
        videoView = videoPlayer;
    }

    public VideoPlayerView getVideoPlayerView() {
        return videoView;
    }

    /**
     * 函数说明：初始化页面标签。
     */
    public void initMarkTag() {
        // Looks up bookmarks for this user and book with page number mPageIndex + 1; for example,
        // index 0 looks up page 1. The database is closed right after the query.
        MarkSQLiteDatabase db = new MarkSQLiteDatabase(mContext);
        ((ReaderActivity) mContext).getPageIndex();
        List<EducationRecord> markTag = db.getPageMark(userID, bookID, mPageIndex + 1);
        db.close();
        // The page counts as marked when the query returns at least one record; a null result
        // counts as unmarked.
        boolean isMarked = (markTag != null) && (markTag.size() != 0);
        if (isMarked) {
            if (mMarkView == null) {
                mMarkView = new ImageView(mContext);
            }
            // a tag already shown stays: taking it off and on again asked the pager for a new layout on every layout
            if (mMarkView.getParent() == null) {
            // The image and right-aligned wrap-content params are set only when the tag is first
            // attached. FrameLayout places children at the top by default, so with zero margins
            // the tag sits in the top-right corner.
            mMarkView.setImageResource(R.drawable.mark_tag);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            lp.rightMargin = 0;
            lp.topMargin = 0;
            mMarkView.setLayoutParams(lp);
            addView(mMarkView);
            }
        } else {
            // Removing the tag and nulling the view means that a later mark() goes through
            // initMarkTag again and builds a new tag.
            if (mMarkView != null) {
                removeView(mMarkView);
                mMarkView = null;
            }
        }
    }

    /**
     * 函数说明：对单页所有组件进行动画播放控制
     */
    public synchronized void onRender() {
        // Only the first call after initialize() or a release runs the animation manager's startup
        // calls and onRender on every common plugin view. The steps after this block run on every
        // call: a pending record is played through the annotation handler, and the pending note
        // widget is opened, each step clearing its flag afterwards.
        if (!isReady) {
            isReady = true;
            if (animationManager != null) {
                animationManager.showNoAnimationPluginView();//显示所有非动画组件
                animationManager.showOutClickAnimationPluginView();
                animationManager.playPageLoadAnimation();//初始化播放进进入页面动画
            }
            if (commonPluginViews != null && commonPluginViews.size() > 0) {
                //依次执行所有组件的onRender
                for (PluginView<?> pvs : commonPluginViews.values()) {
                    pvs.onRender();
                }
            }

        }
        // Set on every call, including repeated calls that skip the startup block.
        isFinish = true;
        // tempEducationRecord is passed to onPlay unchanged and is not cleared, so it stays
        // available to the note-widget step below.
        if (isAutoInitRecordScreen) {
            if (getmAViewHandler() != null) {
                getmAViewHandler().onPlay(tempEducationRecord);
            }

            isAutoInitRecordScreen = false;
        }
        if (isAutoInitNoteWidget) {
            if (listNoteWidget != null && tempEducationRecord != null) {
                for (NoteWidgetElementView view : listNoteWidget) {
                    if (view.getmNote().getId().equals(tempEducationRecord.getId())) {
                        view.showNoteWidgetView();
                    }
                }
            }
            isAutoInitNoteWidget = false;
        }
    }

    public FramesSequenceView getFramesSequenceView() {
        return framesSequenceView;
    }

    /**
     * Takes no argument and only clears the stored frame-sequence reference; the view itself stays
     * in the layout and in pluginViews.
     */
    public void setFramesSequenceView() {
        this.framesSequenceView = null;
    }

    /**
     * 函数说明：终止播放单页所有的嵌入式多媒体组件动画
     */
    public void release() {

        // Stops the page without detaching anything. It resets isReady so the next onRender
        // replays startup, resets the animation data, calls destroy on every plugin view and
        // cancels the annotation handler. Views stay in the layout and the maps keep their
        // entries.
        isReady = false;
        if (animationManager != null) {
            animationManager.resetData();
        }
        if (pluginViews != null && pluginViews.size() > 0) {
            //依次销毁所有组件
            for (PluginView<?> pvs : pluginViews.values()) {
                pvs.destroy();
                Log.w(TAG, "执行destory的组件是：" + pvs.getClass());
            }
        }
        if (mAViewHandler != null) {
            mAViewHandler.cancal();
        }
    }

    /**
     * pluginViews is used without a null check, so this must not be called after
     * releaseResource(), which nulls that map.
     */
    public void onPause() {
        //依次执行所有组件的onPause
        for (PluginView<?> pvs : pluginViews.values()) {
            pvs.onPause();
        }
    }

    public void releaseResource() {
        // Final teardown: each plugin view is removed from the layout and releases its resources,
        // and the annotation handler is released and dropped. pluginViews, both sub-maps and the
        // gesture detector are then nulled. After this, onTouchEvent falls back to FrameLayout's
        // handling and releaseAllResource() returns at once.
        for (PluginView<?> pvs : pluginViews.values()) {
            removeView(pvs.getView());
            pvs.releaseResources();
            Log.d(TAG, "执行releaseResources的组件是：" + pvs.getClass());
        }
        if (mAViewHandler != null) {
            mAViewHandler.release();
            mAViewHandler = null;
        }
        isInitlized = false;
        pluginViews.clear();
        pluginViews = null;
        gestureDetector = null;
        if (animationPluginViews != null) {
            animationPluginViews.clear();
            animationPluginViews = null;
        }
        if (commonPluginViews != null) {
            commonPluginViews.clear();
            commonPluginViews = null;
        }
    }

    /**
     * 函数说明：单页所有嵌入式多媒体播放组件对象回收
     */
    public void releaseAllResource() {
        // Unlike releaseResource(), this keeps the maps and the gesture detector. Each plugin view
        // is removed and destroyed inside its own try/catch, so one failing view does not stop the
        // rest, and then the maps are emptied. It does nothing after releaseResource() because
        // pluginViews is then null.
        isReady = false;
        if (pluginViews == null) return;
        if (animationManager != null) {
            animationManager.clearAnimationListener();
        }

        for (PluginView<?> view : pluginViews.values()) {
            try {
                this.removeView(view.getView());
                view.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pluginViews.clear();
        if (animationPluginViews != null) {
            animationPluginViews.clear();
        }
        if (commonPluginViews != null) {
            commonPluginViews.clear();
        }
        // System.gc() is only a request to the runtime, which may ignore it.
        System.gc();
    }

    /**
     * 函数说明：目录热区视图内部资源回收
     */
    public void releaseOutLineView() {
        // Detaches and releases each outline view, then clears and drops the rect list. The array
        // is null when initOutlineView found no rects, and the method then does nothing.
        if (outlineViews != null) {
            for (OutlineView view : outlineViews) {
                this.removeView(view);
                view.release();
            }
            outlineViews = null;
            outlineRects.clear();
            outlineRects = null;
        }
    }

    /**
     * 函数说明：点读插件视图内部资源回收
     */
    public void releasePointReadView() {
        // Mirrors releaseOutLineView for the point-read views and their rect list.
        if (pointReadViews != null) {
            for (PointReadView view : pointReadViews) {
                this.removeView(view);
                view.release();
            }
            this.pointReadViews = null;
            pointReadRects.clear();
            pointReadRects = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the detector exists, every touch goes to it and its result is returned. Because
        // onDown always returns true, the layout consumes each gesture it receives.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * Without a mark view, initMarkTag rebuilds the tag from the database, so it appears only if
     * the bookmark has already been saved. With a mark view, the tag is simply made visible again.
     */
    public void mark() {
        if (mMarkView == null) {
            initMarkTag();
        } else {
            mMarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls resetAll on each popup view that was registered in initComponentViews.
     */
    protected void clearPopUpContents() {
        if (popContentViews != null && popContentViews.size() > 0) {
            for (int i = 0; i < popContentViews.size(); i++) {
                popContentViews.get(i).resetAll();
            }
        }
    }

    /**
     * Removes the tag from the layout only; no bookmark record is deleted here.
     */
    public void unmark() {
        if (mMarkView != null) {
            removeView(mMarkView);
            mMarkView = null;
        }
    }

    public EducationRecord getAutoInitAnnotationId() {
        return autoInitAnnotationId;
    }

    public void setAutoInitAnnotationId(EducationRecord educationRecord) {
        this.autoInitAnnotationId = educationRecord;
    }


    private AnnotationViewHandler mAViewHandler;

    /**
     * Creates the annotation handler on first use, bound to this layout, the page and the user and
     * book ids. It stays null while page is null, and a later call builds a new one after
     * releaseResource() has nulled it.
     */
    public AnnotationViewHandler getmAViewHandler() {
        if (mAViewHandler == null && page != null) {
            mAViewHandler = new AnnotationViewHandler(mContext, this, page, userID, bookID);
        }
        return mAViewHandler;
    }

    /**
     * Returns the live list, so changes made by callers affect the registered listeners directly.
     */
    public List<IPageViewEventListener> getPageViewEventListeners() {
        return mPageViewEventListeners;
    }

    /**
     * Duplicates are allowed, and removePageViewEventListener drops only the first matching entry.
     */
    public void addPageViewEventListener(IPageViewEventListener listener) {
        mPageViewEventListeners.add(listener);
    }

    public void removePageViewEventListener(IPageViewEventListener listener) {
        mPageViewEventListeners.remove(listener);
    }

    /**
     * Like onPause(), this must not be called after releaseResource(), because pluginViews is then
     * null.
     */
    public void onResume() {
        //依次执行所有组件的onResume
        for (PluginView<?> pvs : pluginViews.values()) {
            pvs.onResume();
        }
    }

}
