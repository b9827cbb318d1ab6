/*
 * Launches whatever activity the package's launcher intent names, and checks that it is SelectGame
 * with the visible buttons Classic, Relax and Exit in that order. The intent's component class
 * name is resolved by reflection, narrowed to Activity and built with that same intent. The
 * visible button texts are then gathered from the decor view downward and printed before the
 * asserts.
 */
package ohm.crossadd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ohm.crossadd.activities.SelectGame;

/**
 * Starts the app as its launcher would: the activity that the manifest names, and prints the texts
 * of its visible buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheModeChoice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity, so the test
		// fails before anything is built.
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();

		List<String> buttons = new ArrayList<String>();
		collectVisibleButtons(activity.getWindow().getDecorView(), buttons);
		System.out.println(start.getSimpleName() + " shows: " + String.join(" | ", buttons));

		assertEquals(SelectGame.class, start);
		assertEquals(List.of("Classic", "Relax", "Exit"), buttons);
	}

	/**
	 * The walk is depth-first in child order, so texts come out in layout order. A view that is
	 * not VISIBLE ends the walk for its whole subtree, so a VISIBLE button inside a GONE or
	 * INVISIBLE parent is left out.
	 */
	private static void collectVisibleButtons(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof Button)
			texts.add(((Button) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectVisibleButtons(((ViewGroup) view).getChildAt(i), texts);
	}
}
