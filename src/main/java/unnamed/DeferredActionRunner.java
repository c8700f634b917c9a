package unnamed;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class DeferredActionRunner implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredActionRunner(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                FastScrollController scroller = (FastScrollController) target;
                int i = scroller.animationState;
                ValueAnimator valueAnimator = scroller.showHideAnimator;
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // Fade out from the current value.
                scroller.animationState = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            default:
                ((StaggeredGridLayoutManager) target).T0();
                return;
        }
    }
}
