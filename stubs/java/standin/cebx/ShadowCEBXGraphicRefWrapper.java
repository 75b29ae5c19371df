/*
 * Stand-in for the native part of com.galvovex.cebxkit.CEBXGraphicRefWrapper (library "xekmerc"):
 * one hot zone of a stand-in page file, its box and its actions (format in StandinCebx).
 */
package standin.cebx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.galvovex.cebxkit.CEBXGraphicRefWrapper")
public class ShadowCEBXGraphicRefWrapper {
	@RealObject
	private Object real;

	private JSONObject ref() {
		return (JSONObject) StandinCebx.get(StandinCebx.longField(real, "mXEKGraphicRef"));
	}

	@Implementation
	protected int GetActionOpCount() {
		return StandinCebx.array(ref(), "ops").length();
	}

	@Implementation
	protected long GetXEKActionOp(int index) {
		JSONObject op = StandinCebx.array(ref(), "ops").optJSONObject(index);
		return op == null ? 0 : StandinCebx.handle(op);
	}

	@Implementation
	protected void GetBoundary(@ClassName("com.galvovex.cebxkit.CxRect") Object rect) {
		JSONArray r = ref() == null ? null : ref().optJSONArray("rect");
		if (r != null) {
			StandinCebx.setRect(rect, r);
		}
	}
}
