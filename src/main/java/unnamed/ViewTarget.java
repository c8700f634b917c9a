/*
 * Wraps a View as a ValueProvider whose getValue always returns null.
 */
package unnamed;

import android.view.View;

public class ViewTarget implements ValueProvider {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public final Object getValue() {
        return null;
    }
}
