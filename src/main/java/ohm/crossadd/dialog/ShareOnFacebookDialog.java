/*
 * Asks whether to post a message to the user's Facebook wall and posts it on Yes. A Yes creates a
 * Facebook client and restores a saved access token from private preferences. If that session is
 * not valid, it runs the login dialog, and LoginDialogListener saves the new token and then posts.
 * postToWall sends the message asynchronously while a progress dialog shows;
 * WallPostRequestListener reads the reply, reports the result in a toast and closes both dialogs.
 * Toasts from the listeners pass through mHandler to reach the thread that built this dialog.
 */
package ohm.crossadd.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import ohm.crossadd.R;

import org.json.JSONException;

public class ShareOnFacebookDialog extends AlertDialog implements DialogInterface.OnClickListener  {
	public static final String FIELD_MESSAGE = "facebookMessage";

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";

	private Facebook facebook;
	private String messageToPost;
	private Activity callingActivity;

	// To handle toasts...
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unboxes the string resource id that a listener's showToast put in msg.obj. The
			// Handler is created without a Looper, so it is bound to the thread that constructed
			// this dialog, and the toast appears there.
			showToast((Integer) msg.obj);
		}
	};

	/**
	 * Stores the token and its expiry time in the private "facebook-credentials" preferences file.
	 * commit writes synchronously and returns whether it succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());		
		return editor.commit();
	}

	/**
	 * With nothing stored, the token is null and the expiry is 0, so isSessionValid returns false
	 * and onClick falls back to the login dialog.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	public ShareOnFacebookDialog(Activity activity, String message) {
		super(activity);
		callingActivity = activity;
		messageToPost = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title, view and both buttons are set before super.onCreate, where AlertDialog
		// installs them. The body text is set after that call, once the view can be found.
		View mView = getLayoutInflater().inflate(R.layout.dlg_facebook, null);

		setView(mView);
		setCancelable(false);
		setTitle(R.string.lbl_fb_post_title);
		setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.lbl_yes), this);
		setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.lbl_no), this);
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.dfbBody)).setText(R.string.lbl_fb_post_message);
	}

	public void onClick(DialogInterface dialog, int which) {
		if(which == AlertDialog.BUTTON_POSITIVE){
			facebook = new Facebook(APP_ID);
			// A new client is made on each Yes. When the restored session is not valid,
			// FORCE_DIALOG_AUTH requests the in-app login dialog with publish permission and
			// LoginDialogListener takes over; otherwise the message is posted at once.
			if (!restoreCredentials(facebook))
				facebook.authorize(callingActivity, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());				
			else {
				postToWall(messageToPost);
			}
		}
		else dismiss();
	}
	
	public void postToWall(final String message) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);

		// The progress dialog is passed as the request's state object, so each
		// WallPostRequestListener callback can cast it back and dismiss it.
		ProgressDialog dialog = ProgressDialog.show(getContext(), "", getContext().getResources().getString(R.string.lbl_fb_post_sending));
		AsyncFacebookRunner fbr = new AsyncFacebookRunner(facebook);
		// The "message" parameter is sent by POST to the "me/feed" Graph path of the signed-in
		// user.
		fbr.request("me/feed", parameters, "POST", new WallPostRequestListener(), dialog);
	}

	/**
	 * Receives the outcome of the login dialog. Its own showToast hides the outer one, so every
	 * toast here is routed through mHandler; each outcome except a post in progress ends by
	 * dismissing this dialog.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
	        // The token is saved before posting so that the next Yes can skip the login dialog.
	        saveCredentials(facebook);
			if (messageToPost != null) postToWall(messageToPost);
			else {
				showToast(R.string.lbl_fb_post_fail);
				dismiss();
			}
		}
		public void onFacebookError(FacebookError error) {
			showToast(R.string.lbl_fb_auth_fail);
			dismiss();
		}
		public void onError(DialogError error) {
			showToast(R.string.lbl_fb_auth_fail);
			dismiss();
		}
		public void onCancel() {
			showToast(R.string.lbl_fb_auth_cancel);
			dismiss();
		}

		protected void showToast(int resId) {
			Message msg = Message.obtain(mHandler);
			msg.obj=resId;
			msg.sendToTarget();
		}
	}

	/**
	 * Only reached from mHandler, because calls inside the listeners resolve to their own
	 * showToast.
	 */
	private void showToast(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles the reply to the wall post request. Each callback shows one toast and dismisses both
	 * the progress dialog passed as state and this dialog.
	 */
	class WallPostRequestListener implements AsyncFacebookRunner.RequestListener {
		public void onComplete(String response, Object state) {
			Log.d("onComplete", response);
			try {
				// Util.parseJson throws FacebookError when the reply is an error, and getString
				// throws JSONException when no "id" is present, so a returned id only needs
				// checking for emptiness.
				String id = Util.parseJson(response).getString("id");
				if (id != null && id.length() > 0) {
					showToast(R.string.lbl_fb_post_ok);
				} else {
					showToast(R.string.lbl_fb_post_fail);
				}			
			} catch (JSONException e) {
				showToast(R.string.lbl_fb_post_fail);
				e.printStackTrace();
			} catch (FacebookError e) {
				showToast(R.string.lbl_fb_post_fail);
				e.printStackTrace();
			}
			((ProgressDialog)state).dismiss();
			dismiss();
		}

		public void onIOException(IOException e, Object state) { 		
			showToast(R.string.lbl_fb_post_fail);
			e.printStackTrace();
			((ProgressDialog)state).dismiss();
			dismiss();
		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			showToast(R.string.lbl_fb_post_fail);
			e.printStackTrace();
			((ProgressDialog)state).dismiss();
			dismiss();
		}

		public void onMalformedURLException(MalformedURLException e, Object state) {
			showToast(R.string.lbl_fb_post_fail);
			e.printStackTrace();
			((ProgressDialog)state).dismiss();
			dismiss();
		}

		public void onFacebookError(FacebookError e, Object state) {
			showToast(R.string.lbl_fb_post_fail);
			e.printStackTrace();
			((ProgressDialog)state).dismiss();
			dismiss();
		}

		protected void showToast(int resId) {
			Message msg = Message.obtain(mHandler);
			msg.obj=resId;
			msg.sendToTarget();
		}
	}
}
