/*
 * Puts a category-and-channel browser behind a premium license key, which is entered with an
 * on-screen keypad. onViewCreated binds the views, builds keypad buttons that edit etPremiumKey,
 * and wires the unlock button to check the typed key with LicenseManager and save it when valid.
 * LicenseManager.checkPremiumLicense() decides whether the channel layout or the unlock layout is
 * shown, both at view creation and again in every onResume. showChannels launches
 * PremiumCategoriesLoader. selectCategory then reads the categories list to fill the title, the
 * count and the channel adapter, and the two selected indices let focus and scrolling return to
 * the same rows.
 */
package com.zalrolio.firestick.ui.premiumtv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.IptvCategory
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.BaseFragment
import unnamed.ChannelAdapter
import unnamed.ChannelClickListener
import unnamed.ClickHandler
import unnamed.LicenseManager
import unnamed.PremiumCategoriesLoader
import unnamed.ScrollToPositionRunnable
import unnamed.ThemeColors
import unnamed.clampIndex

class PremiumTvFragment : BaseFragment() {
    lateinit var layoutChannelsContent: View
    lateinit var layoutPremiumUnlock: View
    lateinit var etPremiumKey: EditText
    lateinit var btnUnlockPremium: Button
    lateinit var tvUnlockStatus: TextView
    lateinit var gridPremiumKeypad: GridLayout
    lateinit var rvCategories: RecyclerView
    lateinit var rvChannels: RecyclerView
    lateinit var tvActiveCategoryTitle: TextView
    lateinit var tvActiveCategoryCount: TextView

    /**
     * Starts empty, and this class never assigns it. Until it is filled, requestInitialFocus
     * returns false and selectCategory ignores every index.
     */
    var categories: List<IptvCategory> = emptyList()
    @JvmField
    var selectedCategoryIndex = 0
    var selectedChannelIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_premium_tv, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutChannelsContent = view.findViewById(R.id.layoutChannelsContent)
        layoutPremiumUnlock = view.findViewById(R.id.layoutPremiumUnlock)
        etPremiumKey = view.findViewById(R.id.etPremiumKey)
        btnUnlockPremium = view.findViewById(R.id.btnUnlockPremium)
        tvUnlockStatus = view.findViewById(R.id.tvUnlockStatus)
        gridPremiumKeypad = view.findViewById(R.id.gridPremiumKeypad)
        rvCategories = view.findViewById(R.id.rvIptvCategories)
        rvChannels = view.findViewById(R.id.rvIptvChannels)
        tvActiveCategoryTitle = view.findViewById(R.id.tvActiveCategoryTitle)
        tvActiveCategoryCount = view.findViewById(R.id.tvActiveCategoryCount)

        rvCategories.layoutManager = LinearLayoutManager(requireContext())
        rvChannels.layoutManager = LinearLayoutManager(requireContext())

