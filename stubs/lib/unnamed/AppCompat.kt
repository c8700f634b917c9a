// Stands in for appcompat / appcompat-resources / core types the decompiled files use: TintTypedArray's loaders,
// TwilightManager's state, AlertController's scroll indicators, InputContentInfoCompat's base (MultiTypeHolder),
// DrawableContainerCompat (StatefulWrapper) and TextDirectionHeuristicsCompat (AppUtils). Declarations only.
package unnamed

import android.content.ClipDescription
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.core.widget.NestedScrollView

interface InputContentSource {
    fun getContentUri(): Uri
    fun getDescription(): ClipDescription
    fun getLinkUri(): Uri
    fun getInputContentInfo(): Any?
    fun requestPermission()
}

interface ScrollChangeCallback {
    fun onScrollChange(view: NestedScrollView)
}

object ScrollIndicators {
    fun update(view: View, top: View?, bottom: View?): Unit = standIn()
}

class TwilightState

class DrawableManager {
    lateinit var resourceManager: DrawableManager

    /**
     * Throws UnsupportedOperationException through standIn, where appcompat's
     * ResourceManagerInternal.getDrawable returns a drawable or null.
     */
    fun getDrawable(context: Context, resId: Int, failIfNotKnown: Boolean): Drawable? = standIn()

    companion object {
        fun get(): DrawableManager = standIn()
    }
}

interface FontCallback

object FontLoader {
    lateinit var typedValueCache: Any

    /**
     * Throws through standIn rather than loading a Typeface.
     */
    fun loadFont(
        context: Context,
        resId: Int,
        value: TypedValue,
        style: Int,
        callback: FontCallback?,
        wrap: Boolean,
        isXml: Boolean
    ): Typeface? = standIn()
}

interface WrappedState

abstract class BaseStateWrapper(state: WrappedState) {
    abstract fun isStateful(): Boolean
}

interface TextDirectionResolver {
    fun resolveDirection(text: CharSequence, count: Int): Int
}
