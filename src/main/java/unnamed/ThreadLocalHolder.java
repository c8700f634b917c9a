/*
 * Exposes one static ThreadLocal; each thread reads and writes its own value.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
}
