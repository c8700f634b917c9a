/*
 * Exposes one shared static Object, created once when the class initializes.
 */
package unnamed;

public abstract class Lock {
    public static final Object LOCK = new Object();
}
