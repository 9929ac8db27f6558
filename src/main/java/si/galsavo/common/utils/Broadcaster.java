package si.galsavo.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import si.galsavo.common.data.BroadcastData;

/**
 * Hands broadcasts from the back end to every registered listener, such as the open user
 * interfaces, each on a background thread. Each listener decides whether a broadcast is meant
 * for it.
 */
public class Broadcaster {

	/**
	 * Receives the broadcasts once registered.
	 */
	public interface BroadcastListener {
		void receiveBroadcast(BroadcastData broadcastData);
	}

	private static final List<BroadcastListener> listeners = new CopyOnWriteArrayList<>();
	private static final ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "broadcaster");
		thread.setDaemon(true);
		return thread;
	});

	private Broadcaster() {
	}

	public static void register(BroadcastListener listener) {
		listeners.add(listener);
	}

	public static void unregister(BroadcastListener listener) {
		listeners.remove(listener);
	}

	public static void broadcast(BroadcastData broadcastData) {
		for (BroadcastListener listener : listeners) {
			executorService.execute(() -> listener.receiveBroadcast(broadcastData));
		}
	}
}
