/*
 * Runs one batch of deferred item animations for a ListItemAnimator, chosen by mode: 0 moves, 1
 * changes, any other value additions. Each holder is first added to the owner's matching
 * running-animation list, then its view animator starts with a listener that gets the owner and
 * holder. After the loop the batch is emptied and taken out of the owner's list of pending
 * batches, so it runs only once.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PendingAnimationRunner implements Runnable {
    public final int mode;
    public final ListItemAnimator owner;
    /**
     * The element type depends on mode: MoveInfo for 0, ChangeInfo for 1, ViewHolder otherwise; a
     * mismatch fails with ClassCastException in run.
     */
    public final ArrayList pendingItems;

    public PendingAnimationRunner(ListItemAnimator owner, ArrayList pendingItems, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.pendingItems = pendingItems;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        ListItemAnimator owner = this.owner;
        ArrayList items = this.pendingItems;
        switch (mode) {
            case 0:
                // Pending moves: slide each view back to its resting position.
                for (MoveInfo moveInfo : (ArrayList<MoveInfo>) items) {
                    RecyclerView.ViewHolder holder = moveInfo.holder;
                    View view = holder.itemView;
                    // Each delta is end minus start, e.g. fromX 10 and toX 40 give 30.
                    int deltaX = moveInfo.toX - moveInfo.fromX;
                    int deltaY = moveInfo.toY - moveInfo.fromY;
                    // Only an axis with a nonzero delta gets a target of 0, so an axis that did
                    // not move keeps its current translation.
                    if (deltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animation = view.animate();
                    // The holder is listed in moveAnimations before start, so it is already there
                    // when the listener fires.
                    owner.moveAnimations.add(holder);
                    // The listener receives both deltas, the view and the animator for its own end
                    // handling.
                    animation.setDuration(owner.moveDuration).setListener(new MoveAnimationListener(owner, holder, deltaX, view, deltaY, animation)).start();
                }
                items.clear();
                owner.movesList.remove(items);
                return;
            case 1:
                // Pending changes: fade the old view out and the new view in.
                for (ChangeInfo changeInfo : (ArrayList<ChangeInfo>) items) {
                    RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
                    // Either holder may be null, and only views that exist are animated.
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    ArrayList changeAnimations = owner.changeAnimations;
                    long duration = owner.changeDuration;
                    if (oldView != null) {
                        ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        changeAnimations.add(changeInfo.oldHolder);
                        // The old view slides by the full change delta while it fades to alpha 0,
                        // e.g. fromX 0 and toX 50 moves it 50 pixels.
                        oldAnimation.translationX(changeInfo.toX - changeInfo.fromX);
                        oldAnimation.translationY(changeInfo.toY - changeInfo.fromY);
                        oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(owner, changeInfo, oldAnimation, oldView, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimation = newView.animate();
                        changeAnimations.add(changeInfo.newHolder);
                        // The new view returns to zero translation and full opacity over the same
                        // duration as the old one.
                        newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(owner, changeInfo, newAnimation, newView, 1)).start();
                    }
                }
                items.clear();
                owner.changesList.remove(items);
                return;
            default:
                // Pending additions: fade each view in.
                for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) items) {
                    View view = holder.itemView;
                    ViewPropertyAnimator animation = view.animate();
                    owner.addAnimations.add(holder);
                    // Only alpha is animated; the view's translation stays as it is.
                    animation.alpha(1.0f).setDuration(owner.addDuration).setListener(new FadeAnimationListener(owner, holder, view, animation, 1)).start();
                }
                items.clear();
                owner.additionsList.remove(items);
                return;
        }
    }
}
