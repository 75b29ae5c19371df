/*
 * Reads the bundled config.xml asset with a pull parser and copies its settings into static fields
 * and maps on Constants. getGridData builds the home-grid menu from <icon> elements inside
 * <grid-icons> and stops at </grid-icons>, recording any <url> entries it passes on the way.
 * initSysConfig reads the whole file, setting the app titles, about text and share fields, and
 * also fills Constants.urlMap. Both methods write the same static state, so whichever runs last
 * decides each shared url entry.
 */
package com.galvovex.mobile.study.data.xml;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import com.galvovex.mobile.study.entity.GridMenuItem;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SysConfigParser
{

    /**
     * Returns the visible menu items in document order, or null if config.xml has no <grid-icons>.
     * Any <url> entries after </grid-icons> are not read, because the method returns there.
     */
    public static List<GridMenuItem> getGridData(Context context) throws Exception
    {
        XmlPullParser pullParser = Xml.newPullParser();
        List<GridMenuItem> lst = null;
        GridMenuItem item = null;
        int eventType = 0;
        Log.v("mobile study", "获取首页内容");
        // The asset is opened in streaming mode, since it is read once from start to end.
        InputStream inputStream = context.getAssets().open("config.xml",
                AssetManager.ACCESS_STREAMING);
        pullParser.setInput(inputStream, "utf-8");
        eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String tag = pullParser.getName();
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT: {
                    break;
                }
                case XmlPullParser.START_TAG: {
                    // The list only exists after <grid-icons> opens, so <icon> tags before it are
                    // skipped.
                    if ("grid-icons".equals(tag))
                    {
                        lst = new ArrayList<GridMenuItem>();
                    } else if (lst != null && "icon".equals(tag))
                    {
                        item = new GridMenuItem();
                        String opId = pullParser.getAttributeValue(null, "opid");
                        String src = pullParser.getAttributeValue(null, "src");
                        String name = pullParser.getAttributeValue(null, "name");
                        String visiable = pullParser.getAttributeValue(null, "visiable");
                        // The numeric src attribute selects the image through Constants.iconMap.
                        item.imageId = Constants.iconMap.get(ConvertUtils.getInt(src));
                        item.operatorId = ConvertUtils.getInt(opId);
                        item.title = name;
                        // Only the exact lowercase string "true" makes an item visible; any other
                        // value or a missing attribute hides it.
                        if ("true".equals(visiable))
                        {
                            lst.add(item);
                        }
                    } else if ("url".equals(tag))
                    {
                        String urlName = pullParser.getAttributeValue(null, "name");
                        // nextText leaves the parser on the element's END_TAG, which the following
                        // next() steps past.
                        String url = pullParser.nextText();
                        if (url != null)
                        {
                            // Stored without the IP_ADDRESS prefix, as initSysConfig does: the
                            // callers prepend it.
                            url = url.trim();
                        }
                        Log.d("mobile study", urlName + ":" + url);
                        Constants.urlMap.put(urlName, url);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    if ("grid-icons".equals(tag))
                    {
                        IOUtils.closeQuilty(inputStream);
                        // Returns at the first </grid-icons>, closing the stream before returning.
                        return lst;
                    }
                }
            }
            eventType = pullParser.next();
        }

        // Reached only when the document ends without a closing </grid-icons>.
        IOUtils.closeQuilty(inputStream);
        return lst;

    }

    /**
     * Scans the whole file with no early exit. Tags that are absent leave their Constants fields
     * as they were, and tags that appear twice keep the last value.
     */
    public static void initSysConfig(Context context) throws Exception
    {
        XmlPullParser pullParser = Xml.newPullParser();
        int eventType = 0;
        InputStream inputStream = context.getAssets().open("config.xml",
                AssetManager.ACCESS_STREAMING);
        pullParser.setInput(inputStream, "utf-8");
        eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            String tag = pullParser.getName();
            switch (eventType)
            {
                case XmlPullParser.START_TAG: {
                    if ("app-title".equals(tag))
                    {
                        String title = pullParser.nextText();
                        // A missing text value becomes the empty string rather than null, and the
                        // same holds for the four fields below.
                        Constants.APP_TITLE = title == null ? "" : title.trim();
                    } else if ("app-sub-title".equals(tag))
                    {
                        String subTitle = pullParser.nextText();
                        Constants.APP_SUB_TITLE = subTitle == null ? "" : subTitle.trim();
                    } else if ("about-content".equals(tag))
                    {
                        String content = pullParser.nextText();
                        Constants.ABOUT_CONTENT = content == null ? "" : content.trim();
                    } else if ("share-title".equals(tag))
                    {
                        String share = pullParser.nextText();
                        Constants.SHARE_TITLE = share == null ? "" : share.trim();
                    } else if ("share-url".equals(tag))
                    {
                        String url = pullParser.nextText();
                        Constants.SHARE_URL = url == null ? "" : url.trim();
                    } else if ("url".equals(tag))
                    {
                        String urlName = pullParser.getAttributeValue(null, "name");
                        String url = pullParser.nextText();
                        if (url != null)
                        {
                            url = url.trim();
                        }
                        // Entries with the same name attribute overwrite each other, so the last
                        // <url> with a given name wins.
                        Constants.urlMap.put(urlName, url);
                    }
                    break;
                }
            }
            eventType = pullParser.next();
        }

        IOUtils.closeQuilty(inputStream);
    }
}
