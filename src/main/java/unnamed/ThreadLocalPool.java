/*
 * Holds defaultIndex, fixed at 0 when the class loads, and creates four ThreadLocal slots in its
 * static block.
 */
package unnamed;

public abstract class ThreadLocalPool {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
    }
}
