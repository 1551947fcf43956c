package tech.events;

/**
 * Receives the values that a Signal dispatches.
 */
public interface SignalListener<T> {

	void onSignal(T value);
}
