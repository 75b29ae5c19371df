/*
 * Stand-in for the native part of com.galvovex.cebxkit.CEBXPageWrapper (library "xekmerc"): walks
 * the hot zones ("refs") and page actions ("actions") of a stand-in page file (format in
 * StandinCebx).
 */
package standin.cebx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.galvovex.cebxkit.CEBXPageWrapper")
public class ShadowCEBXPageWrapper {
	@RealObject
	private Object real;
	private int cursor = -1;

	private JSONObject page() {
		return (JSONObject) StandinCebx.get(StandinCebx.longField(real, "mXEKPage"));
	}

	@Implementation
	protected void Restart() {
		cursor = -1;
	}

	@Implementation
	protected void End() {
		cursor = -1;
	}

	@Implementation
	protected boolean MoveNext() {
		return ++cursor < StandinCebx.array(page(), "refs").length();
	}

	@Implementation
	protected long XEKCurrent() {
		JSONObject ref = StandinCebx.array(page(), "refs").optJSONObject(cursor);
		return ref == null ? 0 : StandinCebx.handle(ref);
	}

	@Implementation
	protected long GetActionCount() {
		return StandinCebx.array(page(), "actions").length();
	}

	@Implementation
	protected long GetActionEventType(long actionIndex) {
		JSONObject action = StandinCebx.array(page(), "actions").optJSONObject((int) actionIndex);
		return action == null ? 0 : action.optLong("event");
	}

	@Implementation
	protected long GetActionOpCountByIndex(long actionIndex) {
		JSONObject action = StandinCebx.array(page(), "actions").optJSONObject((int) actionIndex);
		return StandinCebx.array(action, "ops").length();
	}

	@Implementation
	protected long GetActionOpByIndex(long actionIndex, long opIndex) {
		JSONObject action = StandinCebx.array(page(), "actions").optJSONObject((int) actionIndex);
		JSONObject op = StandinCebx.array(action, "ops").optJSONObject((int) opIndex);
		return op == null ? 0 : StandinCebx.handle(op);
	}
}
