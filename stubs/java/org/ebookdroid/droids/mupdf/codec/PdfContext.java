// Stand-in for the EBookDroid library's MuPDF codec (org.ebookdroid.droids.mupdf.codec.PdfContext):
// opens PDFs with the platform's android.graphics.pdf.PdfRenderer instead of MuPDF.
package org.ebookdroid.droids.mupdf.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.codec.CodecDocument;
import org.ebookdroid.core.codec.CodecPage;

import java.io.File;

public class PdfContext {
    private boolean recycled;

    /** Done with this codec; it holds nothing that needs closing (each document closes itself). */
    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Null when the file can't be opened (a password-protected PDF is refused: no password support). */
    public CodecDocument openDocument(String fileName, String password) {
        try {
            final PdfRenderer renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY));
            return new CodecDocument() {
                public int getPageCount() {
                    return renderer.getPageCount();
                }

                public CodecPage getPage(final int index) {
                    if (index < 0 || index >= renderer.getPageCount()) return null;
                    final int[] size = new int[2];
                    synchronized (renderer) {
                        PdfRenderer.Page p = renderer.openPage(index);
                        size[0] = p.getWidth();
                        size[1] = p.getHeight();
                        p.close();
                    }
                    return new CodecPage() {
                        public int getWidth() {
                            return size[0];
                        }

                        public int getHeight() {
                            return size[1];
                        }

                        public BitmapRef renderBitmap(Object viewState, int width, int height, RectF slice) {
                            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bm.eraseColor(Color.WHITE);
                            Matrix m = new Matrix();
                            float sx = width / (size[0] * slice.width()), sy = height / (size[1] * slice.height());
                            m.postTranslate(-slice.left * size[0], -slice.top * size[1]);
                            m.postScale(sx, sy);
                            synchronized (renderer) {
                                PdfRenderer.Page p = renderer.openPage(index);
                                p.render(bm, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                p.close();
                            }
                            return new BitmapRef(bm);
                        }

                        public void recycle() {
                        }
                    };
                }

                private boolean recycled;

                public void recycle() {
                    if (!recycled) renderer.close();
                    recycled = true;
                }

                public boolean isRecycled() {
                    return recycled;
                }
            };
        } catch (Exception e) {
            return null;
        }
    }
}
