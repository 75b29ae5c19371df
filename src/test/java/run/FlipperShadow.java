package run;

import android.widget.ViewAnimator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/** As on Android, a ViewFlipper with no child may flip (Robolectric's ViewAnimator shadow divides by the child count). */
@Implements(ViewAnimator.class)
public class FlipperShadow extends ShadowViewAnimator {
    @RealObject private ViewAnimator self;

    @Implementation
    @Override
    protected void showNext() {
        if (self.getChildCount() > 0) super.showNext();
    }
}
