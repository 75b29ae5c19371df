// Stands in for the EPUB layout engine of the native reading kernel (librdkernel): opens the EPUB
// zip or the folder it was unpacked into (container.xml -> OPF spine, chapter titles from the NCX or
// nav document, each chapter's text with its tags stripped) and cuts every chapter into pages of
// plain text whose size follows the font size, line gap and page box the reader sets. Shared by the
// kernel shadows beside it.
package standin.syteria;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Three global tables map handles to books, pages and TOC nodes, and one counter feeds all three,
 * so a handle is never handed out twice within a run. parse takes the OPF path from the first
 * rootfile in container.xml and collects the manifest items. Each spine itemref whose file can be
 * read becomes a Chapter through strip. The TOC comes from the NCX, else from the nav document,
 * else one entry per chapter. Paging is arithmetic on chars per line and lines per page, with each
 * paragraph rounded up to whole lines, and a chapter's pageCount stays -1 until typeset runs. The
 * reflection helpers build and read the kernel's position objects, whose (paragraph, atom) pairs
 * map to chapter char offsets.
 */
public final class EpubKernel {
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    static final Map<Long, Book> books = new ConcurrentHashMap<Long, Book>();
    static final Map<Long, Page> pages = new ConcurrentHashMap<Long, Page>();
    static final Map<Long, Toc> tocs = new ConcurrentHashMap<Long, Toc>();

    static long newHandle() {
        return sNextHandle.getAndIncrement();
    }

    /** A chapter: its zip path, its paragraphs and the char offsets of the ids inside it. */
    static final class Chapter {
        String id;
        String path;
        final List<String> paras = new ArrayList<String>();
        final Map<String, int[]> ids = new HashMap<String, int[]>();
        int length;
        int pageCount = -1;
        int charsPerPage = 1;
    }

    static final class Toc {
        String title = "";
        String dest = "";
        int depth;
        final List<Toc> children = new ArrayList<Toc>();
        long handle;
    }

    /** One page: a slice [start, end) of a chapter's text. */
    static final class Page {
        Book book;
        int chapter;
        int start;
        int end;
    }

    static final class Book {
        String path;
        String bookId;
        final List<Chapter> chapters = new ArrayList<Chapter>();
        Toc tocRoot = new Toc();
        double fontSize = 24;
        double lineGap = -1;
        double paraSpacing = 0.5;
        /** the text colour set on the whole book (ARGB), null for the book's own (black) */
        Integer textColor;
        float pageWidth = 600, pageHeight = 800;
        float[] padding = { 40, 40, 40, 40 };

        int charsPerLine() {
            return Math.max(1, (int) ((pageWidth - padding[0] - padding[2]) / fontSize));
        }

        /** A line is the font size plus the line gap (in font sizes); a negative gap is the book's own, 0.4. */
        float lineHeight() {
            return (float) (fontSize * (1 + (lineGap >= 0 ? lineGap : 0.4)));
        }

        int linesPerPage() {
            return Math.max(1, (int) ((pageHeight - padding[1] - padding[3]) / lineHeight()));
        }

        /** Lays a chapter out: pages hold whole lines; a paragraph starts on a new line. */
        void typeset(int index) {
            Chapter c = chapters.get(index);
            // With the defaults (600x800 page, 40 padding on every side, font 24, no line gap
            // set), a line holds (600-80)/24 = 21 chars and is 24*1.4 = 33.6 high. That makes
            // 720/33.6 = 21 lines, or 441 chars, a page, and a 50-char paragraph takes 3 lines.
            c.charsPerPage = charsPerLine() * linesPerPage();
            int lines = 0;
            for (String p : c.paras)
                lines += Math.max(1, (p.length() + charsPerLine() - 1) / charsPerLine());
            c.pageCount = Math.max(1, (lines + linesPerPage() - 1) / linesPerPage());
        }

