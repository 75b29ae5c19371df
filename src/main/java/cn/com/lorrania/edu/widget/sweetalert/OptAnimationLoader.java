/*
 * Thin wrapper over AnimationUtils.loadAnimation. An unknown resource id throws
 * Resources.NotFoundException to the caller.
 */
package cn.com.lorrania.edu.widget.sweetalert;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialog in/out animations (anim resources).
 */
public class OptAnimationLoader {
    public static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
        return AnimationUtils.loadAnimation(context, id);
    }
}
