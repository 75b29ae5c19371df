// Stands in for the FBReader core's ZLApplication: the one reader application object and its actions by id.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    /** The reader application; made on first use, so the SDK may register before a book opens. */
    public static ZLApplication Instance() {
        if (ourInstance == null) {
            ourInstance = new FBReaderApp();
        }
        return ourInstance;
    }

    private final Map<String, ZLAction> myActions = new HashMap<String, ZLAction>();

    public final void addAction(String id, ZLAction action) {
        myActions.put(id, action);
    }

    /** Runs the action registered under id when it is enabled; an unknown id does nothing. */
    public final void runAction(String id, Object... params) {
        ZLAction action = myActions.get(id);
        if (action != null && action.isEnabled()) {
            action.run(params);
        }
    }

    public static abstract class ZLAction {
        public boolean isEnabled() {
            return true;
        }

        protected abstract void run(Object... params);
    }
}
