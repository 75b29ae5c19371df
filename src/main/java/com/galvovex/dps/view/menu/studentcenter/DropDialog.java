/*
 * Shows a two-page dialog beside the reader page. The page is a ViewFlipper: child 0 is the
 * SubbjectFlipperView category list and child 1 is the StudentFlipperView entry list. Both pages
 * get the same FlipperActionListener, so either page can slide the flipper or close the dialog.
 * The subject page calls loadStudentFlipperViewDate to fill the second page and then calls next()
 * to show it. The context must be a ReaderActivity, because the page size is read from it and used
 * to size and place the window.
 */
package com.galvovex.dps.view.menu.studentcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.PageTopMenu;

public class DropDialog extends AlertDialog {

    private final static String TAG = "DropDialog";  
    private Context mContext;
    private static final int MARGIN_LEFT = 10;
    private ViewFlipper mViewFlipper;
    private ImageView mImageView;
    private int mFlipperViewCount;
    private SubbjectFlipperView mSubbjectFlipperView;
    private StudentFlipperView mStudentFlipperView;
    private LinearLayout mLinearLayout;
    private PageTopMenu mPageTopMenu;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mPageWidth;
    private int mPageHeight;

    protected DropDialog(Context context) {
        super(context);
    }

    /**
     * Screen and page sizes are captured once here and used later by initliaze. A page that has
     * not been laid out yet reports a width and height of zero.
     */
    protected DropDialog(PageTopMenu topMenu, Context context, int theme) {
        super(context, theme);
        mPageTopMenu = topMenu;
        mContext = context;
        int[] screenWidthAndHeight = AndroidUtils.getScreenWidthAndHeight(context);
        mScreenWidth = screenWidthAndHeight[0];
        mScreenHeight = screenWidthAndHeight[1];
        mPageWidth = ((ReaderActivity)mContext).getReaderLayout().getPage().getWidth();
        mPageHeight = ((ReaderActivity)mContext).getReaderLayout().getPage().getHeight();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mViewFlipper = new ViewFlipper(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);  
        mViewFlipper.setLayoutParams(params);
        mViewFlipper.setBackgroundResource(R.drawable.lan);
        mSubbjectFlipperView = new SubbjectFlipperView(this, mContext);
        mStudentFlipperView = new StudentFlipperView(this, mContext);
        
        // The indexes matter. prev() and next() treat 0 as the first page and childCount - 1 as
        // the last.
        mViewFlipper.addView(mSubbjectFlipperView, 0);
        mViewFlipper.addView(mStudentFlipperView, 1);
        setContentView(mViewFlipper);
        
        // Left animations are used when moving forward and right animations when going back. Each
        // duration is forced to 500 ms, whatever the resource says.
        final Animation aniLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        aniLeftIn.setDuration(500);
        final Animation aniLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
        aniLeftOut.setDuration(500);
        final Animation aniRightIn = 
                AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        aniRightIn.setDuration(500);
        final Animation aniRightOut = 
                AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
        aniRightOut.setDuration(500);
        FlipperActionListener listener = new FlipperActionListener() {
            
            @Override
            public void prev() {
                int currentIndex = mViewFlipper.getDisplayedChild();
                // The first page is already showing, so there is nothing to go back to. Without
                // this check, showPrevious would wrap around to the last child.
                if (0 == currentIndex) {
                    return;
                } else {
                    mViewFlipper.setInAnimation(aniRightIn);
                    mViewFlipper.setOutAnimation(aniRightOut);
                    mViewFlipper.showPrevious();
                }
            }

            @Override
            public void next() {
                int currentIndex = mViewFlipper.getDisplayedChild();
                int maxIndex = mViewFlipper.getChildCount();
                // With two children maxIndex is 2, so this stops at index 1 instead of letting
                // showNext wrap back to the first page.
                if (currentIndex == maxIndex - 1) {
                    return;
                } else {
                    mViewFlipper.setInAnimation(aniLeftIn);
                    mViewFlipper.setOutAnimation(aniLeftOut);
                    mViewFlipper.setFlipInterval(500);
                    mViewFlipper.showNext();
                }
            }
            
            @Override
            public void exit() {
                // Closes the whole dialog. The student page calls this before it opens the chosen
                // item.
                cancel();
            }
        };
        mSubbjectFlipperView.setFlipperViewListener(listener);
        mStudentFlipperView.setFlipperViewListener(listener);
        initliaze();
    }
    
    public void initliaze() {
        // Example: a page 900 px wide and 1000 px high gives a window of 300 x 800.
        int dialogWidth = mPageWidth / 3;
        int dialogHeight = (int) (mPageHeight * 0.8);
        
        Window w = getWindow();  
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
        // The offsets are measured from the screen centre. With a 1000 px screen, x = 150 + 10 -
        // 500 = -340, which puts the left edge 10 px from the screen edge. With an 80 px top menu,
        // y = 80 + 400 - 500 = -20, which puts the top edge just below the menu on a centred page.
        lp.x = (dialogWidth / 2 + MARGIN_LEFT) - (mScreenWidth / 2);// 新位置X坐标
        lp.y = (mPageTopMenu.getHeight() + (dialogHeight / 2) - (mPageHeight / 2) );// 新位置Y坐标
        // The new LayoutParams replace every window attribute, including the size, so setLayout
        // must come after this call.
        w.setAttributes(lp);
        w.setLayout(dialogWidth, dialogHeight);
        w.setBackgroundDrawableResource(R.drawable.dialog_windows_transparent);//半透明
    }
    
    public interface FlipperActionListener {
        public void prev();
        public void next();
        public void exit();
    }
    
    /**
     * Forwards the type constant and folder name to the second page, which rebuilds its list. This
     * is only valid after onCreate has created that page.
     */
    public void loadStudentFlipperViewDate(int type ,String name) {
        mStudentFlipperView.loadDate(type, name);
    }
    
}
