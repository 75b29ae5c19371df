// Stand-in for the EBookDroid library's MuPDF codec (org.ebookdroid.droids.mupdf.codec.PdfContext):
// reads plain PDFs itself (objects with an uncompressed xref; Flate content streams): the page tree,
// each page's size and text (Tj/TJ/'/" strings), and the outline. Pages are drawn plainly: their
// text lines in black on white.
package org.ebookdroid.droids.mupdf.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.codec.CodecDocument;
import org.ebookdroid.core.codec.CodecPage;
import org.ebookdroid.core.codec.OutlineLink;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class PdfContext {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private boolean recycled;

    /** Done with this codec; it holds nothing that needs closing (each document closes itself). */
    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Null when the file can't be read as a PDF (a password-protected PDF is refused: no password support). */
    public CodecDocument openDocument(String fileName, String password) {
        try {
            return new PdfDocument(new File(fileName));
        } catch (Exception e) {
            return null;
        }
    }

    /** A parsed PDF: its pages in page-tree order with their text, and its outline. */
    public static class PdfDocument implements CodecDocument {
        private final Map<Integer, String> objects = new HashMap<Integer, String>();
        private final List<Integer> pages = new ArrayList<Integer>();
        private final List<String> texts = new ArrayList<String>();
        private final List<OutlineLink> outline = new ArrayList<OutlineLink>();
        private boolean recycled;

        PdfDocument(File file) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            String all = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            if (!all.startsWith("%PDF") || all.contains("/Encrypt")) throw new Exception("not a plain PDF");
            // Objects are found by scanning the whole file for obj ... endobj rather than through
            // the xref, so objects packed inside object streams are never seen, though MuPDF reads
            // them. A later object with the same number replaces an earlier one in the map.
            for (Matcher m = OBJ.matcher(all); m.find(); ) objects.put(Integer.valueOf(m.group(1)), m.group(2));
            String catalog = null;
            for (String o : objects.values()) if (o.matches("(?s).*/Type\\s*/Catalog\\b.*")) catalog = o;
            addPages(ref(catalog, "Pages"));
            if (pages.isEmpty()) throw new Exception("no pages");
            for (int p : pages) texts.add(pageText(objects.get(p)));
            String outlines = objects.get(ref(catalog, "Outlines"));
            if (outlines != null) addOutline(ref(outlines, "First"), 0);
        }

        private static int ref(String dict, String key) {
            if (dict == null) return -1;
            Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(dict);
            return m.find() ? Integer.parseInt(m.group(1)) : -1;
        }

        private static String array(String dict, String key) {
            Matcher m = Pattern.compile("/" + key + "\\s*\\[([^\\]]*)\\]").matcher(dict);
            return m.find() ? m.group(1) : null;
        }

        private void addPages(int node) {
            String o = objects.get(node);
            if (o == null) return;
            if (o.matches("(?s).*/Type\\s*/Page\\b(?!s).*")) {
                pages.add(node);
                return;
            }
            String kids = array(o, "Kids");
            if (kids != null) for (Matcher m = REF.matcher(kids); m.find(); ) addPages(Integer.parseInt(m.group(1)));
        }

        /** [x0 y0 x1 y1] of the page or its nearest parent; A4 when none. */
        private float[] mediaBox(int page) {
            for (String o = objects.get(page); o != null; o = objects.get(ref(o, "Parent"))) {
                String box = array(o, "MediaBox");
                if (box != null) {
                    String[] v = box.trim().split("\\s+");
                    // Only MediaBox counts. CropBox and Rotate are never read, while MuPDF crops
                    // to CropBox and turns the page by Rotate. For example, [0 0 612 792] gives a
                    // size of 612 x 792.
                    return new float[]{Float.parseFloat(v[2]) - Float.parseFloat(v[0]), Float.parseFloat(v[3]) - Float.parseFloat(v[1])};
                }
            }
            return new float[]{595, 842};
        }

        private String stream(String obj) throws Exception {
            int s = obj.indexOf("stream"), e = obj.lastIndexOf("endstream");
            if (s < 0 || e < s) return "";
            s += 6;
            if (obj.charAt(s) == '\r') s++;
            if (obj.charAt(s) == '\n') s++;
            byte[] raw = obj.substring(s, e).getBytes(StandardCharsets.ISO_8859_1);
            // Only FlateDecode is undone. A stream with any other filter, which MuPDF would
            // decode, comes back as its raw bytes.
            if (!obj.substring(0, s).contains("/FlateDecode")) return new String(raw, StandardCharsets.ISO_8859_1);
            Inflater inf = new Inflater();
            inf.setInput(raw);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                out.write(buf, 0, n);
            }
            inf.end();
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        }

        private String pageText(String page) throws Exception {
            StringBuilder content = new StringBuilder();
            String contents = array(page, "Contents");
            if (contents == null) contents = String.valueOf(ref(page, "Contents")) + " 0 R";
            for (Matcher m = REF.matcher(contents); m.find(); ) {
                String o = objects.get(Integer.valueOf(m.group(1)));
                if (o != null) content.append(stream(o)).append('\n');
            }
            return showText(content.toString());
        }

        /** The strings the content stream shows, a line per text-positioning step. */
        private static String showText(String c) {
            StringBuilder text = new StringBuilder(), pending = new StringBuilder();
            for (int i = 0; i < c.length(); ) {
                char ch = c.charAt(i);
                if (ch == '(') {
                    int depth = 0;
                    for (i++; i < c.length(); i++) {
                        char x = c.charAt(i);
                        if (x == '\\' && i + 1 < c.length()) {
                            char y = c.charAt(++i);
                            if (y >= '0' && y <= '7') {
                                int end = i;
                                while (end < c.length() && end < i + 3 && c.charAt(end) >= '0' && c.charAt(end) <= '7') end++;
                                pending.append((char) Integer.parseInt(c.substring(i, end), 8));
                                i = end - 1;
                            } else pending.append(y == 'n' ? '\n' : y == 'r' ? '\r' : y == 't' ? '\t' : y);
                        } else if (x == '(') {
                            depth++;
                            pending.append(x);
                        } else if (x == ')' && depth-- == 0) {
                            break;
                        } else pending.append(x);
                    }
                    i++;
                } else if (ch == '<' && i + 1 < c.length() && c.charAt(i + 1) != '<') {
                    int end = c.indexOf('>', i);
                    String hex = c.substring(i + 1, end).replaceAll("\\s", "");
                    // Each byte of a literal or hex string becomes one char. No font encoding or
                    // ToUnicode map is applied as in MuPDF, so text set in a two-byte font comes
                    // out as pairs of single-byte chars.
                    for (int k = 0; k + 1 < hex.length(); k += 2) pending.append((char) Integer.parseInt(hex.substring(k, k + 2), 16));
                    i = end + 1;
                } else if (Character.isLetter(ch) || ch == '\'' || ch == '"' || ch == '*') {
                    int end = i;
                    while (end < c.length() && (Character.isLetter(c.charAt(end)) || "'\"*".indexOf(c.charAt(end)) >= 0)) end++;
                    String op = c.substring(i, end);
                    if (op.equals("'") || op.equals("\"") || op.equals("T*") || op.equals("Td") || op.equals("TD") || op.equals("ET")) {
                        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') text.append('\n');
                    }
                    if (op.equals("Tj") || op.equals("TJ") || op.equals("'") || op.equals("\"")) text.append(pending);
                    pending.setLength(0);
                    i = end;
                } else i++;
            }
            return text.toString().trim();
        }

        private void addOutline(int item, int level) {
            for (int guard = 0; item > 0 && guard < 10000; guard++) {
                String o = objects.get(item);
                if (o == null) return;
                Matcher t = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(o);
                String title = t.find() ? showText("(" + t.group(1) + ") Tj") : "";
                if (title.startsWith("\u00fe\u00ff"))
                    title = new String(title.substring(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_16BE);
                String dest = array(o, "D");
                if (dest == null) dest = array(o, "Dest");
                Matcher d = dest == null ? null : REF.matcher(dest);
                int target = d != null && d.find() ? pages.indexOf(Integer.valueOf(d.group(1))) + 1 : 0;
                outline.add(new OutlineLink(title, level, target > 0 ? target : -1));
                addOutline(ref(o, "First"), level + 1);
                item = ref(o, "Next");
            }
        }

        public int getPageCount() {
            return pages.size();
        }

        /** The text shown on page index (0-based). */
        public String getPageText(int index) {
            return texts.get(index);
        }

        public List<OutlineLink> getOutline() {
            return outline;
        }

        public CodecPage getPage(final int index) {
            if (index < 0 || index >= pages.size()) return null;
            final float[] size = mediaBox(pages.get(index));
            return new CodecPage() {
                public int getWidth() {
                    return (int) size[0];
                }

                public int getHeight() {
                    return (int) size[1];
                }

                // viewState is ignored and only the page's text lines are drawn, where MuPDF draws
                // the content stream at its own positions with fonts and images. The lines start
                // at page point 30,40 and step down by 20 at text size 14, all times scale. For
                // example, a 595-wide page rendered into 1190 pixels gives scale 2, so the first
                // line is at 60,80 with size 28.
                public BitmapRef renderBitmap(Object viewState, int width, int height, RectF slice) {
                    Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bm.eraseColor(Color.WHITE);
                    Canvas canvas = new Canvas(bm);
                    float scale = width / (size[0] * slice.width());
                    canvas.translate(-slice.left * size[0] * scale, -slice.top * size[1] * scale);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(14 * scale);
                    float y = 40 * scale;
                    for (String line : texts.get(index).split("\n")) {
                        canvas.drawText(line, 30 * scale, y, paint);
                        y += 20 * scale;
                    }
                    return new BitmapRef(bm);
                }

                public void recycle() {
                }
            };
        }

        public void recycle() {
            recycled = true;
        }

        public boolean isRecycled() {
            return recycled;
        }
    }
}
