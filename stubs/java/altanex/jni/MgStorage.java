// Stands in for the vector-drawing core's shape storage: holds the shapes as JSON text.
package altanex.jni;

public class MgStorage {
    private String content;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
