/*
 * Shows a filter screen of six content-type toggles for a book list passed in by the caller, and
 * returns the chosen types as a result. The launching intent supplies the list, a starting item
 * count and the type names chosen earlier. These are read before the views are bound, so
 * pre-selection and the first button label can use them. Each toggle flips a view's selected state
 * together with a matching boolean, and most toggles also add or subtract the number of list items
 * of that type from a running count shown on the confirm button. Confirming packs the selected
 * views into result extras and closes the screen.
 */
package com.galvovex.dps.main.category.showmore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryBookList;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.ArrayList;

/**
 * Handles every click itself, so the views and the flags are changed only through onClick.
 */
public class CategoryShowMoreActivity extends FragmentActivity implements View.OnClickListener{
    private Context mContext = null;
    private DrawerLayout mDrawerLayout ;
    private TextView mEBook;
    private TextView mVideo;
    private TextView mVoice;
    private TextView mWord;
    private TextView mPPT;
    private TextView mPDF;
    private TextView mCancle;
    private TextView mSure;
    private CategoryBookList cBookList;
    private boolean isEbookSelected;
    private boolean isVideoSelected;
    private boolean isVoiceSelected;
    private boolean isWordSelected;
    private boolean isPptSelected;
    private boolean isPdfSelected;
    /**
     * Starts true and is cleared by setSure as soon as any type view is selected; the all extra is
     * sent only if it stays true.
     */
    private boolean isAll = true;
    /**
     * Passed to setResult instead of RESULT_OK, so the launching screen must compare against this
     * value to read the filter.
     */
    private static final int RESULT_CODE=35309;
    /**
     * Running item count shown on the confirm label; seeded from the count extra and then moved up
     * or down by the toggle handlers.
     */
    private int mCount = 0;
    /**
     * Type names to pre-select; it stays this empty list when the intent carries no typelist
     * extra.
     */
    private ArrayList<String> typeList=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the window refuses feature requests once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.popup_category_filter);
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"),1);
        // The intent is read first because initViews uses typeList and mCount, and initEvents then
        // needs the views that initViews looked up.
        getFilterIntent();
        initViews();
        initEvents();
    }

    private void initContentView(){
        setContentView(R.layout.activity_category_show_more);
    }

    private void initViews(){
        mEBook = (TextView) findViewById(R.id.tv_ebook);
        mVideo = (TextView) findViewById(R.id.tv_video);
        mVoice = (TextView) findViewById(R.id.tv_voice);
        mWord = (TextView) findViewById(R.id.tv_word);
        mPPT = (TextView) findViewById(R.id.tv_PPT);
        mPDF = (TextView) findViewById(R.id.tv_PDF);
        mCancle = (TextView) findViewById(R.id.tv_reset);
        mSure = (TextView) findViewById(R.id.tv_sure);
        // The label starts from the count passed in, before any toggle changes it.
        mSure.setText("确定" + "(" + mCount + "件商品)");

        // Pre-selection marks the views and their selection flags. setSure reads view state, so these types are
        // returned even if the user never clicks them.
        if(typeList != null & typeList.size()>0){
            for (int i=0;i<typeList.size();i++){
                if("ebook".equals(typeList.get(i))){
                    mEBook.setSelected(true);
                    isEbookSelected = true;
                }
                if("video".equals(typeList.get(i))){
                    mVideo.setSelected(true);
                    isVideoSelected = true;
                }
                if("voice".equals(typeList.get(i))){
                    mVoice.setSelected(true);
                    isVoiceSelected = true;
                }
                if("word".equals(typeList.get(i))){
                    mWord.setSelected(true);
                    isWordSelected = true;
                }
                if("ppt".equals(typeList.get(i))){
                    mPPT.setSelected(true);
                    isPptSelected = true;
                }
                if("pdf".equals(typeList.get(i))){
                    mPDF.setSelected(true);
                    isPdfSelected = true;
                }
            }
        }
    }

    private void initEvents(){
        mEBook.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mWord.setOnClickListener(this);
        mPPT.setOnClickListener(this);
        mPDF.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    private void getFilterIntent() {
        if (getIntent() != null) {
            // The ebook, video, voice, PPT and PDF handlers all read cBookList.result, so the
            // caller is expected to supply this extra.
            cBookList = (CategoryBookList) getIntent().getSerializableExtra("filterData");
            mCount = getIntent().getIntExtra("count",0);
            if(getIntent().getStringArrayListExtra("typelist")!=null){
                typeList = getIntent().getStringArrayListExtra("typelist");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ebook) {
            clickEbook();
        } else if (id == R.id.tv_video) {
            clickVideo();
        } else if (id == R.id.tv_voice) {
            clickVioce();
        } else if (id == R.id.tv_word) {
            clickWord();
        } else if (id == R.id.tv_PPT) {
            clickPpt();
        } else if (id == R.id.tv_PDF) {
            clickPdf();
        } else if (id == R.id.tv_reset) {
            setReset();
        } else if (id == R.id.tv_sure) {
            // setSure runs before finish so the result is already set when the screen closes;
            // reset, by contrast, leaves the screen open.
            setSure();
            finish();
        }
    }

    /**
     * Counts the list items whose getBooksType code is 2 or 0, then toggles ebook. For example,
     * with 5 items of which 2 match and mCount at 3, selecting raises the count to 5 and
     * deselecting brings it back to 3.
     */
    private void clickEbook(){
        int num = 0;
        if(cBookList.result != null && cBookList.result.size()>0){
            int s = cBookList.result.size();
            for(int i=0;i<s;i++){
                if(2 == FileHelper.getBooksType(cBookList.result.get(i).goodsForm) ||
                        FileHelper.getBooksType(cBookList.result.get(i).goodsForm)==0){
                    num++;
                }
            }
        }
        if(isEbookSelected){
            mEBook.setSelected(false);
            isEbookSelected = false;
            mCount -= num;
        }else{
            mEBook.setSelected(true);
            isEbookSelected = true;
            mCount += num;
        }
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Follows the same count-then-toggle pattern as clickEbook, matching items with type code 4.
     */
    private void clickVideo(){
        int num = 0;
        if(cBookList.result != null && cBookList.result.size()>0){
            int s = cBookList.result.size();
            for(int i=0;i<s;i++){
                if(4 == FileHelper.getBooksType(cBookList.result.get(i).goodsForm))
                    num++;
            }
        }
        if(isVideoSelected){
            mVideo.setSelected(false);
            isVideoSelected = false;
            mCount -= num;
        }else{
            mVideo.setSelected(true);
            isVideoSelected = true;
            mCount += num;
        }
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Follows the same count-then-toggle pattern, matching items with type code 3.
     */
    private void clickVioce(){
        int num = 0;
        if(cBookList.result != null && cBookList.result.size()>0){
            int s = cBookList.result.size();
            for(int i=0;i<s;i++){
                if(3 == FileHelper.getBooksType(cBookList.result.get(i).goodsForm))
                    num++;
            }
        }
        if(isVoiceSelected){
            mVoice.setSelected(false);
            isVoiceSelected = false;
            mCount -= num;
        }else{
            mVoice.setSelected(true);
            isVoiceSelected = true;
            mCount += num;
        }
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Toggles word only: no items are counted, so mCount and the label stay as they are.
     */
    private void clickWord(){
        if(isWordSelected){
            mWord.setSelected(false);
            isWordSelected = false;
        }else{
            mWord.setSelected(true);
            isWordSelected = true;
        }

    }

    /**
     * Follows the same count-then-toggle pattern, matching items with type code 9.
     */
    private void clickPpt(){
        int num = 0;
        if(cBookList.result != null && cBookList.result.size()>0){
            int s = cBookList.result.size();
            for(int i=0;i<s;i++){
                if(9 == FileHelper.getBooksType(cBookList.result.get(i).goodsForm))
                    num++;
            }
        }
        if(isPptSelected){
            mPPT.setSelected(false);
            isPptSelected = false;
            mCount -= num;
        }else{
            mPPT.setSelected(true);
            isPptSelected = true;
            mCount += num;
        }
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Follows the same count-then-toggle pattern, matching items with type code 1.
     */
    private void clickPdf(){
        int num = 0;
        if(cBookList.result != null && cBookList.result.size()>0){
            int s = cBookList.result.size();
            for(int i=0;i<s;i++){
                if(1 == FileHelper.getBooksType(cBookList.result.get(i).goodsForm))
                    num++;
            }
        }
        if(isPdfSelected){
            mPDF.setSelected(false);
            isPdfSelected = false;
            mCount -= num;
        }else{
            mPDF.setSelected(true);
            isPdfSelected = true;
            mCount += num;
        }
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Clears every toggle and sets the count to 0, not back to the count extra; the screen stays
     * open so the user can choose again.
     */
    private void setReset(){
        mCount = 0;
        mEBook.setSelected(false);
        mVideo.setSelected(false);
        mVoice.setSelected(false);
        mWord.setSelected(false);
        mPPT.setSelected(false);
        mPDF.setSelected(false);
        isEbookSelected = false;
        isVideoSelected = false;
        isVoiceSelected = false;
        isWordSelected = false;
        isPptSelected = false;
        isPdfSelected = false;
        mSure.setText("确定" + "(" + mCount + "件商品)");
    }

    /**
     * Each selected view adds an extra named after its type, with a fixed value from 1 to 6; when
     * none is selected, only all=1 is sent. For example, with ebook and PDF selected the result
     * carries ebook=1 and pdf=6 and no all extra.
     */
    private void setSure(){
        Intent intent=new Intent();
        if(mEBook.isSelected()){
            isAll = false;
            intent.putExtra("ebook", 1);
        }
        if(mVideo.isSelected()){
            isAll = false;
            intent.putExtra("video", 2);
        }
        if(mVoice.isSelected()){
            isAll = false;
            intent.putExtra("voice", 3);
        }
        if(mWord.isSelected()){
            isAll = false;
            intent.putExtra("word", 4);
        }
        if(mPPT.isSelected()){
            isAll = false;
            intent.putExtra("ppt", 5);
        }
        if(mPDF.isSelected()){
            isAll = false;
            intent.putExtra("pdf", 6);
        }
        if(isAll){
            intent.putExtra("all", 1);
        }
        setResult(RESULT_CODE, intent);
    }

}
