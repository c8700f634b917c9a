package unnamed

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.lifecycleScope

import com.zalrolio.firestick.ui.search.SearchFragment

import kotlinx.coroutines.launch

/**
 * Restarts the search when the trimmed query has at least two characters;
 * an empty query shows the top searches again.
 */

class SearchTextWatcher(private val fragment: SearchFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s?.toString()?.trim() ?: ""
        // Every change cancels the running search, so only the latest query can fill the results.
        fragment.searchJob?.cancel()
        // A one-character query only cancels; the current results stay on screen.
        if (query.length >= 2) {
            fragment.searchJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.searchAfterDelay(query)
            }
        } else if (query.isEmpty()) {
            fragment.loadTopSearches()
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
