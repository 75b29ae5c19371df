/*
 * Builds one sub-module block: a header with an optional title and a "more" link, and below it a
 * content view chosen from the module type and style. All of it is built in the constructor from
 * the values passed in. initModuleContent adds the chosen ContentView to the content container and
 * keeps a reference to it, so onDirectionChanged can forward rotation. Tapping the "more" link
 * opens ModuleMoreActivity for this module and sub-module.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;

public class SubModuleView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    private ViewGroup mSubModuleContentView;

    private TextView mSubTopMenuLeftTextView;
    private TextView mSubTopMenuRightTextView;
    private ContentView mContentView;
    private com.galvovex.dps.db.cf.entity.Module mModule;
    private SubModule mSubModule;
    private String mModuleStyle;
    private String mModuleType;
    private String mStyleColor;
    private String mIsSingleKeyword;
    private ArrayList<SaleBook> mSaleBooks;

    /**
     * Stores every argument before initView, which reads the sub-module, keyword flag, style
     * color, style, type and books.
     */
    public SubModuleView(Context context, com.galvovex.dps.db.cf.entity.Module module, SubModule subModule, ArrayList<SaleBook> books,
                         String moduleStyle, String moduleType, String isSingleKeyword, String styleColor) {
        super(context);
        mContext = context;
        mModule = module;
        mSubModule = subModule;
        mModuleStyle = moduleStyle;
        mModuleType = moduleType;
        mStyleColor = styleColor;
        mIsSingleKeyword = isSingleKeyword;
        mSaleBooks = books;
        initView();
    }


    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        // Attaches the layout to this view, so the lookups below search it.
        View view = mInflater.inflate(R.layout.module_sub_layout, this);

        mSubModuleContentView = (ViewGroup) view.findViewById(R.id.module_sub_content_layout);
        mSubTopMenuLeftTextView = (TextView) view.findViewById(R.id.topmenu_sub_left_textview);
        mSubTopMenuRightTextView = (TextView) view.findViewById(R.id.topmenu_sub_rght_textview);
        mSubTopMenuRightTextView.setOnClickListener(mClickListener);

        //列表名不为空且 isSingleKeyword 为 "0" 时才显示列表名
        if (!TextUtils.isEmpty(mSubModule.getTagName()) && !TextUtils.isEmpty(mIsSingleKeyword) && mIsSingleKeyword.equals("0")) {
            mSubTopMenuLeftTextView.setText(mSubModule.getTagName());
        } else {
            mSubTopMenuLeftTextView.setVisibility(GONE);
        }

        // The "more" link follows the same "0" rule as the title but does not depend on the tag
        // name, so it can appear without a title.
        if (!TextUtils.isEmpty(mIsSingleKeyword) && mIsSingleKeyword.equals("0")) {
            // mStyleColor must be a color string that Color.parseColor accepts, such as "#RRGGBB";
            // otherwise it throws IllegalArgumentException.
            mSubTopMenuRightTextView.setTextColor(Color.parseColor(mStyleColor));
            mSubTopMenuRightTextView.setVisibility(View.VISIBLE);
        } else {
            mSubTopMenuRightTextView.setVisibility(GONE);
        }

        initModuleContent(mModuleStyle, mModuleType, mSaleBooks);
    }

    OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the right header text leads anywhere; other ids are ignored.
            if (id == R.id.topmenu_sub_rght_textview) {
                gotoMoreActivity();
            }
        }
    };


    /**
     * For "home", the style is matched by position in Constant.ARRAY_MODULE_STYLES: entry 0 gives
     * content view 1, entries 1 and 3 give content view 2 with the style, and entry 2 gives
     * content view 3. A null or unmatched style, or any other module type, adds nothing and leaves
     * mContentView null.
     */
    private void initModuleContent(String moduleStyle, String moduleType, ArrayList<SaleBook> books) {

        ContentView moduleContent = null;
        if (moduleType != null && moduleType.equals("home")) {
            if (moduleStyle != null) {
                if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(0)) ) {
                    moduleContent = new SubModuleContentView1(mContext);
                    ((SubModuleContentView1) moduleContent).setBooks(books);
                } else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(1))) {
                    moduleContent = new SubModuleContentView2(mContext, moduleStyle);
                    ((SubModuleContentView2) moduleContent).setBooks(books);
                } else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(2))) {
                    moduleContent = new SubModuleContentView3(mContext);
                    ((SubModuleContentView3) moduleContent).setBooks(books);
                } else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(3))) {
                    moduleContent = new SubModuleContentView2(mContext, moduleStyle);
                    ((SubModuleContentView2) moduleContent).setBooks(books);
                }

                if (moduleContent != null) {
                    mContentView = moduleContent;
                    mSubModuleContentView.addView(moduleContent.getView());
                }
            }
        } else if (moduleType != null && moduleType.equals("course")) {
            if (books != null && books.size() > 0) {
                // One column per book, so every course sits in a single row; a null or empty list
                // adds no content.
                moduleContent = new SubModuleContentView4(mContext, books.size(), "style1");
                ((SubModuleContentView4) moduleContent).setBooks(books);
            }

            if (moduleContent != null) {
                mContentView = moduleContent;
                mSubModuleContentView.addView(moduleContent.getView());
            }

        }
    }

    public void onDirectionChanged(int direction) {
        // Does nothing when no content view was added.
        if (mContentView != null) {
            mContentView.onDirectionChanged(direction);
        }
    }

    /**
     * 跳转到更多页面
     */
    public void gotoMoreActivity() {
        Intent intent = new Intent(getContext(), ModuleMoreActivity.class);
        // Passes the module id, the sub-module id and the sub-module tag name, the last under
        // "moduleName".
        intent.putExtra("moduleId", mModule.getId());
        intent.putExtra("subModuleId", mSubModule.getId());
        intent.putExtra("moduleName", mSubModule.getTagName());
        getContext().startActivity(intent);
    }

    public void updateBooks() {

    }
}
