// Stands in for the vector-drawing library's JSON storage of shapes.
package altanex.view;

import altanex.jni.MgStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class MgStorageJson {
    private final MgStorage storage = new MgStorage();

    public MgStorage storageForRead() { return storage; }

    public MgStorage storageForWrite() { storage.setContent(null); return storage; }

    public boolean setContent(String content) { storage.setContent(content); return content != null; }

    public String getContent(boolean pretty) {
        String s = storage.getContent();
        if (!pretty || s == null) return s;
        try {
            return new JSONObject(s).toString(2);
        } catch (JSONException e) {
            return s;
        }
    }

    public void delete() { storage.setContent(null); }
}
