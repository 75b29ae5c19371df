/*
 * Dialog click handler that calls ignore() on the agent for the neutral button and update() for
 * the positive button. Any other button calls neither. When auto-dismiss is set, every click then
 * dismisses the dialog.
 */
package cn.com.lorrania.edu.update;

import android.content.DialogInterface;

public class DefaultPromptClickListener implements DialogInterface.OnClickListener {

    private final IUpdateAgent mAgent;
    private final boolean mIsAutoDismiss;

    public DefaultPromptClickListener(IUpdateAgent agent, boolean isAutoDismiss) {
        mAgent = agent;
        mIsAutoDismiss = isAutoDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_NEUTRAL:
                mAgent.ignore();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                mAgent.update();
                break;
        }

        if (mIsAutoDismiss) {
            dialog.dismiss();
        }
    }
}
