/*
 * Callback with one method, called with a newData flag after synchronization.
 */
package pl.calnevia.somfycennik.interfaces;

public interface OnSynchronizationCompleted {
    void syncCompleted(boolean newData);
}