        // Build Keypad Grid of Buttons
        val keys = listOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "-",
            "DEL", "CLEAR"
        )

        // Removes anything the inflated grid already holds, so it contains only the keys built
        // below.
        gridPremiumKeypad.removeAllViews()

        // Calculate button dimensions
        val density = resources.displayMetrics.density
        // Sizes are given in dp and truncated to pixels. At density 2.0 a normal key is 76 px
        // wide, DEL and CLEAR are 104 px, the height is 64 px and each margin is 4 px.
        val buttonWidth = (38 * density).toInt()
        val wideButtonWidth = (52 * density).toInt()
        val buttonHeight = (32 * density).toInt()
        val margin = (2 * density).toInt()

        for (key in keys) {
            val btn = Button(requireContext()).apply {
                text = key
                setBackgroundResource(R.drawable.bg_button_box)
                setTextColor(ThemeColors.getTextColor(requireContext()))
                textSize = 12f
                includeFontPadding = false
                setPadding(0, 0, 0, 0)
                // Focusable so the keys can be reached with directional key navigation rather than
                // only by touch.
                isFocusable = true
                
                layoutParams = GridLayout.LayoutParams().apply {
                    width = if (key == "DEL" || key == "CLEAR") wideButtonWidth else buttonWidth
                    height = buttonHeight
                    setMargins(margin, margin, margin, margin)
                }

                setOnClickListener {
                    when (key) {
                        "DEL" -> {
                            // Deletes only when there is at least one character, so pressing DEL
                            // on an empty field leaves it empty.
                            val text = etPremiumKey.text?.toString() ?: ""
                            if (text.isNotEmpty()) {
                                etPremiumKey.setText(text.dropLast(1))
                            }
                        }
                        "CLEAR" -> {
                            etPremiumKey.setText("")
                        }
                        else -> {
                            // Any other key appends its own label, so letters, digits and "-"
                            // enter the field exactly as shown on the buttons.
                            val text = etPremiumKey.text?.toString() ?: ""
                            etPremiumKey.setText(text + key)
                        }
                    }
                    // setText moves the cursor, so after every edit it is put back at the end,
                    // where the next appended key will go.
                    etPremiumKey.setSelection(etPremiumKey.text?.length ?: 0)
                }
            }
            gridPremiumKeypad.addView(btn)
        }

        btnUnlockPremium.setOnClickListener {
            // Trimmed and uppercased so that a key typed on the system keyboard, in lowercase or
            // with spaces, is checked the same way as one typed on the keypad, whose letters are
            // uppercase only.
            val inputKey = etPremiumKey.text?.toString()?.trim()?.uppercase() ?: ""
            if (LicenseManager.isKeyValidForFeature(inputKey, "PREMIUM")) {
                // Stored under the same preference name that showUnlock reads to pre-fill the
                // field.
                LicenseManager.saveLicenseKey("ka_premium_license_key", inputKey)
                Toast.makeText(requireContext(), "Premium Content Unlocked!", Toast.LENGTH_SHORT).show()
                LicenseManager.primaryValue
                // Switches to the channels only if the license check passes after the key is
                // saved. Otherwise the unlock layout stays, with only the toast shown.
                if (LicenseManager.checkPremiumLicense()) {
                    showChannels()
                    rvChannels.requestFocus()
                }
            } else {
                // An invalid key is passed to ClickHandler along with the clicked view. No status
                // text is set here.
                ClickHandler(5, this).onClick(it)
            }
        }

        LicenseManager.primaryValue
        if (LicenseManager.checkPremiumLicense()) {
            showChannels()
        } else {
            // Passing null leaves tvUnlockStatus with whatever text it already has.
            showUnlock(null)
        }
    }

    /**
     * The loader is launched in the view lifecycle scope, so it is cancelled when the view is
     * destroyed. Each call launches a new loader, which is why onResume first checks whether the
     * channels are already visible.
     */
    fun showChannels() {
        layoutPremiumUnlock.visibility = View.GONE
        layoutChannelsContent.visibility = View.VISIBLE

        // Load all categories
        viewLifecycleOwner.lifecycleScope.launch {
            PremiumCategoriesLoader(this@PremiumTvFragment).load()
        }
    }

    fun showUnlock(errorStatus: String?) {
        layoutChannelsContent.visibility = View.GONE
        layoutPremiumUnlock.visibility = View.VISIBLE

        // A null or empty status keeps the current status text.
        if (!errorStatus.isNullOrEmpty()) {
            tvUnlockStatus.text = errorStatus
        }

        // Pre-fill custom/persisted key if it exists
        LicenseManager.primaryValue
        // Pre-fills any stored key, so a saved key that no longer passes the check can be edited
        // or submitted again.
        val savedKey = AppPrefs.prefs.getString("ka_premium_license_key", "") ?: ""
        if (savedKey.isNotEmpty()) {
            etPremiumKey.setText(savedKey)
        }
        
        // Auto focus on entering page
        btnUnlockPremium.post {
            if (!requestInitialFocus()) {
                btnUnlockPremium.requestFocus()
            }
        }
    }

    /**
     * Returns true when it has placed focus itself. Without a license it focuses the unlock
     * button. With a license it scrolls to the selected category, but only if rvCategories is
     * bound and categories is non-empty, and returns false otherwise.
     */
    fun requestInitialFocus(): Boolean {
        LicenseManager.primaryValue
        return if (!LicenseManager.checkPremiumLicense()) {
            btnUnlockPremium.requestFocus()
            true
        } else {
            if (::rvCategories.isInitialized && categories.isNotEmpty()) {
                // The index is bounded by categories.size - 1, the last valid position.
                val targetIndex = selectedCategoryIndex.clampIndex(categories.size - 1)
                rvCategories.scrollToPosition(targetIndex)
                // scrollToPosition brings the row into the layout first, and the posted runnable
                // runs after that layout pass. The category list passes 1 here and the channel
                // list passes 0.
                rvCategories.post(ScrollToPositionRunnable(this, targetIndex, 1))
                true
            } else {
                false
            }
        }
    }

    fun scrollToSelectedChannel() {
        // Returns early before onViewCreated has bound the list, and also when there is no adapter
        // or no items, so channelCount - 1 is never negative.
        if (!::rvChannels.isInitialized) return
        val channelCount = rvChannels.adapter?.itemCount ?: 0
        if (channelCount == 0) return
        val targetIndex = selectedChannelIndex.clampIndex(channelCount - 1)
        rvChannels.scrollToPosition(targetIndex)
        rvChannels.post(ScrollToPositionRunnable(this, targetIndex, 0))
    }

    override fun onResume() {
        super.onResume()
        LicenseManager.primaryValue
        // The license is checked again on every resume, so a license gained or lost while away
        // switches the layout.
        if (LicenseManager.checkPremiumLicense()) {
            // Skipped when the channels are already visible, so that resuming does not launch
            // another loader.
            if (layoutChannelsContent.visibility != View.VISIBLE) {
                showChannels()
            }
            if (::rvChannels.isInitialized && rvChannels.adapter != null && rvChannels.adapter!!.itemCount > 0) {
                scrollToSelectedChannel()
            }
        } else {
            showUnlock(null)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        // Shows the channels of the category at the given index
        @JvmStatic
        fun selectCategory(fragment: PremiumTvFragment, index: Int) {
            // Indices out of range are ignored, which covers any index while categories is empty.
            // The title, count and adapter then keep showing the previous category.
            if (index >= 0 && index < fragment.categories.size) {
                fragment.selectedCategoryIndex = index
                val category = fragment.categories[index]
                fragment.tvActiveCategoryTitle.text = category.name
                // For example, a category with 12 channels shows "12 Channels".
                fragment.tvActiveCategoryCount.text = "${category.channels.size} Channels"
                // Each valid selection replaces the adapter with a new one built for that
                // category's channels.
                fragment.rvChannels.adapter =
                    ChannelAdapter(fragment, category.channels, ChannelClickListener(category, fragment))
            }
        }
    }
}
