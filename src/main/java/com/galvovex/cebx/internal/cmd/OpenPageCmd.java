/*
 * Opens one page of a journal as a CEBX file and builds a Page model for it. execute reads the
 * screen Config, Main and PageBase from the environment and derives the page file name from
 * PageBase's pattern. It also computes the usable device size for the requested orientation.
 * getRenderPage opens the file and uses docUnit2Pixel to get a pixels-per-document-unit factor. It
 * then walks the page's actions and graphic references to collect outline jump areas, hyperlink
 * areas, point-read audio areas and plugin URIs, all scaled to pixels. The fields index, main,
 * deviceWidth, deviceHeight, cxRect and pixelValue are shared state: execute sets the first four
 * before rendering, and pixelValue must be set before the area collectors run.
 */
package com.galvovex.cebx.internal.cmd;

import android.text.TextUtils;
import android.util.Log;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.cfg.Config;
import com.galvovex.cebx.internal.domain.journal.model.LinkRect;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.OutlineRect;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.journal.model.PageBase;
import com.galvovex.cebx.internal.domain.journal.model.PointReadRect;
import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import com.galvovex.cebx.internal.domain.plugin.ParsePluginUriHandler;
import com.galvovex.cebx.internal.domain.plugin.hylnk.Hyperlink;
import com.galvovex.cebx.internal.utils.LengthConverter;
import com.galvovex.cebxkit.CEBXActionOpWrapper;
import com.galvovex.cebxkit.CEBXDocWrapper;
import com.galvovex.cebxkit.CEBXFileWrapper;
import com.galvovex.cebxkit.CEBXGraphicRefWrapper;
import com.galvovex.cebxkit.CEBXPageWrapper;
import com.galvovex.cebxkit.CxBitmapInfoDev;
import com.galvovex.cebxkit.CxGotoRDest;
import com.galvovex.cebxkit.CxRect;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OpenPageCmd implements Command<Page> {
    private static final long serialVersionUID = 303629961021485072L;
    /**
     * One-based page number; it is used in the file name and set on the page and its plugins.
     */
    private int index;
    private int deviceWidth;
    private int deviceHeight;
    private CEBXFileWrapper fileWrapper;
    private CxRect cxRect;
    /**
     * Set in execute and read by every helper that builds a path, so helpers must not run before
     * execute.
     */
    Main main;
    private boolean isPortrait;
    /**
     * Pixels per page-box unit, set in getRenderPage; every collected rectangle is multiplied by
     * it.
     */
    private float pixelValue;
    private int statusBarHeight;
    private int dpi;
    private int sdkVersion;
    private static final long SMOOTH_TAG = 0x0000000000000000000E;
    /**
     * 起始页索引为1
     */
    private static final int CEBX_PAGE_INDEX = 1;
    /**
     * Static, so a change affects every instance; it multiplies the factor from docUnit2Pixel.
     */
    public static int scale = 1;// 缩放因子

    String pagePath;

    private static final String TAG = "OpenPageCmd";

    public final static String exfcKey = "FOUNDER_QUARRY_SYSTEM";

    /**
     * The caller passes a zero-based index, stored one-based: 0 becomes page 1.
     */
    public OpenPageCmd(int index, boolean isPortrait, int sdkVersion) {
        this.index = index + 1;
        this.isPortrait = isPortrait;
        this.sdkVersion = sdkVersion;
    }

    String backGroundPath;

    @Override
    public Page execute(Environment env) throws Exception {
        Config JnlConfig = env.get(Config.class);//获取屏幕尺寸信息配置

        CEBXFileWrapper fileWrapper = new CEBXFileWrapper();
        main = env.get(Main.class);
        PageBase pageBase = env.get(PageBase.class);

        deviceWidth = JnlConfig.getWidth();
        deviceHeight = JnlConfig.getHeight();
        statusBarHeight = JnlConfig.getStatusBarHeight();
        dpi = JnlConfig.getDpi();

        if (isPortrait) {
            // The first '#' becomes the page number and any remaining '#' become the orientation
            // letter: for example a pattern P#_#.cebx with page 3 in portrait gives P3_V.cebx.
            pagePath = pageBase.getPagePathName().replaceFirst("#", "" + index).replace("#", "V");        //若文件名上没有使用#号，或者有两个或更多个#号，则此处代码需要进行转换
        } else {
            pagePath = pageBase.getPagePathName().replaceFirst("#", "" + index).replace("#", "H");        //若文件名上没有使用#号，或者有两个或更多个#号，则此处代码需要进行转换
        }

        // The adjusted size always describes the requested orientation: the config's width and
        // height are swapped when its shape differs. On newer SDKs the status bar is subtracted
        // from the height. A 720x1280 config with a 50 px status bar on SDK 19 gives 720x1230 in
        // portrait and 1280x670 in landscape. SDK 10 exactly subtracts the bar only in the swapped
        // branches.
        if (isPortrait) {
            if (JnlConfig.getWidth() < JnlConfig.getHeight()) {
                deviceWidth = JnlConfig.getWidth();
                if (sdkVersion < 10)//低版本全屏，没有状态栏；
                    deviceHeight = JnlConfig.getHeight();
                else
                    deviceHeight = JnlConfig.getHeight() - statusBarHeight;//减去状态栏高度

            } else {
                deviceWidth = JnlConfig.getHeight();
                if (sdkVersion <= 10)//低版本全屏，没有状态栏；
                    deviceHeight = JnlConfig.getWidth();
                else
                    deviceHeight = JnlConfig.getWidth() - statusBarHeight;//减去状态栏高度
            }
        } else {
            if (JnlConfig.getWidth() < JnlConfig.getHeight()) {
                deviceWidth = JnlConfig.getHeight();
                if (sdkVersion <= 10)//低版本全屏，没有状态栏；
                    deviceHeight = JnlConfig.getWidth();
                else
                    deviceHeight = JnlConfig.getWidth() - statusBarHeight;//减去状态栏高度
            } else {
                deviceWidth = JnlConfig.getWidth();
                if (sdkVersion < 10)//低版本全屏，没有状态栏；
                    deviceHeight = JnlConfig.getHeight();
                else
                    deviceHeight = JnlConfig.getHeight() - statusBarHeight;//减去状态栏高度
            }
        }
        Page page;
        // Full path: <journalDataPath>/<pageBaseLoc>/<page file name>.
        String pagePathName = main.getJournalDataPath() + File.separator + main.getPageBaseLoc() + File.separator + pagePath;
        // Every occurrence of "cebx" in the whole path is replaced, so /d/p/P3_V.cebx gives
        // /d/p/P3_V.jpg; a folder name containing cebx changes too.
        backGroundPath = pagePathName.replace("cebx", "jpg");
        page = getRenderPage(fileWrapper, pagePathName, pagePath);
        if (page == null) {
            // A null page comes from any failure in the open-and-read step, so the whole file is
            // opened again once.
            page = getRenderPage(fileWrapper, pagePathName, pagePath);//再次尝试获取page
        }
        if (backGroundPath != null && !TextUtils.isEmpty(backGroundPath)) {
            page.setBackgroundBitmapPath(backGroundPath);
        }
        // The page keeps the raw config size, not the orientation-adjusted size used for scaling.
        page.setScreenWidth(JnlConfig.getWidth());
        page.setScreenHeight(JnlConfig.getHeight());

        return page;
    }


    /**
     * Synchronized per instance. The result is null when the file or document cannot be opened or
     * reading fails; once a Page exists, later failures return it partly filled.
     */
    private synchronized Page getRenderPage(CEBXFileWrapper fileWrapper, String pagePathName, String filePath) throws Exception {
        boolean res;
        int width;
        int height;

        Page page;
        ArrayList<OutlineRect> outlineRects = new ArrayList<OutlineRect>();
        ArrayList<LinkRect> linkRects = new ArrayList<LinkRect>();
        ArrayList<String> URIs;
        ArrayList<PointReadRect> pointReadRects = new ArrayList<PointReadRect>();

        File file = new File(pagePathName);
        Log.i("aaa", pagePathName + "=" + file.exists());

        try{
            // A false result means the file could not be opened; the existence check above is only
            // logged and does not stop this attempt.
            res = fileWrapper.Open(pagePathName, 0);
            if (!res)
                return null;
            CEBXDocWrapper cebxDoc = fileWrapper.OpenDoc(0);

            if (cebxDoc == null)
                return null;

            cebxDoc.SetDefaultFontFaceName("DefaultAnsiFontName", 0);
            cebxDoc.SetDefaultFontFaceName("DefaultGBKFontName", 134);
            // Each page file is read only at its first page.
            CEBXPageWrapper pageWrapper = cebxDoc.GetPage(CEBX_PAGE_INDEX);

            /*
             * get CxRect
             */
            cxRect = getRect(cebxDoc);
            // Depends on deviceWidth and deviceHeight from execute; the area collectors below need
            // this value, so it must come first.
            pixelValue = docUnit2Pixel(cxRect) * scale;
            // With a page box 210 units wide and a factor of 3.4286 this gives 720 px; the
            // fraction is truncated.
            width = (int) ((cxRect.right * pixelValue) - (cxRect.left * pixelValue));
            height = (int) ((cxRect.bottom * pixelValue) - (cxRect.top * pixelValue));

            // The same page wrapper is walked once by each of the three area collectors, each
            // restarting its iteration.
            outlineRects = getGoToPageID(pageWrapper);

            linkRects = getLinkRects(pageWrapper, filePath, width, height);
            URIs = getPageExFuncOptionsURI(pageWrapper);
            pointReadRects = getPointReadRects(pageWrapper);

            // Page, document and file are released before the Page is built; only plain Java
            // values are used after this point.
            cebxDoc.ReleasePage(CEBX_PAGE_INDEX);
            fileWrapper.CloseDoc(cebxDoc);
            fileWrapper.Close();
            page = new Page();
        }catch (Exception e){
            return null;
        }

        try {
            /*
             * 设置页面信息及页面中的插件
             */
            page.setPath(pagePathName.substring(0, pagePathName.lastIndexOf("/")));
            page.setPixelUnit(pixelValue);
            page.setIndex(index);
            page.setWidth(width);
            page.setHeight(height);
            page.setOutlineRects(outlineRects);
            page.setPointReadRects(pointReadRects);
            page.setLinkRects(linkRects);

            // Plugins come from the page-level .exfc URIs, separate from the graphic-level links
            // gathered above.
            ArrayList<AbsPlugin> components = getComponents(URIs, filePath, width, height);
            page.setPlugins(components);
            LogTag.i("", "组件：" + "第" + index + "个页面" + page.toString());
            return page;
        } catch (Exception e) {
            // A failure here still returns the page, so execute does not retry.
            return page;
        }
    }

    /**
     * journal_data文件夹
     *
     * @param filePath 组件文件的相对路径的字符串
     */
    private ArrayList<AbsPlugin> getComponents(ArrayList<String> filePath, String filePage, int width, int height) throws Exception {
        // Each plugin path is <journalDataPath>/<pageBaseLoc>/<first '/' segment of the page file
        // name>/<uri>: page file p3/P3_V.cebx and uri a.exfc give <data>/<loc>/p3/a.exfc.
        ArrayList<AbsPlugin> plugins = new ArrayList<AbsPlugin>();

        ParsePluginUriHandler handler = ParsePluginUriHandler.newInstance();
        handler.setJournalDataPath(main.getJournalDataPath());
        handler.setPixelValue(pixelValue);

        for (String url : filePath) {

            StringBuffer exfcPathBuffer = null;

            AbsPlugin absPlugin = null;


            exfcPathBuffer = new StringBuffer()
                    .append(main.getJournalDataPath())
                    .append(File.separator)
                    .append(main.getPageBaseLoc())
                    .append(File.separator)
                    .append(filePage.split("/")[0])
                    .append(File.separator).append(url);

            String exfcPath = exfcPathBuffer.toString();

            if (exfcPath != null && !TextUtils.isEmpty(exfcPath)) {
                absPlugin = handler.parseUriByPath(exfcPath);
            }

            if (absPlugin != null) {

                absPlugin.setPageWidth(width);
                absPlugin.setPageHeight(height);
                absPlugin.setPageIndex(index);
            }

            // Null plugins are added too, so the list holds one entry per URI, in URI order.
            plugins.add(absPlugin);
        }
        return plugins;
    }


    /**
     * 获得当前页面中包含所有扩展组件的URI
     *
     * @param page 当前操作页面
     * @return 当前页面中所有扩展插件的URI
     */
    private ArrayList<String> getPageExFuncOptionsURI(CEBXPageWrapper page) {

        // Only page actions with event type 9 and exactly one operation are considered. The
        // operation handle is bound to a fresh wrapper, and an operation of type 4 whose URI ends
        // in .exfc (any case) is kept.
        ArrayList<String> list = new ArrayList<String>();
        long actionCount = page.GetActionCount();
        for (int i = 0; i < actionCount; i++) {
            if (page.GetActionEventType(i) == 9L && page.GetActionOpCountByIndex(i) == 1) {
                long longCount = page.GetActionOpByIndex(i, 0);
                CEBXActionOpWrapper actionWrapper = new CEBXActionOpWrapper();
                actionWrapper.SetXEKActionOp(longCount);

                long type = actionWrapper.GetType();
                if (type == 4) {
                    String uri = actionWrapper.GetURI();
                    if (uri == null || !uri.toLowerCase().endsWith(".exfc")) {
                        continue;
                    } else {
                        Log.e(TAG, "当前页面索引为：" + index + " ,URI ：" + uri);
                        list.add(uri);
                    }
                }
            }
        }

        return list;
    }


    /**
     * For each graphic reference, operations of type 2 give a goto destination file. If it
     * contains ".cebx" and splits on '/' into exactly three parts, the target page is the text
     * after the first '_' in the middle part. For example a/P_5/b.cebx gives page 5. A non-numeric
     * part throws NumberFormatException, which makes getRenderPage return null.
     */
    private ArrayList<OutlineRect> getGoToPageID(CEBXPageWrapper cebxPage) {
        ArrayList<OutlineRect> goToPageIDs = new ArrayList<OutlineRect>();

        cebxPage.Restart();
        while (cebxPage.MoveNext()) {
            CEBXGraphicRefWrapper currents = cebxPage.Current();
            int opCount = currents.GetActionOpCount();

            if (opCount != 0) {
                LogTag.e(TAG, "opCount --> " + opCount + " ,page index : " + index);
            }
            CxRect rect;
            for (int i = 0; i < opCount; i++) {
                CEBXActionOpWrapper opW = currents.GetActionOp(i);

                if (opW != null) {
                    int type = opW.GetType();

                    if (type == 2) {
                        rect = new CxRect();
                        currents.GetBoundary(rect);
                        LogTag.i(TAG, "rect bottom@:" + rect.bottom + " ,left@:" + rect.left + " ,"
                                + "right@:" + rect.right + " ,top@:" + rect.top);

                        CxGotoRDest cxGRDest = new CxGotoRDest();
                        opW.GetGotoRDest(cxGRDest);
                        String cebxCatalogInfo = cxGRDest.file;

                        Log.i(TAG, "CxGotoRDest is @: " + cebxCatalogInfo);
                        //将目录锚定信息进行规范化处理
                        if (cebxCatalogInfo != null && cebxCatalogInfo.contains(".cebx")) {
                            String[] cebxPath = cebxCatalogInfo.split("\\/");
                            if (cebxPath.length == 3) {
                                String pageIndex = cebxPath[1].split("_")[1];
                                int pIndex = Integer.valueOf(pageIndex);
                                // The constructor takes top, left, right, bottom, each scaled to
                                // pixels.
                                goToPageIDs.add(new OutlineRect(rect.top * pixelValue, rect.left * pixelValue,
                                        rect.right * pixelValue, rect.bottom * pixelValue, pIndex));
                            }
                        }
                    }
                }
            }
        }
        // Ends the traversal started by Restart; the next collector restarts it.
        cebxPage.End();

        return goToPageIDs;
    }

    /**
     * Operations of type 4 are joined to the journal data path, and only paths ending in .mp3 (any
     * case) are kept. A null URI becomes "<path>/null", so it is skipped.
     */
    private ArrayList<PointReadRect> getPointReadRects(CEBXPageWrapper cebxPage) {
        ArrayList<PointReadRect> cebxPointReadRects = new ArrayList<PointReadRect>();

        cebxPage.Restart();
        while (cebxPage.MoveNext()) {
            CEBXGraphicRefWrapper currents = cebxPage.Current();
            int opCount = currents.GetActionOpCount();

            if (opCount != 0) {
                for (int i = 0; i < opCount; i++) {
                    CEBXActionOpWrapper opW = currents.GetActionOp(i);

                    if (opW != null) {
                        CxRect rect = null;
                        int type = opW.GetType();

                        if (type == 4) {
                            //点读组件
                            String mp3FileURL = opW.GetURI();

                            String mp3Path = main.getJournalDataPath() + File.separator + mp3FileURL;

                            rect = new CxRect();
                            currents.GetBoundary(rect);
                            if (mp3Path != null && mp3Path.toLowerCase().endsWith(".mp3")) {
                                cebxPointReadRects.add(new PointReadRect(rect.top * pixelValue, rect.left * pixelValue,
                                        rect.right * pixelValue, rect.bottom * pixelValue, mp3Path));
                            }
                        }
                    }
                }
            }
        }
        cebxPage.End();

        return cebxPointReadRects;
    }


    /**
     * Operations of type 4 with an .exfc URI are parsed as plugins and kept when a Hyperlink
     * results. Any other plugin type fails the cast, and getRenderPage then returns null.
     */
    private ArrayList<LinkRect> getLinkRects(CEBXPageWrapper cebxPage, String filePage, int width, int height) throws UnsupportedEncodingException {
        ArrayList<LinkRect> linkRects = new ArrayList<LinkRect>();

        cebxPage.Restart();
        while (cebxPage.MoveNext()) {
            CEBXGraphicRefWrapper currents = cebxPage.Current();
            int opCount = currents.GetActionOpCount();

            if (opCount != 0) {
                for (int i = 0; i < opCount; i++) {
                    CEBXActionOpWrapper opW = currents.GetActionOp(i);

                    if (opW != null) {
                        CxRect rect = null;
                        int type = opW.GetType();

                        if (type == 4) {
                            String exfcURI = opW.GetURI();
                            rect = new CxRect();
                            currents.GetBoundary(rect);
                            if (exfcURI != null && exfcURI.toLowerCase().endsWith(".exfc")) {
                                Hyperlink hyperlink = (Hyperlink) getComponents2(exfcURI, filePage, width, height);
                                if (hyperlink != null) {
                                    String baseUrl = main.getJournalDataPath();
                                    linkRects.add(new LinkRect(rect.top * pixelValue, rect.left * pixelValue,
                                            rect.right * pixelValue, rect.bottom * pixelValue, baseUrl, hyperlink));
                                }
                            }
                        }
                    }
                }
            }
        }
        cebxPage.End();

        return linkRects;
    }

    /**
     * Single-URI form of the path building in getComponents; page size and index are set only on a
     * non-null plugin.
     */
    private AbsPlugin getComponents2(String filePath, String filePage, int width, int height) throws UnsupportedEncodingException {
        ParsePluginUriHandler handler = ParsePluginUriHandler.newInstance();
        handler.setJournalDataPath(main.getJournalDataPath());
        handler.setPixelValue(pixelValue);
        StringBuffer exfcPathBuffer = new StringBuffer()
                .append(main.getJournalDataPath())
                .append(File.separator)
                .append(main.getPageBaseLoc())
                .append(File.separator)
                .append(filePage.split("/")[0])
                .append(File.separator).append(filePath);

        String exfcPath = exfcPathBuffer.toString();

        AbsPlugin absPlugin = handler.parseUriByPath(exfcPath);

        if (absPlugin != null) {

            absPlugin.setPageWidth(width);
            absPlugin.setPageHeight(height);
            absPlugin.setPageIndex(index);
        }


        return absPlugin;
    }

    private CxBitmapInfoDev getDeviceInfo(int imgWidth, int imgHeight, int dpi) {

        CxBitmapInfoDev bi = new CxBitmapInfoDev();
        bi.biWidth = imgWidth;
        bi.biHeight = imgHeight;
        bi.biPixelFormat = 2;
        // Four bytes per pixel: a 720 px wide bitmap has a stride of 2880 bytes.
        bi.biStride = imgWidth * 4;
        bi.biDPI = dpi;
        return bi;
    }

    private CxRect getRect(CEBXDocWrapper cebxDoc) {
        CxRect rect = new CxRect();
        cebxDoc.GetPageBox(1L, CEBX_PAGE_INDEX, rect);
        // The box is normalized before width and height are taken from it.
        rect.normalize();
        return rect;
    }

    /**
     * Computes a fit-to-screen scale, treating the page box as millimetres converted to dots at
     * dpi, and caps it at 4. For a page of 1440x2000 dots on a 720x1230 device, the ratios are 0.5
     * and 0.615, giving 0.5.
     */
    private float getScale() {
        float k = LengthConverter.milliMetersToDots(1, dpi);// 毫米换算成像素
        float w = k * (cxRect.right - cxRect.left);
        float h = k * (cxRect.bottom - cxRect.top);
        float scaleWidth = deviceWidth / w;
        float scaleHeight = deviceHeight / h;

        float scale = Math.min(scaleWidth, scaleHeight);
        // The negated comparison also maps NaN (0/0) to 0; an infinite ratio falls to the cap of
        // 4.
        if (!(scale > 0)) {
            scale = 0;
        }

        return scale > 4 ? 4 : scale; // 预设最大倍数为4
    }

    /**
     * Chooses pixels per page unit so that Main's view size fits the device; equal width and
     * height count as landscape. In portrait with a 768x1024 view and a 720x1230 device, the
     * device ratio 0.585 is not above 0.75, so the scale is 720/210 = 3.43 for a page 210 wide. In
     * landscape with a 1024x768 view and a 1280x670 device, 0.523 is not above 0.75, so the scale
     * is 1024*670/(768*210) = 4.25.
     */
    private float docUnit2Pixel(CxRect rect) {
        float scale = 0;
        float width = rect.right - rect.left;

        int[] xyPageHorizontalViewSize = main.getHorizontalViewSize();
        int[] xyPagePortraitViewSize = main.getVerticalViewSize();
        if (deviceWidth < deviceHeight) {//竖屏
            if (((float) deviceWidth / deviceHeight) > ((float) xyPagePortraitViewSize[0] / xyPagePortraitViewSize[1])) {
                scale = (float) xyPagePortraitViewSize[0] * deviceHeight / (xyPagePortraitViewSize[1] * width);
            } else {
                scale = (float) deviceWidth / width;
            }
        } else {//横屏
            if (((float) deviceHeight / deviceWidth) > ((float) xyPageHorizontalViewSize[1] / xyPageHorizontalViewSize[0])) {
                scale = (float) deviceWidth / width;
            } else {
                scale = (float) xyPageHorizontalViewSize[0] * deviceHeight / (xyPageHorizontalViewSize[1] * width);
            }
        }

            // In layout 1, a device larger than the view in the checked dimension gets the view's
            // own width mapped onto the page, so the page is not enlarged beyond the view size.
            if (Constant.LAYOUT_ID == 1) {
                //竖版
                if (deviceWidth < deviceHeight && deviceWidth > xyPagePortraitViewSize[0]) {
                    scale = (float) xyPagePortraitViewSize[0] / width;
                } else if (deviceWidth > deviceHeight && deviceHeight > xyPageHorizontalViewSize[1]) {
                    scale = (float) xyPageHorizontalViewSize[0] / width;
                }
            }


        return scale;
    }

}
