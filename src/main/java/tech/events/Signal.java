package tech.events;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that each dispatch calls in the order they were added. addOnce adds a
 * listener only if it is not in the list yet; it stays until removeAll.
 */
public class Signal<T> {

	private final List<SignalListener<T>> _listeners = new ArrayList<SignalListener<T>>();

	public synchronized void add(SignalListener<T> listener) {
		_listeners.add(listener);
	}

	public synchronized void addOnce(SignalListener<T> listener) {
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public synchronized void removeAll() {
		_listeners.clear();
	}

	public void dispatch() {
		dispatch(null);
	}

	/**
	 * A listener may add or remove listeners while it runs; this dispatch still calls the ones
	 * that were there when it began.
	 */
	public void dispatch(T value) {
		List<SignalListener<T>> listeners;
		synchronized (this) {
			listeners = new ArrayList<SignalListener<T>>(_listeners);
		}
		for (SignalListener<T> listener : listeners) {
			listener.onSignal(value);
		}
	}
}
