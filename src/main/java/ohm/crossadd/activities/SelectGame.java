/*
 * Offers the game modes as buttons. Classic and relax both open SelectLevel, passing the chosen
 * mode in the BUNDLE_TYPE extra. SelectLevel then decides from that extra whether levels are
 * locked and which game activity to start. The challenging button is hidden, and exit closes the
 * menu.
 */
package ohm.crossadd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ohm.crossadd.R;
import ohm.crossadd.objects.GameDescriptor;
import ohm.crossadd.utils.ResourceHandler;

public class SelectGame extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.select_game);
        initAdView(R.id.sgAdView);

        Button button = ((Button) findViewById(R.id.sgClassic));
        button.setTypeface(ResourceHandler.getFont(this));
        button.setOnClickListener(classicClickListener);
        button = ((Button) findViewById(R.id.sgRelax));
        button.setTypeface(ResourceHandler.getFont(this));
        button.setOnClickListener(relaxClickListener);
        button = ((Button) findViewById(R.id.sgChallenging));
        // GONE removes the challenging button from the layout entirely, taking no space, and it
        // gets no listener.
        button.setVisibility(View.GONE);

        Button exitButton = ((Button) findViewById(R.id.sgExit));
        exitButton.setTypeface(ResourceHandler.getFont(this));
        exitButton.setOnClickListener(exitClickListener);
    }


    /** onclicklisteners for the select-fields */

    View.OnClickListener classicClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(), SelectLevel.class);
            // The int is boxed to an Integer in the extras; SelectLevel reads it back with an
            // instanceof Integer check and treats any other value or a missing extra as classic.
            i.putExtra(SelectLevel.BUNDLE_TYPE, GameDescriptor.GAME_TYPE_CLASSIC);
            // This activity is not finished, so leaving the level list returns to this menu.
            startActivity(i);
        }
    };

    View.OnClickListener relaxClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(), SelectLevel.class);
            i.putExtra(SelectLevel.BUNDLE_TYPE, GameDescriptor.GAME_TYPE_RELAX);
            startActivity(i);
        }
    };

    View.OnClickListener challengingClickListener = new View.OnClickListener() {
        public void onClick(View v) {

        }
    };

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Closes only this menu.
            finish();
        }
    };


}
