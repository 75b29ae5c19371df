// Stands in for the native reading kernel's table-of-contents node (com.syteria.kernel.epublib.
// QzeTocPointWrapper) over the NCX/nav entries EpubKernel read.
package standin.syteria;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.syteria.kernel.epublib.QzeTocPointWrapper")
public class ShadowQzeTocPointWrapper {
    @RealObject
    private Object mReal;

    private EpubKernel.Toc toc() {
        EpubKernel.Toc t = EpubKernel.tocs.get(EpubKernel.handleOf(mReal, "mHandle"));
        return t == null ? new EpubKernel.Toc() : t;
    }

    @Implementation protected long GetChildCount() { return toc().children.size(); }

    @Implementation
    protected long GetChildByIndex(int index) {
        EpubKernel.Toc t = toc();
        return index < 0 || index >= t.children.size() ? 0 : t.children.get(index).handle;
    }

    @Implementation protected long GetDepth() { return toc().depth; }
    @Implementation protected String GetTitle() { return toc().title; }
    @Implementation protected String GetDest() { return toc().dest; }

    @Implementation
    protected String getDestPortionId() {
        String d = toc().dest;
        return d.contains("#") ? d.substring(d.indexOf('#') + 1) : "";
    }

    @Implementation protected boolean IsContentValid() { return !toc().dest.isEmpty(); }
}
