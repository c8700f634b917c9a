/*
 * Callback base whose subclasses must implement onChanged and onRangeRemoved; the other hooks do
 * nothing by default, except onRangeChanged, which forwards to reset.
 */
package unnamed;

public abstract class AbstractEventListener {
    public abstract void onChanged();

    public abstract void onRangeRemoved(int middle, int size);

    public void onRangeChanged(int positionStart, int itemCount, Object payload) {
        reset();
    }

    public void onRangeInserted(int positionStart, int itemCount) {
    }

    public void onRangeMoved(int fromPosition, int toPosition) {
    }

    public void onInvalidated() {
    }

    public void reset() {
    }
}
