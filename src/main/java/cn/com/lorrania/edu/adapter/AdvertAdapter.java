/*
 * Binds each advert in a list to a JzvdStd video player row by passing the advert's video URL and
 * name to the player. The nested AsyncTask type builds a video thumbnail off the main thread. Back
 * on the UI thread, it shows either a thumbnail frame or the player, depending on whether a bitmap
 * was produced.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.utils.ImageUtils;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdvertAdapter extends BaseQuickAdapter<HomePageBean.Advert, BaseViewHolder> {

    private Context mContext;
    private List<HomePageBean.Advert> mData;


    public AdvertAdapter(int layoutResId, List<HomePageBean.Advert> data, Context context) {
        super(layoutResId,data);
        mContext = context;
        mData = data;
    }

    /**
     * The player view is recycled with its row, so setUp runs on every bind and points the reused
     * player at the current item's video.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HomePageBean.Advert item) {

        ((JzvdStd)helper.getView(R.id.videoplayer)).setUp(item.getVideoUrl(),item.getAdvertName(),0);

    }

    /**
     * The task keeps the path it was started for, and onPostExecute compares that path with the
     * image view's tag. A view that has since been rebound to another path ignores the late
     * result.
     */
    class MyAsynctack extends AsyncTask<String, Void, Bitmap> {

        private JzvdStd jzvdStd;
        private ImageView img;
        private FrameLayout humbnails;
        private String path;

        public MyAsynctack(JzvdStd jzvdStd, ImageView img, FrameLayout humbnails, String path) {
            this.jzvdStd = jzvdStd;
            this.img = img;
            this.humbnails = humbnails;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... uri) {
            Bitmap bitmap = null;
            try {
                    // The source is the path field, not the varargs argument. The size is the
                    // ImageView's current width and height, so it depends on the view having been
                    // laid out. Any exception leaves bitmap null.
                    bitmap = ImageUtils.createVideoThumbnail(path, img.getWidth(), img.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Only apply the result if the view still belongs to this path
            if (img.getTag().equals(path)) {
                // A null bitmap, from a failed or empty thumbnail, hides the thumbnail frame and
                // shows the player instead. A real bitmap does the reverse.
                if (result != null) {
                    img.setImageBitmap(result);
                    humbnails .setVisibility(View.VISIBLE);
                    jzvdStd.setVisibility(View.GONE);
                } else {
                    humbnails .setVisibility(View.GONE);
                    jzvdStd.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
