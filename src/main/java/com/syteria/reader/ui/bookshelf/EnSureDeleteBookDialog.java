/*
 * Builds a delete-confirmation dialog for bookshelf items from an inflated layout and reports the
 * user's choice through EnSureDeleteBookDialogListener. The constructor wires every button before
 * choosing which views to show, and the checkbox state is read only when a button is clicked. Each
 * button calls the listener itself and clears mCanceled before dismissing. Any other dismissal
 * leaves mCanceled true, so the dismiss listener reports it as a cancel.
 */
package com.syteria.reader.ui.bookshelf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.BookshelfItem;
import com.syteria.reader.ui.general.CommonDialog;

import java.util.List;

public class EnSureDeleteBookDialog extends CommonDialog {
	private CheckBox mCheckedBok;
	/**
	 * Starts true so a dismissal by back key or outside touch counts as a cancel. Each button sets
	 * it false first, so its own dismiss() does not report a second callback.
	 */
	private boolean mCanceled = true;
	private EnSureDeleteBookDialogListener mListener;
	
	public interface EnSureDeleteBookDialogListener {
	    void onDeleteBook(boolean deletePhysical, boolean checkedDeleteAll);
	    void onDeleteBookCancel();
    }
	
	public EnSureDeleteBookDialog(Context context, List<BookshelfItem> items, boolean isRecentlyBook, EnSureDeleteBookDialogListener listener) {
        super(context);
        mListener = listener;
        
    	View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bookshelf__delete_book_dialog_view, null);
    	View devicesDeleteBook = contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__delete_from_all_devices);
    	View localDeleteBook = contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__delete_from_this_device);
    	View mDeleteBook = contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__delete);

        setExtraContentView(contentView);       
        
        // Reports the cancel directly and then clears mCanceled, so onDismiss does not call
        // onDeleteBookCancel again.
        contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDeleteBookCancel();
				mCanceled = false;
				dismiss();
			}
		});

        mDeleteBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A hidden checkbox still reports its state. For recent books it stays false from
				// the setChecked call below, so deletePhysical is false on that path.
				mListener.onDeleteBook(mCheckedBok.isChecked(), true);
				mCanceled = false;
				dismiss();
			}
		});
        
        devicesDeleteBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V3_SHELF_BOOK_ACTION", "DeleteAllDevices");
				mListener.onDeleteBook(mCheckedBok.isChecked(), true);
				mCanceled = false;
				dismiss();
			}
		});
        
        localDeleteBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V3_SHELF_BOOK_ACTION", "DeleteLocal");
				mListener.onDeleteBook(mCheckedBok.isChecked(), false);
				mCanceled = false;
				dismiss();
			}
		});
        
        // Assigned after the click listeners are created but inside the constructor, so it is set
        // before any click can reach those listeners.
        mCheckedBok = (CheckBox) contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__check_box);
        mCheckedBok.setChecked(false);
        mCheckedBok.setTypeface(ReaderEnv.get().getAppZhFontFace());
        TextView tips = (TextView) contentView.findViewById(R.id.bookshelf__delete_book_dialog_view__tips);
        // In both branches only the general delete button is shown and the two per-device buttons
        // are hidden. The branches differ in the tip text and the checkbox.
        if (isRecentlyBook) {
	    	devicesDeleteBook.setVisibility(View.GONE);
	    	localDeleteBook.setVisibility(View.GONE);
	    	mDeleteBook.setVisibility(View.VISIBLE);
	    	
	    	tips.setText(R.string.bookshelf__general_shared__delete_recently_book);
	    	mCheckedBok.setVisibility(View.GONE);
        } else {
        	ReaderEnv.get().getSyncBookshelfEnabled();
        	devicesDeleteBook.setVisibility(View.GONE);
        	localDeleteBook.setVisibility(View.GONE);
        	mDeleteBook.setVisibility(View.VISIBLE);
	    	
        	// The checkbox is shown only when items is non-null and non-empty. For example, an
        	// empty list hides it.
        	mCheckedBok.setVisibility(isShowCheckBox(items) ? View.VISIBLE : View.GONE);
	    	items.size();
	    	tips.setVisibility(View.GONE);
        }

        setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCanceled && mListener != null) {
					mListener.onDeleteBookCancel();
				}
			}
		});
    }  
	
	private boolean isShowCheckBox(List<BookshelfItem> items) {
		return items != null && items.size() != 0;
	}
    
}
