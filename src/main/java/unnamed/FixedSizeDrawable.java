/*
 * Draws and behaves as the wrapped drawable but reports the width and height given at construction
 * as its intrinsic size.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class FixedSizeDrawable extends DrawableWrapper {
    public final int intrinsicWidth;
    public final int intrinsicHeight;

    public FixedSizeDrawable(Drawable drawable, int i, int i2) {
        super(drawable);
        // These values replace the wrapped drawable's own intrinsic size in layout.
        this.intrinsicWidth = i;
        this.intrinsicHeight = i2;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }
}