        /** Char range of a page: the text of pageIndex*linesPerPage lines on. */
        int[] pageRange(int chapter, int pageIndex) {
            Chapter c = chapters.get(chapter);
            int cpl = charsPerLine(), lpp = linesPerPage();
            int firstLine = pageIndex * lpp, line = 0, off = 0, start = -1;
            for (String p : c.paras) {
                int n = Math.max(1, (p.length() + cpl - 1) / cpl);
                for (int i = 0; i < n; ++i, ++line) {
                    int lineStart = off + Math.min(p.length(), i * cpl);
                    if (line == firstLine)
                        start = lineStart;
                    if (line == firstLine + lpp)
                        return new int[] { start, lineStart };
                }
                off += p.length();
            }
            return start < 0 ? null : new int[] { start, off };
        }

        /** (para, atom) of a chapter char offset */
        long[] position(int chapter, int offset) {
            Chapter c = chapters.get(chapter);
            int off = 0;
            for (int i = 0; i < c.paras.size(); ++i) {
                int len = c.paras.get(i).length();
                if (offset < off + len)
                    return new long[] { i, offset - off };
                off += len;
            }
            return new long[] { Math.max(0, c.paras.size() - 1), c.paras.isEmpty() ? 0 : c.paras.get(c.paras.size() - 1).length() };
        }

        int offset(int chapter, long para, long atom) {
            Chapter c = chapters.get(chapter);
            int off = 0;
            for (int i = 0; i < c.paras.size() && i < para; ++i)
                off += c.paras.get(i).length();
            return (int) Math.min(c.length, off + atom);
        }

        String text(int chapter, int start, int end) {
            StringBuilder sb = new StringBuilder();
            Chapter c = chapters.get(chapter);
            int off = 0;
            for (String p : c.paras) {
                int a = Math.max(start, off), b = Math.min(end, off + p.length());
                if (a < b) {
                    // Each paragraph boundary inside the range becomes a newline, so callers that
                    // need chapter char offsets remove the newlines again.
                    if (sb.length() > 0 && a == off)
                        sb.append('\n');
                    sb.append(p, a - off, b - off);
                }
                off += p.length();
            }
            return sb.toString();
        }

        int chapterIndexByPath(String uri) {
            if (uri == null)
                return -1;
            String u = uri.replaceAll("#.*$", "");
            for (int i = 0; i < chapters.size(); ++i) {
                String p = chapters.get(i).path;
                if (p.equals(u) || p.endsWith("/" + u) || u.endsWith("/" + p) || u.endsWith(p))
                    return i;
            }
            return -1;
        }
    }

