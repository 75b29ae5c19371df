// Stands in for the FBReader core's ZLResource: a keyed UI string, read from the string resource "<key>_<subkey>".
package org.geometerplus.zlibrary.core.resources;

import android.content.Context;

public final class ZLResource {
    private static Context ourContext;
    private final String myKey;

    public static void init(Context context) {
        ourContext = context.getApplicationContext();
    }

    public static ZLResource resource(String key) {
        return new ZLResource(key);
    }

    private ZLResource(String key) {
        myKey = key;
    }

    public ZLResource getResource(String key) {
        return new ZLResource(myKey + "_" + key);
    }

    /** The string resource of this key, or the key itself when there is none. */
    public String getValue() {
        int id = ourContext == null ? 0 : ourContext.getResources().getIdentifier(myKey, "string", ourContext.getPackageName());
        return id == 0 ? myKey : ourContext.getString(id);
    }
}
