// Stand-in for the native EnDeCryption library of the cebx engine (book resource and Main.xml
// crypto): the reader's book packages here are stored plain, so resources decode and encode as
// they are and the Main.xml "cipher" is the identity after its Base64 layer.
package standin.reader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(className = "com.galvovex.cebx.internal.utils.EnDeCryption")
public class ShadowEnDeCryption {

    @Implementation
    protected static boolean encodeRes(String path) {
        return new File(path).exists();
    }

    @Implementation
    protected static boolean decodeRes(String path) {
        return new File(path).exists();
    }

    @Implementation
    protected static boolean encodeAudioRes(String path) {
        return new File(path).exists();
    }

    @Implementation
    protected static boolean decodeAudioRes(String path) {
        return new File(path).exists();
    }

    /** Plain audio files are never marked encoded. */
    @Implementation
    protected static boolean checkAudioEncode(String path) {
        return false;
    }

    /** The plugin file's text as it is. */
    @Implementation
    protected static String decodeExfcXml(String path, byte[] seeds) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] encodeExfcXml(byte[] xmlBytes, byte[] seeds) {
        return xmlBytes;
    }

    @Implementation
    protected static byte[] decodeMainXml(byte[] mainBytes, byte[] randomKeys) {
        return mainBytes;
    }

    @Implementation
    protected static byte[] random(byte[] seeds) {
        return seeds;
    }
}
