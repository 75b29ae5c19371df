// Stands in for the native-kernel loading step of com.syteria.reader.ReaderEnv (initKernel): the
// runtime archive (raw resource raw__shared__rtm_files) is unpacked as the original does, but no
// librdkernel.so is loaded, since the kernel shadows beside this do its work; the fonts are then
// taken from the kernel font folder, or the system fallback font, as the original does.
package standin.syteria;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

@Implements(className = "com.syteria.reader.ReaderEnv")
public class ShadowReaderEnv {
    @RealObject
    private Object mReal;

    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = mReal.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(mReal, args);
    }

    private Object field(String name) throws Exception {
        Field f = mReal.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(mReal);
    }

    private void field(String name, Object value) throws Exception {
        Field f = mReal.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(mReal, value);
    }

    @Implementation
    protected void initKernel() throws Exception {
        Context app = (Context) field("mApp");
        File internal = (File) field("mInternalFilesDir");
        int ver = (Integer) call("getVersionCode", new Class<?>[0]);
        SharedPreferences prefs = (SharedPreferences) field("mPrefs");
        if (prefs.getInt("global__assets_version_code", 0) != ver) {
            int id = app.getResources().getIdentifier("raw__shared__rtm_files", "raw", app.getPackageName());
            if (id != 0) {
                File tmp = new File(internal, "rtm_files.tmp");
                try (InputStream in = app.getResources().openRawResource(id); FileOutputStream out = new FileOutputStream(tmp)) {
                    in.transferTo(out);
                }
                ShadowQzarchLib.extract(tmp.getAbsolutePath(), new File(internal, "rtm").getAbsolutePath());
                tmp.delete();
            }
            ((SharedPreferences.Editor) call("getPrefsEditor", new Class<?>[0])).putInt("global__assets_version_code", ver);
        }
        File fontDir = (File) call("getKernelFontDirectory", new Class<?>[0]);
        @SuppressWarnings("unchecked")
        ArrayList<File> fonts = (ArrayList<File>) call("initKernelFontFile", new Class<?>[] { File.class }, fontDir);
        File zh = fonts.isEmpty() ? null : fonts.get(0);
        Typeface face = null;
        try {
            face = zh == null ? null : Typeface.createFromFile(zh);
        } catch (Throwable t) {
            face = null;
        }
        if (face == null) {
            File fallback = (File) field("mFallbackFontFile");
            zh = fallback;
            face = fallback.exists() ? Typeface.createFromFile(fallback) : Typeface.DEFAULT;
        }
        for (String f : new String[] { "mZhFile", "mEnFile", "mNumFile", "mReadingZhFile", "mReadingEnFile" })
            field(f, zh);
        for (String f : new String[] { "mZhTypeface", "mEnTypeface", "mNumTypeface" })
            field(f, face);
    }
}
