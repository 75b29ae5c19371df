// Stands in for the FBReader core's reader screen: opens the book, shows its pages, contents panel, menus and the add-ons;
// a long-pressed sentence offers a note (笔记), the menu bar shows the page's notes (笔记列表).
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Constructor;

import org.geometerplus.android.fbreader.httpd.DataUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.links.reader.core.FBReaderIntents;

public class FBReader extends FragmentActivity {
    /** The contents panel of the open reader screen. */
    public static Menu menu;

    public View links_menu_plus;
    public DataUtil.Connection DataConnection;
    public Intent audioIntent;
    private FBReaderApp myApp;
    private PopupPanel myNoteListPopup;
    private View myLeise;
    private View myNoteButton;

    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 10: a contents entry was opened, so the panel closes
            if (msg.what == 10 && menu != null) {
                menu.hide();
            }
        }
    };

    public static Intent defaultIntent(Context context) {
        return new Intent(context, FBReader.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLResource.init(this);
        myApp = (FBReaderApp) ZLApplication.Instance();
        // the book comes with the intent, or is the one the links SDK set before starting the reader
        Book book = FBReaderIntents.getBookExtra(getIntent());
        if (book == null) {
            book = (Book) FBReaderApp.links("book");
        }
        try {
            myApp.openBook(book, this);
        } catch (Exception e) {
            TextView error = new TextView(this);
            error.setText("无法打开图书：" + e.getMessage());
            setContentView(error);
            return;
        }
        Bookmark bookmark = FBReaderIntents.getBookmarkExtra(getIntent());
        if (bookmark != null) {
            myApp.BookTextView.gotoPosition(bookmark.ParagraphIndex, bookmark.ElementIndex, bookmark.CharIndex);
        }
        setContentView(R.layout.links_reader);
        ZLAndroidWidget widget = (ZLAndroidWidget) findViewById(R.id.links_text);
        myApp.setViewWidget(widget);
        links_menu_plus = findViewById(R.id.links_menu_plus);
        myLeise = findViewById(R.id.links_leise);
        menu = new Menu(findViewById(R.id.links_toc));
        DataConnection = new DataUtil.Connection(book.getPath(), myApp.Model.OpfDir, getCacheDir());
        audioIntent = new Intent(this, AudioService.class);
        addActions();
        widget.initView();
        findViewById(R.id.links_toc_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
            }
        });
        findViewById(R.id.links_plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                links_menu_plus.setVisibility(links_menu_plus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        myNoteButton = findViewById(R.id.links_note_button);
        widget.setOnLongClickListener(v -> { myNoteButton.setVisibility(View.VISIBLE); return true; });
        myNoteButton.setOnClickListener(v -> {
            try { // the links SDK's note screen, compiled after this core
                Class.forName("com.velrevio.activity.LInksNoteActivity").getMethod("startNoteActivity", Activity.class,
                        String.class, int.class).invoke(null, this, myApp.BookTextView.getSelectedText(), 1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        findViewById(R.id.links_notes_button).setOnClickListener(v -> {
            View list = findViewById(R.id.NoteList);
            // the notes of the page's first paragraph that has any, below the menu bar; shown, they close
            int p = myApp.BookTextView.getStartCursor().getParagraphIndex(), last = myApp.BookTextView.getEndCursor().getParagraphIndex();
            while (p < last && BooksDatabase.Instance().getBookmarkList(String.valueOf(FBReaderApp.links("bookID")), p, true).isEmpty()) p++;
            if (list != null && list.getVisibility() == View.VISIBLE) myApp.runAction("hideNoteList");
            else myApp.runAction("showNoteList", 0, findViewById(R.id.menu_links).getBottom(), p);
        });
        bind(R.id.links_font_up, "increaseFont");
        bind(R.id.links_font_down, "decreaseFont");
        bind(R.id.links_snap_button, "plusSnap");
        bind(R.id.links_leise_button, "plusLeise");
    }

    private void bind(int id, final String action) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.runAction(action);
            }
        });
    }

    /** The add-on actions live in this package of the app and are compiled after this core, so they are made by name. */
    private void addActions() {
        addAction("increaseFont", "ChangeFontSizeAction", myApp, 2, this);
        addAction("decreaseFont", "ChangeFontSizeAction", myApp, -2, this);
        addAction("resetFont", "ChangeFontSizeAction", myApp, 0, this);
        for (int space : new int[] {10, 12, 15, 20}) {
            addAction("lineSpace" + space, "ChangeLineSpaceAction", myApp, space);
        }
        addAction("showNoteList", "NoteListShowPanelAction", this, myApp);
        addAction("hideNoteList", "NoteListHidePanelAction", this, myApp);
        addAction("saveNote", "SaveNoteAction", this, myApp);
        addAction("updateNoteAction", "SaveNoteAction", this, myApp);
        addAction("deleteSelection", "SelectionDeleteAction", this, myApp);
        addAction("openAudio", "OpenAudioAction", this, myApp);
        addAction("plusSnap", "PlusSnapAction", this, myApp);
        addAction("plusSet", "PlusSetAction", this, myApp);
        addAction("plusLeise", "PlusLeiseAction", this, myApp);
        myNoteListPopup = (PopupPanel) create("NoteListPopup", myApp);
    }

    private void addAction(String id, String name, Object... args) {
        Object action = create(name, args);
        if (action != null) {
            myApp.addAction(id, (ZLApplication.ZLAction) action);
        }
    }

    private static Object create(String name, Object... args) {
        try {
            Constructor<?> constructor = Class.forName("org.geometerplus.android.fbreader." + name).getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Handler getHandler() {
        return myHandler;
    }

    public void showNoteListPanel(Object... params) {
        if (myNoteListPopup != null) {
            myNoteListPopup.show(this, (RelativeLayout) findViewById(R.id.links_reader_root), params);
        }
    }

    public void hideNoteListPanel() {
        if (myNoteListPopup != null) {
            myNoteListPopup.hide();
        }
    }

    /** Shows or hides the point/line/area panel of the plus menu. */
    public void showleise(Object mode) {
        links_menu_plus.setVisibility(View.GONE);
        myLeise.setVisibility(myLeise.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The note screen (request 1) gives back the note on the selection: it is saved; left without, the selection goes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            myNoteButton.setVisibility(View.GONE);
            if (resultCode == RESULT_OK) myApp.runAction("saveNote", data.getStringExtra("note"));
            myApp.BookTextView.clearSelection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        myApp.storePosition();
        hideNoteListPanel(); // a left screen keeps no popup
    }

    public static final class Menu {
        private final View myPanel;

        Menu(View panel) {
            myPanel = panel;
        }

        public void toggle() {
            myPanel.setVisibility(myPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        void hide() {
            myPanel.setVisibility(View.GONE);
        }
    }
}
