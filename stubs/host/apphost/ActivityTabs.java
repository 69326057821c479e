/*
 * Part of the phone's stand-in (Robolectric, see AppStart): Robolectric's own TabHost only records
 * its tabs, and its LocalActivityManager cannot start a tab's activity. With these shadows, set in
 * src/test/resources/robolectric.properties, the real TabHost runs and each tab's activity starts
 * inside its host, as on the phone.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class ActivityTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** Starts a tab's activity inside its host, as the phone does (Robolectric's cannot). */
	@Implements(LocalActivityManager.class)
	public static class Tabs {
		@RealObject
		LocalActivityManager real;
		final Map<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!started.containsKey(id)) {
				ActivityController<? extends Activity> tab = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(tab.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				started.put(id, tab.create().get());
			}
			return started.get(id).getWindow();
		}
	}
}
