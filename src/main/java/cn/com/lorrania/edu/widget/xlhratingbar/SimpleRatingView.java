package cn.com.lorrania.edu.widget.xlhratingbar;

import cn.com.lorrania.edu.R;

import com.example.xlhratingbar_lib.IRatingView;

/**
 * Star pictures of the course rating bars: empty, half and full star.
 */
public class SimpleRatingView implements IRatingView {
    @Override
    public int getStateRes(int position, int state) {
        switch (state) {
            case STATE_FULL:
                return R.drawable.ic_star_full;
            case STATE_HALF:
                return R.drawable.ic_star_half;
            default:
                return R.drawable.ic_star_empty;
        }
    }
}
