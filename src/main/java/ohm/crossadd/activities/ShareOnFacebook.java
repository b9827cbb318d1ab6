package ohm.crossadd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import org.json.JSONObject;

/**
 * The facebook posting activity. Asks the user whether to post the
 * message passed in the intent to the user's wall.
 * 
 */
public class ShareOnFacebook extends Activity {
	/**
	 * The message to post.
	 */
	public static final String FIELD_MESSAGE = "facebookMessage";
	
	/**
	 * The client ID for Facebook authentication and the keys used to
	 * store the credentials.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Name of the private preferences file holding the session; TOKEN and EXPIRES are the keys
	 * inside it. saveCredentials and restoreCredentials must use the same names or a stored
	 * session is never found.
	 */
	private static final String KEY = "facebook-credentials";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    private static final String[] PERMISSIONS =
        new String[] { "publish_stream" };

    /**
     * The Facebook handle.
     */
	private Facebook facebook;
	
	/**
	 * The message content.
	 */
	private String messageToPost;
	
	/**
	 * Simple Toast handler. Will display a message text passed by its
	 * integer ID taken from the string ressources.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {	    	
			// msg.obj must be an Integer string resource ID, as built by showToast. Going through
			// the handler lets request callbacks, which the async runner delivers on a background
			// thread, show a Toast on the UI thread.
			Toast.makeText(getApplicationContext(), (Integer) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//get message
		String facebookMessage = getIntent().getStringExtra(FIELD_MESSAGE);
		// A missing extra does not abort; the placeholder text is posted as the message.
		if (facebookMessage == null) facebookMessage = "[empty]";
		
		//set up
		facebook = null;
		messageToPost = facebookMessage;
		
		//show a dialog to ask the user whether to post
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so it closes only through Yes or No. Yes leads to
		// share() and No to finish().
		builder.setTitle(R.string.lbl_fb_post_title)
		   .setMessage(R.string.lbl_fb_post_message)
		   .setCancelable(false)
		   .setPositiveButton(R.string.lbl_yes, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		    	   share();
		       }
		   })
		   .setNegativeButton(R.string.lbl_no, new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		        	finish();
		       }
		   });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // facebook stays null until the user picks Yes, so earlier results are not forwarded.
	    // authorizeCallback completes a login that authorize() ran through another activity.
	    if (facebook != null) facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Request a post to the user's wall.
	 */
	protected void share() {
		//set up handle and try to restore credentials
		facebook = new Facebook(APP_ID);
		// A stored token that is missing or no longer valid starts the login flow, which posts on
		// success. A valid session posts directly.
		if (!restoreCredentials(facebook)) loginAndPostToWall();
		else postToWall();
	}
	
	/**
	 * Initializes the authorization flow.
	 */
	protected void loginAndPostToWall() {
		facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
	}
	
	/**
	 * Posts the message to the user's wall feed.
	 */
	protected void postToWall() {	
		//use a bundle to pass the data
		Bundle parameters = new Bundle();
		parameters.putString("message", messageToPost);
		
		//show progress dialog
		ProgressDialog dialog = ProgressDialog.show (this, "", getResources().getString(R.string.lbl_fb_post_sending));
		
		//post to wall
		AsyncFacebookRunner fbr = new AsyncFacebookRunner (facebook);
		// The progress dialog is passed as the request state so that every listener callback can
		// dismiss it.
		fbr.request("me/feed", parameters, "POST", new WallPostRequestListener(), dialog);
	}
	
	/**
	 * Saves the tokens.
	 * @param facebook The Facebook instance holding all required tokens.
	 * @return True if success, False otherwise.
	 */
	protected boolean saveCredentials(Facebook facebook) {
	    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	    editor.putString(TOKEN, facebook.getAccessToken());
	    editor.putLong(EXPIRES, facebook.getAccessExpires());
	    // commit() writes synchronously and reports success; the only caller ignores the result.
	    return editor.commit();
	}

	/**
	 * Restores the tokens.
	 * @param facebook The Facebook instance to store the tokens in.
	 * @return True if the restored session is valid, False otherwise.
	 */
	protected boolean restoreCredentials(Facebook facebook) {
	    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	    // With nothing saved, the token is null and the expiry 0, so isSessionValid() reports
	    // false and share() starts the login.
	    facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	    facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
	    return facebook.isSessionValid();
	}
	
	/**
	 * Display a Toast with the specified message-ID.
	 * @param textid The message ID. Taken from R.string.xxx.
	 */
	protected void showToast (int textid) {
		Message msg = Message.obtain (mHandler);
		msg.obj = textid;
		msg.sendToTarget();
	}
	
	/**
	 * Handles the login confirmation.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
	    public void onComplete(Bundle values) {
	        // Credentials are stored before posting so the next share() can skip the login.
	        saveCredentials(facebook);
	        postToWall();
	    }
	    
	    public void onFacebookError(FacebookError e) { 
	    	// Every failure path queues its toast and then closes the activity. The toast uses the
	    	// application context, so it still shows after finish().
	    	showToast (R.string.lbl_fb_auth_fail);
	    	finish();
	    }
	    public void onError(DialogError e) { 
	    	showToast (R.string.lbl_fb_auth_fail);
	    	finish();
	    }
	    public void onCancel() { 
	    	showToast (R.string.lbl_fb_auth_cancel);
	    	finish();
	    }
	}
	
	/**
	 * Processes the response posted to the user's wall.
	 */
	class WallPostRequestListener implements AsyncFacebookRunner.RequestListener {
	    public void onComplete(String response, Object state) {
	        Log.d("onComplete", response);
	        try {
	        	JSONObject json = Util.parseJson(response);
	            // getString throws JSONException when "id" is absent, which lands in the failure
	            // branch. An empty id also counts as failure.
	            final String id = json.getString("id");
	            if (id != null && id.length() > 0) {
	               //report success
	            	showToast(R.string.lbl_fb_post_ok);
	            } else {
	            	//report failure
	            	showToast (R.string.lbl_fb_post_fail);
	            }
	        }catch (JSONException e) {
	        	//report failure
	        	showToast (R.string.lbl_fb_post_fail);
	            e.printStackTrace();
	        } catch (FacebookError e) {
	        	//report failure
	        	showToast (R.string.lbl_fb_post_fail);
	            e.printStackTrace();
	        }
	        ((ProgressDialog) state).dismiss();
	        finish();
	    }
	    
	    public void onIOException(IOException e, Object state) {
	    	//report failure
	    	showToast (R.string.lbl_fb_post_fail);
            // Same ending as onComplete: toast, dismiss the progress dialog, finish.
            e.printStackTrace();
            ((ProgressDialog) state).dismiss();
	        finish();
	    }
	    
	    public void onFileNotFoundException(FileNotFoundException e, Object state) {
	    	//report failure
	    	showToast (R.string.lbl_fb_post_fail);
            e.printStackTrace();
            ((ProgressDialog) state).dismiss();
	        finish();
	    }
	    
	    public void onMalformedURLException(MalformedURLException e, Object state) {
	    	//report failure
	    	showToast (R.string.lbl_fb_post_fail);
            e.printStackTrace();
            ((ProgressDialog) state).dismiss();
	        finish();
	    }
	    
	    public void onFacebookError(FacebookError e, Object state) {
	    	//report failure
	    	showToast (R.string.lbl_fb_post_fail);
            e.printStackTrace();
            ((ProgressDialog) state).dismiss();
	        finish();
	    }
	}
}
