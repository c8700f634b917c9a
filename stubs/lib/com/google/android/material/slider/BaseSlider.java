package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for material's BaseSlider as the decompiled slider a, b and d use it (its obfuscated labels, step, range
 * and helper members); material is not a dependency. Declarations only.
 */
public abstract class BaseSlider extends View {
    public ArrayList l;
    public float J;
    public float K;
    public float O;

    public BaseSlider(Context context) {
        super(context);
    }

    /**
     * Abstract here, whereas material's BaseSlider implements getValues, getValueFrom and
     * getValueTo itself.
     */
    public abstract List getValues();

    public abstract float getValueFrom();

    public abstract float getValueTo();

    public abstract String e(float value);

    public abstract boolean k();

    public abstract boolean t(float value, int thumbIndex);

    public abstract void v(int virtualViewId, Rect virtualViewBounds);

    public abstract void w();
}
