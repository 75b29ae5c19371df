/*
 * Stand-in for the CEBX document kernel (native library "xekmerc", wrapped by com.galvovex.cebxkit):
 * the handle table and the page-file reader shared by the cebxkit shadows.
 *
 * Stand-in book format. A DPUB book package is read by the project's own code as it stands; with
 * the Main.xml that standin.reader.server gives (DocBaseLoc "StructInfo", PageBaseLoc "Page",
 * DocInfoName = PageInfoName = "Info.xml") the unpacked package holds
 *   JournalData/StructInfo/Info.xml                 DocBase plist (ThumbImgBaseLoc, TitleImgBaseLoc,
 *                                                   ChannelList, StructInfo)
 *   JournalData/StructInfo/ThumbImage/Thumb_<n>_H.jpg  page thumbnails (cover flow, reader background)
 *   JournalData/StructInfo/TitleImage/<TitleImage>  contents entry images
 *   JournalData/Page/Info.xml                       PageBase plist, PagePathName "P_#/P_#.cebx" (OpenPageCmd
 *                                                   puts the page number for the first '#', V or H for the rest)
 *   JournalData/Page/P_<n>/P_<V|H>.jpg              the pre-rendered page image the reader shows
 *   JournalData/Page/P_<n>/P_<V|H>.cebx             the page file the kernel opens, here UTF-8 JSON:
 *   {"box": [0, 0, 210, 297],               page box in document units (mm): left, top, right, bottom
 *    "refs": [                                hot zones (graphic refs), each with its actions
 *      {"rect": [20, 30, 120, 40], "ops": [
 *          {"type": 2, "file": "Page/P_3/P_V.cebx"},   go to page 3 (outline; 3 '/' parts)
 *          {"type": 4, "uri": "audio/word1.mp3"},              point-read audio, under JournalData
 *          {"type": 4, "uri": "link1.exfc"}]}],                hyperlink plugin, in the page folder
 *    "actions": [{"event": 9, "ops": [{"type": 4, "uri": "audio1.exfc"}]}],   page plugins (.exfc
 *                                                                             in the page folder)
 *    "text": [{"text": "第一课 春天", "rect": [20, 30, 120, 40]}]}   text lines for search
 *
 * plus the plugin plists (.exfc) in the page folders and their media under JournalData. In the
 * page JSON all keys are optional except "box". Nothing in the stand-in format is encrypted.
 */
package standin.cebx;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class StandinCebx {
	private static final Map<Long, Object> HANDLES = new HashMap<Long, Object>();
	private static long next = 1;

	private StandinCebx() {
	}

	/** A non-zero handle standing for a kernel object (a page JSON, ref or action op). */
	static synchronized long handle(Object object) {
		long h = next++;
		HANDLES.put(h, object);
		return h;
	}

	static synchronized Object get(long handle) {
		return HANDLES.get(handle);
	}

	static synchronized void release(long handle) {
		HANDLES.remove(handle);
	}

	static JSONObject readPage(String path) {
		try {
			return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	static JSONArray array(JSONObject object, String key) {
		JSONArray a = object == null ? null : object.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	static long longField(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.getLong(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void setField(Object target, Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object call(Object target, String name, Class<?>[] types, Object... args) {
		try {
			Method m = target.getClass().getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills a com.galvovex.cebxkit.CxRect from a JSON [l, t, r, b]. */
	static void setRect(Object cxRect, JSONArray r) {
		call(cxRect, "SetRectValue", new Class<?>[] { float.class, float.class, float.class, float.class },
				(float) r.optDouble(0), (float) r.optDouble(1), (float) r.optDouble(2), (float) r.optDouble(3));
	}
}
