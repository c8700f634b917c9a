// Stands in for cardview's CardViewDelegate, RoundRectDrawableWithShadow and its padding math, as the decompiled
// CardViewApi21Impl part of AppUtils uses them (CardView itself is the real androidx.cardview class). Declarations only.
package unnamed

import android.graphics.Rect
import android.graphics.drawable.Drawable

interface CardRatioProvider

abstract class CardDelegate {
    @JvmField var background: Any? = null
    @JvmField var cardView: Any? = null
    abstract fun getPreventCornerOverlap(): Boolean
    abstract fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int)
}

abstract class RoundedCardBackground : Drawable() {
    @JvmField var padding = 0f
    @JvmField var radius = 0f
    @JvmField var insetForPadding = false
    @JvmField var insetForRadius = false
    abstract fun updateBounds(bounds: Rect?)
}

object CardShadowMath {
    /**
     * Both throw through standIn, where cardview's RoundRectDrawableWithShadow computes the
     * padding from shadow size and corner radius.
     */
    @JvmStatic fun horizontalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float = standIn()
    @JvmStatic fun verticalPadding(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float = standIn()
}
