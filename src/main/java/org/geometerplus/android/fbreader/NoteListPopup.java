/*
 * Popup panel that lists the notes stored for one paragraph of the current book and places itself
 * near a tapped point. The layout is inflated into the activity's root once per activity. move
 * then loads bookmarks from the SQLite books database for the given paragraph, binds them through
 * FruitAdapter and computes the window's margins. Each row shows the note text, the original text
 * and the creation date, and tapping a row opens the note edit screen for that bookmark.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevio.LinksRerader;
import com.velrevio.activity.LInksNoteEditActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.ui.android.R;

public class NoteListPopup extends PopupPanel implements View.OnClickListener {
    final static public String ID = "NoteListPopup";

    HashMap<Integer, String> lineColorMap = new HashMap<Integer, String>();


    private ListView noteListView;

    FBReaderApp Reader;

    NoteListPopup(FBReaderApp fbreader) {
        super(fbreader);
        Reader = fbreader;
    }


    public void createControlPanel(FBReader activity, final RelativeLayout root) {
        // A window already built for the same activity is reused. A different activity gets a
        // fresh inflation, so the layout is never added twice to one root.
        if ((myWindow != null) && (activity == myWindow.getContext())) {
            return;
        }

        activity.getLayoutInflater().inflate(R.layout.note_list, root);
        myWindow = (SimplePopupWindow) root.findViewById(R.id.NoteList);

        noteListView = (ListView) root.findViewById(R.id.note_list_view);


        ZLResource.resource("noteListPopup");


    }


    protected void update() {

    }


    protected void show_() {
        super.show_();


    }


    @Override
    protected void hide_() {
        super.hide_();
    }

    /**
     * Expects params[0] and params[1] to be the tap's left and top, and params[2] the paragraph
     * position; each must be an object whose toString parses as an int. The panel is created first
     * if it does not exist yet.
     */
    public void move(Object... params) {
        if (null == myWindow && null != myActivity) {
            createControlPanel(myActivity, myRoot);
        }

        ArrayList<Bookmark> list = null;

        if (null != params) {
            list = getNoteNum(Integer.valueOf(params[2].toString()));
            // With no bookmark list for that position, the method returns before touching the
            // adapter or the layout.
            if (null == list) {
                return;
            }
        }
        FruitAdapter adapter = new FruitAdapter(myActivity, R.layout.note_list_item, list);
        noteListView.setAdapter(adapter);


        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int left = Integer.valueOf(params[0].toString());
        int top = Integer.valueOf(params[1].toString());
        int parentHeight = ((View) myWindow.getParent()).getHeight();
        int topMargin = top + 50;
        int whiteSpace = parentHeight - topMargin; //下方剩余空间
        int windowHeight = myWindow.getHeight();
        // Chooses one of three placements. With parentHeight 800 and window height 400, top 480
        // gives 530, which is past 800 - 400, so the window is centred at 200. With parentHeight
        // 1000 and window height 300, top 300 leaves 650 below, so the window sits below at 370.
        // In the same parent, top 700 leaves only 250 below, so the window goes above at 700 - 300
        // - 50 = 350.
        if ((top <= windowHeight + 100) &&
                (topMargin >
                        parentHeight - myWindow.getHeight())) {//中间位置
            topMargin = (parentHeight - windowHeight) / 2;
        } else if (whiteSpace > top) {
            topMargin += 20;
        } else {
            topMargin = top - windowHeight - 50;
        }
        // Clamps the result. A margin past parentHeight minus the window height is pulled back so
        // the bottom edge stays inside the parent, and a negative margin becomes 50.
        if (topMargin >= 0) {
            if (topMargin > parentHeight - myWindow.getHeight()) {
                topMargin = parentHeight - myWindow.getHeight();
            }
        } else {
            topMargin = 50;
        }
        layoutParams.topMargin = topMargin;
        // The tap's x becomes the left margin, while the width stays MATCH_PARENT.
        layoutParams.leftMargin = left;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        myWindow.setLayoutParams(layoutParams);

    }

    /**
     * Builds one row per bookmark. A new row view is inflated on every call instead of reusing
     * convertView.
     */
    public class FruitAdapter extends ArrayAdapter {
        private Activity mContext;

        private final int resourceId;

        public FruitAdapter(Activity context, int textViewResourceId, List<Bookmark> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Bookmark fruit = (Bookmark) getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            TextView fruitName = (TextView) view.findViewById(R.id.notetext);
            TextView fruitorg = (TextView) view.findViewById(R.id.orgtext);
            TextView createTime = (TextView) view.findViewById(R.id.createTime);
            fruitName.setText(fruit.getText());
            fruitorg.setText(fruit.myOriginalText);
            createTime.setText(stringToDate(fruit.CreationTimestamp));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the edit screen for the tapped bookmark, passing 0 as the third
                    // argument.
                    LInksNoteEditActivity.LInksNoteEditActivity(mContext, fruit, 0);
                }
            });
            return view;
        }
    }

    /**
     * Formats epoch milliseconds as a yyyy-MM-dd string in the default time zone.
     */
    public static String stringToDate(long time) {
        Date date = new Date(time);
        String ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return ret;
    }

    /**
     * Reads the bookmarks for the static current book id and the given paragraph position. A null
     * result makes move return early.
     */
    public ArrayList<Bookmark> getNoteNum(int position) {
        return SQLiteBooksDatabase.Instance().getBookmarkList(LinksRerader.bookID, position, true);

    }


    @Override
    public String getId() {
        return ID;
    }


    @Override
    public void onClick(View v) {


    }


}
