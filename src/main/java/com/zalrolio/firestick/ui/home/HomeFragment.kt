/*
 * Home screen fragment with a hero banner above a vertical list of rows. Rows are loaded by
 * HomeRowsLoader for the "arg_category" argument, defaulting to "home". That load is normal when
 * the view is created and forced on every onResume, and it runs in the view lifecycle scope. On
 * first display onViewCreated runs before onResume, so a normal load is followed by a forced one.
 * bindHero fills the hero from one item and reveals the quality badges hidden at view creation.
 * requestRowFocus moves focus to the first item of the first row.
 */
package com.zalrolio.firestick.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.MediaItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.HomeRowsLoader
import unnamed.RowAdapter

class HomeFragment : BaseFragment() {

    private lateinit var heroBackdrop: ImageView
    private lateinit var heroTitle: TextView
    private lateinit var heroYear: TextView
    private lateinit var heroRating: TextView
    private lateinit var heroGenres: TextView
    private lateinit var heroDesc: TextView
    private lateinit var badgeHd: TextView
    private lateinit var badgeUltraHd: TextView
    /**
     * Nullable and null until onViewCreated runs.
     */
    var rowsRecyclerView: RecyclerView? = null

    var loadJob: Job? = null

    override fun onResume() {
        super.onResume()
        // Refresh the rows when coming back to this screen.
        if (isAdded) loadRows(forceReload = true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        heroBackdrop = view.findViewById(R.id.heroBackdrop)
        heroTitle = view.findViewById(R.id.heroTitle)
        heroYear = view.findViewById(R.id.heroYear)
        heroRating = view.findViewById(R.id.heroRating)
        heroGenres = view.findViewById(R.id.heroGenres)
        heroDesc = view.findViewById(R.id.heroDesc)
        badgeHd = view.findViewById(R.id.badgeHd)
        badgeUltraHd = view.findViewById(R.id.badgeUltraHd)
        badgeHd.visibility = View.GONE
        badgeUltraHd.visibility = View.GONE

        rowsRecyclerView = view.findViewById(R.id.rowsRecyclerView)
        rowsRecyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        loadRows()
    }

    /**
     * Uses viewLifecycleOwner, which throws when no view exists, so calls must fall between
     * onViewCreated and onDestroyView. The launched load is cancelled when the view is destroyed.
     */
    fun loadRows(forceReload: Boolean = false) {
        val category = arguments?.getString("arg_category") ?: "home"
        viewLifecycleOwner.lifecycleScope.launch {
            HomeRowsLoader(category, forceReload, this@HomeFragment).load()
        }
    }

    /**
     * Returns false when row 0 or its first item has no laid-out view holder, or when the holder
     * is not a RowAdapter. Otherwise it returns true, even if requestFocus itself refuses.
     */
    fun requestRowFocus(): Boolean {
        val rv = rowsRecyclerView ?: return false
        return rv.findViewHolderForAdapterPosition(0)?.let { holder ->
            (holder as? RowAdapter)?.itemsRecyclerView?.let { rec ->
                rec.findViewHolderForAdapterPosition(0)
            }?.itemView
        }?.let { item ->
            item.requestFocus(); true
        } == true
    }

    companion object {
        /**
         * Writes lateinit views, so calling it before onViewCreated throws
         * UninitializedPropertyAccessException. Both badges are shown for every item.
         */
        fun bindHero(fragment: HomeFragment, item: MediaItem) {
            fragment.heroTitle.text = item.title
            fragment.heroYear.text = item.year
            fragment.heroRating.text = "★ ${item.rating}"
            // Shows at most three genres: for example, A, B, C, D becomes "A, B, C".
            fragment.heroGenres.text = item.genres.take(3).joinToString(", ")
            fragment.heroDesc.text = item.description
            fragment.badgeHd.visibility = View.VISIBLE
            fragment.badgeUltraHd.visibility = View.VISIBLE
            // An empty backdrop string falls back to the poster URL.
            val url = if (item.backdrop.isNotEmpty()) item.backdrop else item.poster
            fragment.heroBackdrop.load(url) {
                // 300 ms fade; the same gradient shows while loading and when loading fails.
                crossfade(300)
                placeholder(R.drawable.bg_gradient)
                error(R.drawable.bg_gradient)
            }
        }
    }
}
