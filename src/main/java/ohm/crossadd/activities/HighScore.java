/*
 * Lists every level that has a stored high score as a table row of three inflated cells: a level
 * label, the score aligned right, and a points label. Levels are checked in order from 1 to
 * TOTAL_LEVELS, and a counter of added rows decides whether a single "no best score" row is shown
 * instead. After filling, only the score column stretches, so it takes the spare width. The exit
 * button closes the activity.
 */
package ohm.crossadd.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;

public class HighScore extends ActivityBase {

    TableLayout table;

    /**
     * finish activity when exit-button-clicked.
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            HighScore.this.finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_score);
        initAdView(R.id.hsAdView);
        table = (TableLayout)findViewById(R.id.hsTable);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Clears any rows the layout already holds, so the table ends up holding only rows built
        // here.
        table.removeAllViews();
        table.setStretchAllColumns(true);
        TableRow tr;
        TextView cell;
        int count = 0;
        // Same level range as the level list in SelectLevel.
        for(int i = 1; i <= LevelDescriptor.TOTAL_LEVELS; i++) {
            LevelDescriptor lvl = LevelDescriptor.getLevel(i);
            // Levels without a stored score are skipped and not counted; for example, if only
            // levels 2 and 5 have scores, the table gets two rows and count ends at 2.
            if(lvl.gotHighScore(this)) {
                tr = new TableRow(this);
                cell = (TextView)inflater.inflate(R.layout.high_score_element, null);
                cell.setTypeface(ResourceHandler.getFont(this));
                // lbl_level_desc is used as a format string that receives the level number.
                cell.setText(String.format(getString(R.string.lbl_level_desc), lvl.getLevelNumber()));
                tr.addView(cell);
                cell = (TextView)inflater.inflate(R.layout.high_score_element, null);
                cell.setTypeface(ResourceHandler.getFont(this));
                cell.setText(Integer.toString(lvl.getHighScore(this)));
                cell.setGravity(Gravity.RIGHT);
                tr.addView(cell);
                cell = (TextView)inflater.inflate(R.layout.high_score_element, null);
                cell.setTypeface(ResourceHandler.getFont(this));
                cell.setText(R.string.lbl_pts);
                tr.addView(cell);
                table.addView(tr);
                count++;
            }
        }
        // With no scored level, one row holding a plain TextView is added; it is not inflated from
        // high_score_element and gets no custom typeface.
        if(count == 0) {
            tr = new TableRow(this);
            cell = new TextView(this);
            cell.setText(R.string.lbl_no_best);
            tr.addView(cell);
            table.addView(tr);
        }
        // Column 1 is the score cell, so after this only the score column takes extra width.
        table.setStretchAllColumns(false);
        table.setColumnStretchable(1, true);
        ( (TextView) findViewById(R.id.hsTitleLabel)).setTypeface(ResourceHandler.getFont(this));
        Button exitButton = ( (Button) findViewById(R.id.hsExit));
        exitButton.setTypeface(ResourceHandler.getFont(this));
        exitButton.setOnClickListener(exitClickListener);
    }


}
