/*
 * Opens HelpPage through its own launcher entry and reads three help topics. Each topic shows in a
 * dialog; openTopic returns the dialog's dhBody text after the dialog is dismissed. The cell
 * topic's text is Spanned: its ImageSpan sources must list the five special cell drawables in
 * order, and each cell's title must appear in the text. The About text must begin with the version
 * line, and Exit must finish the page.
 */
package ohm.crossadd.activities;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ohm.crossadd.R;

@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {

	/**
	 * The idle after the click lets the dialog show; the body is read before OK is pressed, and
	 * the dialog must be closed after OK.
	 */
	private static CharSequence openTopic(HelpPage page, int button) {
		page.findViewById(button).performClick();
		Play.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		CharSequence body = ((TextView) dialog.findViewById(R.id.dhBody)).getText();
		Play.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		return body;
	}

	@Test
	public void itsLauncherEntryOpensTopicsWithCellImagesAndTheVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Queries every launcher activity of the package and keeps the one whose class is
		// HelpPage, so the test needs HelpPage declared as a launcher entry of its own.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		Intent open = null;
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0))
			if (info.activityInfo.name.equals(HelpPage.class.getName()))
				open = new Intent(launcher).setClassName(app, info.activityInfo.name);
		HelpPage page = Robolectric.buildActivity(HelpPage.class, open).setup().get();

		Spanned cells = (Spanned) openTopic(page, R.id.hlpCells);
		List<String> images = new ArrayList<String>();
		// getSource gives the source string each ImageSpan was created with, here a drawable name.
		for (ImageSpan image : cells.getSpans(0, cells.length(), ImageSpan.class))
			images.add(image.getSource());
		assertEquals(List.of("btu_inverse", "btu_double", "btu_inverse_double", "btu_binary", "btu_hidden"), images);
		for (String title : new String[] { "Inverse cell", "Double cell", "Inverse double cell", "Binary cell", "Hidden cell" })
			assertTrue(title, cells.toString().contains(title));

		assertTrue(openTopic(page, R.id.hlpAbout).toString().startsWith("CrossAdd version 1.1\n"));
		assertTrue(openTopic(page, R.id.hlpIntro).toString().startsWith("Bring every cell"));

		page.findViewById(R.id.hlpExit).performClick();
		assertTrue(page.isFinishing());
	}
}
