/*
 * Task that completes at most once: the first complete call records the status and wakes every
 * registered waiter, and later calls are ignored.
 */
package unnamed;

public class CompletionTask extends BaseTask {
    public int mode;

    public CompletionTask(Owner owner) {
        super(owner);
        this.kind = owner instanceof ChildOwner ? 2 : 3;
    }

    @Override
    public final void complete(int status) {
        if (this.completed) {
            return;
        }
        this.completed = true;
        this.status = status;
        for (Waiter w : this.waiters) {
            w.wake(w);
        }
    }
}
