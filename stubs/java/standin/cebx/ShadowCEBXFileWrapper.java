/*
 * Stand-in for the native part of com.galvovex.cebxkit.CEBXFileWrapper (library "xekmerc"): the
 * kernel starts when its resource and working folders exist (or can be made); a stand-in page file
 * (format in StandinCebx) opens as a one-document, one-page file. Takes the place of
 * standin.reader.ShadowCEBXFileWrapper (start-up only).
 */
package standin.cebx;

import org.json.JSONObject;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.galvovex.cebxkit.CEBXFileWrapper")
public class ShadowCEBXFileWrapper {
	@RealObject
	private Object real;
	private JSONObject page;

	@Implementation
	protected boolean Init(String resDir, String workDir) {
		boolean ok = dir(resDir) && dir(workDir);
		StandinCebx.setField(null, real.getClass(), "mInitialized", ok ? 1L : 0L);
		return ok;
	}

	private static boolean dir(String path) {
		return path != null && (new File(path).isDirectory() || new File(path).mkdirs());
	}

	@Implementation
	protected boolean Open(String path, int accessMode) {
		page = StandinCebx.readPage(path);
		return page != null && page.has("box");
	}

	@Implementation
	protected long OpenXEKDoc(int documentIndex) {
		if (page == null || documentIndex != 0) {
			return 1;
		}
		StandinCebx.setField(real, real.getClass(), "mXEKDoc", StandinCebx.handle(page));
		return 0;
	}

	@Implementation
	protected int GetDocumentCount() {
		return page == null ? 0 : 1;
	}

	@Implementation
	protected void CloseXEKDoc(long hXEKDoc) {
		StandinCebx.release(hXEKDoc);
	}

	@Implementation
	protected void Close() {
		page = null;
	}

	@Implementation
	protected boolean Destroy() {
		StandinCebx.setField(null, real.getClass(), "mInitialized", 0L);
		return true;
	}
}
