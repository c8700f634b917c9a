/*
 * A single click listener that branches on the integer action and casts target to the type that
 * branch expects. The branches call a method on a date picker, clear a text field, run a generic
 * action, toggle password masking, open the player for a details screen's media, start premium key
 * verification, or reset the search screen. Each cast is unchecked, so an action paired with the
 * wrong target type throws ClassCastException on click.
 */
package unnamed

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.datepicker.MaterialDatePicker
import com.zalrolio.firestick.ui.details.DetailsActivity
import com.zalrolio.firestick.ui.player.PlayerActivity
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import com.zalrolio.firestick.ui.search.SearchFragment
import kotlinx.coroutines.launch

class ClickHandler(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Values 0 through 5 pick fixed branches; any other value, negatives included, takes the
        // search-reset branch and so needs a SearchFragment target.
        when (action) {
            0 -> {
                val picker = target as MaterialDatePicker<*>
                picker.S()
            }
            1 -> {
                val holder = target as TextInputHolder
                // With no edit text nothing is cleared and onTextCleared is not called.
                holder.editText?.let {
                    it.text?.clear()
                    holder.onTextCleared()
                }
            }
            2 -> {
                val actionTarget = target as ActionTarget
                actionTarget.perform()
            }
            3 -> {
                val toggle = target as PasswordToggle
                toggle.passwordView?.let { tv ->
                    val selection = tv.selectionEnd
                    // Masking is read from whether the current transformation is a
                    // PasswordTransformationMethod, and swapping it flips between masked and plain
                    // text.
                    val hidden = tv.transformationMethod is PasswordTransformationMethod
                    tv.transformationMethod = if (hidden) null else PasswordTransformationMethod.getInstance()
                    // The end position read before the swap is put back; a negative value means no
                    // selection and is skipped.
                    if (selection >= 0) tv.setSelection(selection)
                    toggle.onToggled()
                }
            }
            4 -> {
                val activity = target as DetailsActivity
                // Without a media item the click does nothing; otherwise the item travels to the
                // player under the "media_item" extra.
                activity.mediaItem?.let { media ->
                    val intent = Intent(activity, PlayerActivity::class.java).apply {
                        putExtra("media_item", media)
                    }
                    activity.startActivity(intent)
                }
            }
            5 -> {
                val fragment = target as PremiumTvFragment
                // Trimming means a key of only spaces counts as empty and stops with a prompt
                // before any verification starts.
                val key = fragment.etPremiumKey.text.toString().trim()
                if (key.isEmpty()) {
                    fragment.tvUnlockStatus.text = "Please enter your license key."
                    return
                }
                fragment.tvUnlockStatus.text = "Verifying license key with PWFauth..."
                fragment.btnUnlockPremium.text = "VERIFYING..."
                // Verification runs in the view's lifecycle scope, so it is cancelled if that
                // lifecycle is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // The loader receives the trimmed key together with the fragment.
                    PremiumTvStatusLoader(key, fragment).load()
                }
            }
            else -> {
                // Default search clear flow
                val fragment = target as SearchFragment
                // The query field is emptied first, then the top searches are loaded again.
                fragment.etSearchQuery.setText("")
                fragment.loadTopSearches()
            }
        }
    }
}
