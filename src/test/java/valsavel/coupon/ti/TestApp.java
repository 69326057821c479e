package valsavel.coupon.ti;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sample.Profile;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import valsavel.coupon.ti.tiactivity.LoginActivity;
import valsavel.coupon.ti.tiactivity.StartActivity;

/**
 * The tests' shared part: the stub backend in a fresh state, the app started from its launcher,
 * the screens it opens, and waiting on the screens' threads.
 */
public class TestApp {

	/** The screen in front. */
	public static Activity screen;

	/** The backend down: the app's requests go to a closed port. */
	public static final String DOWN = "http://127.0.0.1:1/req/app";
	/** A reply that is no JSON: the app's requests get a picture. */
	public static final String GARBLED = Profile.srvHost + "/img/logo_orange.png";

	/** Starts the stub backend on the port that srvHost names, resets it and the app's login. */
	public static void backend() throws Exception {
		StubServer.start(Integer.getInteger("stub.port"));
		StubServer.reset();
		backendAt(null);
		Profile.islogin = false;
		Profile.id = "";
		Profile.sessionid = "";
		Profile.savepress = 0;
	}

	/** Points the app's requests at address (DOWN, GARBLED), or at the backend when null. */
	public static void backendAt(String address) {
		Profile.srvHostApp = address == null ? Profile.srvHost + "/req/app" : address;
	}

	/** Starts the app from its launcher; unless firstRun, the manual was seen before. */
	public static Activity start(boolean firstRun) throws Exception {
		backend();
		if (!firstRun) {
			RuntimeEnvironment.getApplication().getSharedPreferences("PREF_MENU", 0).edit().putBoolean("MENU", true).commit();
		}
		launch(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		return next();
	}

	/** Logs in through the app's login screen, as a user would, and closes it. */
	public static void login(String name, String password) throws Exception {
		Activity back = screen;
		Activity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_passw)).setText(password);
		tap(R.id.bt_login);
		waitFor(() -> Profile.islogin);
		login.finish();
		screen = back;
		settle();
	}

	/** Opens a screen with the intent its caller builds. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		screen = activity;
		settle();
		return activity;
	}

	/** Opens the screen that the app asked for last, as the phone would. */
	public static Activity next() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Taps a view of the screen in front, and lets the screen react. */
	public static void tap(int id) throws Exception {
		View view = screen.findViewById(id);
		assertNotNull("no view to tap", view);
		view.performClick();
		settle();
	}

	/** Lets the main looper and the screen's threads run a while, drawing the screen. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			frame();
		}
	}

	/** Runs the main looper until done holds, while background threads do their work. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			frame();
			if (done.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out waiting on the screen");
	}

	/** Waits until the screen in front shows text. */
	public static void waitForText(String text) throws InterruptedException {
		waitFor(() -> texts().contains(text));
	}

	private static void frame() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View root = screen == null ? null : screen.getWindow().getDecorView();
		if (root != null && root.getWidth() > 0) {
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		Thread.sleep(20);
	}

	/** The texts shown by the screen in front and by the dialog over it, one a line. */
	public static String texts() {
		StringBuilder all = new StringBuilder();
		if (screen != null) {
			texts(screen.getWindow().getDecorView(), all);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts(dialog.getWindow().getDecorView(), all);
		}
		return all.toString();
	}

	private static void texts(View view, StringBuilder all) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}
}
