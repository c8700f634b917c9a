/*
 * A BaseStateWrapper that always reports itself stateful, whatever state it wraps.
 */
package unnamed;

public final class StatefulWrapper extends BaseStateWrapper {
    @Override
    public final boolean isStateful() {
        return true;
    }

    public StatefulWrapper(WrappedState wrappedState) {
        super(wrappedState);
    }
}
