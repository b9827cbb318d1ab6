/*
 * Shows a help menu whose four topic buttons each carry a HelpDescriptor in their view tag. One
 * shared listener reads that tag and opens a HelpDialog for the topic, so adding a topic only
 * needs another initButton call. The exit button closes the activity.
 */
package ohm.crossadd.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.dialog.HelpDialog;
import ohm.crossadd.objects.HelpDescriptor;
import ohm.crossadd.utils.ResourceHandler;

public class HelpPage extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.help);
        initAdView(R.id.hlpAdView);
        ( (TextView) findViewById(R.id.hlpTitleLabel)).setTypeface(ResourceHandler.getFont(this));
        initButton(R.id.hlpIntro, HelpDescriptor.HELP_INTRO);
        initButton(R.id.hlpCells, HelpDescriptor.HELP_CELLS);
        initButton(R.id.hlpAbout, HelpDescriptor.HELP_ABOUT);
        initButton(R.id.hlpWhatsNew, HelpDescriptor.HELP_WHATSNEW);
        Button exitButton = ( (Button) findViewById(R.id.hlpExit));
        exitButton.setTypeface(ResourceHandler.getFont(this));
        exitButton.setOnClickListener(exitClickListener);
    }

    /**
     * Stores the topic's HelpDescriptor as the button's tag, so one shared listener can serve
     * every topic button without knowing which one was pressed.
     */
    private void initButton( int viewID, int helpTopic) {
        Button button = ( (Button) findViewById(viewID));
        button.setTag(HelpDescriptor.getHelp(helpTopic));
        button.setTypeface(ResourceHandler.getFont(this));
        button.setOnClickListener(helpClickListener);
    }

    /* onclicklisteners for the help buttons */

    View.OnClickListener helpClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The descriptor comes back from the tag set in initButton, so the cast holds only for
            // views wired through that method.
            HelpDialog hd = new HelpDialog(HelpPage.this, (HelpDescriptor) v.getTag(), null);
            // The body view is looked up on the dialog after show(); LinkMovementMethod makes
            // links in its text respond to taps.
            hd.show();
            ( (TextView) hd.findViewById(R.id.dhBody)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    };

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            HelpPage.this.finish();
        }
    };

}
