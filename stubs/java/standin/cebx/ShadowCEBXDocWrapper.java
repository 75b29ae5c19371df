/*
 * Stand-in for the native part of com.galvovex.cebxkit.CEBXDocWrapper (library "xekmerc"): the
 * page box and the text search of a stand-in page file (format in StandinCebx).
 */
package standin.cebx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Locale;

@Implements(className = "com.galvovex.cebxkit.CEBXDocWrapper")
public class ShadowCEBXDocWrapper {
	private static final int XEK_FIND_SUCCESS = 1;
	private static final int XEK_FIND_NOMATCHWORD = 2;

	@RealObject
	private Object real;

	private JSONObject page() {
		return (JSONObject) StandinCebx.get(StandinCebx.longField(real, "mXEKDoc"));
	}

	@Implementation
	protected int GetPageCount() {
		return page() == null ? 0 : 1;
	}

	@Implementation
	protected boolean GetPageBox(long hXEKPage, int pageBoxType,
			@ClassName("com.galvovex.cebxkit.CxRect") Object box) {
		JSONArray r = page() == null ? null : page().optJSONArray("box");
		if (r == null) {
			return false;
		}
		StandinCebx.setRect(box, r);
		return true;
	}

	@Implementation
	protected long GetXEKPage(int pageIndex) {
		return pageIndex == 1 && page() != null ? StandinCebx.longField(real, "mXEKDoc") : 0;
	}

	@Implementation
	protected void ReleaseXEKPage(int pageIndex) {
	}

	@Implementation
	protected boolean SetDefaultFontFaceName(String name, int charset) {
		return true;
	}

	/** Each match in a text line gives one result whose rect is the matched part of the line box. */
	@Implementation
	protected int XEKFindTextInPage(int pageIndex,
			@ClassName("com.galvovex.cebxkit.CxSearchOption") Object option) {
		String pattern = (String) field(option, "pattern");
		boolean caseSensitive = (Boolean) field(option, "caseSensitive");
		if (pattern == null || pattern.isEmpty() || pageIndex != 1) {
			return XEK_FIND_NOMATCHWORD;
		}
		String key = caseSensitive ? pattern : pattern.toLowerCase(Locale.ROOT);
		JSONArray lines = StandinCebx.array(page(), "text");
		boolean found = false;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.optJSONObject(i);
			String text = line.optString("text");
			String hay = caseSensitive ? text : text.toLowerCase(Locale.ROOT);
			JSONArray r = line.optJSONArray("rect");
			for (int at = hay.indexOf(key); at >= 0 && r != null; at = hay.indexOf(key, at + key.length())) {
				found = true;
				addResult(text, at, key.length(), r);
			}
		}
		return found ? XEK_FIND_SUCCESS : XEK_FIND_NOMATCHWORD;
	}

	private void addResult(String text, int begin, int length, JSONArray r) {
		try {
			Object result = Class.forName("com.galvovex.cebxkit.CxSearchResult", true, real.getClass().getClassLoader())
					.getConstructor().newInstance();
			float left = (float) r.optDouble(0), right = (float) r.optDouble(2);
			float charWidth = (right - left) / Math.max(1, text.length());
			StandinCebx.call(result, "Newrects", new Class<?>[] { int.class }, 1);
			StandinCebx.call(result, "Setrects", new Class<?>[] { float.class, float.class, float.class, float.class },
					left + charWidth * begin, (float) r.optDouble(1), left + charWidth * (begin + length), (float) r.optDouble(3));
			StandinCebx.call(result, "Newtext", new Class<?>[] { char[].class }, (Object) text.toCharArray());
			StandinCebx.setField(result, result.getClass(), "matchBegin", begin);
			StandinCebx.setField(result, result.getClass(), "matchLength", length);
			StandinCebx.call(real, "AddSearchResult", new Class<?>[] { result.getClass() }, result);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object field(Object target, String name) {
		try {
			return target.getClass().getField(name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
