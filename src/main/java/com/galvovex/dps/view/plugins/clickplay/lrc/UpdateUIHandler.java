/*
 * Moves an icon over the lyric rectangles in step with playback. A what-1 message reads the player
 * position and finds the element whose time span contains it. It places the icon there, either
 * sliding it across the element or blinking it at the left edge, and reposts itself. A what-2
 * message puts the icon back at the first element.
 */
package com.galvovex.dps.view.plugins.clickplay.lrc;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.view.plugins.clickplay.SymbolView;
import com.galvovex.dps.view.plugins.clickplay.players.APlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 画线更新 UI， 次 Handler 的生命周期需要和播放器的生命周期绑定，
 * 注意：使用后务必 removeMessage
 */
public class UpdateUIHandler extends Handler {
    private static final String TAG = UpdateUIHandler.class.getSimpleName();

    private ImageView mImgIcon;
    private LrcSets mLrcSets;
    private APlayer mPlayer;
	private FrameLayout.LayoutParams lp = null;

    /**
     * Same list object that LrcSets holds; handleMessage moves matched elements to its end.
     */
    private List<LrcElement> list = new ArrayList<LrcElement>();
    private LrcElement firstE;
    /**
     * Fixed at construction; reordering keeps the size, so it stays a valid loop bound.
     */
    private int count = 0;
    /**
     * Tick counter whose parity drives the icon's visibility.
     */
    private int index = 0;

    /**
     * Needs a non-null, non-empty element list, since list.get(0) is stored as the reset position.
     */
    public UpdateUIHandler(ImageView mImgIcon, APlayer player, LrcSets lrcSets) {
        this.mImgIcon = mImgIcon;
        this.mPlayer = player;
        this.mLrcSets = lrcSets;

        list =  mLrcSets.getLrcSets();
        count = list.size();

		if (lp == null) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT);
		}
        firstE = list.get(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The tick reposts itself only while the player reports playing, so a pause ends polling
        // until another what-1 message is sent.
        if (msg.what == 1) {
            if (mPlayer != null && mPlayer.isMusicPlaying()) {
                int currentTime = mPlayer.getPosition();
                boolean flag = false;
                for (int i = 0; i < count; i++) {
                    LrcElement curE = list.get(i);
                    if (currentTime >= curE.startTime && currentTime <= curE.endTime) {
                        flag = true;
						int tempX = curE.leftX;
						int duration = curE.getLrcDuration();
						// Moving the match to the end means later ticks test the other elements
						// first.
						list.remove(i);
						list.add(curE);

                        if (SymbolView.BUOY_SLIDE) {
                            // 按播放进度在水平方向插值
                            if (duration != 0) {
                                int passTime = currentTime - curE.startTime;
                                // Example: leftX 100, getLrcWidth() 200, duration 2000 and 500
                                // elapsed gives 100 + 500 * 200 / 2000 = 150.
                                tempX += passTime * curE.getLrcWidth() / curE.getLrcDuration();
                            }

                            lp.leftMargin = tempX;
                        } else {
                            lp.leftMargin = curE.leftX;
                        }

						lp.topMargin = curE.getLrcCenterVerticalPosition();

						mImgIcon.setLayoutParams(lp);

                        // Without sliding, visibility toggles on every tick, blinking every 250
                        // ms. With sliding, only an even index shows the icon and makes index odd,
                        // so it is shown once and stays visible.
                        if (!SymbolView.BUOY_SLIDE) {
                            if (index % 2 == 0) {
                                mImgIcon.setVisibility(View.VISIBLE);
                            } else {
                                mImgIcon.setVisibility(View.INVISIBLE);
                            }

                            index++;
                        } else {
                            if (index % 2 == 0) {
                                mImgIcon.setVisibility(View.VISIBLE);
                                index++;
                            }
                        }

                        Message message = new Message();
                        message.what = 1;

                        if (SymbolView.BUOY_SLIDE) {
                            sendMessageDelayed(message, 80);
                        } else {
                            sendMessageDelayed(message, 250);
                        }

                        break;
                    }
                }

                // No element covers the position, for example before the first start time, so
                // check again in 80 ms.
                if (!flag) {
                    Message message = new Message();
                    message.what = 1;
                    sendMessageDelayed(message, 80);
                }
            }
        } else if (msg.what == 2) { // 复位到第一个元素的位置
            // Uses topY rather than the vertical centre used while playing.
            lp.leftMargin = firstE.leftX;
            lp.topMargin = firstE.topY;
            mImgIcon.setLayoutParams(lp);
        }
    }

}
