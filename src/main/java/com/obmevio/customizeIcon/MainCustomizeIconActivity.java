/*
 * Shows every entry of the saved comma-separated feature order as a row with up and down buttons.
 * A press swaps the entry with its neighbour, writes the joined order back to CurrentCustomizeSort
 * and rebuilds all rows, so each row's position stays in step with the list.
 */
package com.obmevio.customizeIcon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lets the user rearrange the feature tiles: each tile in the saved order, moved up or down one
 * place at a time; every move is saved in CurrentCustomizeSort, which More features and the
 * dashboard show.
 */
public class MainCustomizeIconActivity extends AppCompatActivity {
    /**
     * Each entry is a drawable resource name; the icon is found by that name, and the title is
     * also looked up from it.
     */
    ArrayList<String> order;
    LinearLayout tiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_icon);
        AppSettings settings = AppSettings.getInstance(this);
        settings.LoadCurrentSettingsFromPrefrences();
        // An empty saved string splits into one empty entry, so one row still shows.
        order = new ArrayList<>(Arrays.asList(settings.CurrentCustomizeSort.split(",")));
        tiles = findViewById(R.id.customizeTiles);
        show();
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void show() {
        tiles.removeAllViews();
        for (int i = 0; i < order.size(); i++) {
            // The final copy is needed by the listeners; it stays right only because show rebuilds
            // every row after each move.
            final int position = i;
            View tile = LayoutInflater.from(this).inflate(R.layout.customize_icon_row, tiles, false);
            ((ImageView) tile.findViewById(R.id.tileIcon)).setImageResource(getResources().getIdentifier(order.get(i), "drawable", getPackageName()));
            ((TextView) tile.findViewById(R.id.tileTitle)).setText(AppSettings.getInstance(this).getTitleFromImageName(order.get(i)));
            tile.findViewById(R.id.tileUp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    move(position, position - 1);
                }
            });
            tile.findViewById(R.id.tileDown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    move(position, position + 1);
                }
            });
            tiles.addView(tile);
        }
    }

    void move(int from, int to) {
        // Moving the first row up or the last row down is ignored.
        if (to < 0 || to >= order.size()) return;
        Collections.swap(order, from, to);
        AppSettings settings = AppSettings.getInstance(this);
        settings.LoadCurrentSettingsFromPrefrences();
        // The order is stored as the entry names joined by commas, the same form that onCreate
        // splits.
        settings.CurrentCustomizeSort = TextUtils.join(",", order);
        settings.SaveCurrentSettingsFromPrefrences();
        // Rebuilt so that icons, titles and listener positions follow the new order.
        show();
    }
}
