/*
 * Second page of the drop dialog. It lists the entries stored under one examination or homework
 * folder of the current book and opens the entry the user taps. loadDate sets the type and folder
 * (mCurrentPath), refills the adapter's backing list and shows the folder name as the title. A tap
 * closes the dialog and reads that entry's content.txt as JSON. An examination entry opens
 * WebViewActivity at its stored URL, and a homework entry opens a StudentAnswerDialog with its
 * stored text. The return button flips back to the category page. The report button is shown only
 * for examinations and opens a chart page for the folder.
 */
package com.galvovex.dps.view.menu.studentcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.utils.StudentCenterUtils;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.hylnk.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StudentFlipperView extends LinearLayout {
    
    /**
     * These values are passed to WebViewActivity as the "type" extra. The report value comes from
     * the report button, and the student value is sent when one examination entry is opened.
     */
    public static final int TYPE_TEST_REPORT = 201;
    public static final int TYPE_TEST_STUDENT = 202;
    
    private final static String TAG = "StudentFlipperView";  
    private Context mContext;
    private ListView mListView;
    private RelativeLayout mRelativeLayout;
    private ArrayAdapter<String> mAdapter;
    private Button mReturnButton;
    private Button mReportButton;
    private TextView mTextView;
    private DropDialog.FlipperActionListener mFlipperActionListener;
    
    /**
     * Backing list of mAdapter. It is always cleared and refilled in place, so the adapter keeps
     * pointing at the same list object.
     */
    private List<String> mStudentDate = null;
    private int mType;
    /**
     * Folder of the entries on display, set by loadDate. It is null until the first examination or
     * homework load.
     */
    private String mCurrentPath = null;
    /**
     * These ids let the RelativeLayout rules refer to sibling views. The title is placed between
     * the return button and the report button through them.
     */
    private static final int ID_RETURNBUTTON = 10;
    private static final int ID_TEXTVIEW = 11;
    private static final int ID_REPORTBUTTON = 12;
    
    public StudentFlipperView(DropDialog dropDialog, Context context) {
        super(context);
        mContext = context;
        initlize();
    }
    
    public StudentFlipperView(DropDialog dropDialog, Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initlize();
    }

    public void initlize() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.FILL_PARENT));  
        setOrientation(LinearLayout.VERTICAL);
        
        mRelativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayout.setLayoutParams(params);
        
        mReturnButton = new Button(mContext);
        mReturnButton.setId(ID_RETURNBUTTON);
        mReturnButton.setTextColor(Color.WHITE);
        mReturnButton.setText(R.string.center_title);
        mReturnButton.setBackgroundResource(R.drawable.flipper_back);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mRelativeLayout.addView(mReturnButton, params1);
        mReturnButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Goes back to the category page at flipper index 0.
                mFlipperActionListener.prev();
            }
        });
        
        
        mTextView = new TextView(mContext);
        mTextView.setId(ID_TEXTVIEW);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, ID_RETURNBUTTON);
        // This rule names the report button's id before that button is added. RelativeLayout
        // resolves ids when it lays out, so the order works.
        params2.addRule(RelativeLayout.LEFT_OF, ID_REPORTBUTTON);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayout.addView(mTextView, params2);
        
        mReportButton = new Button(mContext);
        mReportButton.setId(ID_REPORTBUTTON);
        mReportButton.setTextColor(Color.WHITE);
        mReportButton.setText(R.string.report);
        mReportButton.setBackgroundResource(R.drawable.flipper_button);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeLayout.addView(mReportButton, params3);
        mReportButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A report needs a marker file, allowType.txt, in the current folder. Without it
                // the click does nothing.
                String allowType = mCurrentPath + File.separator + "allowType.txt";
                File file = new File(allowType);
                if (!file.exists()) {
                    return;
                }
                updateChatDate();
                StringBuffer chatPath = new StringBuffer();
                if (!mStudentDate.isEmpty()) {
                    chatPath.append(mCurrentPath).append(File.separator).append(mStudentDate.get(0))
                    .append(File.separator + "content.txt");
                }
                
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("isStudentCenter", true);
                intent.putExtra("isExamination", false);
                intent.putExtra("is_local_file", true);
                intent.putExtra("type", TYPE_TEST_REPORT);
                intent.putExtra("mCurrentPath", mCurrentPath);
                // The chart page is loaded from the fixed local file Constant.STUDENT_CHART. The
                // folder is passed separately as the mCurrentPath extra.
                intent.putExtra("uri", "file://"+Constant.STUDENT_CHART);
                mContext.startActivity(intent);
            }
        });
        // Stays hidden until loadDate selects the examination type.
        mReportButton.setVisibility(View.GONE);//将试题报告隐藏掉
        
        mListView = new ListView(mContext);
        mListView.setCacheColorHint(Color.TRANSPARENT);  //防止点击listview 项目时变黑
        mStudentDate = new ArrayList<String>();
        mAdapter = new ArrayAdapter<String>(
                mContext,R.layout.dialog_list_item, mStudentDate);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogTag.i(TAG, "click position="+position);
                // Closes the dialog first. The chosen item then opens as a new activity or in its
                // own dialog.
                mFlipperActionListener.exit();
                //跳转至内容页面
                String contentPath = "content.txt";
                // Example: for the item s01 in the folder F, the file read is F/s01/content.txt.
                StringBuffer buffer = new StringBuffer();
                buffer.append(mCurrentPath).append(File.separator);
                buffer.append(mStudentDate.get(position)).append(File.separator+contentPath);
                
                switch (mType) {
                    case SubbjectFlipperView.TYPE_EXAMINATION:
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("isStudentCenter", true);
                        intent.putExtra("isExamination", true);
                        intent.putExtra("is_local_file", true);
                        intent.putExtra("type", TYPE_TEST_STUDENT);
                        intent.putExtra("name", mStudentDate.get(position));
                        // The stored URL is used as a prefix. A URL that ends in a slash therefore
                        // points at the index.html inside that directory.
                        intent.putExtra("uri", 
                                getValueByKey(buffer.toString(), 
                                        "URL")+"index.html");
                        intent.putExtra("answer", getValueByKey(buffer.toString(), 
                                "answer"));
                        mContext.startActivity(intent);
                        
                        break;
                    case SubbjectFlipperView.TYPE_TASK:
                        // show() must come before setTextValue, because the dialog builds its text
                        // box in onCreate, which show() triggers.
                        StudentAnswerDialog studentAnswerDialog = 
                                new StudentAnswerDialog(mContext, R.style.dialog);
                        studentAnswerDialog.show();
                        studentAnswerDialog.setTextValue(getValueByKey(buffer.toString(), "lrcContext"));
                        break;
                    case SubbjectFlipperView.TYPE_NOTE:
                         LogTag.i(TAG, "Not implementation");
                         
                        break;
                    default:
                        LogTag.i(TAG, "Please check, The mType is wrong!");
                        break;
                }
            }
        });
        addView(mRelativeLayout);
        addView(mListView);
    }
    
    public void setFlipperViewListener(DropDialog.FlipperActionListener listener) {
        mFlipperActionListener = listener;
    }
    
    public void loadDate(int type, String name) {
        // The type decides both the subfolder and whether the report button shows. For the note
        // type, mCurrentPath keeps its previous value.
        mType = type;
        String path = "";
        switch (mType) {
            case SubbjectFlipperView.TYPE_EXAMINATION:
                // Example: the folder name unit1 gives STUDENT_CENTER_BASE_PATH + bookID +
                // /examination/unit1.
                path = Constant.STUDENT_CENTER_BASE_PATH 
                        + ((ReaderActivity)mContext).getBookID() 
                        + File.separator 
                        + "examination" 
                        + File.separator + name;
                mCurrentPath = path;
                //考试为true
                mReportButton.setVisibility(View.VISIBLE);
                break;
            case SubbjectFlipperView.TYPE_TASK:
                path = Constant.STUDENT_CENTER_BASE_PATH 
                    + ((ReaderActivity)mContext).getBookID() 
                    + File.separator 
                    + "homework" 
                    + File.separator + name;
                mCurrentPath = path;
                //作业为false
                mReportButton.setVisibility(View.GONE);
                break;
            case SubbjectFlipperView.TYPE_NOTE:
                //笔记表现
                 LogTag.i(TAG, "Not implementation");
                break;
            default:
                break;
        }
        // Entry names come from StudentCenterUtils.getFileName for the folder. Each name is later
        // joined with content.txt to find that entry's data.
        List<String> date = StudentCenterUtils.getFileName(mCurrentPath);
        mTextView.setText(name);
        // The list is cleared and refilled in place, then notifyDataSetChanged is called, because
        // the adapter holds this same list object.
        mStudentDate.clear();
        mStudentDate.addAll(date);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds a script string that declares gAnswerData and sets one element per entry, in list
     * order, to that entry's "answer" value. Two entries answered A and B give var gAnswerData =
     * new Array();gAnswerData[0]='A';gAnswerData[1]='B';.
     */
    private void updateChatDate() {
        //创建每人答案的变量
        String answerVar = "var gAnswerData = new Array();";
        for(int i = 0 ; i < mStudentDate.size(); i++){
            StringBuffer contentPath = new StringBuffer();
            contentPath.append(mCurrentPath).append(File.separator).append(mStudentDate.get(i))
            .append(File.separator + "content.txt");
            answerVar += "gAnswerData["+i+"]='"+getValueByKey(contentPath.toString(), "answer")+"';";
        }
    }
    
    /**
     * 获取key值对应的vlaue值
     * @param path
     * @param key
     * @return value
     */
    private String getValueByKey(String path, String key) {
        String content = StudentCenterUtils.readContent(path);
        String value = null;
        // Only the first JSON value in the file is read, and it is cast to an object. getString
        // throws JSONException when the key is missing, as parsing does when it fails. The
        // exception is caught, so the method then returns null.
        JSONTokener jsonParser = new JSONTokener(content);
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject)jsonParser.nextValue();
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
