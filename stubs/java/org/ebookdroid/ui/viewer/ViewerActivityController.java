// Stand-in for the EBookDroid library's viewer controller (org.ebookdroid.ui.viewer.ViewerActivityController):
// opens the PDF named by the activity's intent data (passport from extra "passport"), keeps the current
// page and zoom, and tells the activity of page changes through its currentPageChanged(String, String,
// DocumentModel) and of taps through its singleTap(MotionEvent) and doubleTap(); the outline and a text
// search come from the document's own outline and page text.
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;

import org.ebookdroid.common.settings.books.BookSettings;
import org.ebookdroid.core.codec.OutlineLink;
import org.ebookdroid.core.models.DocumentModel;
import org.ebookdroid.core.models.ZoomModel;
import org.ebookdroid.droids.mupdf.codec.PdfContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewerActivityController {
    private final Activity activity;
    private final ZoomModel zoomModel = new ZoomModel();
    private DocumentModel documentModel;
    private PdfContext.PdfDocument document;
    private IView view;
    private String viewMode;

    public ViewerActivityController(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    private String filePath() {
        Intent i = activity.getIntent();
        return i != null && i.getData() != null ? i.getData().getPath() : null;
    }

    public String getPassport() {
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("passport");
    }

    public BookSettings getBookSettings() {
        return new BookSettings(filePath());
    }

    public synchronized DocumentModel getDocumentModel() {
        if (documentModel == null) {
            String path = filePath();
            document = path == null ? null : (PdfContext.PdfDocument) new PdfContext().openDocument(path, getPassport());
            documentModel = new DocumentModel(document);
        }
        return documentModel;
    }

    public ZoomModel getZoomModel() {
        return zoomModel;
    }

    void attach(final IView view) {
        this.view = view;
        zoomModel.setListener(new Runnable() {
            public void run() {
                view.redraw();
            }
        });
        String start = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("pageIndex");
        int index = 0;
        try {
            if (start != null) index = Integer.parseInt(start.trim());
        } catch (NumberFormatException ignored) {
        }
        jumpToPage(index, 0, 0, false);
    }

    /** Shows page index (0-based) and tells the activity. */
    public void jumpToPage(int index, float offsetX, float offsetY, boolean addToHistory) {
        DocumentModel model = getDocumentModel();
        int before = model.getCurrentIndex().docIndex;
        model.setCurrentIndex(index);
        int after = model.getCurrentIndex().docIndex;
        if (view != null) view.redraw();
        try {
            Method m = activity.getClass().getMethod("currentPageChanged", String.class, String.class, DocumentModel.class);
            m.invoke(activity, String.valueOf(before), String.valueOf(after), model);
        } catch (NoSuchMethodException ignored) {
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the activity's tap action name: singleTap(MotionEvent) with the event, doubleTap() without. */
    void tap(String name, MotionEvent e) {
        try {
            if (e == null) activity.getClass().getMethod(name).invoke(activity);
            else activity.getClass().getMethod(name, MotionEvent.class).invoke(activity, e);
        } catch (NoSuchMethodException ignored) {
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public List<OutlineLink> getPDFoutLine() {
        getDocumentModel();
        return document == null ? new ArrayList<OutlineLink>() : document.getOutline();
    }

    /** Shows the first page from the current one on (then from the start) whose text holds pattern, ignoring case. */
    public void doSearchText(String pattern, String label) {
        int count = getDocumentModel().getPageCount(), from = documentModel.getCurrentIndex().docIndex;
        for (int i = 0; i < count && pattern.length() > 0; i++) {
            int page = (from + i) % count;
            if (document.getPageText(page).toLowerCase().contains(pattern.toLowerCase())) {
                jumpToPage(page, 0, 0, true);
                return;
            }
        }
        Toast.makeText(activity, "未找到：" + pattern, Toast.LENGTH_SHORT).show();
    }
}