    // ### opening
    static long open(String path) {
        // Any parse failure prints its stack trace and gives handle 0. TOC nodes get their handles
        // only after the book has its own.
        try {
            Book b = parse(new File(path));
            long h = newHandle();
            books.put(h, b);
            register(b.tocRoot);
            return h;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void register(Toc t) {
        t.handle = newHandle();
        tocs.put(t.handle, t);
        for (Toc c : t.children)
            register(c);
    }

    static String read(File book, ZipFile zip, String name) throws Exception {
        byte[] b = entry(book, zip, name);
        return b == null ? null : new String(b, "UTF-8");
    }

    /** A file of the book: an entry of its zip, or (zip null) a file of the folder the book was unpacked into. */
    static byte[] entry(File book, ZipFile zip, String name) throws Exception {
        if (zip == null) {
            File f = new File(book, name);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        ZipEntry e = zip.getEntry(name);
        if (e == null)
            return null;
        try (InputStream in = zip.getInputStream(e)) {
            return in.readAllBytes();
        }
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    static String resolve(String base, String href) {
        String dir = base.contains("/") ? base.substring(0, base.lastIndexOf('/') + 1) : "";
        String p = dir + href.replaceAll("#.*$", "");
        ArrayList<String> parts = new ArrayList<String>();
        for (String s : p.split("/")) {
            if (s.equals("..")) {
                if (!parts.isEmpty())
                    parts.remove(parts.size() - 1);
            } else if (!s.isEmpty() && !s.equals(".")) {
                parts.add(s);
            }
        }
        return String.join("/", parts);
    }

    static Book parse(File file) throws Exception {
        ZipFile zip = file.isDirectory() ? null : new ZipFile(file);
        try {
            Book b = new Book();
            b.path = file.getAbsolutePath();
            String container = read(file, zip, "META-INF/container.xml");
            Matcher rm = Pattern.compile("<rootfile\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(container == null ? "" : container);
            String opfPath = rm.find() ? attr(rm.group(), "full-path") : null;
            String opf = opfPath == null ? null : read(file, zip, opfPath);
            if (opf == null)
                throw new IllegalArgumentException("no OPF in " + file);
            Matcher idm = Pattern.compile("<dc:identifier[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE).matcher(opf);
            b.bookId = idm.find() ? idm.group(1).trim() : file.getName();
            Map<String, String> hrefs = new LinkedHashMap<String, String>();
            String ncx = null, nav = null;
            Matcher im = Pattern.compile("<item\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(opf);
            while (im.find()) {
                String t = im.group();
                String id = attr(t, "id"), href = attr(t, "href"), type = attr(t, "media-type"), props = attr(t, "properties");
                if (id == null || href == null)
                    continue;
                hrefs.put(id, resolve(opfPath, href));
                if ("application/x-dtbncx+xml".equals(type))
                    ncx = hrefs.get(id);
                if (props != null && props.contains("nav"))
                    nav = hrefs.get(id);
            }
            Matcher sm = Pattern.compile("<itemref\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(opf);
            while (sm.find()) {
                String idref = attr(sm.group(), "idref");
                String path = idref == null ? null : hrefs.get(idref);
                String html = path == null ? null : read(file, zip, path);
                if (html == null)
                    continue;
                Chapter c = new Chapter();
                c.id = idref;
                c.path = path;
                strip(html, c);
                b.chapters.add(c);
            }
            if (ncx != null && read(file, zip, ncx) != null)
                ncxToc(read(file, zip, ncx), ncx, b);
            else if (nav != null && read(file, zip, nav) != null)
                navToc(read(file, zip, nav), nav, b);
            if (b.tocRoot.children.isEmpty()) {
                for (Chapter c : b.chapters) {
                    Toc t = new Toc();
                    t.title = c.paras.isEmpty() ? c.id : c.paras.get(0);
                    t.dest = c.path;
                    t.depth = 1;
                    b.tocRoot.children.add(t);
                }
            }
            return b;
        } finally {
            if (zip != null)
                zip.close();
        }
    }

    private static final Pattern BLOCK = Pattern.compile("^/?(p|div|h[1-6]|li|br|tr|blockquote|section|title|dt|dd|pre)$");

    /** Tag strip: block tags end a paragraph; script/style/head are dropped; ids mark positions. */
    static void strip(String html, Chapter c) {
        String body = html.replaceAll("(?is)<head\\b.*?</head>|<script\\b.*?</script>|<style\\b.*?</style>|<!--.*?-->", "");
        StringBuilder para = new StringBuilder();
        Matcher m = Pattern.compile("<[^>]*>|[^<]+").matcher(body);
        while (m.find()) {
            String tok = m.group();
            if (tok.startsWith("<")) {
                String id = attr(tok, "id");
                if (id != null)
                    c.ids.put(id, new int[] { c.paras.size(), para.length() });
                Matcher nm = Pattern.compile("^<\\s*(/?[a-zA-Z0-9]+)").matcher(tok);
                if (nm.find() && BLOCK.matcher(nm.group(1).toLowerCase()).matches())
                    endPara(para, c);
            } else {
                para.append(entities(tok).replaceAll("\\s+", " "));
            }
        }
        endPara(para, c);
        int len = 0;
        for (String p : c.paras)
            len += p.length();
        c.length = len;
    }

    private static void endPara(StringBuilder para, Chapter c) {
        String s = para.toString().trim();
        if (!s.isEmpty())
            c.paras.add(s);
        para.setLength(0);
    }

    static String entities(String s) {
        Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String e = m.group(1), r;
            if (e.startsWith("#x"))
                r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            else if (e.startsWith("#"))
                r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            else
                r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : " ";
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void ncxToc(String xml, String ncxPath, Book b) {
        Toc cur = b.tocRoot;
        Matcher m = Pattern.compile("(?is)<navPoint\\b[^>]*>|</navPoint>|<text>(.*?)</text>|<content\\b[^>]*>").matcher(xml);
        while (m.find()) {
            String t = m.group();
            if (t.regionMatches(true, 0, "<navPoint", 0, 9)) {
                Toc n = new Toc();
                n.depth = cur.depth + 1;
                cur.children.add(n);
                parents.put(n, cur);
                cur = n;
            } else if (t.equalsIgnoreCase("</navPoint>")) {
                Toc p = parents.remove(cur);
                cur = p == null ? b.tocRoot : p;
            } else if (m.group(1) != null) {
                if (cur != b.tocRoot && cur.title.isEmpty())
                    cur.title = entities(m.group(1).trim());
            } else if (cur != b.tocRoot) {
                String src = attr(t, "src");
                if (src != null)
                    cur.dest = resolve(ncxPath, src) + (src.contains("#") ? src.substring(src.indexOf('#')) : "");
            }
        }
    }

    private static final Map<Toc, Toc> parents = new HashMap<Toc, Toc>();

    static void navToc(String html, String navPath, Book b) {
        Matcher nm = Pattern.compile("(?is)<nav\\b[^>]*toc[^>]*>(.*?)</nav>").matcher(html);
        String nav = nm.find() ? nm.group(1) : html;
        Toc cur = b.tocRoot;
        Toc last = null;
        Matcher m = Pattern.compile("(?is)<ol\\b[^>]*>|</ol>|<a\\b[^>]*>(.*?)</a>").matcher(nav);
        int level = 0;
        while (m.find()) {
            String t = m.group();
            if (t.regionMatches(true, 0, "<ol", 0, 3)) {
                if (level++ > 0 && last != null) {
                    parents.put(last, cur);
                    cur = last;
                }
            } else if (t.equalsIgnoreCase("</ol>")) {
                if (--level > 0) {
                    Toc p = parents.remove(cur);
                    cur = p == null ? b.tocRoot : p;
                }
            } else {
                Toc n = new Toc();
                n.depth = cur.depth + 1;
                n.title = entities(m.group(1).replaceAll("<[^>]*>", "").trim());
                String href = attr(t, "href");
                if (href != null)
                    n.dest = resolve(navPath, href) + (href.contains("#") ? href.substring(href.indexOf('#')) : "");
                cur.children.add(n);
                last = n;
            }
        }
    }

    // ### reflection helpers for the kernel's data classes (compiled after the stubs)
    static Object make(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String field, Object value) {
        try {
            Field f = field(o.getClass(), field);
            f.set(o, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object o, String field) {
        try {
            return field(o.getClass(), field).get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static long handleOf(Object o, String field) {
        return ((Number) get(o, field)).longValue();
    }

    static Object emptyArray(String className) {
        try {
            return Array.newInstance(Class.forName(className), 0);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object flowPosition(long chapter, long para, long atom) {
        Object p = make("com.syteria.kernel.QzFlowPosition");
        set(p, "mChapterIndex", chapter);
        set(p, "mParaIndex", para);
        set(p, "mAtomIndex", atom);
        return p;
    }

    static Object flowPosition(Book b, int chapter, int offset) {
        long[] pa = b.position(chapter, offset);
        return flowPosition(chapter, pa[0], pa[1]);
    }

    static int offsetOf(Book b, Object flowPosition) {
        int ch = (int) ((Number) get(flowPosition, "mChapterIndex")).longValue();
        return b.offset(ch, ((Number) get(flowPosition, "mParaIndex")).longValue(), ((Number) get(flowPosition, "mAtomIndex")).longValue());
    }

    static int chapterOf(Object flowPosition) {
        return (int) ((Number) get(flowPosition, "mChapterIndex")).longValue();
    }
}
