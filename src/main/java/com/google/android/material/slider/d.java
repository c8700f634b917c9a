/*
 * Exposes each value of the slider to accessibility services as a virtual view, identified by its
 * position in getValues(). n maps a touch point to an index, o lists every index, u fills a node
 * with actions, range, description and the rectangle for one index, and s performs scroll and
 * set-progress actions on one value. Both n and u pass the shared rectangle r to v with an index
 * and then read it.
 */
package com.google.android.material.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.zalrolio.firestick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.ranges.RangesKt;

import unnamed.NodeAction;
import unnamed.NodeInfoWrapper;
import unnamed.VirtualViewHelper;

public final class d extends VirtualViewHelper {
    public final BaseSlider q;
    /**
     * Scratch rectangle shared by n and u, so it only holds the result for the most recent index
     * passed to v.
     */
    public final Rect r = new Rect();

    public d(BaseSlider baseSlider) {
        super(baseSlider);
        this.q = baseSlider;
    }

    /**
     * Returns the first index whose rectangle contains the point, or -1 when none does or there
     * are no values. Where rectangles overlap, the lower index wins.
     */
    @Override
    public final int n(float f, float f2) {
        int i = 0;
        while (true) {
            BaseSlider baseSlider = this.q;
            if (i >= baseSlider.getValues().size()) {
                return -1;
            }
            Rect rect = this.r;
            baseSlider.v(i, rect);
            // The casts truncate toward zero, so the point (10.9, 4.2) is tested as (10, 4).
            if (rect.contains((int) f, (int) f2)) {
                return i;
            }
            i++;
        }
    }

    /**
     * Appends the indexes 0 to size-1, one per value, to the caller's list without clearing it
     * first.
     */
    @Override
    public final void o(ArrayList arrayList) {
        for (int i = 0; i < this.q.getValues().size(); i++) {
            arrayList.add(Integer.valueOf(i));
        }
    }

    /**
     * Returns false for a disabled slider, an unhandled action, a missing progress argument, or
     * when t returns false. Only on success does it call w, postInvalidate and p(i).
     */
    @Override
    public final boolean s(int i, int i2, Bundle bundle) {
        BaseSlider baseSlider = this.q;
        if (!baseSlider.isEnabled()) {
            return false;
        }
        // Scrolling forward or backward moves the thumb by one step.
        if (i2 == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || i2 == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            // A step of zero is replaced by 1, so the division below never divides by zero.
            float f = baseSlider.O;
            if (f == 0.0f) {
                f = 1.0f;
            }
            float f2 = (baseSlider.K - baseSlider.J) / f;
            float f3 = 20.0f;
            // If the range holds more than 20 steps, the step is multiplied by round(steps / 20).
            // For example, step 1 over 0 to 100 gives 100 steps and a scroll of 5. Over 0 to 30 it
            // gives round(1.5) = 2, and over 0 to 15 the step stays at 1.
            if (!(f2 <= f3)) {
                f *= (float) Math.round(f2 / f3);
            }
            float f4 = i2 == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? -f : f;
            // When k() returns true, the direction of the move is flipped.
            if (baseSlider.k()) {
                f4 = -f4;
            }
            // The target is clamped to [valueFrom, valueTo]. For example, 98 plus a step of 5 with
            // valueTo 100 becomes 100.
            if (!baseSlider.t(RangesKt.coerceIn(((Float) baseSlider.getValues().get(i)).floatValue() + f4, baseSlider.getValueFrom(), baseSlider.getValueTo()), i)) {
                return false;
            }
        } else {
            if (i2 != android.R.id.accessibilityActionSetProgress) {
                return false;
            }
            if (bundle == null || !bundle.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE)) {
                return false;
            }
            // The requested progress goes to t without being clamped here.
            if (!baseSlider.t(bundle.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE), i)) {
                return false;
            }
        }
        baseSlider.w();
        baseSlider.postInvalidate();
        p(i);
        return true;
    }

    /**
     * Every node gets set-progress. The two scroll actions are added only when the slider is
     * enabled and there is room to move in that direction.
     */
    @Override
    public final void u(int i, NodeInfoWrapper node) {
        node.addNodeAction(NodeAction.SET_PROGRESS);
        BaseSlider baseSlider = this.q;
        List values = baseSlider.getValues();
        float floatValue = ((Float) values.get(i)).floatValue();
        float valueFrom = baseSlider.getValueFrom();
        float valueTo = baseSlider.getValueTo();
        if (baseSlider.isEnabled()) {
            // A value sitting exactly at valueFrom gets no backward action, and one at valueTo
            // gets no forward action.
            if (floatValue > valueFrom) {
                node.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
            if (floatValue < valueTo) {
                node.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
        }
        // Range type 1 is RangeInfo.RANGE_TYPE_FLOAT, with the current value as the position
        // inside [valueFrom, valueTo].
        AccessibilityNodeInfo.RangeInfo obtain = AccessibilityNodeInfo.RangeInfo.obtain(1, valueFrom, valueTo, floatValue);
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        accessibilityNodeInfo.setRangeInfo(obtain);
        // Reporting the SeekBar class name lets accessibility services announce the node as a seek
        // bar.
        node.setClassName(SeekBar.class.getName());
        StringBuilder sb = new StringBuilder();
        if (baseSlider.getContentDescription() != null) {
            sb.append(baseSlider.getContentDescription());
            sb.append(",");
        }
        String valueText = baseSlider.e(floatValue);
        String string = baseSlider.getContext().getString(R.string.material_slider_value);
        // With several values, the last index is labelled as the range end and index 0 as the
        // range start. Any middle index gets an empty label. With three values, indexes 0, 1 and 2
        // become start, empty and end.
        if (values.size() > 1) {
            string = i == baseSlider.getValues().size() - 1 ? baseSlider.getContext().getString(R.string.material_slider_range_end) : i == 0 ? baseSlider.getContext().getString(R.string.material_slider_range_start) : "";
        }
        // Produces "label, value" after any content description. An empty label makes the text
        // begin with ", ".
        sb.append(String.format(Locale.US, "%s, %s", new Object[]{string, valueText}));
        node.setContentDescription(sb.toString());
        Rect rect = this.r;
        baseSlider.v(i, rect);
        node.setBounds(rect);
    }
}
