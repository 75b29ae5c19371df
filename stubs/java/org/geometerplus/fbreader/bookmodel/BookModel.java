// Stands in for the FBReader core's BookModel: reads an EPUB (container, OPF spine, NCX contents) into paragraphs;
// an <audio>/<video> element keeps its sources and shows as a paragraph of its own.
package org.geometerplus.fbreader.bookmodel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.util.MimeType;
import org.geometerplus.zlibrary.text.model.ZLFileMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextVideoElement;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public final class BookModel {
    private static final String CONTAINER = "META-INF/container.xml";

    public final Book Book;
    public final TOCTree TOCTree = new TOCTree(null);
    public final List<ZLFileMark> FileMarks = new ArrayList<ZLFileMark>();
    /** Entry name of the folder holding the OPF, ending in '/'. */
    public final String OpfDir;
    private final ZLTextModel myTextModel;

    public BookModel(Book book) throws IOException {
        Book = book;
        List<String> paragraphs = new ArrayList<String>();
        Map<String, Integer> anchors = new HashMap<String, Integer>();
        Map<Integer, ZLTextVideoElement> media = new HashMap<Integer, ZLTextVideoElement>();
        try (ZipFile zip = new ZipFile(book.getPath())) {
            // the container may sit below a top folder when the book was zipped again with its folder
            ZipEntry container = null;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements() && container == null; ) {
                ZipEntry entry = e.nextElement();
                container = entry.getName().endsWith(CONTAINER) ? entry : null;
            }
            if (container == null) {
                throw new IOException("not an EPUB: " + book.getPath());
            }
            String top = container.getName().substring(0, container.getName().length() - CONTAINER.length());
            String opfPath = top + xml(zip, container).selectFirst("rootfile").attr("full-path");
            OpfDir = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
            Document opf = xml(zip, zip.getEntry(opfPath));
            Map<String, String> hrefs = new HashMap<String, String>();
            for (Element item : opf.select("manifest > item")) {
                hrefs.put(item.attr("id"), item.attr("href"));
            }
            for (Element ref : opf.select("spine > itemref")) {
                String href = hrefs.get(ref.attr("idref"));
                FileMarks.add(new ZLFileMark(href, paragraphs.size()));
                anchors.put(href, paragraphs.size());
                Document page = Jsoup.parse(read(zip, zip.getEntry(OpfDir + href)));
                // Only headings, paragraphs, list items and audio/video elements become paragraphs
                // in this stub, so images, tables and text outside those tags are dropped, unlike
                // the FBReader core's EPUB reading, which also shows images and loose text.
                for (Element block : page.body().select("h1,h2,h3,h4,h5,h6,p,li,audio,video")) {
                    if (!block.id().isEmpty()) {
                        anchors.put(href + "#" + block.id(), paragraphs.size());
                    }
                    if (block.is("audio,video")) {
                        // its sources (its own src or its <source>s) by MIME type, as paths from the OPF folder;
                        // one without a type attribute under the known type its file's extension names
                        Map<String, String> sources = new HashMap<String, String>();
                        for (Element source : block.select("[src]")) {
                            String src = source.attr("src"), type = source.attr("type");
                            String extension = "/" + src.substring(src.lastIndexOf('.') + 1).toLowerCase();
                            for (MimeType mime : MimeType.TYPES_VIDEO) {
                                if (type.isEmpty() && mime.toString().endsWith(extension)) type = mime.toString();
                            }
                            sources.put(type, Paths.get(href).resolveSibling(src).normalize().toString());
                        }
                        media.put(paragraphs.size(), new ZLTextVideoElement(sources));
                        paragraphs.add(block.is("audio") ? "▶ 音频" : "▶ 视频");
                    } else if (!block.text().isEmpty()) {
                        paragraphs.add(block.text());
                    }
                }
            }
            String ncx = hrefs.get(opf.selectFirst("spine").attr("toc"));
            if (ncx != null) {
                addNavPoints(xml(zip, zip.getEntry(OpfDir + ncx)).selectFirst("navMap"), TOCTree, anchors, paragraphs.size());
            }
        }
        myTextModel = new ZLTextModel(paragraphs, media);
    }

    private static void addNavPoints(Element parent, TOCTree tree, Map<String, Integer> anchors, int total) {
        for (Element nav : parent.children()) {
            if (!nav.normalName().equals("navpoint")) {
                continue;
            }
            TOCTree entry = new TOCTree(tree);
            entry.setText(nav.selectFirst("navLabel").text());
            String src = nav.selectFirst("content").attr("src");
            Integer paragraph = anchors.containsKey(src) ? anchors.get(src) : anchors.get(src.split("#")[0]);
            if (paragraph != null) {
                entry.setReference(paragraph, total);
            }
            addNavPoints(nav, entry, anchors, total);
        }
    }

    private static String read(ZipFile zip, ZipEntry entry) throws IOException {
        if (entry == null) {
            throw new IOException("missing entry in " + zip.getName());
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Document xml(ZipFile zip, ZipEntry entry) throws IOException {
        return Jsoup.parse(read(zip, entry), "", Parser.xmlParser());
    }

    public ZLTextModel getTextModel() {
        return myTextModel;
    }
}
