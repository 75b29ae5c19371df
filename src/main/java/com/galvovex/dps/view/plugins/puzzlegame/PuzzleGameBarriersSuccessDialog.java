/*
 * Shows a dialog when a stage or the whole game is completed. The flag passed to the themed
 * constructor chooses its background and button images: true gives the success background with
 * ranking and OK buttons, false gives the goal background with view-picture and next buttons. Taps
 * on either button are forwarded to DialogButtonClick callbacks that the caller supplies through
 * the two setters.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;

public class PuzzleGameBarriersSuccessDialog extends Dialog {

    private Context mContext;
    private Button btnLeft;
    private Button btnRight;
    private DialogButtonClick leftButtonClickInterface;
    private DialogButtonClick rightButtonClickInterface;
    private boolean mIsBarriersOrAllSuccess;
    private LinearLayout layout_2;

    /**
     * Leaves the success flag false, so this dialog always shows the goal, view-picture and next
     * variant.
     */
    public PuzzleGameBarriersSuccessDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public PuzzleGameBarriersSuccessDialog(Context context, int theme, boolean isBarriersOrAllSuccess) {
        super(context, theme);
        this.mContext = context;
        this.mIsBarriersOrAllSuccess = isBarriersOrAllSuccess;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_dialog);
        btnLeft = (Button) findViewById(R.id.dialog_btn_left);
        btnRight = (Button) findViewById(R.id.dialog_btn_right);
        layout_2 = (LinearLayout) findViewById(R.id.layout);
        // The choice is made once in onCreate, so changing the flag afterwards would not restyle a
        // dialog that is already built.
        if (mIsBarriersOrAllSuccess) {
            layout_2.setBackgroundResource(R.drawable.ic_success_background);
            btnLeft.setBackgroundResource(R.drawable.ic_ranking);
            btnRight.setBackgroundResource(R.drawable.ic_ok);
        } else {
            layout_2.setBackgroundResource(R.drawable.ic_goal);
            btnLeft.setBackgroundResource(R.drawable.ic_view_picture);
            btnRight.setBackgroundResource(R.drawable.ic_next);
        }

        // The listeners call the callbacks without a null check, so both setters must be called
        // before the user can tap a button.
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftButtonClickInterface.onButtonClick();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightButtonClickInterface.onButtonClick();

            }
        });
    }

    /**
     * The left button is labelled ranking in the success variant and view-picture otherwise; the
     * caller's callback decides what happens.
     */
    public void setLeftButtonClickInterface(DialogButtonClick leftButtonClickInterface) {
        this.leftButtonClickInterface = leftButtonClickInterface;
    }

    public void setRightButtonClickInterface(DialogButtonClick rightButtonClickInterface) {
        this.rightButtonClickInterface = rightButtonClickInterface;
    }

}
