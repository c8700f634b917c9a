package com.google.android.material.slider;

import android.animation.ValueAnimator;

import java.util.Iterator;
import java.util.WeakHashMap;

import unnamed.AnimationMath;
import unnamed.ValueLabelDrawable;
import unnamed.ViewAnimatorRegistry;
import unnamed.ViewInvalidation;

public final class a implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSlider a;

    public a(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        BaseSlider baseSlider = this.a;
        Iterator it = baseSlider.l.iterator();
        while (it.hasNext()) {
            ValueLabelDrawable label = (ValueLabelDrawable) it.next();
            // Every label gets the same animated fraction, so all thumb labels reveal and scale
            // together. Opacity follows its own curve over the same fraction.
            label.scaleOvershoot = 1.2f;
            label.revealFraction = floatValue;
            label.scaleFraction = floatValue;
            label.labelOpacity = AnimationMath.lerp(0.0f, 1.0f, 0.19f, 1.0f, floatValue);
            label.invalidateSelf();
        }
        WeakHashMap weakHashMap = ViewAnimatorRegistry.animators;
        // The slider is invalidated on the next animation frame so that each step redraws it.
        ViewInvalidation.postInvalidateOnAnimation(baseSlider);
    }
}
