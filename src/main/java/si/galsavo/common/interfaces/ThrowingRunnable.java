/*
 * Functional interface like Runnable whose run may throw a checked exception.
 */
package si.galsavo.common.interfaces;

@FunctionalInterface
public interface ThrowingRunnable<E extends Exception> {

    void run() throws E;
}
