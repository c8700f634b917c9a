// Stands in for recyclerview's DefaultItemAnimator, its MoveInfo / ChangeInfo records and its animator listeners, as the
// decompiled PendingAnimationRunner uses them. Declarations only.
package unnamed

import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

class ListItemAnimator {
    lateinit var moveAnimations: ArrayList<Any?>
    lateinit var changeAnimations: ArrayList<Any?>
    lateinit var addAnimations: ArrayList<Any?>
    lateinit var movesList: ArrayList<Any?>
    lateinit var changesList: ArrayList<Any?>
    lateinit var additionsList: ArrayList<Any?>
    @JvmField var moveDuration = 0L
    @JvmField var changeDuration = 0L
    @JvmField var addDuration = 0L
}

class MoveInfo {
    lateinit var holder: RecyclerView.ViewHolder
    @JvmField var fromX = 0
    @JvmField var fromY = 0
    @JvmField var toX = 0
    @JvmField var toY = 0
}

class ChangeInfo {
    @JvmField var oldHolder: RecyclerView.ViewHolder? = null
    @JvmField var newHolder: RecyclerView.ViewHolder? = null
    @JvmField var fromX = 0
    @JvmField var fromY = 0
    @JvmField var toX = 0
    @JvmField var toY = 0
}

/**
 * These listeners ignore their arguments and add nothing to AnimatorListenerAdapter, unlike
 * DefaultItemAnimator's listeners, which dispatch finish callbacks when an animation ends.
 */
class MoveAnimationListener(
    animator: ListItemAnimator,
    holder: RecyclerView.ViewHolder,
    deltaX: Int,
    view: View,
    deltaY: Int,
    animation: ViewPropertyAnimator
) : AnimatorListenerAdapter()

class ChangeAnimationListener(
    animator: ListItemAnimator,
    changeInfo: ChangeInfo,
    animation: ViewPropertyAnimator,
    view: View,
    type: Int
) : AnimatorListenerAdapter()

class FadeAnimationListener(
    animator: ListItemAnimator,
    holder: RecyclerView.ViewHolder,
    view: View,
    animation: ViewPropertyAnimator,
    type: Int
) : AnimatorListenerAdapter()
