/*
 * Ties an end-icon handler to a TextInputLayoutRef and undoes the end icon's wiring on detach, but
 * only for type 0.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;

public final class ClearEndIconDelegate extends EndIconHandler {

    public final int type;

    public ClearEndIconDelegate(TextInputLayoutRef textInputLayoutRef, int type) {
        super(textInputLayoutRef);
        this.type = type;
    }

    @Override
    public final void detachEndIcon() {
        // Any other type leaves the layout untouched; type 0 clears the layout's delegate
        // reference, the button's long-click listener and its accessibility delegate.
        if (this.type == 0) {
            TextInputLayoutRef layout = this.textInputLayout;
            layout.endIconDelegate = null;
            CheckableImageButton checkableImageButton = layout.endIconView;
            checkableImageButton.setOnLongClickListener(null);
            ViewCompat.setAccessibilityDelegate(checkableImageButton, null);
        }
    }
}
