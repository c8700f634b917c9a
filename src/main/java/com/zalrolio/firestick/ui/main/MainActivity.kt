/*
 * Hosts a TV-style screen with a vertical left tab bar of eight tabs and a content area, viewHost,
 * which keeps one fragment per tab and shows or hides them rather than replacing them. selectTab
 * sets currentTab and switches fragments. dispatchKeyEvent and focusCurrentTab use currentTab to
 * move D-pad focus between the tab bar and the content. onCreate wires the views, opens Home,
 * shows the verify overlay and launches LicenseVerifier. onStart starts reloadJob when
 * LicenseManager reports a valid licence, and onDestroy cancels it. The tab order (categories,
 * search, home, shows, movies, new, premium TV, my list) gives each tab its index everywhere,
 * including the fragment tags.
 */
package com.zalrolio.firestick.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.zalrolio.firestick.R
import com.zalrolio.firestick.ui.home.HomeFragment
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import com.zalrolio.firestick.ui.search.SearchFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.LicenseManager
import unnamed.LicenseVerifier
import unnamed.SessionWatchCoroutine
import unnamed.TabClickListener
import unnamed.TabFocusListener
import unnamed.TabKeyListener
import unnamed.ThemeColors

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate. Reading any lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var verifyOverlay: FrameLayout
    lateinit var verifyTitle: TextView
    lateinit var verifyDetail: TextView
    lateinit var viewHost: FrameLayout

    /**
     * Each tab view's position in the repeated listOf(...) order is its index, from 0 for
     * tabCategories to 7 for tabMyList.
     */
    lateinit var tabHome: View
    lateinit var tabSearch: View
    lateinit var tabCategories: View
    lateinit var tabShows: View
    lateinit var tabMovies: View
    lateinit var tabNew: View
    lateinit var tabPremiumTv: View
    lateinit var tabMyList: View

    /**
     * Index of the selected tab, 0..7, and only selectTab changes it. It starts at 2 (Home), the
     * same tab onCreate selects.
     */
    var currentTab = 2
    /**
     * Stays null until restartTabLoading runs. onStart restarts only when this is null or no
     * longer active.
     */
    var reloadJob: Job? = null

    // ── Back key: from the tab bar go to Home, elsewhere back to the active tab ──
    fun focusCurrentTab() {
        // A focused view that is a tab, or holds focus inside one, means the user is in the tab
        // bar. For example, with currentTab 4 and focus on tabMovies, selectTab(2) runs and Home
        // takes focus.
        val focused = currentFocus
        if (focused != null) {
            val tabs = listOf(tabCategories, tabSearch, tabHome, tabShows, tabMovies, tabNew, tabPremiumTv, tabMyList)
            if (tabs.isNotEmpty()) {
                for (tab in tabs) {
                    if (tab == focused || tab.hasFocus()) {
                        if (currentTab != 2) {
                            selectTab(2)
                            tabHome.requestFocus()
                        } else {
                            tabHome.requestFocus()
                        }
                        return
                    }
                }
            }
        }
        // Focus is not on one of our tabs — restore to current tab
        when (currentTab) {
            0 -> tabCategories.requestFocus()
            1 -> tabSearch.requestFocus()
            2 -> tabHome.requestFocus()
            3 -> tabShows.requestFocus()
            4 -> tabMovies.requestFocus()
            5 -> tabNew.requestFocus()
            6 -> tabPremiumTv.requestFocus()
            7 -> tabMyList.requestFocus()
            else -> tabHome.requestFocus()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key is handled on key down and always consumed
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                focusCurrentTab()
            }
            return true
        }

        if (event.action == KeyEvent.ACTION_DOWN) {
            // The list is rebuilt for each key event. contains() matches only the tab views
            // themselves, not their children.
            val tabs = listOf(tabCategories, tabSearch, tabHome, tabShows, tabMovies, tabNew, tabPremiumTv, tabMyList)
            val focused = currentFocus
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from inside the content. If the spatial neighbour lies inside leftToolbar,
                // or there is none, focus jumps to the selected tab rather than the nearest one.
                // For example, with currentTab 4 and a left neighbour of tabHome, tabMovies gets
                // focus.
                if (focused != null && !tabs.contains(focused)) {
                    // Check where the spatial left neighbor is
                    val spatialLeft = focused.focusSearch(View.FOCUS_LEFT)
                    val leftToolbar = findViewById<View>(R.id.leftToolbar)
                    if (spatialLeft != null && spatialLeft != focused) {
                        // A left neighbor outside the leftToolbar is left to the default focus handling
                        var parent = spatialLeft.parent
                        // Climbs the ancestors. Reaching the root without meeting leftToolbar
                        // hands the key to default handling.
                        while (true) {
                            if (parent == null) {
                                return super.dispatchKeyEvent(event)
                            }
                            // The layout must contain R.id.leftToolbar, because the !! throws if
                            // findViewById returned null.
                            if (parent == leftToolbar!!) {
                                break
                            }
                            parent = parent.parent
                        }
                    }

                    // The range check keeps a bad currentTab from throwing. The key is still
                    // consumed even when nothing takes focus.
                    if (currentTab >= 0 && currentTab <= tabs.lastIndex) tabs[currentTab].requestFocus()
                    return true // consume
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right from a tab.
                if (focused != null && tabs.contains(focused)) {
                    // Right on Premium TV or Home lets the fragment take focus first
                    if (focused == tabPremiumTv) {
                        // The tag must match the "tab_frag_$index" scheme in selectTab. The key is
                        // consumed only when isVisible and the fragment's own focus move both return
                        // true.
                        val frag = supportFragmentManager.findFragmentByTag("tab_frag_6") as? PremiumTvFragment
                        if (frag != null && frag.isVisible && frag.requestInitialFocus()) {
                            return true
                        }
                    } else if (focused == tabHome) {
                        val frag = supportFragmentManager.findFragmentByTag("tab_frag_2") as? HomeFragment
                        if (frag != null && frag.isVisible && frag.requestRowFocus()) {
                            return true
                        }
                    }

                    // Move to the spatial right neighbor unless it sits in the leftToolbar, else into the view host
                    val spatialRight = focused.focusSearch(View.FOCUS_RIGHT)
                    val leftToolbar = findViewById<View>(R.id.leftToolbar)
                    if (spatialRight != null) {
                        var parent = spatialRight.parent
                        while (true) {
                            if (parent == null) {
                                spatialRight.requestFocus()
                                return true
                            }
                            if (parent == leftToolbar!!) {
                                break
                            }
                            parent = parent.parent
                        }
                    }
                    // Reached when there is no right neighbour or it is another toolbar view.
                    viewHost.requestFocus()
                    return true
                }
            }
        }
        // ACTION_UP events (other than Back) and all other keys go to default dispatch, and from
        // there to the tabs' key listeners.
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_main)

        verifyOverlay = findViewById(R.id.verifyOverlay)
        verifyTitle   = findViewById(R.id.verifyTitle)
        verifyDetail  = findViewById(R.id.verifyDetail)
        viewHost      = findViewById(R.id.viewHost)

        tabCategories = findViewById(R.id.tabCategories)
        tabSearch     = findViewById(R.id.tabSearch)
        tabHome       = findViewById(R.id.tabHome)
        tabShows      = findViewById(R.id.tabShows)
        tabMovies     = findViewById(R.id.tabMovies)
        tabNew        = findViewById(R.id.tabNew)
        tabPremiumTv  = findViewById(R.id.tabPremiumTv)
        tabMyList     = findViewById(R.id.tabMyList)

        // The index passed here must equal the tab's position in the tab lists, or clicks and
        // focus would select the wrong tab.
        setupTab(tabCategories, R.drawable.nav_categories, 0)
        setupTab(tabSearch,     R.drawable.nav_search,     1)
        setupTab(tabHome,       R.drawable.nav_home,       2)
        setupTab(tabShows,      R.drawable.nav_shows,      3)
        setupTab(tabMovies,     R.drawable.nav_movies,     4)
        setupTab(tabNew,        R.drawable.nav_new,        5)
        setupTab(tabPremiumTv,  R.drawable.nav_premiumtv,  6)
        setupTab(tabMyList,     R.drawable.nav_mylist,     7)

        // ── Vertical D-pad wiring ──────────────────────────────────────
        tabCategories.nextFocusDownId = R.id.tabSearch
        tabSearch.nextFocusUpId       = R.id.tabCategories
        tabSearch.nextFocusDownId     = R.id.tabHome
        tabHome.nextFocusUpId         = R.id.tabSearch
        tabHome.nextFocusDownId       = R.id.tabShows
        tabShows.nextFocusUpId        = R.id.tabHome
        tabShows.nextFocusDownId      = R.id.tabMovies
        tabMovies.nextFocusUpId       = R.id.tabShows
        tabMovies.nextFocusDownId     = R.id.tabNew
        tabNew.nextFocusUpId          = R.id.tabMovies
        tabNew.nextFocusDownId        = R.id.tabPremiumTv
        tabPremiumTv.nextFocusUpId    = R.id.tabNew
        tabPremiumTv.nextFocusDownId  = R.id.tabMyList
        // tabCategories has no up target and tabMyList no down target, so those moves fall to the
        // default focus search.
        tabMyList.nextFocusUpId       = R.id.tabPremiumTv

        // Adds the Home fragment under the tag "tab_frag_2" and marks Home as selected before
        // verification starts.
        selectTab(2)

        verifyOverlay.visibility = View.VISIBLE
        verifyTitle.text = "StreamView"
        verifyDetail.text = "Connecting to streaming gateway..."
        // Launched in lifecycleScope, so the verifier is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            LicenseVerifier(this@MainActivity).run()
        }
    }

    /**
     * Each tab layout must contain tabIcon and tabFocusBg. The listeners receive the activity and
     * the tab index.
     */
    fun setupTab(tab: View, iconRes: Int, index: Int) {
        val icon = tab.findViewById<ImageView>(R.id.tabIcon)
        val bg   = tab.findViewById<View>(R.id.tabFocusBg)
        icon.setImageResource(iconRes)

        tab.onFocusChangeListener = TabFocusListener(bg, icon, this, index)
        tab.setOnClickListener(TabClickListener(this, index))
        tab.setOnKeyListener(TabKeyListener(this, index))
    }

    /**
     * Recolours every tab's indicator and icon, then switches fragments in one transaction.
     */
    fun selectTab(index: Int) {
        currentTab = index
        val tabs = listOf(tabCategories, tabSearch, tabHome, tabShows, tabMovies, tabNew, tabPremiumTv, tabMyList)
        for ((i, tab) in tabs.withIndex()) {
            val indicator = tab.findViewById<View>(R.id.tabIndicator)
            val icon      = tab.findViewById<ImageView>(R.id.tabIcon)
            if (i == index) {
                indicator.visibility = View.VISIBLE
                icon.setColorFilter(ThemeColors.selectedTabColor(this@MainActivity))
            } else {
                indicator.visibility = View.GONE
                icon.setColorFilter(ThemeColors.unselectedTabColor(this@MainActivity))
            }
        }
        // ── Keep-alive fragment switching (show/hide) ─────────────────
        // Fragments added on an earlier visit stay alive and are only shown again
        val tag = "tab_frag_$index"
        // Every fragment is hidden, including the one about to be re-shown, and the later show()
        // in the same transaction reverses that for the target.
        supportFragmentManager.commit {
            for (frag in supportFragmentManager.fragments) hide(frag)
            val existing = supportFragmentManager.findFragmentByTag(tag)
            if (existing == null) {
                // For an index outside 0..7, the else branch creates a home fragment under its own
                // tag, such as "tab_frag_9".
                val f: Fragment = when (index) {
                    0 -> AppUtils.newHomeFragment("categories")
                    1 -> SearchFragment()
                    2 -> AppUtils.newHomeFragment("home")
                    3 -> AppUtils.newHomeFragment("series")
                    4 -> AppUtils.newHomeFragment("movies")
                    5 -> AppUtils.newHomeFragment("new")
                    6 -> PremiumTvFragment()
                    7 -> AppUtils.newHomeFragment("mylist")
                    else -> AppUtils.newHomeFragment("home")
                }
                add(R.id.viewHost, f, tag)
            } else {
                // Added on an earlier visit — just show
                show(existing)
                (existing as? HomeFragment)?.let {
                    // A re-shown HomeFragment reloads only when isAdded is true. A newly
                    // added one loads from its own onViewCreated.
                    if (it.isAdded) it.loadRows(forceReload = true)
                }
            }
        }
    }

    /**
     * Cancels any previous job first, so only one session watch runs at a time.
     */
    fun restartTabLoading() {
        reloadJob?.cancel()
        reloadJob = lifecycleScope.launch {
            // The session watch runs as a child of this licence-gated job.
            launch { SessionWatchCoroutine(this@MainActivity).run(this) }
            // The loop only keeps the parent job alive. Cancelling reloadJob also cancels the
            // session-watch child, and isActive is checked after each wake-up.
            while (isActive) {
                // 60 × 60,000 ms = 3,600,000 ms, which is one hour between wake-ups.
                delay(60L * 60_000L)
            }
        }
    }

    /**
     * Gives the Back callback the same focus handling as the Back key in dispatchKeyEvent.
     */
    override fun onBackPressed() {
        focusCurrentTab()
    }

    override fun onDestroy() {
        super.onDestroy()
        reloadJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        if (LicenseManager.isLicenseValid()) {
            // When the activity returns from the background with the job still active, no second
            // job starts. When the job was cancelled or never created, it starts.
            if (reloadJob == null || !reloadJob!!.isActive) restartTabLoading()
        }
    }

    companion object {
        /**
         * Matches position 0 of the tab order used by selectTab and the focus code.
         */
        const val TAB_CATEGORIES_INDEX = 0
    }
}
