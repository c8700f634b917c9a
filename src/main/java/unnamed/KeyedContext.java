/*
 * Declares a keyed collection of elements supporting lookup, removal, merging and folding.
 */
package unnamed;

public interface KeyedContext {
    KeyedContext minusKey(ContextKey key);

    ContextElement get(ContextKey key);

    Object fold(Object initial, TwoArgFunction operation);

    KeyedContext plus(KeyedContext context);
}
