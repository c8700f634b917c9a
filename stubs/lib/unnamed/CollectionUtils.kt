// Stands in for the R8-merged helper class of material's ViewUtils (dpToPx, getContentViewOverlay) and okio's hex digit
// decoder, as AppUtils and slider b call them (CollectionUtilsKt). Declarations only.
package unnamed

import android.content.Context
import android.view.View

/**
 * Throws through standIn rather than converting dp to pixels.
 */
fun dpToPx(context: Context, dp: Int): Float = standIn()

fun hexDigitValue(c: Char): Int = standIn()

fun overlayOf(view: View): ViewOverlayWrapper = standIn()
