/*
 * Embeds a web page inside a reader page as a plugin frame. initialize sizes the frame from the
 * hyperlink's box, builds a PageTurnerWebView with JavaScript enabled, and loads either a
 * book-local HTML file or a network address. Before a local HYLNK page is shown, its HTML file on
 * disk is rewritten to add a viewport meta tag and, for pages with panel_state_content elements, a
 * touch script that calls back into touchStart and touchEnd. Page scripts can also play audio from
 * the book's PluginRes folder through a map of MediaPlayers, which stopMediaPlayer releases.
 * onRender wires the back key and the optional navigation bar, so it relies on initialize having
 * run.
 */
package com.galvovex.dps.view.plugins.hylnk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.cebx.api.Configuration;
import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.hylnk.Hyperlink;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.TextFileHelper;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPageView extends PluginFrameLayout implements PluginView<Hyperlink> {
    private final String TAG = "WebPageView";

    private Hyperlink mHyperlinkEntity;
    private AnimationPair mAnimationPair;
    private Context mContext;
	private PageTurnerWebView mWebView;
    private String mUri;
    /**
     * Starts true, but initialize always replaces it with the hyperlink's own flag.
     */
    private boolean islocalFile = true;
    private boolean isNeedNavBar = false;
    /**
     * These two are set only when isNeedNavBar is true, and onRender uses them only under the same
     * condition.
     */
    ImageView mBackTxt;
    ImageView mHomeTxt;
    /**
     * Players are keyed by the decoded src string a page script passed in. An entry leaves the map
     * when its playback completes or when stopMediaPlayer clears them all.
     */
    private Map<String, MediaPlayer> mediaPlayerMap = new HashMap<String, MediaPlayer>();


    public WebPageView(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * mContext must be an Activity, and a ReaderActivity for local links, because setDirection and
     * the local path code cast it. The web view is added before the navigation bar so the bar sits
     * on top of it, and the local file is patched before loadUrl reads it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initialize(Hyperlink object) {
        this.mHyperlinkEntity = object;
        setLayout(this.mHyperlinkEntity.getBoundBox());
        this.islocalFile = mHyperlinkEntity.isLocalFile();
        this.isNeedNavBar = mHyperlinkEntity.isNeedNavBar();

        // playAnimation later starts this pair, so it must be built before any animation is
        // played.
        mAnimationPair = AnimationUtil.getAnimationPair(mHyperlinkEntity.getPluginAnimations(), mHyperlinkEntity.getPageWidth(), mHyperlinkEntity.getPageHeight());

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        setDirection();

//        绘制WebView
        mWebView = new PageTurnerWebView(mContext);
        mWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不从缓存中加载Web资源。
        mWebView.getSettings().setDomStorageEnabled(true); // 是否开启本地DOM存储
        mWebView.getSettings().setJavaScriptEnabled(true);// 是否允许执行JS
        mWebView.getSettings().setUseWideViewPort(true);//设置可以访问屏幕宽度
        mWebView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕方式:屏幕大小
        // Both names expose this same object, so page scripts reach playMediaPlayer,
        // stopMediaPlayer, touchStart and touchEnd through either one.
        mWebView.addJavascriptInterface(this, "MediaInterface");// 供网页JS调用带@JavascriptInterface注解的方法
        mWebView.addJavascriptInterface(this, "TouchInterface");// setDragging

        addView(mWebView);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                readPluginInfo(8, null, mHyperlinkEntity.getId());

                if (url.startsWith("file://")) {
                    url = url.substring(7);
                }

                int pos_html = url.indexOf(".html");
                if (pos_html != -1) {
                    if (!url.endsWith(".html")) {
                        url = url.substring(0, pos_html + 5);
                    }
                }

                // URL解码，用于解码中文
                url = URLDecoder.decode(url);

                addViewPort(url);
                addTouchListener(url);

                // 加载空页面后停止mediaPlay播放
                if (url.endsWith("blank.html")) {
                    stopMediaPlayer();
                }
                // Returning false lets the WebView load the original url itself, after its file
                // has been patched.
                return false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the 404 page bundled in the app assets.
                mWebView.loadUrl("file:///android_asset/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        /** 判断超链接是网络链接还是本地链接 */
        if (this.islocalFile) {
            String path = Constant.DOWNLOADSPATH + File.separator + ((ReaderActivity) mContext).getBookID() + File.separator + "JournalData";
            mUri = path + File.separator + mHyperlinkEntity.getUrl();
            addViewPort(mUri);
            addTouchListener(mUri);
            mUri = "file://" + mUri;
        } else {
            mUri = this.mHyperlinkEntity.getUrl();
//          添加http头信息
            if (!mUri.startsWith("http://") && !mUri.startsWith("https://")) {
                mUri = "http://" + mUri;
            }
        }
//      加载网页
        mWebView.loadUrl(mUri);
        /** 设置是否需要导航条  */
        if (isNeedNavBar) {
            // The bar is inflated as its own layout and pinned to the bottom edge of this frame,
            // over the web view.
            RelativeLayout navigationBarRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.webview_noactivity, null);
            mBackTxt = (ImageView) navigationBarRelativeLayout.findViewById(R.id.back_txt);
            mHomeTxt = (ImageView) navigationBarRelativeLayout.findViewById(R.id.home_txt);
            addView(navigationBarRelativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }


    /**
     * 为网页添加ViewPort实现页面大小和显示区域大小一致
     *
     * @param url
     */
    private void addViewPort(String url) {
        // Only the last two path segments are tested. For example, /books/7/HYLNK12/page.html is
        // checked as /HYLNK12/page.html, which the pattern accepts: the folder is HYLNK plus up to
        // three digits, and the name ends in html.
        String[] strs = url.replace('\\', '/').split("/");
        int len = strs.length;
        // A path with no separator splits into a single segment and is left alone.
        if (len < 2) {
            return;
        }
        String relativePath = new StringBuffer().append("/").append(strs[len - 2]).append("/").append(strs[len - 1]).toString();
        String REG = "^/HYLNK[0-9]{0,3}/.*.html$";
        Matcher matcher = Pattern.compile(REG).matcher(relativePath);
        boolean flag = matcher.matches();
        LogTag.i("aa", "判断是否需要修改的文件 " + flag);
//      只处理指定文件
        if (!flag) {
            return;
        }

        TextFileHelper textFileHelper = TextFileHelper.getInstance();

//		  不包含viewport元素则添加
        boolean isViewport = textFileHelper.isContainsText(new File(url), "<meta name=\"viewport\"");
        // Pages that already declare a viewport are left untouched, which also keeps repeated
        // loads from inserting a second tag.
        if (isViewport) {
            return;
        }

//      获取文件的样式文件
        String cssFileName = textFileHelper.getCssFilePath(new File(url));
        // Without a linked stylesheet or a body width there is nothing to size the viewport from,
        // so the file is not changed.
        if ("".equals(cssFileName)) {
            return;
        }


//      然后读取CSS文件中关健字body的width
        String[] strs1 = url.split("/");
        len = strs1.length;
        // The stylesheet name is resolved against the HTML file's folder: /d/HYLNK1/p.html and
        // s.css give /d/HYLNK1/s.css.
        String cssPath = url.substring(0, url.length() - strs1[len - 1].length()) + cssFileName;
        String bodyWidth = textFileHelper.getCssBodyWidth(new File(cssPath));
        if ("".equals(bodyWidth)) {
            return;
        }

//      按body的宽度来按比例进行适配   width=device-width 在部分Android手机出现某些被裁剪的情况
        String viewport = "<meta name=\"viewport\" content=\"" + bodyWidth + "" + "\">";

//      修复部分手机页面被裁剪问题
        float nodeBoxWidth = (((float) mHyperlinkEntity.getBoundBox().getWidth() - mHyperlinkEntity.getBoundBox().getLeftMargin()));
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;// 得到屏幕的密度
        float nodeBoxWidthDp = nodeBoxWidth / density;
        float scale = 1.0f; // 默认不需要缩放

        try {
            // The body width value is parsed after dropping its first six and last two characters.
            // If what remains is not a number, the exception is printed and scale stays at 1.
            float width = Float.parseFloat(bodyWidth.substring(6, bodyWidth.length() - 2));
            scale = nodeBoxWidthDp / width;
        } catch (Exception e) {
            e.printStackTrace();
        }

//      如果比例小于1错位
        if (scale < 1) {
            viewport = "<meta name=\"viewport\" content=\"" + bodyWidth + "initial-scale=" + scale + ", " + "minimum-scale=0.1, maximum-scale=10.0\">";
        }
        // The tag is written into the HTML file just after its <title> tag, so the change persists
        // for later loads.
        textFileHelper.insertBehindText(new File(url), "<title>", viewport);
    }

    /**
     * 添加页面滑动监听器
     *
     * @param url HTML文件路径
     */
    private void addTouchListener(String url) {
        LogTag.i("aa", "mUri " + url);
        TextFileHelper textFileHelper = TextFileHelper.getInstance();

        String[] strs = url.replace('\\', '/').split("/");
        int len = strs.length;
        if (len < 2) {
            return;
        }
        String relativePath = new StringBuffer().append("/").append(strs[len - 2]).append("/").append(strs[len - 1]).toString();
        String REG = "^/HYLNK[0-9]{0,3}/.*.html$";
        Matcher matcher = Pattern.compile(REG).matcher(relativePath);
        boolean flag = matcher.matches();
        LogTag.i("aa", "判断是否需要修改的文件 " + flag);
//      只处理指定文件
        if (!flag) {
            return;
        }

//      判断是否包含拖拽控件
        boolean isDragView = textFileHelper.isContainsText(new File(url), "panel_state_content");
        LogTag.i("aa", "判断是否包含拖拽控件 " + isDragView);
        if (!isDragView) {
            return;
        }
//		  已添加过监听脚本则跳过
        boolean isTouchListener = textFileHelper.isContainsText(new File(url), "if (navigator.userAgent.match(/Android/i)) {");
        LogTag.i("aa", "判断是否修改过的文件 " + isTouchListener);
        if (isTouchListener) {
            return;
        }
        // 绑定touch监听器，通知WebView拖拽控件的触摸开始和结束
        String touchListenerJs = "\t<script type=\"text/javascript\">\n" +
                "\t\t$(function() {\n" +
                "\t\t\tif (navigator.userAgent.match(/Android/i)) {\n" +
                "\t\t\t\tvar arr = $(\"div.panel_state_content\");\n" +
                "\t\t\t\talert(arr.length)\n" +
                "\t\t\t\t$.each(arr,\n" +
                "\t\t\t\tfunction(n, value) {\n" +
                "\t\t\t\t\tthis.addEventListener(\"touchstart\",\n" +
                "\t\t\t\t\tfunction(ev) {\n" +
                "\t\t\t\t\t\twindow.TouchInterface.touchStart();\n" +
                "\t\t\t\t\t});\n" +
                "\t\t\t\t\tthis.addEventListener(\"touchend\",\n" +
                "\t\t\t\t\tfunction(ev) {\n" +
                "\t\t\t\t\t\twindow.TouchInterface.touchEnd();\n" +
                "\t\t\t\t\t});\n" +
                "\t\t\t\t});\n" +
                "\t\t\t}\n" +
                "\t\t});\n" +
                "\t</script>\n";
        // Inserted just before </head> in the file on disk.
        textFileHelper.insertFrontText(new File(url), "</head>", touchListenerJs);
    }


    /**
     * 设置布局位置
     *
     * @param box
     */
    private void setLayout(Box box) {

        // The Box gives the pixel size and margins, and the frame is placed left-aligned at that
        // offset in its parent.
        LayoutParams layoutparams = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);

        layoutparams.leftMargin = box.getLeftMargin();
        layoutparams.topMargin = box.getTopMargin();

        setLayoutParams(layoutparams);
    }

    /**
     * 调用网页自身的JS来实现触发播放MediaPlayer并监听播放完成事件
     *
     * @param src 音频资源文件URI
     */
    @JavascriptInterface
    public void playMediaPlayer(String src) {
        // A null or blank src is ignored. The book id here comes from the private data
        // SharedPreferences, not from ReaderActivity, and src is appended directly to the
        // PluginRes root. So /a.mp3 gives .../PluginRes/a.mp3, while a.mp3 gives
        // .../PluginResa.mp3, which the folder check below rejects.
        if (src != null && src.trim().length() != 0) {
//          本地文件路径（根路径: JournalData/PluginRes）
            String SHARED_PREFERENCES_NAME = "data";
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, mContext.MODE_PRIVATE);
            String mBookId = sharedPreferences.getString("bookID", "");
            try {
                src = URLDecoder.decode(src, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String resRoot = Constant.DOWNLOADSPATH + "/" + mBookId + "/JournalData/PluginRes";
            String videoPath = resRoot + src;
            LogTag.i("音频位置==>", videoPath);
            // Paths that resolve outside PluginRes, for example through .. segments, are not
            // played.
            if (!isInsideFolder(resRoot, videoPath)) {
                return;
            }
            {

                MediaPlayer mediaPlayer = null;
//              根据资源文件路径，获取MediaPlayer
                mediaPlayer = mediaPlayerMap.remove(src);
                if (mediaPlayer == null) {
//                  创建MediaPlayer
                    mediaPlayer = new MediaPlayer();
                } else {
//                  停止MediaPlayer
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setLooping(false);
                    // prepare is synchronous, so this call blocks until the file is ready. Any
                    // failure in this block is printed, and the player is not kept in the map.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayerMap.put(src, mediaPlayer);

                    LogTag.i(TAG, "当前MediaPlayerMap大小==>" + mediaPlayerMap.size());
                    final String finalSrcURI = src;
                    // On completion the player removes its own entry and releases itself, so
                    // finished sounds are not held.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogTag.i(TAG, "当前MediaPlayer播放完成");
                            mediaPlayerMap.remove(finalSrcURI);
                            mp.release();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Both paths are made canonical, so .. segments and symbolic links are resolved before
     * comparing. Appending the separator makes PluginRes2/x fail against PluginRes and keeps the
     * folder itself from counting. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String folderPath = new File(folder).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            return filePath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止MediaPlayer的播放，并释放所有MediaPlayer资源
     */
    @JavascriptInterface
    public void stopMediaPlayer() {
        // Runs from page scripts, when a blank.html navigation is seen, and from destroy and
        // releaseResources. Afterwards no entry is left, so a later playMediaPlayer creates a
        // fresh player.
        LogTag.i(TAG, "stopMediaPlayer()");
        Set<Entry<String, MediaPlayer>> set = mediaPlayerMap.entrySet();
        for (Iterator<Entry<String, MediaPlayer>> it = set.iterator(); it.hasNext(); ) {
            Map.Entry<String, MediaPlayer> entry = it.next();
            MediaPlayer mediaPlayer = entry.getValue();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        mediaPlayerMap.clear();
    }

    /**
     * 开始滑动
     */
    @JavascriptInterface
    public void touchStart() {
        LogTag.i(TAG, "开始触摸啦");
        // Called by the injected script when a panel_state_content element is touched; touchEnd
        // clears the same flag.
        mWebView.setDragging(true);
    }

    /**
     * 停止滑动
     */
    @JavascriptInterface
    public void touchEnd() {
        LogTag.i(TAG, "停止触摸啦");
        mWebView.setDragging(false);
    }


    /**
     * Nothing is paused here, so players keep running until stopMediaPlayer.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    /**
     * Must follow initialize, since it uses mWebView and, when there is a navigation bar, mBackTxt
     * and mHomeTxt. The back key steps back in the web view's history while it can; otherwise it
     * returns false and leaves the key to the host. The method ends by reloading the current page.
     */
    @Override
    public void onRender() {
//        处理物理按键退后操作
        mWebView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        if (isNeedNavBar) {
            /** 为"上一页"添加监听事件 */
            mBackTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    readPluginInfo(8, null, mHyperlinkEntity.getId());
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        Toast.makeText(mContext, "亲，没有上一页了哦～～～", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            /** 为“回到首页”添加监听事件 */
            mHomeTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home loads the starting address built in initialize.
                    mWebView.loadUrl(mUri);
                }
            });
        }
        mWebView.reload();
    }

    /**
     * 设置阅读方向
     */
    private void setDirection() {
        // Value 0 locks to portrait and 1 to landscape, each still following the sensor between
        // its two directions; 2 uses the user's setting; any other value leaves the orientation
        // unchanged. mContext must be an Activity.
        switch (Configuration.getCebxEngine().getJournalService().getPageDirection()) {
            case 0:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case 1:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        // 清除动画
        getView().clearAnimation();
        // Loading the starting address again before stopping the players returns the web view to
        // its first page.
        mWebView.loadUrl(mUri);
        stopMediaPlayer();
    }

    @Override
    public void releaseResources() {
        // 清除动画
        getView().clearAnimation();
        // 释放mediaPlayer资源
        stopMediaPlayer();
    }

    /**
     * Uses the pair built in initialize, so it must not be called before initialize.
     */
    @Override
    public void playAnimation() {
        // 播放动画
        mAnimationPair.startAnimation(this);
    }

    @Override
    public View getView() {
        return this;
    }
}
