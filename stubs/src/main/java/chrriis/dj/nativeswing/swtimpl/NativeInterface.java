// Stands in for the embedded-browser library's native interface (DJ Native Swing). The plain Swing stand-in browser needs no native peer and runs on Swing's own event thread.
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	private static boolean open;

	public static void open() {
		open = true;
	}

	/** Swing's event thread already dispatches the stand-in browser's events. */
	public static void runEventPump() {
		if (!open) {
			throw new IllegalStateException("NativeInterface.open() must be called first");
		}
	}
}
