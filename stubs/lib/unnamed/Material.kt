// Stands in for material-components types the decompiled files use: ExtendedFloatingActionButton.Size (MultiTypeHolder),
// ShapePath's shadow operation and ShadowRenderer (ShadowEdgeRenderer), BaseSlider's TooltipDrawable labels and
// accessibility helper base with the core/customview helpers it calls (slider a, b, d), the text-field end-icon
// delegates (ClearEndIconDelegate, ClickHandler modes 1-3) and TabLayout's TabView and AnimationUtils (AppUtils).
// Declarations only.
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOverlay
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import com.google.android.material.internal.CheckableImageButton

interface ExtendedSize {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getPaddingStart(): Int
    fun getPaddingEnd(): Int
    fun getLayoutParams(): ViewGroup.LayoutParams
}

abstract class ShadowOperation {
    lateinit var transform: Matrix
    abstract fun drawEdge(matrix: Matrix, painter: EdgeShadowPainter, shadowElevation: Int, canvas: Canvas)
}

class LineSegment {
    @JvmField var x = 0f
    @JvmField var y = 0f
}

class EdgeShadowPainter {
    @JvmField var startColor = 0
    @JvmField var middleColor = 0
    @JvmField var endColor = 0
    lateinit var shadowPaint: Paint

    companion object {
        lateinit var edgeColors: IntArray
        lateinit var edgePositions: FloatArray
    }
}

abstract class ValueLabelDrawable : Drawable() {
    @JvmField var scaleOvershoot = 0f
    @JvmField var revealFraction = 0f
    @JvmField var scaleFraction = 0f
    @JvmField var labelOpacity = 0f
}

object AnimationMath {
    /**
     * Throws through standIn; material's AnimationUtils.lerp with this shape gives startValue
     * below startFraction and endValue above endFraction, and interpolates between them.
     */
    @JvmStatic fun lerp(startValue: Float, endValue: Float, startFraction: Float, endFraction: Float, fraction: Float): Float =
        standIn()
}

class ViewOverlayWrapper {
    @JvmField var type = 0
    lateinit var overlay: ViewOverlay
}

class NodeAction {
    companion object {
        lateinit var SET_PROGRESS: NodeAction
    }
}

abstract class NodeInfoWrapper {
    lateinit var info: AccessibilityNodeInfo
    abstract fun addNodeAction(action: NodeAction)
    abstract fun addAction(action: Int)
    abstract fun setClassName(className: CharSequence)
    abstract fun setContentDescription(description: CharSequence)
    abstract fun setBounds(bounds: Rect)
}

abstract class VirtualViewHelper(host: View) {
    abstract fun n(x: Float, y: Float): Int
    abstract fun o(virtualViewIds: ArrayList<Int>)
    abstract fun s(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean
    abstract fun u(virtualViewId: Int, node: NodeInfoWrapper)
    fun p(virtualViewId: Int): Boolean = standIn()
}

class TextInputLayoutRef {
    @JvmField var endIconDelegate: Any? = null
    lateinit var endIconView: CheckableImageButton
}

abstract class EndIconHandler(@JvmField val textInputLayout: TextInputLayoutRef) {
    abstract fun detachEndIcon()
}

interface TextInputHolder {
    val editText: EditText?
    fun onTextCleared()
}

interface ActionTarget {
    fun perform()
}

interface PasswordToggle {
    val passwordView: EditText?
    fun onToggled()
}

abstract class TabLabelView(context: Context) : View(context) {
    abstract fun getContentWidth(): Int
    abstract fun getContentHeight(): Int
}

object Interpolation {
    /**
     * Throws through standIn rather than interpolating between the two ints.
     */
    @JvmStatic fun lerp(fraction: Float, startValue: Int, endValue: Int): Int = standIn()
}
