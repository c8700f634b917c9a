/*
 * Runs a search screen whose single result list shows either top searches or the results for a
 * query, each filled by a loader launched in the view lifecycle scope. onViewCreated binds the
 * views and builds the SearchResultsAdapter over the shared results list. It also wires the clear
 * button, the search or Enter key and a text watcher, and finally shows top searches. Both loaders
 * receive the fragment itself, and the status line is set before each launch so it changes at
 * once.
 */
package com.zalrolio.firestick.ui.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CategorySelectionListener
import unnamed.SearchResultsAdapter
import unnamed.SearchResultsLoader
import unnamed.SearchTextWatcher
import unnamed.TopSearchesLoader

class SearchFragment : BaseFragment() {
    lateinit var etSearchQuery: EditText
    lateinit var btnClearSearch: ImageView
    lateinit var tvSearchStatus: TextView
    lateinit var rvSearchResults: RecyclerView
    lateinit var searchAdapter: SearchResultsAdapter
    /**
     * The adapter is built with this same list instance. Because the property is val, that
     * instance never changes.
     */
    val results = mutableListOf<SearchResultItem>()
    var searchJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        etSearchQuery = view.findViewById(R.id.etSearchQuery)
        btnClearSearch = view.findViewById(R.id.btnClearSearch)
        tvSearchStatus = view.findViewById(R.id.tvSearchStatus)
        rvSearchResults = view.findViewById(R.id.rvSearchResults)

        // A span count of 1 lays the results out as a single column.
        rvSearchResults.layoutManager = GridLayoutManager(requireContext(), 1)
        searchAdapter = SearchResultsAdapter(results, CategorySelectionListener(1, this))
        rvSearchResults.adapter = searchAdapter

        btnClearSearch.setOnClickListener {
            etSearchQuery.setText("")
            loadTopSearches()
        }

        // Accepts both the IME search action and a hardware Enter key. event can be null for
        // soft-keyboard actions, hence the safe call. Returning true consumes the action.
        etSearchQuery.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Trimmed so that leading and trailing spaces are not searched.
                val query = v.text.toString().trim()
                performSearch(query)
                true
            } else {
                false
            }
        }

        // An empty query shows the top searches; typing two or more characters searches after
        // 400 ms.
        etSearchQuery.addTextChangedListener(SearchTextWatcher(this))

        loadTopSearches()
    }

    fun loadTopSearches() {
        tvSearchStatus.text = "TOP SEARCHES & POPULAR TITLES"
        viewLifecycleOwner.lifecycleScope.launch {
            TopSearchesLoader(this@SearchFragment).load()
        }
    }

    fun performSearch(query: String) {
        // Uppercasing affects only the status text, and the loader receives the query unchanged.
        // Typing "matrix" shows SEARCH RESULTS FOR "MATRIX", while the loader gets "matrix".
        val formattedQuery = query.uppercase()
        tvSearchStatus.text = "SEARCH RESULTS FOR \"$formattedQuery\""
        viewLifecycleOwner.lifecycleScope.launch {
            SearchResultsLoader(this@SearchFragment, query).load()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
