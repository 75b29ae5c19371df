/*
 * Turns a plugin description, given as a plist file, an XML string or a file path, into a concrete
 * AbsPlugin. Each loading method reads the plist into a map and hands it to parseMap, which reads
 * Function_Type and picks the matching type-specific parser. The one shared instance keeps a pixel
 * ratio and a journal data path that parseMap passes to the chosen parser before parsing.
 * setPixelValue and setJournalDataPath must therefore be called first, or the parsers receive 0
 * and null. The three loading methods catch every exception, print it and return null.
 */
package com.galvovex.cebx.internal.domain.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.galvovex.cebx.api.CebxException;
import com.galvovex.cebx.internal.domain.plugin.audio.AudioParser;
import com.galvovex.cebx.internal.domain.plugin.clickPlay.ClickPlayParser;
import com.galvovex.cebx.internal.domain.plugin.dragdrop.DragAndDropParser;
import com.galvovex.cebx.internal.domain.plugin.elf.ElfinParser;
import com.galvovex.cebx.internal.domain.plugin.frameseq.CircuitBrowseScrollParser;
import com.galvovex.cebx.internal.domain.plugin.hylnk.HyperLinkParser;
import com.galvovex.cebx.internal.domain.plugin.imcmp.ImageCompareParser;
import com.galvovex.cebx.internal.domain.plugin.label.TextLabelParser;
import com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPictureParser;
import com.galvovex.cebx.internal.domain.plugin.map.MapParser;
import com.galvovex.cebx.internal.domain.plugin.obj3D.Obj3DParser;
import com.galvovex.cebx.internal.domain.plugin.panim.PanImageParser;
import com.galvovex.cebx.internal.domain.plugin.panor.PanoramaParser;
import com.galvovex.cebx.internal.domain.plugin.popup.IconAnnotationParser;
import com.galvovex.cebx.internal.domain.plugin.ppt.PPTParser;
import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleGameParser;
import com.galvovex.cebx.internal.domain.plugin.quiz.QuizParser;
import com.galvovex.cebx.internal.domain.plugin.recorder.RecorderParser;
import com.galvovex.cebx.internal.domain.plugin.repeater.RepeaterParser;
import com.galvovex.cebx.internal.domain.plugin.slide.SlideParser;
import com.galvovex.cebx.internal.domain.plugin.slideline.SlideLineParser;
import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatisticParser;
import com.galvovex.cebx.internal.domain.plugin.textframe.TextFrameParser;
import com.galvovex.cebx.internal.domain.plugin.video.VideoParser;
import com.galvovex.cebx.internal.domain.plugin.voting.VotingStatisticParser;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ParsePluginUriHandler
{
	/**
	 * Key passed, as its UTF-8 bytes, to EnDeCryption.exfcXmlDecode when parseUriByPath falls back
	 * to decoding.
	 */
	public static final String exfcKey = "EXFC_KEY_PLACEHOLDER";
	
	/**
	 * Created eagerly when the class loads; newInstance returns this same object every time, so a
	 * pixel ratio and data path set by one caller apply to every later parse.
	 */
	private static ParsePluginUriHandler handler = new ParsePluginUriHandler();
	
	/**
	 * Pixel ratio forwarded to each parser; stays 0 until setPixelValue is called.
	 */
	private float pixelValue;
	
	/**
	 * Journal data directory forwarded to each parser; null until setJournalDataPath is called.
	 */
	private String journalDataPath;
	private static final String TAG = "ParsePluginUriHandler";
	
	private ParsePluginUriHandler(){}
	
	/**
	 * Despite its name it creates nothing and returns the shared instance.
	 */
	public static ParsePluginUriHandler newInstance()
	{
		return handler;
	}
	
	/**
	 * 配置像素比例
	 */
	public void setPixelValue(float pixel){
		this.pixelValue = pixel;
	}
	/**
	 * 配置期刊data目录路径.
	 * @param journalDataPath
	 */
	public void setJournalDataPath(String journalDataPath) 
	{
		this.journalDataPath = journalDataPath;
	}
	
	/**
	 * 插件XML映射文件的路径解析.
	 */
	public AbsPlugin parseUri(File pluginUri)
	{
		AbsPlugin plugin = null;
		try {
			// Plist.load reads the file directly, and unlike parseUriByPath there is no decoding
			// fallback, so a file that fails to parse gives null.
			Map<String, Object> map = Plist.load(pluginUri);
			plugin = parseMap(map);
			
		} catch (XmlParseException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (CebxException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Null when loading or parsing threw, or when parseMap did not recognise the
		// Function_Type.
		return plugin;
	}
	
	/**
	 * 插件XML内容解析
	 */
	public AbsPlugin parseUri(String xmlContent)
	{
		AbsPlugin plugin = null;
		try {
			// The string is taken as plain plist XML, and no decoding is tried if it fails.
			Map<String, Object> map = Plist.fromXml(xmlContent);
			plugin = parseMap(map);
			
		} catch (XmlParseException e) {
			
			e.printStackTrace();
		} catch (CebxException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return plugin;
	}
	
	/**
	 * 插件XML文件的路径解析.
	 */
	public AbsPlugin parseUriByPath(String pluginUri)
	{
		// Null and empty paths return null before any file access.
		if (pluginUri == null || TextUtils.isEmpty(pluginUri)) return null;
		
		AbsPlugin plugin = null;
		try {
			byte[] buf = FileUtils.ReadFileByBytes(pluginUri);
			// A null or empty buffer skips parsing entirely and returns null, without trying the
			// decoding fallback.
			if (buf != null && buf.length > 0)
			{
				// The bytes are decoded as UTF-8; if the result is not valid plist XML,
				// Plist.fromXml throws XmlParseException and the catch below retries.
				String pStr = new String(buf, "utf-8");
				Map<String, Object> map = Plist.fromXml(pStr);
				// A null map is left unparsed and the method returns null.
				if (map != null){
					plugin = parseMap(map);
				}
			}
		} catch (XmlParseException e) {
			// Plain XML failed to parse, so the file is treated as encrypted
			try {
				// The decode step rereads the file from pluginUri rather than reusing buf, using
				// the key's UTF-8 bytes; any failure here is printed and plugin stays null.
				Map<String, Object> map = Plist.fromXml(EnDeCryption.exfcXmlDecode(pluginUri, exfcKey.getBytes("utf-8")));
				plugin = parseMap(map);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (XmlParseException e1) {
				e1.printStackTrace();
			}  catch (Exception e1) {
				e1.printStackTrace();
			}
			
		} catch (CebxException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return plugin;
	}
	/**
	 * 插件XML内容解析
	 */
	public AbsPlugin parseMap(Map<String, Object> pluginMap) throws Exception
	{
		AbsPlugin plugin = null;
		// Dispatch key: a missing value falls through to the final else, because
		// constant.equals(null) is false, while a non-String value makes this cast throw
		// ClassCastException out of the method.
		String pluginType = (String)pluginMap.get("Function_Type");
		
		// 全景
		if (AbsPlugin.PANOR.equals(pluginType))
		{
			// Every branch configures its parser with this handler's pixel ratio and data path
			// through chained setters that return the parser, then parses the same map and returns
			// the parser's result unchanged.
			plugin = PanoramaParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 视频
		else if (AbsPlugin.VIDEO.equals(pluginType))
		{	
			plugin = VideoParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 音频
		else if (AbsPlugin.AUDIO.equals(pluginType))
		{
			plugin = AudioParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 全景图
		else if (AbsPlugin.PANIM.equals(pluginType))
		{
			plugin = PanImageParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		else if (AbsPlugin.SLIDE.equals(pluginType))
		{
			plugin = SlideParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		} 
		// 对比滚动
		else if (AbsPlugin.FRAMESEQ.equals(pluginType))
		{
			// Type names and parser names do not always match: FRAMESEQ goes to
			// CircuitBrowseScrollParser, POPUP to IconAnnotationParser and PICTURE to
			// DragAndDropParser.
			plugin = CircuitBrowseScrollParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 图像对比
		else if (AbsPlugin.IMCMP.equals(pluginType))
		{
			plugin = ImageCompareParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 文字标签
		else if (AbsPlugin.LABEL.equals(pluginType))
		{
			plugin = TextLabelParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 超链接
		else if (AbsPlugin.HYLNK.equals(pluginType))
		{
			plugin = HyperLinkParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 弹出注释
		else if (AbsPlugin.POPUP.equals(pluginType))
		{
			plugin = IconAnnotationParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 图形统计
		else if (AbsPlugin.STATS.equals(pluginType))
		{
			plugin = GraphicStatisticParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 神奇一图
		else if (AbsPlugin.MAGICPIC.equals(pluginType))
		{
			plugin = MagicPictureParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 拼图游戏
		else if (AbsPlugin.PUZZLE.equals(pluginType))
		{
			plugin = PuzzleGameParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 投票统计
		else if (AbsPlugin.VOTING.equals(pluginType))
		{
			plugin = VotingStatisticParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 拖放图片
		else if (AbsPlugin.PICTURE.equals(pluginType))
		{
			plugin = DragAndDropParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 地图 
		else if (AbsPlugin.MAP.equals(pluginType))
		{
			plugin = MapParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		else if (AbsPlugin.CLICLPLAY.equals(pluginType))
		{
			plugin = ClickPlayParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 随机小测
		else if (AbsPlugin.QUIZ.equals(pluginType))
		{
			plugin = QuizParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		else if (AbsPlugin.SLIDELINE.equals(pluginType))
		{
			plugin = SlideLineParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 现场录音
		else if (AbsPlugin.RECORDER.equals(pluginType))
		{
			plugin = RecorderParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 多栏文本
		else if(AbsPlugin.TEXTFRAME.equals(pluginType)){
			plugin = TextFrameParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 多页文档演示
		else if(AbsPlugin.PPT.equals(pluginType)){
			plugin = PPTParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// ELFIN
		else if(AbsPlugin.ELFIN.equals(pluginType)){
			plugin = ElfinParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// REPEATER
		else if(AbsPlugin.REPEATER.equals(pluginType)){
			plugin = RepeaterParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}
		// 3D
		else if(AbsPlugin.OBJ3D.equals(pluginType)){
			plugin = Obj3DParser.getInstance().setPixelValue(pixelValue).setJournalDataPath(journalDataPath).parseDocument(pluginMap);
		}else{
			// The raw type is logged, which prints as null when Function_Type was absent.
			Log.e(TAG, "未知组件 '" + pluginType + "' ,无法解析 ");
			// Empties the caller's map, so it holds nothing after an unrecognised type.
			pluginMap.clear();
			plugin = null;
		}
		
		return plugin;
	}
}
