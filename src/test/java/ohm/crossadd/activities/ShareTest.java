/*
 * Drives the share path from the Share button of a solved level, which starts ShareOnFacebook with
 * a message. Yes posts the message through AsyncFacebookRunner, whose reply arrives on a new
 * thread, and a toast reports the outcome. The first share signs in and stores the token and its
 * expiry in the facebook-credentials preferences; the second share must reuse them. An error reply
 * must end in the failed toast.
 */
package ohm.crossadd.activities;

import static ohm.crossadd.activities.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ohm.crossadd.R;
import ohm.crossadd.dialog.ShareOnFacebookDialog;
import ohm.crossadd.objects.LevelDescriptor;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Presses Yes, then waits for the toast that the reply from the runner's own thread brings. */
	private static String yesAndAwaitToast() throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		answer(AlertDialog.BUTTON_POSITIVE);
		// Polls at most 500 times, 10 ms apart (about 5 s), and idles the main looper each round
		// so that whatever the reply thread hands to it can run and show the toast.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == before; i++) {
			Thread.sleep(10);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aSolvedLevelIsPostedAndASecondShareNeedsNoNewSignIn() throws Exception {
		Intent level = new Intent().putExtra(CrossAddStd.BUNDLE_GAME_DATA, LevelDescriptor.getLevel(1));
		CrossAddStd game = Robolectric.buildActivity(CrossAddStd.class, level).setup().get();
		start(game);
		oneMoveFromSolved(game, 2, 0);
		tap(game, 2, 0);
		click(game.findViewById(R.id.egShare));
		Intent share = shadowOf(game).getNextStartedActivity();
		assertEquals("I solved level 1 of CrossAdd with " + text(game, R.id.egTotalScore) + " points.",
				share.getStringExtra(ShareOnFacebook.FIELD_MESSAGE));

		ShareOnFacebook first = Robolectric.buildActivity(ShareOnFacebook.class, share).setup().get();
		assertEquals("Your result is posted.", yesAndAwaitToast());
		assertTrue(first.isFinishing());
		SharedPreferences credentials = RuntimeEnvironment.getApplication()
				.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
		String token = credentials.getString("access_token", null);
		assertNotNull(token);
		// Facebook.authorize sets the expiry one hour after sign-in, so the stored value lies
		// ahead of now.
		assertTrue(credentials.getLong("expires_in", 0) > System.currentTimeMillis());

		ShareOnFacebook second = Robolectric.buildActivity(ShareOnFacebook.class, share).setup().get();
		assertEquals("Your result is posted.", yesAndAwaitToast());
		assertTrue(second.isFinishing());
		// authorize builds a new token from the app id and a random UUID on every call, so an
		// unchanged stored token means the second share did not sign in again.
		assertEquals(token, credentials.getString("access_token", null));
	}

	@Test
	public void anErrorReplyEndsInTheFailedToast() throws Exception {
		SelectGame activity = Robolectric.buildActivity(SelectGame.class).setup().get();
		// Any error reply from AsyncFacebookRunner, such as for no valid session or an empty
		// message, must end in the "Posting failed." toast and close the dialog.
		ShareOnFacebookDialog dialog = new ShareOnFacebookDialog(activity, "");
		dialog.show();
		assertEquals("Posting failed.", yesAndAwaitToast());
		assertFalse(dialog.isShowing());
	}
}
