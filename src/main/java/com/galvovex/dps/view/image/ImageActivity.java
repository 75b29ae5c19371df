/*
 * Shows a series of image textbooks one at a time, with drag, pinch zoom and swipe paging.
 * onCreate fills images from the database, decodes the chosen book's local file and fits it to the
 * screen. Every touch event changes the shared matrix, and CheckView then clamps and recenters it.
 * flag records whether the image is scaled above the fit scale; a horizontal swipe pans the image
 * when it is and changes image when it is not. Each image shown is marked read and restarts
 * duration timing, and exit writes a progress record before finishing.
 */
package com.galvovex.dps.view.image;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends Activity {
    ImageView imgView;
    View top;
    private ImageButton mReturnBtn;
    private TextView mTextView;
    Bitmap bitmap;
    DisplayMetrics dm;
    /**
     * matrix is the live transform given to imgView, and savedMatrix is a snapshot taken when a
     * gesture starts. Move and up events rebuild from that snapshot, so each step applies the
     * total change since the gesture began rather than stacking on earlier steps.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * minScaleR is the fit-to-screen scale from minZoom. maxScaleR starts at 4, but minZoom
     * replaces it with four times minScaleR before any touch is handled.
     */
    float minScaleR;
    float maxScaleR=4;
    boolean flag=false;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    int index=0;
    int length=0;
    private boolean isUpLoad;
    private SharedPreferences mSp;
    private String bookID;
    private TextBookSQLiteDatabase textBookSQLiteDatabase;
    /**
     * prev is the first finger's down point, mid is the centre between two fingers, and dist is
     * their spacing when the pinch began.
     */
    PointF prev = new PointF();
    PointF mid = new PointF();
    float dist = 1f;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // A restored index is only a fallback; the search loop below overwrites it whenever bookID
        // is found in images.
        if(savedInstanceState!=null){
            bookID= savedInstanceState.getString("bookID");
            index = savedInstanceState.getInt("index");
        }else{
            bookID=getIntent().getStringExtra("bookID");
        }
        mSp = getSharedPreferences("data", Context.MODE_PRIVATE);
        userId = mSp.getString("user_id", null);
        isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
        if(textBookSQLiteDatabase==null){
            textBookSQLiteDatabase=new TextBookSQLiteDatabase(ImageActivity.this);
        }
        // images must be filled here, because length, the search and the title all read it.
        textBookSQLiteDatabase.getAllBookByBookTypeDesc(images,5);
        imgView = (ImageView) findViewById(R.id.image);
        top=findViewById(R.id.image_top);
        top.setVisibility(View.INVISIBLE);
        mReturnBtn = (ImageButton)findViewById(R.id.image_return);
        mTextView = (TextView)findViewById(R.id.image_title);
        mTextView.setTextSize(18);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        length=images.size();
        bitmap = BitmapFactory.decodeFile(textBookSQLiteDatabase.getTextBookLocalPath(bookID));
        // Returning after finish stops minZoom and center from reading a null bitmap.
        if(bitmap==null){
            finish();
            return;
        }
        // If no entry matches bookID, index keeps its earlier value (0 or the restored one).
        for(int i=0;i<length;i++){
            if(images.get(i).getTextBookId().equals(bookID)){
                index=i;
                break;
            }
        }
        mTextView.setText("  " + images.get(index).getBookName() + "   第"+(index+1)+"张/共"+length+"张  ");
        imgView.setImageBitmap(bitmap);
        updateReadProgress(images.get(index));

        // Display metrics must be loaded before minZoom and center, since both read dm.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The scale goes in first, and center then translates in the scaled coordinates.
        minZoom();
        center();
        imgView.setImageMatrix(matrix);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("bookID",bookID);
        outState.putInt("index",index);
        super.onSaveInstanceState(outState);
    }

    private ArrayList<TextBook> images=new ArrayList();
    class ClickLisener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (top.getVisibility() == View.INVISIBLE) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if (flag) {
                matrix.postTranslate(end.getX() - start.getX(), end.getY() - start.getY());
            } else {
                changeImage(end.getX() - start.getX());
            }
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        DurationStatistisUtil.check(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DurationStatistisUtil.check(this);
    }

    /**
     * A positive distance means the finger moved right, which shows the previous image; a negative
     * one shows the next. Example: at index 0 with a = 35 there is no previous image, so the
     * method returns and nothing changes.
     */
    private void changeImage(float a) {
        Bitmap previousBitmap = bitmap;
        int previousIndex = index;
        if (a > 0 && index > 0) {
            bitmap = BitmapFactory.decodeFile(textBookSQLiteDatabase.getTextBookLocalPath(images.get(--index).getTextBookId()));
        } else if (a < 0 && index < length - 1) {
            bitmap = BitmapFactory.decodeFile(textBookSQLiteDatabase.getTextBookLocalPath(images.get(++index).getTextBookId()));
        }else return;
        // If the file fails to decode, the old bitmap and index come back, so the view and the
        // title stay consistent.
        if (bitmap == null) {
            bitmap = previousBitmap;
            index = previousIndex;
            return;
        }
        // Updating bookID makes exit record progress for the last image shown.
        bookID=images.get(index).getTextBookId();
        mTextView.setText("  " + images.get(index).getBookName() + "   第"+(index+1)+"张/共"+length+"张  ");
        imgView.setImageBitmap(bitmap);
        // minZoom uses postScale, so the matrix must be reset first or the new fit scale would
        // multiply the old one.
        matrix.reset();
        minZoom();
        center();
        imgView.setImageMatrix(matrix);
        updateReadProgress(images.get(index));
        // Duration statistics restart for the new image, with the start time as now, zero duration
        // and no parent.
        DurationStatistisUtil.bookId= images.get(index).getTextBookId();
        DurationStatistisUtil.resourceStartTime = System.currentTimeMillis();
        DurationStatistisUtil.resourceUpdateTime = DurationStatistisUtil.resourceStartTime;
        DurationStatistisUtil.resourceDureation = 0;
        DurationStatistisUtil.parentId = null;
        DurationStatistisUtil.bookType = images.get(index).getBookType();
        DurationStatistisUtil.readResourceInfo(DurationStatistisUtil.resourceStartTime,DurationStatistisUtil.resourceUpdateTime,DurationStatistisUtil.resourceDureation,DurationStatistisUtil.bookType, 0,0,bookID,DurationStatistisUtil.parentId);

    }
    private String upLoadProgress;
    /**
     * upLoadProgress is always set to the read marker. The database write and the statistic update
     * with 100 are skipped when the book already carries that marker.
     */
    public void updateReadProgress(TextBook textBook) {
        LogTag.i("imageactivity","updateReadProgress ");
        this.upLoadProgress = "已读";
        if ((textBook.getReadProgress() != null)
                && (textBook.getReadProgress().equals("已读")))
            return;
        DurationStatistisUtil.updateStatData(textBook.getBookType(), 100,null);
        if (this.textBookSQLiteDatabase != null)
            this.textBookSQLiteDatabase.updateTextBookColumnItem("read_progress", this.upLoadProgress, textBook.getTextBookId());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index from the action, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                prev.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // In DRAG mode, a zoomed image pans by the total offset from the down point. At
                // fit scale, a horizontal move over 20 px changes image instead. Example: down at
                // x=300, up at x=250 gives -50, which shows the next image.
                if (mode == DRAG) {
                    if (flag) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - prev.x, event.getY() - prev.y);
                    } else {
                        if(Math.abs(event.getX()-prev.x)>20)
                            changeImage(event.getX()-prev.x);
                    }
                }
                // A lift within 10 px horizontally of the down point counts as a tap and toggles
                // the title bar; vertical movement is not checked.
                if(Math.abs(event.getX()-prev.x)<10){
                    if(top.getVisibility() == View.INVISIBLE){
                        top.setVisibility(View.VISIBLE);
                        top.bringToFront();
                    }else{
                        top.setVisibility(View.INVISIBLE);
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // dist is stored on every second-finger down, but zoom only starts when the
                // fingers are more than 10 px apart.
                dist = spacing(event);
                if (spacing(event) > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The ratio is taken against the spacing at pinch start and applied to
                        // savedMatrix. Example: 200 px at start and 300 px now gives a scale of
                        // 1.5 about mid.
                        float tScale = newDist / dist;
                        matrix.postScale(tScale, tScale, mid.x, mid.y);
                    }
                }
                break;
            default:
                break;
        }
        imgView.setImageMatrix(matrix);
        CheckView();
        return true;
    }

    /**
     * p[0] is the matrix's x scale. During a zoom, a scale below the fit scale snaps to minScaleR,
     * and a scale above maxScaleR goes back to the pinch-start matrix.
     */
    private void CheckView() {
        float p[] = new float[9];
        matrix.getValues(p);
        if (mode == ZOOM) {
            if (p[0] < minScaleR) {
                matrix.setScale(minScaleR, minScaleR);
            }
            if (p[0] > maxScaleR) {
                matrix.set(savedMatrix);
            }
        }
        // flag is based on p as read before any clamp above.
        if (p[0] > minScaleR)
            flag = true;
        else
            flag = false;
        center();
    }

    private void minZoom() {
        // The smaller ratio fits the whole bitmap on screen. Example: a 1080x1920 screen and a
        // 2160x1080 bitmap give min(0.5, 1.78) = 0.5, so maxScaleR becomes 2.0.
        minScaleR = Math.min((float) dm.widthPixels / (float) bitmap.getWidth(), (float) dm.heightPixels / (float) bitmap.getHeight());
        maxScaleR=4*minScaleR;
        matrix.postScale(minScaleR, minScaleR);
    }

    private void center() {
        center(true, true);
    }

    protected void center(boolean horizontal, boolean vertical) {

        Matrix m = new Matrix();
        m.set(matrix);
        // The bitmap's bounds are mapped through a copy of the matrix to get their on-screen
        // rectangle, without changing matrix itself.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int screenHeight = dm.heightPixels;
            // A dimension smaller than the screen is centred. A larger one is shifted only to
            // close a gap at an edge.
            if (height < screenHeight) {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = imgView.getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int screenWidth = dm.widthPixels;
            if (width < screenWidth) {
                // Example: scaled width 800 on a 1080 px screen with left at 0 gives deltaX =
                // (1080 - 800) / 2 - 0 = 140.
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Reads pointers 0 and 1, so the event must hold at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void exit(){
        // The database is closed first; the progress write below goes through EducationRecordDao
        // instead.
        if (textBookSQLiteDatabase != null) {
            textBookSQLiteDatabase.close();
        }
        // The sync preference is read again, so a change made while viewing takes effect on exit.
        isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
        upLoadProgress();
        if (isUpLoad)
            SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this, userId, bookID);
        // StatisticManager runs on its own thread, so finish is not held up by it.
        StatisticManager sta = new StatisticManager(ImageActivity.this);
        Thread thread = new Thread(sta);
        thread.start();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key; only back does anything.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exit();
        }
        return true;
    }

    /**
     * Looks up this user's progress record for the book, or builds a new one if none exists. It
     * then fills the record and stores it: an update if the record has a non-empty id, otherwise a
     * save. Afterwards it hands the record to EducationRecordManager.
     */
    public void upLoadProgress() {
        EducationRecordDao educationRecordDao = new EducationRecordDao(this);
        EducationRecord educationRecord = educationRecordDao.getEducationRecordByType(this.userId, this.bookID, EducationRecordUtil.PROCESS_TYPE);
        String recordID=null;
        if (educationRecord == null) {
            educationRecord = new EducationRecord(this.bookID);
            educationRecord.setRecordType(EducationRecordUtil.PROCESS_TYPE);
            recordID=null;
        } else {
            recordID = educationRecord.getId();
        }
        educationRecord.setUserId(this.userId);
        // The book id and the JSON meta are URL-encoded with the one-argument URLEncoder.encode,
        // which uses the platform default charset.
        educationRecord.setBookId(URLEncoder.encode(this.bookID));
        educationRecord.setShareState(0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", "");
            jsonObject.put("chapter", "");
            jsonObject.put("readprocess", this.upLoadProgress);
            jsonObject.put("page", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        educationRecord.setMeta(URLEncoder.encode(jsonObject.toString()));
        educationRecord.setTimeCreated(System.currentTimeMillis());
        educationRecord.setPageNum(-1);
        if ((recordID != null) && (!recordID.equals(""))) {
            educationRecordDao.updateEducationRecordByID(educationRecord);
            Log.i("text","执行了更新数据的操作==========================================");
        } else {
            educationRecordDao.save(educationRecord);
            Log.i("text","执行了保存操作=====================================");
        }

        EducationRecordManager.prepareToUpdateOrSaveProgress(educationRecord);
    }
}
