/*
 * Listens to a value animator and, on each frame, copies the animated float into every label
 * drawable in the slider's list l. It sets the reveal and scale fractions to that float and
 * derives the opacity from it, then redraws each label and schedules a redraw of the slider.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

import java.util.Iterator;

import unnamed.AnimationMath;
import unnamed.ValueLabelDrawable;

public final class a implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public a(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must yield Float values, or this cast fails.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        BaseSlider baseSlider = this.a;
        Iterator it = baseSlider.l.iterator();
        while (it.hasNext()) {
            ValueLabelDrawable label = (ValueLabelDrawable) it.next();
            label.scaleOvershoot = 1.2f;
            label.revealFraction = floatValue;
            label.scaleFraction = floatValue;
            label.labelOpacity = AnimationMath.lerp(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
            label.invalidateSelf();
        }
        // Schedules the slider's own redraw for the next animation frame.
        ViewCompat.postInvalidateOnAnimation(baseSlider);
    }
}
