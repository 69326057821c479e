package valsavel.coupon.ti;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The tests' shared part: the stub backend in a fresh state, and waiting on the screens' threads. */
public class TestApp {

	/** Starts the stub backend on the port that srvHost names, and resets its state. */
	public static void backend() throws Exception {
		StubServer.start(Integer.getInteger("stub.port"));
		StubServer.reset();
	}

	/** Runs the main looper until done holds, while background threads do their work. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting on the screen");
	}
}
