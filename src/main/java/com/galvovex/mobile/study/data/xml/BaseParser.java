/*
 * Gives XML parsers a helper that reads the text of the element the pull parser is positioned on.
 */
package com.galvovex.mobile.study.data.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * APP 解析类基类
 */
public class BaseParser
{

    /**
     * 获取XML 中对应 节点内容
     *
     * @param parser
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    protected String getText(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int evtType;
        // Skips events until text or a closing tag appears. For <a> x </a> it returns "x"; for
        // <a></a> it returns null. On text the parser is left at TEXT, so the caller's next()
        // lands on the element's END_TAG.
        do
        {
            evtType = parser.next();
        } while (evtType != XmlPullParser.TEXT && evtType != XmlPullParser.END_TAG);

        if (evtType == XmlPullParser.TEXT)
        {
            return parser.getText().trim();
        } else
        {
            return null;
        }
    }
}
