/*
 * Unlike material's, this is not Checkable and keeps no checked state.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Stands in for material's CheckableImageButton (a text field's end icon) as the decompiled end-icon delegates use it;
 * material is not a dependency. Declaration only.
 */
public abstract class CheckableImageButton extends ImageButton {
    public CheckableImageButton(Context context) {
        super(context);
    }
}
