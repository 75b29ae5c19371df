/*
 * Opens an EPUB zip in the constructor and parses it in order: container.xml leads to the OPF
 * file, which gives the manifest, the cover and the spine, and the spine's toc item leads to the
 * NCX navigation tree. A failure is logged, not thrown, so the Book can be left empty or partly
 * filled. Entries are later read whole into memory on demand for fetch and export. Local URLs and
 * entry names convert both ways through the URL path, and the spine index is used as the page
 * number.
 */
package org.oblefen.epub;

import android.net.Uri;
import android.util.Log;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.oblefen.HrefResolver;
import org.oblefen.ResourceResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An EPUB file (a zip, possibly password protected): the OPF manifest and spine, the NCX table of
 * contents and the entries, served under http://localhost:1026/ with the entry name as path.
 */
public class Book {

	private static final String TAG = "Book";
	private static final String HOST = "http://localhost:1026/";

	/** Page geometry the web views set before laying out a chapter. */
	public static int mPageWidth, mPageHeight, mPageMargin, mColumnCount = 1;

	private final String mFileName;
	/**
	 * Stays null if the zip cannot be opened; entry then returns null for every name.
	 */
	private ZipFile mZip;
	private final Manifest mManifest = new Manifest();
	private final ArrayList<ManifestItem> mSpine = new ArrayList<ManifestItem>();
	private final TableOfContents mToc = new TableOfContents();
	private final ContentsState mContentsState = new ContentsState();
	private final ContentsBuffer mContentsBuffer = new ContentsBuffer();
	private String mCoverHref;

	public Book(String fileName, String password) {
		mFileName = fileName;
		try {
			mZip = new ZipFile(fileName);
			// The password is applied only when the archive is encrypted and a password was given.
			if (mZip.isEncrypted() && password != null) {
				mZip.setPassword(password);
			}
			parse();
		} catch (Exception e) {
			Log.e(TAG, "cannot open " + fileName, e);
		}
		// Runs even after a failure, adding one state for each spine chapter in spine order; an
		// empty spine adds none.
		for (int i = 0; i < mSpine.size(); i++) {
			mContentsState.addState(getChapterUri(i));
		}
	}

