/*
 * When an animator ends, removes every label drawable in the slider's list l from the overlay that
 * CollectionUtilsKt.overlayOf returns for the slider.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Iterator;

import unnamed.CollectionUtilsKt;
import unnamed.ValueLabelDrawable;
import unnamed.ViewOverlayWrapper;

public final class b extends AnimatorListenerAdapter {
    public final BaseSlider a;

    public b(BaseSlider baseSlider) {
        this.a = baseSlider;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Runs the adapter's default end handling before the labels are removed.
        super.onAnimationEnd(animator);
        BaseSlider baseSlider = this.a;
        // The overlay is looked up once per animation end and shared by all labels.
        ViewOverlayWrapper wrapper = CollectionUtilsKt.overlayOf(baseSlider);
        Iterator it = baseSlider.l.iterator();
        while (it.hasNext()) {
            ValueLabelDrawable label = (ValueLabelDrawable) it.next();
            // Both branches make the same remove call, so the wrapper's type does not change the
            // outcome.
            switch (wrapper.type) {
                case 0:
                    wrapper.overlay.remove(label);
                    break;
                default:
                    wrapper.overlay.remove(label);
                    break;
            }
        }
    }
}
