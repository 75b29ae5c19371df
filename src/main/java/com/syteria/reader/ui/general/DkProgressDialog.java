/*
 * Shows a message in a progress-style dialog built from its own layout. Static show helpers build,
 * configure and display the dialog in one call. In HD mode the window is centered with the default
 * animation; otherwise it slides in from the bottom and spans the screen width. Dismissal only
 * takes effect while the app's top activity is still running.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.TopLevelDialog;
import com.syteria.reader.QzApp;
import com.syteria.reader.ReaderEnv;
import com.syteria.util.PublicFunc;

public class DkProgressDialog extends TopLevelDialog
{

    private View     mContentView;
    
    public DkProgressDialog(Context context)
    {
        super(context, R.style.general__shared__common_dialog);

        mContentView = LayoutInflater.from(context).inflate(R.layout.general__dk_progress_dialog_view, null);
        setContentView(mContentView);
        
        Window window = getWindow();
        // The slide animation is set only outside HD mode.
        if (!ReaderEnv.get().forHd())
        {
            window.setWindowAnimations(R.style.general__shared__spirt_dialog_animation);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (ReaderEnv.get().forHd())
        {
            params.gravity = Gravity.CENTER;
        }
        else
        {
            params.gravity = Gravity.BOTTOM;
            // An explicit pixel width from the screen makes the bottom-anchored window span the
            // screen fully.
            params.width = PublicFunc.getScreenWidth(context);
        }
        window.setAttributes(params);
    }
    
    public static DkProgressDialog show(Context context, CharSequence title, CharSequence message)
    {
        // This overload is not cancelable.
        return show(context, title, message, false );
    }

    public static DkProgressDialog show(Context context, CharSequence title, CharSequence message, boolean canCancel )
    {
        // The fourth argument is cancelability, and indeterminate is fixed to false.
        return show(context, title, message, false, canCancel);
    }

    public static DkProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
    {
        return show(context, title, message, indeterminate, cancelable, null );
    }

    public static DkProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        DkProgressDialog dialog = new DkProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // One flag controls both back-key cancel and tap-outside cancel.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
    
    public void setMessage(CharSequence message)
    {
        // The message view is looked up in the inflated layout on each call.
        TextView messageView = (TextView)mContentView.findViewById(R.id.general__shared__dkprogress_dialog_view);
        messageView.setText(message);
    }

    public void setIndeterminate(boolean indeterminate)
    {
    }

    @Override
    public void dismiss()
    {
        // Does nothing if there is no top activity or it is finishing, so the dialog may stay on
        // screen.
        Activity activity = QzApp.get().getTopActivity();
        if (activity != null && !activity.isFinishing())
        {
            super.dismiss();
        }
    }


    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
    }
    
    
}