	private void parse() throws Exception {
		// The OPF's path comes from the rootfile's full-path attribute. If any step is missing,
		// parse returns and leaves everything empty.
		Element rootfile = first(read("META-INF/container.xml"), "rootfile");
		String opfName = rootfile == null ? null : rootfile.getAttribute("full-path");
		Document opf = opfName == null ? null : read(opfName);
		if (opf == null) return;
		HrefResolver opfDir = new HrefResolver(opfName);
		String coverId = null;
		NodeList metas = opf.getElementsByTagNameNS("*", "meta");
		for (int i = 0; i < metas.getLength(); i++) {
			Element m = (Element) metas.item(i);
			// If there are several cover metas, the last one wins.
			if ("cover".equals(m.getAttribute("name"))) coverId = m.getAttribute("content");
		}
		NodeList items = opf.getElementsByTagNameNS("*", "item");
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			// The href is URL-decoded before it is resolved against the OPF's location, so that it
			// matches the zip entry name.
			ManifestItem item = new ManifestItem(e.getAttribute("id"), opfDir.ToAbsolute(Uri.decode(e.getAttribute("href"))),
					e.getAttribute("media-type"));
			mManifest.add(item);
			// A missing properties attribute reads as an empty string, so contains is false.
			// Either test can set the cover, and a later match replaces an earlier one.
			if (item.getID().equals(coverId) || e.getAttribute("properties").contains("cover-image")) {
				mCoverHref = item.getHref();
			}
		}
		Element spine = first(opf, "spine");
		// The itemref order is the reading order. An idref with no manifest item is skipped.
		NodeList refs = opf.getElementsByTagNameNS("*", "itemref");
		for (int i = 0; i < refs.getLength(); i++) {
			ManifestItem item = mManifest.findById(((Element) refs.item(i)).getAttribute("idref"));
			if (item != null) mSpine.add(item);
		}
		// The NCX is found only through the spine's toc attribute; without it the table of
		// contents stays empty.
		ManifestItem ncx = spine == null ? null : mManifest.findById(spine.getAttribute("toc"));
		if (ncx != null) {
			Element navMap = first(read(ncx.getHref()), "navMap");
			if (navMap != null) addNavPoints(navMap, new HrefResolver(ncx.getHref()), 1);
		}
	}

	private void addNavPoints(Element parent, HrefResolver dir, int grade) {
		// Visits only direct navPoint children and recurses into each one, so the list comes out
		// in reading order: a point of grade 1 is followed by its grade-2 children before the next
		// grade-1 point.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) || !"navPoint".equals(n.getLocalName())) continue;
			Element e = (Element) n;
			NavPoint point = new NavPoint(e.getAttribute("id"));
			point.setGrade(grade);
			Element text = first(e, "text");
			point.setNavLabel(text == null ? "" : text.getTextContent().trim());
			Element content = first(e, "content");
			// The src is resolved against the NCX's own location, not the OPF's.
			point.setContent(content == null ? "" : dir.ToAbsolute(Uri.decode(content.getAttribute("src"))));
			mToc.add(point);
			addNavPoints(e, dir, grade + 1);
		}
	}

	/**
	 * Returns the first matching descendant in document order, in any namespace, or null when
	 * there is none or the node is null.
	 */
	private static Element first(Node node, String localName) {
		if (node == null) return null;
		NodeList l = node instanceof Document ? ((Document) node).getElementsByTagNameNS("*", localName)
				: ((Element) node).getElementsByTagNameNS("*", localName);
		return l.getLength() > 0 ? (Element) l.item(0) : null;
	}

	private Document read(String name) throws Exception {
		byte[] data = entry(name);
		if (data == null) return null;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try {
			// Keeps the parser from loading a DTD named by a DOCTYPE. A parser without this
			// feature throws, and that is ignored.
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ignored) {
		}
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(data));
	}

	/** The bytes of a zip entry, or null when there is none. */
	private byte[] entry(String name) throws Exception {
		if (mZip == null || name == null) return null;
		FileHeader header = mZip.getFileHeader(name);
		if (header == null) return null;
		InputStream in = mZip.getInputStream(header);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies until read returns no more bytes.
			for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Turns a local URL into an entry name by dropping the leading slash from the decoded path. A
	 * null Uri or path gives an empty string.
	 */
	public static String url2ResourceName(Uri uri) {
		String path = uri == null ? null : uri.getPath();
		if (path == null) return "";
		return path.startsWith("/") ? path.substring(1) : path;
	}

	public static Uri resourceName2Url(String resourceName) {
		// Encodes everything except "/", so "OEBPS/my ch.html" becomes the path
		// "OEBPS/my%20ch.html", which url2ResourceName decodes back.
		return Uri.parse(HOST + Uri.encode(resourceName, "/"));
	}

	/**
	 * Returns null when the entry is missing or cannot be read. The MIME type is left null.
	 */
	public ResourceResponse fetch(Uri uri) {
		try {
			byte[] data = entry(url2ResourceName(uri));
			if (data == null) return null;
			ResourceResponse response = new ResourceResponse(null, new ByteArrayInputStream(data));
			response.setSize(data.length);
			return response;
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + uri, e);
			return null;
		}
	}

	/** The resource name of the cover image, or null. */
	public String coverImage() {
		return mCoverHref;
	}

	/** Writes the entry resourceName to the file at path. */
	public void export(String resourceName, String path) throws IOException {
		byte[] data;
		try {
			data = entry(resourceName);
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (data == null) throw new IOException("no entry " + resourceName);
		File file = new File(path);
		// Creates the missing parent folders. An existing file at path is overwritten.
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public String getFileName() {
		return mFileName;
	}

	public ContentsState getContentsState() {
		return mContentsState;
	}

	public TableOfContents getTableOfContents() {
		return mToc;
	}

	public ArrayList<ManifestItem> getSpine() {
		return mSpine;
	}

	public Uri getChapterUri(int index) {
		// An index out of range, or an empty spine, gives null.
		return index >= 0 && index < mSpine.size() ? resourceName2Url(mSpine.get(index).getHref()) : null;
	}

	public Uri firstChapter() {
		return getChapterUri(0);
	}

	/**
	 * Page numbers are spine indexes, counted from 0.
	 */
	public Uri pageNum2Url(int pageNum) {
		return getChapterUri(pageNum);
	}

	/** The spine index of the chapter at uri, or -1. */
	public int url2PageNum(Uri uri) {
		String name = url2ResourceName(uri);
		for (int i = 0; i < mSpine.size(); i++) {
			// The URL's fragment is not part of its path, so a link to ch1.html#sec matches the
			// chapter ch1.html.
			if (mSpine.get(i).getHref().equals(name)) return i;
		}
		return -1;
	}

	public int getUrlTotalCount() {
		return mSpine.size();
	}

	/** Makes room in the content buffer for the chapter at uri before it is read. */
	public void reserveContentBuffer(Uri uri) {
		// Adds a head or a body only when none is found, so repeated calls for the same uri add
		// nothing more.
		if (mContentsBuffer.findHead(uri) < 0) mContentsBuffer.addHead(uri);
		if (mContentsBuffer.findBody(uri) < 0) mContentsBuffer.addBody(uri);
	}

	/** Drops the chapter data buffered while reading; entries are read from the zip into memory only. */
	public void clearTempFiles() {
		mContentsBuffer.clear();
	}
}
