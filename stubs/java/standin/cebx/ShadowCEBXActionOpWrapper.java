/*
 * Stand-in for the native part of com.galvovex.cebxkit.CEBXActionOpWrapper (library "xekmerc"):
 * one action of a stand-in page file, {"type": 2, "file": ...} or {"type": 4, "uri": ...}
 * (format in StandinCebx).
 */
package standin.cebx;

import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.galvovex.cebxkit.CEBXActionOpWrapper")
public class ShadowCEBXActionOpWrapper {
	@RealObject
	private Object real;

	private JSONObject op() {
		return (JSONObject) StandinCebx.get(StandinCebx.longField(real, "mXEKActionOp"));
	}

	@Implementation
	protected int GetType() {
		return op() == null ? 0 : op().optInt("type");
	}

	@Implementation
	protected String GetURI() {
		return op() == null || !op().has("uri") ? null : op().optString("uri");
	}

	@Implementation
	protected boolean GetGotoRDest(@ClassName("com.galvovex.cebxkit.CxGotoRDest") Object dest) {
		if (op() == null || !op().has("file")) {
			return false;
		}
		StandinCebx.setField(dest, dest.getClass(), "file", op().optString("file"));
		return true;
	}
}
