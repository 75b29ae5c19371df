/*
 * Binds one shelf entry in list mode to its row views. bindView looks up the row's child views
 * into a ListBookViewHolder and sets their visibility, and setViewContent fills the cover, tag,
 * type mark, name, format, author and progress text from a TextBook. Books of type 7 or 8 get a
 * reduced row that shows a file count, which is counted through TextBookSQLiteDatabase queries.
 * The holder's boodID links the two steps: setViewContent stores the book id there, and bindView
 * reads it to reload the book from the database.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.ListBookHandler;
import com.galvovex.dps.base.shelf.tool.ListBookViewHolder;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;

import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;

public class BookItemViewListMode {
    protected static final int ERROR = 1;
    public ListBookViewHolder mHolder;
    private int mPosition;
    private Context mContext;
    private ListBookHandler mHandler;
    private String mGeneralkey;
    private final static String TAG = "BookItemViewListMode";
    private SharedPreferences sp;
    private boolean isLocalShelf = true;

    private BookSettingsSQLiteDatabase mEpubBookSettingSQL = null;
    private NoteRecordSQLiteDatabase mEpubBookNotesSQL = null;
    private TextBook mBook;
    private TextBookSQLiteDatabase mSqLiteDatabase;

    public BookItemViewListMode(Context context, ListBookHandler handler, int position, String gKey, boolean isLocal) {
        this.mHandler = handler;
        this.mContext = context;
        this.mPosition = position;
        this.mGeneralkey = gKey;
        this.isLocalShelf = isLocal;
        // The helper created here serves bindView's book lookup and the file-count queries.
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
    }

    public void updateViewPosition(int position) {
        mPosition = position;
    }

    public int getOldPosition() {
        return mPosition;
    }

    /**
     * The book is reloaded by holder.boodID, so the result depends on the id an earlier
     * setViewContent stored. When no book is found, the author view stays visible and read
     * progress is hidden.
     */
    public void bindView(View view, ListBookViewHolder holder, boolean isSelected) {

        holder.imgTextBookCover = (ImageView) view
                .findViewById(R.id.img_textbook_item_cover);

        holder.imgTextBookCover1 = (ImageView) view
                .findViewById(R.id.img_textbook_item_cover_1);

        holder.txtTextBookName = (TextView) view
                .findViewById(R.id.txt_textbook_item_name);
        holder.txtTextFileSize = (TextView) view
                .findViewById(R.id.text_inner);
        holder.txtTextAuthor = (TextView) view
                .findViewById(R.id.text_no_know);
        holder.imgbookType = (ImageView) view
                .findViewById(R.id.iv_marker);
        holder.txtTextReadProgress = (TextView) view.findViewById(R.id.text_readprogress);
        holder.txtTextFilesCount = (TextView) view.findViewById(R.id.files_count);

        holder.imgSelected = (ImageView) view.findViewById(R.id.selecting_book);
        // A selected row of type 7 or 8 still ends with the marker hidden, because the branch
        // below overrides it.
        if (isSelected) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.INVISIBLE);
        }

        holder.imgBookTag = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);

        SharedPreferences spForReadProgress = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean isReadProgressShow;

        // Progress visibility comes from the "IS_READPROGRESS_SHOW" flag in the "data" preferences
        // and defaults to true when unset.
        if (!DPSApplication.isPad) {
            isReadProgressShow = spForReadProgress.getBoolean("IS_READPROGRESS_SHOW", true);
        } else {
            isReadProgressShow = spForReadProgress.getBoolean("IS_READPROGRESS_SHOW", true);
        }

        TextBook book = mSqLiteDatabase.getTextBookById(holder.boodID);
        // Type 7 and 8 rows keep only the cover, name, tag and file count. The method returns
        // early, so the progress rule below never applies to them.
        if (book != null && (book.getBookType() == 8 || book.getBookType() == 7)) {
            holder.imgTextBookCover.setVisibility(View.VISIBLE);
            holder.txtTextBookName.setVisibility(View.VISIBLE);
            holder.imgBookTag.setVisibility(View.VISIBLE);
            holder.txtTextFilesCount.setVisibility(View.VISIBLE);

            holder.txtTextFileSize.setVisibility(View.INVISIBLE);
            holder.txtTextAuthor.setVisibility(View.INVISIBLE);
            holder.imgbookType.setVisibility(View.INVISIBLE);
            holder.txtTextReadProgress.setVisibility(View.INVISIBLE);
            holder.imgSelected.setVisibility(View.INVISIBLE);

            return;
        } else {
            holder.txtTextAuthor.setVisibility(View.VISIBLE);
        }

        if (book != null) {
            int type = book.getBookType();
        }

        // Progress shows only when the preference allows it and the book's finish flag equals 1.
        if (isReadProgressShow && book != null && book.getFinish() == 1) {
            holder.txtTextReadProgress.setVisibility(View.VISIBLE);
        } else {
            holder.txtTextReadProgress.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The tag is visible only on a non-local shelf with both flags equal to 1. For example, a
     * cloud shelf with update=1 and finish=0 gets GONE, which also frees the tag's layout space.
     */
    public void setBookTag(int update, int finish, ImageView imgBookTag) {

        if (!isLocalShelf && update == 1 && finish == 1) {
            imgBookTag.setVisibility(View.VISIBLE);
        } else {
            imgBookTag.setVisibility(View.GONE);
        }

    }


    /**
     * Types 0 and 2 share the ebook mark. Codes with no case, such as 7, 8 or -1, get resource 0,
     * which clears the background.
     */
    private void setBookTypeImg(int type, ImageView bookTypeView) {
        switch (type) {
            case 0:
                bookTypeView.setBackgroundResource(R.drawable.ebook_mark);
                break;
            case 2:
                bookTypeView.setBackgroundResource(R.drawable.ebook_mark);
                break;
            case 3:
                bookTypeView.setBackgroundResource(R.drawable.audio_mark);// audio_mark
                break;
            case 4:
                bookTypeView.setBackgroundResource(R.drawable.video_mark02);
                break;
            case 5:
                bookTypeView.setBackgroundResource(R.drawable.picture_mark);// picture_mark
                break;
            case 6:
                bookTypeView.setBackgroundResource(R.drawable.paper_mark);
                break;
            case 1:
                bookTypeView.setBackgroundResource(R.drawable.pdf_mark02);
                break;
            case 9:
                bookTypeView.setBackgroundResource(R.drawable.ppt_mark02);
                break;
            default:
                bookTypeView.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Writes into the views already held by holder, so they must have been looked up first. The
     * holder is kept in mHolder; for non-container books the id also goes into holder.boodID and
     * the book into mBook.
     */
    public void setViewContent(TextBook book, ListBookViewHolder holder, ImageWorker mImageWorker) {
        mHolder = holder;
        setBookTypeImg(book.getBookType(), mHolder.imgbookType);

        // Types 7, 8 and -1 never show the update tag.
        if (book.getBookType() == 8 || book.getBookType() == 7 || book.getBookType() == -1) {
            mHolder.imgBookTag.setVisibility(View.GONE);
        } else {
            setBookTag(book.getNeedUpdate(), book.getFinish(), mHolder.imgBookTag);
        }


        if (mHolder.imgTextBookCover != null) {
            int resId;
            // One specific textbook id is matched literally and gets the bundled jmjc_icon cover
            // instead of the type-based one.
            if (book.getTextBookId().equals("简明远程教材编写指南（样章）")) {
                mHolder.imgTextBookCover.setBackgroundResource(R.drawable.jmjc_icon);
            } else {
                // resId is the placeholder cover: exam for type 6; for type 8, a design cover if
                // the book was created locally, otherwise multibooks_00; multifiles_cover for type
                // 7; book_cover for everything else.
                if (book.getBookType() == 6) {
                    resId = R.drawable.exam;
                } else if (book.getBookType() == 8) {
                    if (book.getLocalCreated() != null && book.getLocalCreated().equals("yes")) {
                        resId = R.drawable.multifiles_cover_local_design;
                    } else {
                        resId = R.drawable.multibooks_00;
                    }
                } else if (book.getBookType() == 7) {
                    resId = R.drawable.multifiles_cover;
                } else {
                    resId = R.drawable.book_cover;
                }
                // Locally created books ("yes") show the placeholder directly. Others load
                // coverUrl through ImageDownLoader, with resId passed for each of the three
                // fallback image arguments.
                if (book.getLocalCreated() != null && book.getLocalCreated().equals("yes")) {
                    mHolder.imgTextBookCover.setImageResource(resId);
                } else {


                    ImageDownLoader.imageLoaderShowImage(book.getCoverUrl(), mHolder.imgTextBookCover, resId, resId, resId, book.getDownloadType());
                    Log.i("showimage", "imageLoader被调用，bookname==" + book.getBookName() + "book.coverUrl==" + book.getCoverUrl());

                }
                // Raises the file-count view so it draws above the cover for type 8.
                if (book.getBookType() == 8) {
                    mHolder.txtTextFilesCount.bringToFront();
                }
            }
        }


        mHolder.txtTextBookName.setText(book.getTextBookName());
        // Non-container books get format, progress and author text. Types 7 and 8 get only the
        // count and return before boodID is updated.
        if (book == null || book.getBookType() != 8 && book.getBookType() != 7) {

            // A type code missing from getBookType leaves only the prefix in the format label.
            String filetype = "格式：" + getBookType(book.getBookType());
            if (filetype != "") {
                filetype += " ";
            }

            String filesize;
            // Type 6 shows no file size.
            if (book.getBookType() == 6) {
                filesize = "";
            } else {
                filesize = book.getFileSize();
            }

            mHolder.txtTextFileSize.setText(filetype);

            String readProgress =
                    book.getReadProgress();
            // With no stored progress, the progress view shows the file size instead.
            if (readProgress == null || readProgress.trim() == "" || readProgress.isEmpty()) {
                readProgress = filesize;
            } else {
                // Types 5, 3, 6 and 9 show the stored string verbatim. Others take the second
                // comma-separated field as a float and truncate it, so "12,45.8" yields 45 and a
                // 45% label. The string needs at least one comma, otherwise index [1] throws.
                if (book.getBookType() == 5 || book.getBookType() == 3 || book.getBookType() == 6 || book.getBookType() == 9) {
                    readProgress = book.getReadProgress();
                } else {
                    int progress = (int) Float.parseFloat(book.getReadProgress().split(",")[1]);
                    readProgress = "已阅读：" + progress + "%";
                }
            }

            mHolder.txtTextReadProgress.setText(readProgress);

            // When there is no author, the text is set to empty so a reused row drops a previous
            // author.
            if (book.getAuthor() != null && !"".equals(book.getAuthor())) {
                mHolder.txtTextAuthor.setText("作者：" + book.getAuthor());
            } else {
                mHolder.txtTextAuthor.setText("");
            }

        } else {
            if (book != null && (book.getBookType() == 8 || book.getBookType() == 7)) {
                // The shelf kind chooses between the cloud and the local counting query.
                int count = getTotalFileCount(book.getTextBookId(), isLocalShelf);
                mHolder.txtTextFilesCount.setText("" + count);
            }
            return;
        }

        // Only this path updates boodID, which bindView later uses to reload the book.
        mHolder.boodID = book.getTextBookId();
        this.mBook = book;
    }

    /**
     * The user id comes from "data" preferences, defaulting to "XX". A cloud shelf fills the list
     * directly, while a local shelf uses the filtered list. The helper is closed after the query,
     * and the result is 0 if no helper exists.
     */
    private int getTotalFileCount(String textBookId, boolean isLocal) {
        ArrayList<TextBook> totalBooks = new ArrayList<>();

        if (mSqLiteDatabase != null) {
            SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            String userId = sp.getString("user_id", "XX");

            if (!isLocal) {
                mSqLiteDatabase.getAllTextBooksForCloudMultiFiles(userId, textBookId, totalBooks);
            } else {
                totalBooks = getLocalTotalFileCount(userId, textBookId);
            }
            mSqLiteDatabase.close();
        }

        return totalBooks.size();
    }

    /**
     * Loads the direct children of textBookId, then drops any type 7 child whose own children
     * query returns nothing. For example, three children, one of them an empty type 7, count as 2.
     * temp is cleared before each child so earlier results don't leak in.
     */
    private ArrayList<TextBook> getLocalTotalFileCount(String userId, String textBookId) {
        ArrayList<TextBook> totalBooks = new ArrayList<>();

        if (mSqLiteDatabase != null) {

            mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(userId, textBookId, totalBooks);
        }

        ArrayList<TextBook> temp = new ArrayList<>();
        ArrayList<TextBook> result = new ArrayList<>();

        if (totalBooks.size() > 0) {
            for (TextBook book : totalBooks) {
                temp.clear();

                boolean isOrganizeBook = true;
                if (book.getBookType() == 7 && mSqLiteDatabase != null) {
                    mSqLiteDatabase.getAllTextBooksForLocalMultiFiles(userId, book.getTextBookId(), temp);
                    if (temp.size() <= 0) {
                        isOrganizeBook = false;
                    }
                }
                if (isOrganizeBook) {
                    result.add(book);
                }
            }
        }
        return result;
    }

    /**
     * Gives the label shown after the format prefix. Codes without a case, such as 7, 8 or -1,
     * return "".
     */
    public String getBookType(int type) {
        String bookType = "";
        switch (type) {
            case 2:
                bookType = "epub";
                break;
            case 1:
                bookType = "pdf";
                break;
            case 3:
                bookType = "音频";
                break;
            case 4:
                bookType = "视频";
                break;
            case 5:
                bookType = "图片";
                break;
            case 6:
                bookType = "试题";
                break;
            case 9:
                bookType = "ppt";
                break;
            case 0:
                bookType = "dpub";
                break;

        }
        return bookType;
    }
}
