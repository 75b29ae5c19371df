/*
 * Shows a discussion thread with two row layouts. Rows whose ownFlag is 0 use the "me" layout, and
 * all others use item_discuss. In other people's rows, a teacher entry (recoveryType 1) shows a
 * teacher text line that may start with a bold @name, and its attachment is chosen by file
 * extension: images load through Glide, mp4 gets a thumbnail built off the main thread by
 * MyAsynctack, and any other extension turns the text into a download link. Student entries show
 * plain text. Taps are passed to the OnOpenListener given to setOnOpenListener, together with the
 * bound position or the bean.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.DiscussBean;
import cn.com.lorrania.edu.utils.ImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder. Any type other
     * than ONE_ITEM inflates the "me" layout.
     */
    public static final int ONE_ITEM = 1;
    public static final int TWO_ITEM = 2;
    private Context mContext;
    private List<DiscussBean.DiscussInfo> mData;
    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnOpenListener listener;

    public DiscussAdapter(List<DiscussBean.DiscussInfo> data, Context context) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        View view;
        if (ONE_ITEM == viewType) {
            view = inflater.inflate(R.layout.item_discuss, parent, false);
            holder = new OneViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_discuss_me, parent, false);
            holder = new TwoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The attachment url is read once here and decides which attachment branch a teacher row
        // takes.
        DiscussBean.DiscussInfo bean = mData.get(position);
        String url = bean.getDownUrl();
        if (holder instanceof OneViewHolder) {
            // ifDown "1" makes the teacher text red and underlined. setFlags replaces every paint
            // flag with the underline flag, which is why anti-aliasing is switched back on right
            // after. The else branch clears only the underline bit, so a recycled row loses an
            // underline it had before.
            if ("1".equals(bean.getIfDown())) {
                ((OneViewHolder) holder).tv_content_teacher.setTextColor(Color.parseColor("#FFDF2828"));
                ((OneViewHolder) holder).tv_content_teacher.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                ((OneViewHolder) holder).tv_content_teacher.getPaint().setAntiAlias(true);
            } else {
                ((OneViewHolder) holder).tv_content_teacher.setTextColor(Color.parseColor("#FF333333"));
                ((OneViewHolder) holder).tv_content_teacher.setPaintFlags((((OneViewHolder) holder).tv_content_teacher.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG))); //取消下划线
            }
            ((OneViewHolder) holder).tv_name.setText(bean.getRealName());
            ((OneViewHolder) holder).tv_time.setText(bean.format(bean.convertTimeToLong(bean.getCreateTime()).longValue(), bean.getCreateTime()));
            // Teacher rows hide the student text, image and play icon, and show the teacher text.
            // The teacher text's click listener is cleared first, because a recycled view may
            // still carry one from an earlier bind, and a new one is set only in the download
            // branch.
            if (bean.getRecoveryType() == 1) {//老师

                ((OneViewHolder) holder).tv_content.setVisibility(View.GONE);
                ((OneViewHolder) holder).iv_content_img.setVisibility(View.GONE);
                ((OneViewHolder) holder).iv_play.setVisibility(View.GONE);
                ((OneViewHolder) holder).tv_content_teacher.setVisibility(View.VISIBLE);
                ((OneViewHolder) holder).tv_content_teacher.setOnClickListener(null);


                //判断返回的名字和No是否为空
                //@学生姓名 点评
                //设置  @黑名字   点评内容
                if (bean.getTargetMemberName() != null && bean.getTargetMemberNo() != null && !"".equals(bean.getTargetMemberName()) && !"".equals(bean.getTargetMemberNo())) {
                    // Example with target name "A" and record "ok": the text is "@A   ok", and the
                    // black bold spans cover indices 0 to 2, which is just "@A".
                    String content = "@" + bean.getTargetMemberName();
                    String trim = "   " + bean.getRecord();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content + trim);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // EXCLUSIVE_INCLUSIVE would also cover text inserted at the end of the span.
                    // The builder is never edited after this, so only the @name prefix is styled.
                    builder.setSpan(foregroundColorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(styleSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((OneViewHolder) holder).tv_content_teacher.setText(builder);
                } else {
                    ((OneViewHolder) holder).tv_content_teacher.setText(bean.getRecord());
                }

                // The teacher avatar is circle-cropped and uses icon_teacher both while loading
                // and on error.
                Glide.with(mContext)
                        .load(bean.getMemberPhotoUrl())
                        .apply(new RequestOptions().error(R.drawable.icon_teacher).placeholder(R.drawable.icon_teacher).circleCrop())
                        .into(((OneViewHolder) holder).iv_img);

                // Treated as having no attachment when the url is null, the literal text "null",
                // or empty; the teacher text then stays as the message.
                if (url == null || "null".equals(url) || url.isEmpty()) {
                    //无附件
                } else {
                    // The extension is whatever follows the last dot. With no dot, lastIndexOf
                    // gives -1 and substring(0) returns the whole url, which normally matches none
                    // of the names below and so leads to the download branch.
                    String s = url.substring(url.lastIndexOf(".") + 1);
                    // Known image extensions, compared without case. The picture then replaces the
                    // teacher text.
                    if ("jpg".equalsIgnoreCase(s) || "jpeg".equalsIgnoreCase(s) || "png".equalsIgnoreCase(s) || "bmp".equalsIgnoreCase(s)) {
                        //图片
                        ((OneViewHolder) holder).iv_content_img.setVisibility(View.VISIBLE);
                        ((OneViewHolder) holder).tv_content_teacher.setVisibility(View.GONE);
                        Glide.with(mContext)
                                .load(bean.getDownUrl())
                                .apply(new RequestOptions().error(R.drawable.icon_img_error))
                                .into(((OneViewHolder) holder).iv_content_img);
                        ((OneViewHolder) holder).iv_content_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the position captured when this row was bound, not one
                                // looked up at the time of the click.
                                if (listener != null) {
                                    listener.onImgClick(v, position);
                                }
                            }
                        });
                    } else if ("mp4".equalsIgnoreCase(s)) {
                        //视频
                        ((OneViewHolder) holder).iv_content_img.setVisibility(View.VISIBLE);
                        ((OneViewHolder) holder).tv_content_teacher.setVisibility(View.GONE);
                        // A new task is started on every bind. The play icon was hidden above, and
                        // only this task's onPostExecute shows it again once a thumbnail exists.
                        MyAsynctack asynctack = new MyAsynctack(((OneViewHolder) holder).iv_content_img, ((OneViewHolder) holder).iv_play, bean.getDownUrl());
                        asynctack.execute(bean.getDownUrl());
                        ((OneViewHolder) holder).iv_content_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onVideoClick(bean.getDownUrl(), v, position);
                                }
                            }
                        });
                    } else {
                        //其他类型的附件，如pdf。text。zip
                        ((OneViewHolder) holder).tv_content_teacher.setOnClickListener(new View.OnClickListener() {
                            // For any other extension the teacher text stays visible and becomes
                            // the tap target, and the whole bean is handed to onDownClick.
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onDownClick(bean);
                                }
                            }
                        });
                    }

                }

            } else {//学生
                ((OneViewHolder) holder).tv_content_teacher.setVisibility(View.GONE);
                ((OneViewHolder) holder).iv_content_img.setVisibility(View.GONE);
                ((OneViewHolder) holder).iv_play.setVisibility(View.GONE);
                ((OneViewHolder) holder).tv_content.setText(bean.getRecord());
                ((OneViewHolder) holder).tv_content.setVisibility(View.VISIBLE);
                // Student avatars fall back to icon_user on error and have no placeholder.
                Glide.with(mContext)
                        .load(bean.getMemberPhotoUrl())
                        .apply(new RequestOptions().error(R.drawable.icon_user).circleCrop())
                        .into(((OneViewHolder) holder).iv_img);
            }
        } else {
            ((TwoViewHolder) holder).tv_name.setText(bean.getRealName());
            ((TwoViewHolder) holder).tv_content.setText(bean.getRecord());
            ((TwoViewHolder) holder).tv_time.setText(bean.format(bean.convertTimeToLong(bean.getCreateTime()).longValue(), bean.getCreateTime()));
            // Own rows show only name, text, time and avatar; they have no attachment handling and
            // no click listeners.
            Glide.with(mContext)
                    .load(bean.getMemberPhotoUrl())
                    .apply(new RequestOptions().error(R.drawable.icon_user).circleCrop())
                    .into(((TwoViewHolder) holder).iv_img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // ownFlag 0 marks the viewer's own message and gets the TWO_ITEM layout; every other value
        // gets ONE_ITEM.
        if (mData.get(position).getOwnFlag() == 0) {//自己
            return TWO_ITEM;
        } else {
            return ONE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the progress on the bean at pos and rebinds every row. pos must be a valid index into
     * mData, or the list get throws.
     */
    public void progress(int pos, int progress) {
        mData.get(pos).setProgress(progress);
        notifyDataSetChanged();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of item_discuss, looked up once when the holder is created and reused on
     * every bind.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_content_teacher;
        TextView tv_time;
        ImageView iv_img;
        ImageView iv_content_img;
        ImageView iv_play;

        public OneViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_content_teacher = view.findViewById(R.id.tv_content_teacher);
            tv_time = view.findViewById(R.id.tv_time);
            iv_img = view.findViewById(R.id.iv_img);
            iv_content_img = view.findViewById(R.id.iv_content_img);
            iv_play = view.findViewById(R.id.iv_play);
        }
    }

    /**
     * Holds the views of item_discuss_me; it has no teacher text, attachment image or play icon.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        ImageView iv_img;

        public TwoViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            iv_img = view.findViewById(R.id.iv_img);
        }
    }

    /**
     * Builds a video thumbnail in the background, sized to the target image view. On the main
     * thread it then either shows the bitmap with the play icon, or paints the view black and
     * hides the icon.
     */
    class MyAsynctack extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;
        private ImageView imgPlay;
        private String path;

        public MyAsynctack(ImageView img, ImageView imgPlay, String path) {
            this.imgView = img;
            this.imgPlay = imgPlay;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap img;
            try {
                // Looper.prepare throws when the thread already has a Looper, so it is called only
                // when myLooper returns null.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Uses the path from the constructor and ignores params. The size is the view's
                // current width and height, which are 0 if it has not been laid out yet. Any
                // exception yields a null bitmap and not a failure.
                img = ImageUtils.createVideoThumbnail(path, imgView.getWidth(),
                        imgView.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
                img = null;
            }
            return img;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, from an exception or from ImageUtils, gives the black background and
            // no play icon.
            if (result != null) {
                imgView.setImageBitmap(result);
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgView.setBackgroundColor(Color.BLACK);
                imgPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for taps in teacher rows: a video tap gets the url, view and position, an image
     * tap the view and position, and a download tap the whole bean.
     */
    public interface OnOpenListener {
        void onVideoClick(String url, View view, int pos);

        void onImgClick(View view, int pos);

        void onDownClick(DiscussBean.DiscussInfo d);
    }
}
