/*
 * Shows one help topic in a non-cancellable alert with a single OK button, filled from a
 * HelpDescriptor: its title, its icon when it has one, and an HTML body whose inline images are
 * loaded as drawable resources named by each image source. Pressing OK notifies the optional
 * ReadyListener and closes the dialog.
 */
package ohm.crossadd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.objects.HelpDescriptor;

public class HelpDialog extends AlertDialog implements DialogInterface.OnClickListener, Html.ImageGetter {

	public static interface ReadyListener {
		public void ready(boolean performAction);
	}	

	HelpDescriptor help;
	Resources res;
	Resources appRes;
	ReadyListener readyListener;
	
	public HelpDialog(Context context, HelpDescriptor help, ReadyListener listener) {
		super(context);

		res = context.getResources();
		appRes = getContext().getApplicationContext().getResources();
		this.help = help;
		readyListener = listener;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view, title and button must be set before super.onCreate, because AlertDialog
		// installs its content there. findViewById only works after that call.
		View mView = getLayoutInflater().inflate(R.layout.dlg_help, null);

		setView(mView);
		setCancelable(false);
		setTitle(help.getTitle(getContext()));
		setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.lbl_ok), this);
		super.onCreate(savedInstanceState);
		
		if(help.gotIcon())
			((ImageView) findViewById(R.id.dhIcon)).setImageResource(help.getIconID());
		else
			((ImageView) findViewById(R.id.dhIcon)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.dhBody)).setText(Html.fromHtml(help.getDescription(getContext()), this, null));
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired to this listener and the dialog cannot be cancelled,
		// so the listener receives true.
		if(readyListener != null) readyListener.ready(which == AlertDialog.BUTTON_POSITIVE);
		dismiss();
	}

	@Override
	public Drawable getDrawable(String source) {
		// Html.fromHtml calls this for each img tag. The source is a drawable entry name, such as
		// the names HelpDescriptor puts into the cells help, and the image is drawn in a 24 by 24
		// pixel box.
		int resID = res.getIdentifier(source, "drawable", getContext().getPackageName());
		Drawable retVal = res.getDrawable(resID);
		retVal.setBounds(0, 0, 24, 24);
		return retVal;
	}
}
