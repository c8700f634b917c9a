/*
 * Runs one of three deferred actions on a SearchSupportFragment, picked by mode. Mode 0 detaches
 * the results adapter, shows W and sets bit 1 in a0; other modes besides 1 clear b0 and call
 * W.b().
 */
package unnamed;

import android.view.View;

import androidx.leanback.app.SearchSupportFragment;

public final class SearchFragmentRunner implements Runnable {
    public final int mode;
    public final SearchSupportFragment fragment;

    public SearchFragmentRunner(SearchSupportFragment searchSupportFragment, int mode) {
        this.mode = mode;
        this.fragment = searchSupportFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        SearchSupportFragment searchSupportFragment = this.fragment;
        switch (mode) {
            case 0:
                SearchResultsFragment resultsFragment = searchSupportFragment.V;
                // Skipped when V is absent or already has no adapter; the selection resets to
                // position 0 after the adapter is removed.
                if (resultsFragment != null && resultsFragment.adapter != null) {
                    resultsFragment.setAdapter(null);
                    searchSupportFragment.V.setSelectedPosition(0, true);
                }
                searchSupportFragment.W.setVisibility(View.VISIBLE);
                // Bit 1 is set every time, but focus is requested only when bit 2 is already set,
                // e.g. a0 of 2 becomes 3 and requests focus, while 0 becomes 1 and does not.
                if (((searchSupportFragment.a0 |= 1) & 2) != 0) {
                    searchSupportFragment.W.requestFocus();
                }
                return;
            case 1:
                if (searchSupportFragment.V != null) {
                    throw null;
                }
                return;
            default:
                searchSupportFragment.b0 = false;
                searchSupportFragment.W.b();
                return;
        }
    }
}
