package unnamed

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.details.DetailsActivity
import com.zalrolio.firestick.ui.home.HomeFragment

import kotlinx.coroutines.launch

/**
 * Mode 0 opens the clicked item in DetailsActivity; any other mode
 * cancels the previous load and loads the item in the background.
 */

class HomeItemClickHandler(private val fragment: HomeFragment, private val mode: Int) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        when (mode) {
            0 -> {
                val intent = Intent(fragment.requireContext(), DetailsActivity::class.java)
                // MediaItem must be Parcelable or Serializable for this extra.
                intent.putExtra("media_item", item)
                fragment.startActivity(intent)
            }
            else -> {
                // Cancelling first keeps a single load running. The view lifecycle scope stops the
                // load when the view is destroyed.
                fragment.loadJob?.cancel()
                fragment.loadJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.refreshHomeItem(item)
                }
            }
        }
    }
}
