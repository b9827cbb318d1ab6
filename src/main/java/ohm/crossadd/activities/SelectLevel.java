/*
 * Shows the level list for one game mode, read from the BUNDLE_TYPE extra. All levels from 1 to
 * TOTAL_LEVELS are loaded into a list that backs a LevelListAdapter. The adapter's lock flag is
 * true only in classic mode. A tap in classic mode starts CrossAddStd with the level if it is
 * unlocked, or shows a locked dialog otherwise. In any other mode a tap starts CrossAddRelax with
 * no lock check. The list is refreshed on each resume.
 */
package ohm.crossadd.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import ohm.crossadd.R;
import ohm.crossadd.adapter.LevelListAdapter;
import ohm.crossadd.objects.GameDescriptor;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;

public class SelectLevel extends ActivityBase {


    /** tag to add the type as extra to the bundle.
     * the level-selection can be called in relax or classic mode
     */
    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";

    /** type of the activity (in {@link #BUNDLE_TYPE BUNDLE_TYPE})
     * @see #BUNDLE_TYPE
     */
    int activityType;

    /** levels shown in the list
     *
     */
    ArrayList< LevelDescriptor > levels;
    ListView mainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // classic mode by default
        activityType = GameDescriptor.GAME_TYPE_CLASSIC;
        // No extras, a missing key or a value that is not an Integer all leave the classic default
        // set above.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Serializable data = extras.getSerializable(BUNDLE_TYPE);
            if (data instanceof Integer)
                activityType = (Integer) data;
        }

        levels = new ArrayList< LevelDescriptor >();
        // Level numbers start at 1, so with TOTAL_LEVELS of 3 the list holds levels 1, 2 and 3 at
        // positions 0, 1 and 2.
        for(int i = 1; i <= LevelDescriptor.TOTAL_LEVELS; i++)
            levels.add(LevelDescriptor.getLevel(i));

        initViews();
    }


    /**
     * The adapter is notified on every resume, so the rows redraw against current state when
     * returning here, for example after a game started from this list finishes.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        ((LevelListAdapter)mainList.getAdapter()).notifyDataSetChanged();
    }


    /**
     * True only for classic mode; the value is passed to the adapter once, when the adapter is
     * built in initViews.
     */
    protected boolean checkLock() {
        return (activityType == GameDescriptor.GAME_TYPE_CLASSIC);
    }

    private void initViews() {
        setContentView(R.layout.select_level);
        initAdView(R.id.slAdView);
        mainList = (ListView) findViewById(R.id.slLevels);
        // The adapter wraps the levels list, so a tapped position maps back to the LevelDescriptor
        // at the same index.
        mainList.setAdapter(new LevelListAdapter(this, R.layout.select_level_element, levels, checkLock()));
        mainList.setOnItemClickListener(listItemClickListener);
        ((TextView) findViewById(R.id.slTitleLabel)).setTypeface(ResourceHandler.getFont(this));
        Button exit = ((Button) findViewById(R.id.slExit));
        exit.setTypeface(ResourceHandler.getFont(this));
        exit.setOnClickListener(exitClickListener);
    }

    /** onclicklisteners for the select-fields */

    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter's copy of the levels list built in onCreate.
            LevelDescriptor lvl = (LevelDescriptor)parent.getItemAtPosition(position);
            if(activityType == GameDescriptor.GAME_TYPE_CLASSIC) {
                // Unlock state is checked at tap time, not taken from what the row showed.
                if (lvl.isUnlocked(SelectLevel.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CrossAddStd.BUNDLE_GAME_DATA, lvl);
                    Intent i = new Intent(parent.getContext(), CrossAddStd.class);
                    i.putExtras(bundle);
                    // SelectLevel stays on the back stack, so when CrossAddStd calls finish() from
                    // its level-select button, the user lands back here.
                    startActivity(i);
                } else {
                    // level not unlocked
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectLevel.this);
                    builder.setTitle(R.string.lbl_locked_title);
                    // lbl_locked_body is a format string that receives the locked level's number.
                    builder.setMessage(
                        String.format(getResources().getString(R.string.lbl_locked_body),
                        lvl.getLevelNumber()));
                    // Back and outside taps cannot close the dialog; only the OK button dismisses
                    // it.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // create alert dialog
                    AlertDialog alertDialog = builder.create();
                    // show it
                    alertDialog.show();
                }
            } else {
                // Relax mode skips the unlock check, so any level in the list can be played.
                Bundle bundle = new Bundle();
                bundle.putSerializable(CrossAddRelax.BUNDLE_GAME_DATA, lvl);
                Intent i = new Intent(parent.getContext(), CrossAddRelax.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        }
    };

    /**
     * Leaves the list and returns to the screen that started it, such as the mode menu.
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

}
