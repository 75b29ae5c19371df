/*
 * Represents one bookshelf entry for a book file, holding its metadata, DRM certificate, reading
 * position and statistics, serial-chapter data and annotations, and maps them to and from the
 * books table. Most accessors take the base-class item lock and call init() first, so fields are
 * loaded from the database before any read or write. initFromDatabase fills fields from fixed
 * cursor columns, while updateDatabase and updateProgressDatabase write them back into
 * ContentValues; the serialized serial columns are written only when their change flag was marked.
 * Several values are derived on demand and cached: the file path from the URI, the local cover
 * name, the book uuid, serial arrays read from blob columns, and the set of chapter files on disk.
 * Annotation edits go through a lazily built helper, stamp a new random change id into the cloud
 * column, and notify registered listeners on the main thread.
 */
package com.syteria.reader.domain.bookshelf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.syteria.common.MD5;
import com.syteria.core.sys.FileUtils;
import com.syteria.core.sys.MainThread;
import com.syteria.kernel.QzUtils;
import com.syteria.reader.QzApp;
import com.syteria.reader.QzPublic;
import com.syteria.reader.common.database.DbUtils;
import com.syteria.reader.common.database.ManagedDatabase;
import com.syteria.reader.domain.document.DocOpenParams;
import com.syteria.reader.domain.document.epub.EpubDrmParams;
import com.syteria.reader.domain.document.epub.EpubIncParams;
import com.syteria.reader.domain.document.epub.EpubManifest;
import com.syteria.reader.ui.general.FileTransferPrompter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Book extends BookshelfItem {
    private static final String BLANK_CHAPTER_PATH = "blank";

    /**
     * Each change flag is a distinct bit. markChanged records them and updateDatabase tests them
     * with anyChanged to decide which optional columns to write. CHANGE_FLAG_SERIAL_INFO gates
     * both the serial_chapters and the serial_prices columns.
     */
    public static final int CHANGE_FLAG_ANNOTATIONS = 1;
    public static final int CHANGE_FLAG_TASK_PRIORITY = 2;
    public static final int CHANGE_FLAG_SERIAL_FETCHES = 4;
    public static final int CHANGE_FLAG_SERIAL_INFO = 8;
    public static final int CHANGE_FLAG_SERIAL_DETAIL = 16;
    public static final int CHANGE_FLAG_SERIAL_INVALID_CHAPTER = 32;
    public static final int CHANGE_FLAG_DOWNLOAD_INFO = 64;

    /**
     * Matches names made only of digits followed by ".cover": "17.cover" matches with group 1
     * equal to "17", while "a17.cover" and ".cover" do not match.
     */
    private static final Pattern mLegacyCoverNamePattern = Pattern.compile("^([0-9]{1,})\\.cover$");

    public static final String ADDED_FROM_LOCAL = "本地";

    public interface BookAnnotationListener {
        void onBookAnnotationChanged(Annotation[] annotations);
    }

    private String mBookName = "";
    private String mBookUri = "";
    private String mBookPath = "";
    private String mOnlineCoverUri = "";
    private String mLocalCoverName = "";
    private BookState mBookState = BookState.NORMAL;
    private BookType mBookType = BookType.NORMAL;
    private BookContent mBookContent = BookContent.NORMAL;
    private BookFormat mBookFormat = BookFormat.UNKOWN;
    private BookDetail mBookDetail = new BookDetail();
    private String mDrmCert = "";
    private int mDrmCertVersion = 1;
    private int mDrmIdVersion = 0;
    private long mDrmCertExpirationTime = 0;
    private long mAddedDate = 0;
    private String mAddedFrom = "";
    private String mAuthor = "";
    private String mContentEncoding = "";
    private long mFileSize = 0;
    private ReadingPosition mReadingPosition = null;
    private long mLastReadingDate = 0;
    private long mFinishReadingDate = 0;
    private long mReadTotalTime = 0;
    private ReadingStatistics mReadingStatistics = new ReadingStatistics(0);

    private String mOrderUuid = "";
    private String mBookUuid = "";
    private String mBookRevision = "";
    private float mBookPrice = 0;
    private long mLocalReadingInfoVersion = 0;
    private String mLocalReadingInfoRevision = "";
    private String mLocalAnnotationChangeId = "";

    private long mTaskPriority = 0;

    /**
     * Pending serial chapter names. The field is null until the first fetchSerialChapters call or
     * until column 22 is loaded, and fetchSerialChapters never adds a name that is already
     * present.
     */
    private LinkedList<String> mSerialFetches = null;
    private SerialDetail mSerialDetail = null;
    /**
     * Read lazily from the serial_chapters blob as a flat array of pairs, so getSerialChapterCount
     * divides its length by two and genSerialBookManifest steps through it by two.
     */
    private String[] mSerialChapters = null;
    private String[] mInvalidSerialChapters = null;
    private short[] mSerialPrices = null;
    private BookDownloadInfo mDownloadInfo = null;

    private BookAnnotationHelper mAnnotationHelper = null;

    private final LinkedList<Book.BookAnnotationListener> mAnnotationListeners = new LinkedList<Book.BookAnnotationListener>();

    /**
     * Names of the files found under the book path, collected once on first use and not rescanned
     * afterwards.
     */
    private HashSet<String> mFetchedSerialChapter;

    private boolean mPrepareForDownload = false;

    /**
     * Denominator of getReadProgress. It is loaded by initProgressFromDatabase, can only grow
     * through setTotalPara, and is saved by updateProgressDatabase.
     */
    private long lTotalPara = 0;
    // Chapter index -> ids of the paragraphs read in that chapter.
    private HashMap<Integer, ArrayList<Integer>> mapRead = new HashMap<Integer, ArrayList<Integer>>();

    /**
     * A store book that does not exist yet starts as CLOUDONLY; every other combination starts as
     * NORMAL.
     */
    protected Book(BookshelfContext context, long itemId, boolean isDkStore, boolean exists) {
        super(context, itemId, exists);
        if (isDkStore && !exists) {
            mBookState = BookState.CLOUDONLY;
        } else {
            mBookState = BookState.NORMAL;
        }
    }

    /**
     * Passes exists as true and the store flag as false, so a book created this way always starts
     * in the NORMAL state.
     */
    protected static Book newBookInDatabase(BookshelfContext context, long itemId) {
        return new Book(context, itemId, false, true);
    }

    /**
     * Returns null for non-EPUB books and for EPUB books that are neither serial nor carry DRM
     * data. Otherwise the first matching case wins: serial books get incremental params built from
     * the chapter list, then an unexpired expiration time, then a stored certificate string.
     */
    public final DocOpenParams getOpenParams() {
        if (getBookFormat() == BookFormat.EPUB) {
            if (getBookType() == BookType.SERIAL) {
                EpubIncParams params = new EpubIncParams();
                params.mManifest = genSerialBookManifest(this);
                return params;
            } else if (getDrmCertExpirationTime() > 0 && System.currentTimeMillis() < getDrmCertExpirationTime()) {
                EpubDrmParams params = new EpubDrmParams();
                params.mBookUuid = getBookUuid();
                params.mBookRevision = getBookRevision();
                params.mDrmIdVersion = getDrmIdVersion();
                // In this case the certificate parts are two empty byte arrays, and only the
                // version and expiration time describe the certificate.
                params.mCertParts = new byte[2][0];
                params.mCertVersion = getDrmCertVersion();
                params.mCertExpirationTime = getDrmCertExpirationTime();
                return params;
            } else if (!TextUtils.isEmpty(getDrmCert())) {

                // The certificate is expected to hold at least two newline-separated hex lines.
                // With only one line, reading drmArr[1] throws ArrayIndexOutOfBoundsException.
                String[] drmArr = getDrmCert().split("\n");

                EpubDrmParams params = new EpubDrmParams();
                params.mBookUuid = getBookUuid();
                params.mBookRevision = getBookRevision();
                params.mDrmIdVersion = getDrmIdVersion();
                params.mCertParts = new byte[2][];
                params.mCertParts[0] = QzPublic.hex2bytes(drmArr[0]);
                params.mCertParts[1] = QzPublic.hex2bytes(drmArr[1]);
                params.mCertVersion = getDrmCertVersion();

                return params;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public final void load() {
        synchronized (getLock()) {
            init();
        }
    }

    public final String getBookPath() {
        synchronized (getLock()) {
            init();

            if (TextUtils.isEmpty(mBookPath) && !TextUtils.isEmpty(mBookUri)) {
                mBookPath = Uri.parse(mBookUri).getPath();
            }

            return mBookPath;
        }
    }

    public final String getBookUri() {
        synchronized (getLock()) {
            init();
            return mBookUri;
        }
    }

    public final void setBookUri(String uri) {
        synchronized (getLock()) {
            init();
            mBookUri = uri;

            // Clears local cover name, because it is relative to book uri.
            mLocalCoverName = "";
            // Clearing the path makes the next getBookPath derive it again from the new URI.
            mBookPath = "";
        }
    }

    public final String getOnlineCoverUri() {
        synchronized (getLock()) {
            init();
            return mOnlineCoverUri;
        }
    }

    public final void setOnlineCoverUri(String uri) {
        synchronized (getLock()) {
            init();
            mOnlineCoverUri = uri;

            // Clears local cover name, because it is also relative to online cover uri.
            mLocalCoverName = "";
        }
    }

    public final String getLocalCoverName() {
        synchronized (getLock()) {
            init();

            // Built from an MD5 of the book URI, then "_" and an MD5 of the online cover URI when
            // one is set, then "_" and the item id. For example, a TXT book with item id 42 and no
            // online cover gets "<md5>_42.1.cover".
            if (TextUtils.isEmpty(mLocalCoverName)) {
                StringBuilder sb = new StringBuilder();
                sb.append(MD5.MD5_32(mBookUri));
                if (!TextUtils.isEmpty(mOnlineCoverUri)) {
                    sb.append("_").append(MD5.MD5_32(mOnlineCoverUri));
                }
                sb.append("_").append(getItemId());

                // TXT books get an extra ".1" before ".cover", so their cover name differs from
                // that of a non-TXT book with the same URIs and id.
                if (mBookFormat == BookFormat.TXT) {
                    sb.append(".1");
                }
                sb.append(".cover");

                mLocalCoverName = sb.toString();
            }
            return mLocalCoverName;
        }
    }

    public final String getLocalCoverFilepath() {
        synchronized (getLock()) {
            init();
            // Everything from the first dot in the path onward is replaced. "/sdcard/Books/a.epub"
            // becomes "/sdcard/Books/a.jpg", and "/sdcard/my.dir/x.epub" becomes "/sdcard/my.jpg".
            String path = mBookPath.split("\\.")[0];
            return mBookPath.split("\\.")[0] + ".jpg";
        }
    }

    public final String getLegacyLocalCoverName() {
        synchronized (getLock()) {
            init();
            // Legacy cover name.
            return getItemId() + ".cover";
        }
    }

    public static boolean isLegacyLocalCoverName(String name) {
        Matcher match = mLegacyCoverNamePattern.matcher(name);
        return match.matches();
    }

    /**
     * Call isLegacyLocalCoverName first. On a name that does not match, find() returns false and
     * group(1) throws IllegalStateException; on a match such as "17.cover" it returns 17.
     */
    public static long getBookIdFromLegacyLocalCoverName(String name) {
        Matcher match = mLegacyCoverNamePattern.matcher(name);
        match.find();
        return Long.parseLong(match.group(1));
    }

    public final BookState getBookState() {
        synchronized (getLock()) {
            init();
            return mBookState;
        }
    }

    public final float getDownloadProgress() {
        synchronized (getLock()) {
            init();

            // CLOUDONLY maps to 0 and NORMAL maps to 100.
            if (mBookState == BookState.CLOUDONLY) {
                return 0;
            } else if (mBookState == BookState.NORMAL) {
                return 100;
            }
        }
        return lTotalPara;
    }

    public final float getDownloadPercentage() {
        // Turns the 0–100 value into a fraction, so 100 becomes 1.0 and 0 stays 0.
        return getDownloadProgress() * 1.f / 100.0f;
    }

    public final boolean isDownloading() {
        synchronized (getLock()) {
            init();
            // Any state other than CLOUDONLY and NORMAL counts as downloading.
            return mBookState != BookState.CLOUDONLY && mBookState != BookState.NORMAL;
        }
    }

    public final BookDownloadInfo getDownloadInfo() {
        synchronized (getLock()) {
            init();
            return mDownloadInfo;
        }
    }

    public final boolean isDownloadFailed() {
        synchronized (getLock()) {
            init();
            return false;
        }
    }

    public final boolean isDownloadPaused() {
        return false;
    }

    public final void pauseDownload() {
    }

    public final void resumeDownload(FileTransferPrompter.FlowChargingTransferChoice choice) {
    }

    public final BookType getBookType() {
        synchronized (getLock()) {
            init();
            // A stored TRIAL type is reported only while the raw uuid field is non-empty. The
            // field is read directly, not through getBookUuid, so a uuid that has not been
            // computed yet makes the book report NORMAL.
            if (BookType.TRIAL == mBookType)
                return TextUtils.isEmpty(mBookUuid) ? BookType.NORMAL : BookType.TRIAL;
            else
                return mBookType;
        }
    }

    public final void setBookType(BookType type) {
        synchronized (getLock()) {
            init();
            mBookType = type;
        }
    }

    public final BookFormat getBookFormat() {
        synchronized (getLock()) {
            init();
            return mBookFormat;
        }
    }

    public final void setBookFormat(BookFormat format) {
        synchronized (getLock()) {
            init();
            mBookFormat = format;
        }
    }

    public final BookContent getBookContent() {
        synchronized (getLock()) {
            init();
            return mBookContent;
        }
    }

    public final void setBookContent(BookContent content) {
        synchronized (getLock()) {
            init();
            mBookContent = content;
        }
    }

    public final BookDetail getBookDetail() {
        synchronized (getLock()) {
            init();
            if (mBookDetail == null) {
                mBookDetail = new BookDetail();
            }
            return mBookDetail;
        }
    }

    public final void setBookDetail(BookDetail detail) {
        synchronized (getLock()) {
            init();
            mBookDetail = detail;
        }
    }

    public final String getDrmCert() {
        synchronized (getLock()) {
            init();
            return mDrmCert;
        }
    }

    public final void setDrmCert(String cert) {
        synchronized (getLock()) {
            init();
            mDrmCert = cert;
        }
    }

    public final int getDrmCertVersion() {
        synchronized (getLock()) {
            init();
            return mDrmCertVersion;
        }
    }

    public final void setDrmCertVersion(int certVersion) {
        synchronized (getLock()) {
            init();
            mDrmCertVersion = certVersion;
        }
    }

    public final int getDrmIdVersion() {
        synchronized (getLock()) {
            init();
            return mDrmIdVersion;
        }
    }

    public final void setDrmIdVersion(int drmIdVersion) {
        synchronized (getLock()) {
            init();
            mDrmIdVersion = drmIdVersion;
        }
    }

    public final long getDrmCertExpirationTime() {
        synchronized (getLock()) {
            init();
            return mDrmCertExpirationTime;
        }
    }

    public final void setDrmCertExpirationTime(long expirationTime) {
        synchronized (getLock()) {
            init();
            mDrmCertExpirationTime = expirationTime;
        }
    }

    public final long getAddedDate() {
        synchronized (getLock()) {
            init();
            return mAddedDate;
        }
    }

    public final void setAddedDate(long addedDate) {
        synchronized (getLock()) {
            init();
            mAddedDate = addedDate;
        }
    }

    public final String getAddedFrom() {
        synchronized (getLock()) {
            init();
            return mAddedFrom;
        }
    }

    public final void setAddedFrom(String addedFrom) {
        synchronized (getLock()) {
            init();
            mAddedFrom = addedFrom;
        }
    }

    public final String getAuthor() {
        synchronized (getLock()) {
            init();
            return mAuthor;
        }
    }

    public final void setAuthor(String author) {
        synchronized (getLock()) {
            init();
            mAuthor = author;
        }
    }

    public final String getContentEncoding() {
        synchronized (getLock()) {
            init();
            return mContentEncoding;
        }
    }

    public final void setContentEncoding(String contentEncoding) {
        synchronized (getLock()) {
            init();
            mContentEncoding = contentEncoding;
        }
    }

    public final long getFileSize() {
        synchronized (getLock()) {
            init();
            return mFileSize;
        }
    }

    public final void setFileSize(long fileSize) {
        synchronized (getLock()) {
            init();
            mFileSize = fileSize;
        }
    }

    public final long getReadTotalTime() {
        synchronized (getLock()) {
            init();
            return mReadTotalTime;
        }
    }

    public final String getReadProgressString() {
        String strRes = "";

        // Produces one "chapter_paragraph;" token per read paragraph. For example, chapter 3 with
        // paragraphs 5 and 7 yields "3_5;3_7;". Chapters appear in HashMap iteration order, which
        // is unspecified.
        for (Map.Entry<Integer, ArrayList<Integer>> entry : mapRead.entrySet()) {
            ArrayList<Integer> maplist = entry.getValue();
            Integer key = entry.getKey();
            String strEntry = key.toString();
            for (Integer value : maplist) {
                String strPara = strEntry + "_";
                strPara += value.toString();
                strPara += ";";
                strRes += strPara;
            }
        }
        return strRes;
    }

    public final void setReadProgressPara(Integer nChapterIndex, Integer[] nReadParaIds) {
        synchronized (getLock()) {
            init();
            // A new chapter takes the ids as given. For a known chapter, only ids not already in
            // its list are appended, so repeated calls with the same ids leave the count
            // unchanged.
            if (!mapRead.containsKey(nChapterIndex)) {
                ArrayList<Integer> array = new ArrayList<Integer>();
                for (Integer Id : nReadParaIds) {
                    array.add(Id);
                }
                mapRead.put(nChapterIndex, array);
            } else {
                ArrayList<Integer> array = mapRead.get(nChapterIndex);
                for (Integer Id : nReadParaIds) {
                    if (array.contains(Id))
                        continue;
                    else
                        array.add(Id);
                }
                mapRead.put(nChapterIndex, array);
            }
        }
    }

    public final float getReadProgress() {
        synchronized (getLock()) {
            init();
            long nTotalRead = 0;

            // Returning 0 while no total is known avoids dividing by zero.
            if (lTotalPara == 0)
                return 0;

            for (Map.Entry<Integer, ArrayList<Integer>> entry : mapRead.entrySet()) {
                nTotalRead += entry.getValue().size();
            }

            // The result is a fraction, not a percent. For example, 30 paragraph ids stored across
            // all chapters with a total of 120 gives 0.25.
            return (float) nTotalRead / (float) lTotalPara;
        }
    }

    public final void ClearReadInfo() {
        synchronized (getLock()) {
            init();
            mapRead.clear();
        }
    }

    public final void setTotalPara(long nPara) {
        // Smaller or equal values are ignored. A total of 120 stays 120 after setTotalPara(100)
        // and becomes 150 after setTotalPara(150).
        if (nPara > lTotalPara) {
            lTotalPara = nPara;
        }
    }

    public final long getTotalPara() {
        return lTotalPara;
    }

    public final void setReadTotalTime(long readTotalTime) {
        synchronized (getLock()) {
            init();
            mReadTotalTime = readTotalTime;
        }
    }

    public final ReadingPosition getReadingPosition() {
        synchronized (getLock()) {
            init();
            // When no position was loaded, an empty position for the current format is created
            // once and kept.
            if (mReadingPosition == null) {
                mReadingPosition = new ReadingPosition(mBookFormat, null);
            }
            return mReadingPosition;
        }
    }

    public final void setReadingPosition(ReadingPosition position) {
        synchronized (getLock()) {
            init();
            mReadingPosition = position;
        }
    }

    public final long getLastReadingDate() {
        synchronized (getLock()) {
            init();
            return mLastReadingDate;
        }
    }

    public final void setLastReadingDate(long date) {
        synchronized (getLock()) {
            init();
            mLastReadingDate = date;
        }
    }

    public final long getFinishReadingDate() {
        synchronized (getLock()) {
            init();
            return mFinishReadingDate;
        }
    }

    public final void setFinishReadingDate(long date) {
        synchronized (getLock()) {
            init();
            mFinishReadingDate = date;
        }
    }

    public final ReadingStatistics getReadingStatistics() {
        synchronized (getLock()) {
            init();
            if (mReadingStatistics == null) {
                mReadingStatistics = new ReadingStatistics(0);
            }
            return mReadingStatistics;
        }
    }

    public final void setReadingStatistics(ReadingStatistics ReadingStatistics) {
        synchronized (getLock()) {
            init();
            mReadingStatistics = ReadingStatistics;
        }
    }

    public final String getOrderUuid() {
        synchronized (getLock()) {
            init();
            return mOrderUuid;
        }
    }

    public final void setOrderUuid(String orderUuid) {
        synchronized (getLock()) {
            init();
            mOrderUuid = orderUuid;
        }
    }

    public final String getBookUuid() {
        synchronized (getLock()) {
            init();
            // An empty uuid is computed from the book file when fileExists finds it. fileExists
            // may first relocate the file and rewrite the URI; if no file is found, the uuid stays
            // empty and is retried on the next call.
            if (TextUtils.isEmpty(mBookUuid)) {
                if (fileExists()) {
                    mBookUuid = QzUtils.calcUniversalBookId(getBookPath());
                } else {
                    mBookUuid = "";
                }
            }
            return mBookUuid;
        }
    }

    public final void setBookUuid(String uuid) {
        synchronized (getLock()) {
            init();
            mBookUuid = uuid;
        }
    }

    public final String getBookRevision() {
        synchronized (getLock()) {
            init();
            return mBookRevision;
        }
    }

    public final void setBookRevision(String revision) {
        synchronized (getLock()) {
            init();
            mBookRevision = revision;
        }
    }

    public final float getBookPrice() {
        synchronized (getLock()) {
            init();
            return mBookPrice;
        }
    }

    public final void setBookPrice(float price) {
        synchronized (getLock()) {
            init();
            mBookPrice = price;
        }
    }

    public final long getLocalReadingInfoVersion() {
        synchronized (getLock()) {
            init();
            return mLocalReadingInfoVersion;
        }
    }

    public final void setLocalReadingInfoVersion(long version) {
        synchronized (getLock()) {
            init();
            mLocalReadingInfoVersion = version;
        }
    }

    public final String getLocalReadingInfoRevision() {
        synchronized (getLock()) {
            init();
            return mLocalReadingInfoRevision;
        }
    }

    public final void setLocalReadingInfoRevision(String version) {
        synchronized (getLock()) {
            init();
            mLocalReadingInfoRevision = version;
        }
    }

    public final String getLocalAnnotationChangeId() {
        synchronized (getLock()) {
            init();
            return mLocalAnnotationChangeId;
        }
    }

    public final void setLocalAnnotationChangeId(String changeId) {
        synchronized (getLock()) {
            init();
            mLocalAnnotationChangeId = changeId;
        }
    }

    public final long getTaskPriority() {
        synchronized (getLock()) {
            init();
            return mTaskPriority;
        }
    }

    public final void setTaskPriority(long taskPriority) {
        synchronized (getLock()) {
            init();
            mTaskPriority = taskPriority;
            markChanged(CHANGE_FLAG_TASK_PRIORITY);
        }
    }

    public final SerialDetail getSerialDetail() {
        synchronized (getLock()) {
            init();
            return mSerialDetail;
        }
    }

    private final long getSerialUpdateTime() {
        synchronized (getLock()) {
            init();
            return getSerialDetail().mUpdateTime;
        }
    }

    public final float getSerialEntirePrice() {
        synchronized (getLock()) {
            init();
            return getSerialDetail().mEntirePrice;
        }
    }

    public final boolean getHasAds() {
        synchronized (getLock()) {
            init();
            // Serial books take the flag from the serial detail and other books from the book
            // detail. The serial detail is only built in initFromDatabase for SERIAL books.
            return getBookType() == BookType.SERIAL ? mSerialDetail.mHasAds : mBookDetail.mHasAds;
        }
    }

    public final int getAdDuration() {
        synchronized (getLock()) {
            init();
            if (getBookType() == BookType.SERIAL) {
                // -1 means the book has no ads. Otherwise the method returns the duration stored
                // in the matching detail.
                return mSerialDetail.mHasAds ? mSerialDetail.mAdDuration : -1;
            } else {
                return mBookDetail.mHasAds ? mBookDetail.mAdDuration : -1;
            }
        }
    }

    public int getSerialChapterCount() {
        synchronized (getLock()) {
            init();
            // Chapters are stored as pairs, so an array of 10 strings gives 5 chapters. Non-serial
            // books always give 0.
            return getSerialChapters().length / 2;
        }
    }

    public final String[] getSerialChapters() {
        synchronized (getLock()) {
            init();
            if (mBookType != BookType.SERIAL) {
                return new String[]{};
            }
            if (mSerialChapters == null) {
                // Assigning an empty array before querying means a missing row or a failed read
                // leaves an empty array cached, so the query runs only once.
                mSerialChapters = new String[]{};
                // Reads the serialized String[] from the serial_chapters column of this book's
                // row. A null blob makes ByteArrayInputStream throw, which the catch below
                // handles.
                Cursor cursor = getDb().rawQuery(String.format(
                        "SELECT %1$s FROM %2$s WHERE _id IS '%3$s'",
                        "serial_chapters",
                        "books",
                        getItemId()), null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        byte[] data = cursor.getBlob(0);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        mSerialChapters = (String[]) ois.readObject();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return mSerialChapters;
        }
    }

    public final short[] getSerialPrices() {
        synchronized (getLock()) {
            init();
            if (mBookType != BookType.SERIAL) {
                return new short[]{};
            }
            // Unlike the chapter list, no empty array is assigned before the query. When the row
            // is missing, the field stays null, null is returned, and the next call queries again;
            // only an exception stores an empty array.
            if (mSerialPrices == null) {
                Cursor cursor = getDb().rawQuery(String.format(
                        "SELECT %1$s FROM %2$s WHERE _id IS '%3$s'",
                        "serial_prices",
                        "books",
                        getItemId()), null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        byte[] data = cursor.getBlob(0);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        mSerialPrices = (short[]) ois.readObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mSerialPrices = new short[]{};
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return mSerialPrices;
        }
    }

    public final void clearSerialUpdates() {
        if (mSerialDetail == null) {
            return;
        }
        // When there are no new updates, the method returns before markChanged, so no
        // serial_detail write is triggered.
        if (mSerialDetail.mNewlyUpdates == 0) {
            return;
        }
        mSerialDetail.mNewlyUpdates = 0;
        markChanged(CHANGE_FLAG_SERIAL_DETAIL);
    }

    public final boolean iTrial() {
        synchronized (getLock()) {
            init();
            return getBookType() == BookType.TRIAL;
        }
    }

    public final boolean isSerialChapterFetched(String chapter) {
        synchronized (getLock()) {
            init();
            return getFetchedSerialChapter().contains(chapter);
        }
    }

    /**
     * Synchronized on this object rather than on getLock(). File.listFiles returns null when the
     * book path is not a directory, and in that case the set stays empty.
     */
    private synchronized HashSet<String> getFetchedSerialChapter() {
        if (mFetchedSerialChapter == null) {
            mFetchedSerialChapter = new HashSet<String>();
            File dir = new File(getBookPath());

            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    mFetchedSerialChapter.add(file.getName());
                }
            }
        }
        return mFetchedSerialChapter;
    }

    public final boolean fileExists() {
        synchronized (getLock()) {
            init();
            // Check whether file exists or not.
            if (!new File(getBookPath()).exists()) {
                final String currentBookLocation = this.getBookPath();
                LinkedList<String> possibleBookSubPaths = new LinkedList<String>();

                // With a path such as "/old/root/Qanzone/b.txt", the only candidate is
                // "/Qanzone/b.txt", taken from the marker onward.
                if (currentBookLocation.contains("/Qanzone/")) {
                    int pathIndex = currentBookLocation.indexOf("/Qanzone/");
                    possibleBookSubPaths.add(currentBookLocation.substring(pathIndex));
                } else {
                    final List<String> pathSegments = Uri.parse(this.getBookUri()).getPathSegments();

                    String calculatedPath = "";
                    // Builds path suffixes from the end and inserts each at the front. URI path
                    // segments [a, b, c.epub] give candidates in the order "/a/b/c.epub",
                    // "/b/c.epub", "/c.epub", so longer matches are tried first under each root.
                    for (int i = pathSegments.size() - 1; i >= 0; --i) {
                        calculatedPath = "/" + pathSegments.get(i) + calculatedPath;
                        possibleBookSubPaths.addFirst(calculatedPath);
                    }
                }

                for (File root : FileUtils.getExternalStorageDirectories(QzApp.get())) {
                    for (String subPath : possibleBookSubPaths) {

                        final File actualLocation = new File(root, subPath);
                        if (actualLocation.exists()) {
                            // found the new location
                            this.setBookUri(Uri.fromFile(actualLocation).toString());
                            this.flush();
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return true;
            }
        }
    }

    public final String[] getInvalidSerialChapters() {
        synchronized (getLock()) {
            init();
            if (mBookType != BookType.SERIAL) {
                return new String[]{};
            }
            // Loads the serialized list from the serial_invaild column. A missing row, a null blob
            // or any read failure all leave an empty array cached.
            if (mInvalidSerialChapters == null) {
                Cursor cursor = getDb().rawQuery(String.format(
                        "SELECT %1$s FROM %2$s WHERE _id IS '%3$s'",
                        "serial_invaild",
                        "books",
                        getItemId()), null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        byte[] data = cursor.getBlob(0);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        mInvalidSerialChapters = (String[]) ois.readObject();
                    }
                    if (mInvalidSerialChapters == null) {
                        mInvalidSerialChapters = new String[]{};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mInvalidSerialChapters = new String[]{};
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return mInvalidSerialChapters;
        }
    }

    public final void clearInvalidSerialChapters() {
        synchronized (getLock()) {
            init();
            // Only an array that was already loaded is cleared and marked changed. When nothing
            // was loaded, no serial_invaild write is triggered.
            if (mInvalidSerialChapters == null) {
                return;
            }
            mInvalidSerialChapters = new String[]{};
            markChanged(CHANGE_FLAG_SERIAL_INVALID_CHAPTER);
        }
    }

    public final String getSerialChapterUri(String chapter) {
        synchronized (getLock()) {
            init();

            return Uri.fromFile(new File(getBookPath(), chapter)).toString();
        }
    }

    public final boolean isDkStoreBook() {
        return false;
    }

    public static boolean isDkStoreBook(boolean isDkStore, String bookPath) {
        if (isDkStore) {
            return true;
        } else {
            if (TextUtils.isEmpty(bookPath)) {
                return false;
            }
            // An empty path returns false. Otherwise the result is false only when the first
            // character lies between 'g' and 'w' and is not 'q'; a path starting with '/' gives
            // true.
            return !(bookPath.charAt(0) >= 'g' && bookPath.charAt(0) <= 'w' && bookPath.charAt(0) != 'q');
        }
    }


    @Override
    public final boolean isBook() {
        return true;
    }

    public final boolean isMiCloudBookInfoUpdated() {
        synchronized (getLock()) {
            init();
            return getBookDetail().mMiCloudBookInfoUpdated;
        }
    }

    public final void setMiCloudBookInfoUpdated(boolean updated) {
        synchronized (getLock()) {
            init();
            getBookDetail().mMiCloudBookInfoUpdated = updated;
        }
    }

    public final void detachFromMiCloud() {
        synchronized (getLock()) {
            init();
            getBookDetail().mMiCloudBookInfoUpdated = false;
        }
    }

    protected final void importLocalBookCopyOfMiCloudBook(String bookUri) {
        importLocalBookCopyOfMiCloudBook(bookUri, QzUtils.calcUniversalBookId(bookUri));
    }

    protected final void importLocalBookCopyOfMiCloudBook(String bookUri, String uuid) {
    }

    protected final void markBookFileUnexisted() {
        if (getBookSourceType() != BookSourceType.Local) {
            abortDownload();
            mBookState = BookState.CLOUDONLY;
            flush();
        }
    }

    public final void abortDownload() {
    }

    public final int getBookSourceType() {
        synchronized (getLock()) {
            init();
            return -1;
        }
    }

    public final String getBookIdAtCloud() {
        synchronized (getLock()) {
            init();
            return getBookUuid();
        }
    }

    public final void addAnnotation(Annotation annotation) {
        getAnnotationHelper().addAnnotation(annotation);
        // Each annotation edit keeps the current reading-info version but stores a fresh random
        // change id in the cloud column.
        setBookCloudInfo(getLocalReadingInfoVersion(), UUID.randomUUID().toString());
        onBookAnnotationChanged();
    }

    public final void removeAnnotation(List<Annotation> annotations, boolean notify) {
        for (Annotation annotation : annotations) {
            getAnnotationHelper().removeAnnotation(annotation);
        }
        setBookCloudInfo(getLocalReadingInfoVersion(), UUID.randomUUID().toString());
        if (notify) {
            onBookAnnotationChanged();
        }
    }

    public final void removeAnnotation(Annotation annotation) {
        getAnnotationHelper().removeAnnotation(annotation);
        setBookCloudInfo(getLocalReadingInfoVersion(), UUID.randomUUID().toString());
        onBookAnnotationChanged();
    }

    public final void updateAnnotation(Annotation annotation) {
        getAnnotationHelper().updateAnnotation(annotation);
        setBookCloudInfo(getLocalReadingInfoVersion(), UUID.randomUUID().toString());
        onBookAnnotationChanged();
    }

    /**
     * All helper updates and the cloud stamp run inside one transaction on the book database. When
     * no database is available, nothing is updated and listeners are not notified.
     */
    public final void updateAnnotations(List<Annotation> annotations) {
        ManagedDatabase db = this.getDb();
        if (db == null) {
            return;
        }

        try {
            db.beginTransaction();
            for (Annotation annotation : annotations) {
                getAnnotationHelper().updateAnnotation(annotation);
            }
            setBookCloudInfo(getLocalReadingInfoVersion(), UUID.randomUUID().toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        onBookAnnotationChanged();
    }

    public final Annotation[] getAnnotations() {
        return getAnnotationHelper().getAnnotations();
    }

    /**
     * The in-memory fields are updated first, so they change even when no database is available.
     * The cloud JSON is then written straight to this book's row, without waiting for a flush.
     */
    public void setBookCloudInfo(long myReadingInfoVersion, String myAnnotationChangeId) {
        setLocalReadingInfoVersion(myReadingInfoVersion);
        setLocalAnnotationChangeId(myAnnotationChangeId);
        ManagedDatabase db = this.getDb();
        if (db == null) {
            return;
        }

        try {
            db.beginTransaction();
            JSONObject jobj = new JSONObject();
            jobj.put("local_reading_info_version", getLocalReadingInfoVersion());
            jobj.put("local_reading_info_revision", getLocalReadingInfoRevision());
            jobj.put("local_annotation_change_id", getLocalAnnotationChangeId());

            // The whole cloud column is rewritten, so the stored revision is the current local
            // revision, not a value passed in.
            db.execSQL(
                    "UPDATE books SET cloud = ? WHERE _id = ?",
                    new String[]{jobj.toString(), "" + this.getItemId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void reloadAnnotationsWhenDatabaseChanged() {
        getAnnotationHelper().reloadAnnotationsWhenDatabaseChanged();
        onBookAnnotationChanged();
    }

    public void addAnnotationListener(Book.BookAnnotationListener l) {
        mAnnotationListeners.add(l);
    }

    public void removeAnnotationListener(Book.BookAnnotationListener l) {
        mAnnotationListeners.remove(l);
    }

    @Override
    public final String getItemName() {
        synchronized (getLock()) {
            init();

            // initialize book read progress
            initReadProgress(mBookUuid);

            return mBookName;
        }
    }

    @Override
    protected final void setItemName(String name) {
        synchronized (getLock()) {
            init();
            mBookName = name;
        }
    }

    @Override
    protected String getItemTableName() {
        return "books";
    }

    @Override
    public boolean isCloudOnlyItem() {
        return getBookState() == BookState.CLOUDONLY;
    }

    public void setPrepareForDownload(boolean prepareForDownload) {
        mPrepareForDownload = prepareForDownload;
    }

    public boolean isPrepareForDownload() {
        return mPrepareForDownload;
    }

    public final void cleanCache() {
        synchronized (getLock()) {
            init();
            doCleanCache();
        }
    }

    @Override
    protected Runnable getPendingTask() {
        return null;
    }

    public final void fetchSerialChapters(String[] chapters) {
        synchronized (getLock()) {
            init();

            if (getBookType() != BookType.SERIAL) {
                return;
            }
            if (mSerialFetches == null) {
                mSerialFetches = new LinkedList<String>();
            }
            for (int i = 0; i < chapters.length; ++i) {
                if (!mSerialFetches.contains(chapters[i])) {
                    mSerialFetches.add(chapters[i]);
                }
            }
            markChanged(CHANGE_FLAG_SERIAL_FETCHES);
            // The new fetches are marked changed before the book is handed to the bookshelf task
            // scheduler, so the next flush persists the pending list.
            getBookshelfContext().scheduleBookTask(this);

            setPrepareForDownload(false);
        }
    }

    public final void updateSerialInfo(Runnable cb, Runnable cbFail) {
    }

    public final void refresh() {
    }

    @Override
    protected void initProgressFromDatabase(Cursor cursor) {
        // An empty cursor leaves the current total unchanged.
        if (cursor.getCount() == 0)
            return;
        // Column 2 of the progress cursor holds the total paragraph count.
        lTotalPara = DbUtils.getLong(cursor, 2);
    }

    @Override
    protected void initFromDatabase(Cursor cursor) throws Exception {
        // Columns are read by fixed index, so the order must match the query the base class runs
        // on the books table.
        mBookUri = DbUtils.getString(cursor, 1);
        mOnlineCoverUri = DbUtils.getString(cursor, 2);
        mBookName = DbUtils.getString(cursor, 3);
        // Cleans local cover name, it will be calculated on demand.
        mLocalCoverName = "";
        mBookType = parseBookType(DbUtils.getString(cursor, 4));
        mBookFormat = parseBookFormat(DbUtils.getString(cursor, 5));
        mBookDetail = new BookDetail(DbUtils.getString(cursor, 6));
        String drm = DbUtils.getString(cursor, 7);
        mAddedDate = DbUtils.getLong(cursor, 8);
        mAuthor = DbUtils.getString(cursor, 10);
        mContentEncoding = DbUtils.getString(cursor, 11);
        mFileSize = DbUtils.getLong(cursor, 12);
        mAddedFrom = DbUtils.getString(cursor, 9);

        ReadingPosition position = new ReadingPosition(mBookFormat, DbUtils.getString(cursor, 13));
        // A percent above 100 is scaled by the book file length.
        if (position.mPercent > 100.0f) {
            java.io.File bookFile = new java.io.File(Uri.parse(mBookUri).getPath());
            if (bookFile.exists()) {
                position.mPercent = position.mPercent / bookFile.length() * 100.0f;
            } else {
                position.mPercent = 0.0f;
            }
        }
        // Clamping keeps the percent within 0 to 100, so -3 becomes 0 and 120 becomes 100.
        position.mPercent = Math.max(0.0f, Math.min(position.mPercent, 100.0f));
        mReadingPosition = position;

        mLastReadingDate = DbUtils.getLong(cursor, 14);
        mReadingStatistics = new ReadingStatistics(DbUtils.getString(cursor, 15));
        String cloud = DbUtils.getString(cursor, 16);
        mOrderUuid = DbUtils.getString(cursor, 17);
        mBookUuid = DbUtils.getString(cursor, 18);
        mBookRevision = DbUtils.getString(cursor, 19);
        mBookPrice = DbUtils.getFloat(cursor, 20);
        mTaskPriority = DbUtils.getLong(cursor, 21);

        mBookState = parseBookState(DbUtils.getString(cursor, 26));

        mFinishReadingDate = DbUtils.getLong(cursor, 28);
        mBookContent = parseBookContent(DbUtils.getString(cursor, 29));
        mReadTotalTime = DbUtils.getLong(cursor, 31);

        // Column 22 holds the serialized pending fetch list. A corrupt blob is logged, and the
        // field keeps its earlier value.
        if (!cursor.isNull(22)) {
            try {
                byte[] data = cursor.getBlob(22);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                mSerialFetches = new LinkedList<String>(Arrays.asList((String[]) ois.readObject()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(drm)) {
            try {
                JSONObject drmJobj = new JSONObject(drm);
                // "cert" is required. If it is missing, getString throws after the id version was
                // already set, and the certificate fields keep their previous values.
                mDrmIdVersion = drmJobj.optInt("version", 1);
                mDrmCert = drmJobj.getString("cert");
                mDrmCertVersion = drmJobj.optInt("cert_ver", 1);
                mDrmCertExpirationTime = drmJobj.optLong("cert_expiration_time", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(cloud)) {
            try {
                JSONObject cloudJobj = new JSONObject(cloud);
                mLocalReadingInfoVersion = cloudJobj.optLong("local_reading_info_version", 0);
                // The revision default uses mBookRevision, which is why column 19 must be read
                // before the cloud JSON is parsed.
                mLocalReadingInfoRevision = cloudJobj.optString("local_reading_info_revision", mBookRevision);
                mLocalAnnotationChangeId = cloudJobj.optString("local_annotation_change_id", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mBookType == BookType.SERIAL) {
            // The serial detail is built only for SERIAL books; for other types it stays as it
            // was.
            mSerialDetail = new SerialDetail(DbUtils.getString(cursor, 25));
        }
    }

    @Override
    protected void updateProgressDatabase(ContentValues values) throws Exception {
        // The uuid goes through getBookUuid, so a missing uuid may be computed from the file here.
        values.put("book_uuid", getBookUuid());
        values.put("book_total_para", lTotalPara);

        values.put("book_read_info", getReadProgressString());
    }

    @Override
    protected void updateDatabase(ContentValues values) throws Exception {
        values.put("added_date", getAddedDate());
        values.put("added_from", getAddedFrom());
        // getItemName also runs initReadProgress, and the getters below may derive the uuid, path
        // and detail lazily while the row is being written.
        values.put("book_name", getItemName());
        values.put("book_uuid", getBookUuid());
        values.put("book_uri", getBookUri());
        values.put("book_type", getBookType().toString());
        values.put("online_cover_uri", getOnlineCoverUri());
        values.put("book_format", getBookFormat().toString());
        values.put("file_size", getFileSize());
        values.put("author", getAuthor());
        values.put("book_detail", getBookDetail().toString());
        values.put("order_uuid", getOrderUuid());
        values.put("book_uuid", getBookUuid());
        values.put("book_revision", getBookRevision());
        values.put("book_price", getBookPrice());
        values.put("last_reading_date", getLastReadingDate());
        values.put("reading_statistics", getReadingStatistics().toString());

        values.put("book_state", mBookState.toString());

        values.put("finish_reading_date", mFinishReadingDate);
        values.put("book_content", getBookContent().toString());
        values.put("read_total_time", mReadTotalTime);

        // DRM JSON is written only when the certificate version is at least 100 or a certificate
        // string exists. Otherwise the drm column is left untouched.
        if (getDrmCertVersion() >= 100 || !TextUtils.isEmpty(getDrmCert())) {
            try {
                JSONObject drmJobj = new JSONObject();
                drmJobj.put("version", getDrmIdVersion());
                drmJobj.put("cert", getDrmCert());
                drmJobj.put("cert_ver", getDrmCertVersion());
                drmJobj.put("cert_expiration_time", getDrmCertExpirationTime());
                values.put("drm", drmJobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cloud column is written only for books with a uuid, computed on demand if needed.
        if (!TextUtils.isEmpty(getBookUuid())) {
            try {
                JSONObject cloudJobj = new JSONObject();
                cloudJobj.put("local_reading_info_version", getLocalReadingInfoVersion());
                cloudJobj.put("local_reading_info_revision", getLocalReadingInfoRevision());
                cloudJobj.put("local_annotation_change_id", getLocalAnnotationChangeId());
                values.put("cloud", cloudJobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each flagged column is written only when its flag was marked, and the serialized arrays
        // only when they are loaded, so unloaded lazy data is never overwritten with empty values.
        if (anyChanged(CHANGE_FLAG_TASK_PRIORITY)) {
            values.put("task_priority", mTaskPriority);
        }
        if (anyChanged(CHANGE_FLAG_SERIAL_FETCHES) && mSerialFetches != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mSerialFetches.toArray(new String[]{}));
            values.put("serial_fetches", baos.toByteArray());
        }
        if (anyChanged(CHANGE_FLAG_SERIAL_INFO) && mSerialChapters != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mSerialChapters);
            values.put("serial_chapters", baos.toByteArray());
        }

        if (anyChanged(CHANGE_FLAG_SERIAL_INFO) && mSerialPrices != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mSerialPrices);
            values.put("serial_prices", baos.toByteArray());
        }

        if (anyChanged(CHANGE_FLAG_SERIAL_INVALID_CHAPTER) && mInvalidSerialChapters != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mInvalidSerialChapters);
            values.put("serial_invaild", baos.toByteArray());
        }

        if (anyChanged(CHANGE_FLAG_SERIAL_DETAIL) && mSerialDetail != null) {
            values.put("serial_detail", mSerialDetail.toString());
        }
        if (anyChanged(CHANGE_FLAG_DOWNLOAD_INFO) && mDownloadInfo != null) {
            values.put("download_info", mDownloadInfo.toString());
        }
    }

    /**
     * Each chapter pair contributes one manifest entry, with the first string passed twice and the
     * second string after it. An odd-length array would make chapters[i + 1] go out of range.
     */
    private final EpubManifest genSerialBookManifest(Book serialBook) {
        EpubManifest incManifest = new EpubManifest();
        String[] chapters = serialBook.getSerialChapters();
        for (int i = 0; i < chapters.length; i = i + 2) {
            incManifest.addChapter(chapters[i], chapters[i], chapters[i + 1]);
        }
        return incManifest;
    }

    private final void doCleanCache() {
        try {
            // Only the cover file under the legacy name (item id plus ".cover") in the cover
            // directory is deleted here.
            java.io.File coverFile = new java.io.File(getCoverDir(), getItemId() + ".cover");
            if (coverFile.exists())
                coverFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes this book's rows from the typesetting and toc tables of the cache database in
        // one transaction. On failure, nothing is committed.
        getCacheDb().beginTransaction();
        try {
            // Cleans typesetting and toc tables
            getCacheDb().execSQL(String.format(
                    "DELETE FROM %s WHERE %s = \"%s\"", "typesetting",
                    "book_id", "" + getItemId()));
            getCacheDb().execSQL(String.format(
                    "DELETE FROM %s WHERE %s = \"%s\"", "toc",
                    "book_id", "" + getItemId()));

            getCacheDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getCacheDb().endTransaction();
        }
    }

    private final BookType parseBookType(String strBookType) {
        try {
            // An empty string maps to the default value. An unknown name makes valueOf throw
            // IllegalArgumentException, which is logged and also mapped to the default.
            return TextUtils.isEmpty(strBookType) ? BookType.NORMAL : BookType
                    .valueOf(strBookType);
        } catch (Exception e) {
            e.printStackTrace();
            return BookType.NORMAL;
        }
    }

    private final BookFormat parseBookFormat(String strBookFomat) {
        try {
            // Unlike the other parsers, the empty and invalid cases differ: empty gives TXT while
            // an unknown name gives UNKOWN.
            return TextUtils.isEmpty(strBookFomat) ? BookFormat.TXT : BookFormat
                    .valueOf(strBookFomat);
        } catch (Exception e) {
            e.printStackTrace();
            return BookFormat.UNKOWN;
        }
    }

    private final BookContent parseBookContent(String strBookContent) {
        try {
            return TextUtils.isEmpty(strBookContent) ? BookContent.NORMAL : BookContent
                    .valueOf(strBookContent);
        } catch (Exception e) {
            e.printStackTrace();
            return BookContent.NORMAL;
        }
    }

    private final BookState parseBookState(String strBookState) {
        try {
            return TextUtils.isEmpty(strBookState) ? BookState.NORMAL : BookState
                    .valueOf(strBookState);
        } catch (Exception e) {
            e.printStackTrace();
            return BookState.NORMAL;
        }
    }

    private BookAnnotationHelper getAnnotationHelper() {
        synchronized (getLock()) {
            init();

            if (mAnnotationHelper == null) {
                // The helper is created once with the format the book has at that moment. A later
                // setBookFormat does not change it.
                mAnnotationHelper = new BookAnnotationHelper(getBookshelfContext(), getItemId(), getBookFormat());
            }
            return mAnnotationHelper;
        }
    }

    private void onBookAnnotationChanged() {
        // Notify annotation listener.
        MainThread.run(new Runnable() {

            @Override
            public void run() {
                for (Iterator<Book.BookAnnotationListener> it = mAnnotationListeners.iterator(); it.hasNext(); ) {
                    BookAnnotationListener l = it.next();
                    l.onBookAnnotationChanged(getAnnotations());
                }
            }
        });
    }
}
