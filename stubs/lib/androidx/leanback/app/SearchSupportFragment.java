/*
 * Extends nothing, unlike leanback's class, which is a Fragment.
 */
package androidx.leanback.app;

import android.content.Context;
import android.view.View;

import unnamed.SearchResultsFragment;

/**
 * Stands in for leanback's SearchSupportFragment as the decompiled SearchFragmentRunner uses it (its obfuscated results
 * fragment, search bar and state members); leanback is not a dependency. Declarations only.
 */
public abstract class SearchSupportFragment {
    public SearchResultsFragment V;
    public Bar W;
    public int a0;
    public boolean b0;

    /** The search bar, with its obfuscated member. */
    public abstract static class Bar extends View {
        public Bar(Context context) {
            super(context);
        }

        public abstract void b();
    }
}
