/*
 * Shows one image full screen, taking its address from a sticky FullImageInfoBean on the default
 * EventBus. A tap on the image closes the page with no transition animation.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.FullImageInfoBean;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * 讨论区图片全屏查看：图片由调用方以粘性事件 FullImageInfoBean 送来，点一下关闭。
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ImageView ivFull = findViewById(R.id.iv_full);
        // Removing the sticky event, rather than only reading it, stops a later opening from
        // showing this image again; when none was posted the view stays empty.
        FullImageInfoBean info = EventBus.getDefault().removeStickyEvent(FullImageInfoBean.class);
        if (info != null) {
            Glide.with(this).load(info.getImageUrl()).into(ivFull);
        }
        ivFull.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation.
        overridePendingTransition(0, 0);
    }
}
