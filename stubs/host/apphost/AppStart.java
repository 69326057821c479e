/*
 * Stand-in for the phone that hosts the app: Robolectric. main() starts the stub backend, points
 * the app's srvHost setting at it, launches the launcher activity as the phone's home screen would,
 * follows the activities the app starts, and shows the screen it reaches: its visible texts on
 * standard output and a picture in target/screen.png. Like a phone, it keeps the app's preferences
 * between starts (target/app-data). -Dswipes=N swipes the screen's pager N times, as a user would.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import valsavel.coupon.ti.tiactivity.StartActivity;

public class AppStart {

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("stub.port", 18080);
		StubServer.start(port);
		System.setProperty("srvHost", "http://127.0.0.1:" + port);
		Result result = JUnitCore.runClasses(Phone.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h780dp")
	public static class Phone {

		static final File DATA = new File("target/app-data");

		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs");
			copy(DATA, prefs);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
			Activity screen = follow(Robolectric.buildActivity(StartActivity.class, launch).setup().get());
			for (int i = Integer.getInteger("swipes", 0); i > 0; i--) {
				ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
				if (pager == null) {
					break;
				}
				pager.beginFakeDrag();
				pager.fakeDragBy(-pager.getWidth() * 0.6f);
				pager.endFakeDrag();
				screen = follow(screen);
			}
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getName());
			print(root);
			Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			copy(prefs, DATA);
		}

		/**
		 * Lets the screen's threads work and redraws it (which runs its scrolls), then opens the
		 * activities it started, as the phone does.
		 */
		private static Activity follow(Activity screen) throws InterruptedException {
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				View root = screen.getWindow().getDecorView();
				root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
				Thread.sleep(50);
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					try {
						Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
						screen = Robolectric.buildActivity(type, next).setup().get();
						i = 0;
					} catch (ClassNotFoundException e) {
						System.out.println("Intent for another app: " + next);
					}
				}
			}
			return screen;
		}

		private static void print(View view) {
			if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}

		private static <T> T find(View view, Class<T> type) {
			if (type.isInstance(view) && view.isShown()) {
				return type.cast(view);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					T found = find(((ViewGroup) view).getChildAt(i), type);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		private static void copy(File from, File to) throws Exception {
			File[] files = from.listFiles();
			to.mkdirs();
			for (int i = 0; files != null && i < files.length; i++) {
				Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
