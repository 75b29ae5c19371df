/*
 * Single shared pull parser that turns the configuration XML into a Config. parseDocument steps
 * through events until END_DOCUMENT. It creates the Config at START_DOCUMENT, and each recognised
 * start tag fills one field. Unrecognised tags are ignored, and a repeated tag overwrites the
 * earlier value.
 */
package com.galvovex.cebx.internal.cfg;

import android.util.Xml;

import com.galvovex.cebx.internal.xml.Parse;
import com.galvovex.cebx.internal.xml.Parser;
import com.galvovex.cebx.internal.xml.StreamParser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ConfigurationParser extends StreamParser<Config> {
	private static String TAG = "ConfigurationParser";
	private static ConfigurationParser INSTANCE =  new ConfigurationParser();
	private String storageDir;
	private ConfigurationParser() {}

	public static Parser<Config> getInstance() {
	    return INSTANCE;
    }

	@Override
	protected Config parseDocument(InputStream in, Parse parse) throws Exception {
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(in, "UTF-8");               //设置输入流 并指明编码方式

		int eventType = parser.getEventType();

		Config config = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so config exists before any START_TAG is
					// handled.
					config = new Config();
					break;
				case XmlPullParser.START_TAG:
					if("application".equals(parser.getName())) {
						// Takes the first attribute whatever its name; "packet" is read the same
						// way.
						config.setAppName(parser.getAttributeValue(0));
					}

					if("dataDir".equals(parser.getName())) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, and the next() call below moves past it.
						config.setDataDir(parser.nextText());
					}

					if("cacheDir".equals(parser.getName())) {
						config.setCacheDir(parser.nextText());
					}

					if("downloadDir".equals(parser.getName())) {
						config.setDownloadDir(parser.nextText());
					}

					if("packet".equals(parser.getName())){
						config.VERSION = parser.getAttributeValue(0);
					}
					
					if("main".equals(parser.getName())){
						config.MAIN = parser.nextText();
					}

					if("journal_data".equals(parser.getName())){
						config.JOURNAL_DATA = parser.nextText();
					}

					if("journal_summary".equals(parser.getName())){
						config.JOURNAL_SUMMARY = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					break;
			}

			eventType = parser.next(); //调用下一个事件
		}

		// Holds only the fields whose tags appeared; the others keep Config's defaults.
		return config;
	}
}
