/*
 * Picks one of three queries from the intent extras, in this order of precedence: favourites, then
 * search text, then category. It shows the results in a list. A favourite tap toggles that dua's
 * uid in the comma-separated FavDua setting, saves it and redraws only that row.
 */
package com.obmevio.voiceofquran;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The duas of a category ("type", "duaCategoryID", "duaCategoryTitle"), of a search ("searchText")
 * or the favourites ("isFav" = "1"). A dua's favourite mark adds or removes its dua_uid in the comma
 * list AppSettings.FavDua.
 */
public class DuaDetailsActivity extends AppCompatActivity implements DuaDetailsAdapter.ItemClickListener {
    ArrayList<DatabaseModelDua> duas;
    DuaDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_details);
        // Loaded first so that FavDua and the typeface below are current.
        AppSettings.getInstance(this).LoadCurrentSettingsFromPrefrences();

        DatabaseHelpherDua helper = new DatabaseHelpherDua(this);
        // The database is created before it is opened.
        helper.createDB();
        helper.openDB();

        TextView title = findViewById(R.id.mainTitle);
        title.setTypeface(AppSettings.getInstance(this).getMainTypeFace(), Typeface.BOLD);
        String searchText = getIntent().getStringExtra("searchText");
        // isFav wins over searchText, which wins over the category extras.
        if ("1".equals(getIntent().getStringExtra("isFav"))) {
            title.setText(R.string.favourites);
            duas = helper.getDuaDataForFav(AppSettings.getInstance(this).FavDua);
        } else if (searchText != null) {
            title.setText(searchText);
            duas = helper.getDuaDataForSearch(searchText);
        } else {
            title.setText(getIntent().getStringExtra("duaCategoryTitle"));
            // duaCategoryID must be a numeric string; parseInt throws on null or other text.
            duas = helper.getDuaDataForType(getIntent().getStringExtra("type"), Integer.parseInt(getIntent().getStringExtra("duaCategoryID")));
        }

        RecyclerView list = findViewById(R.id.duaDetailsRecycleview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DuaDetailsAdapter(duas, this);
        adapter.setClickListener(this);
        list.setAdapter(adapter);

        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onFavClick(View view, int position) {
        AppSettings settings = AppSettings.getInstance(this);
        settings.LoadCurrentSettingsFromPrefrences();
        ArrayList<String> favourites = new ArrayList<>(Arrays.asList(settings.FavDua.split(",")));
        // Splitting "" gives one empty entry, and removing it makes an empty list start empty.
        favourites.remove("");
        String uid = duas.get(position).getDua_uid();
        // remove reports whether the uid was present: with "12,40", uid 40 gives "12" and uid 7
        // gives "12,40,7".
        if (!favourites.remove(uid)) favourites.add(uid);
        settings.FavDua = TextUtils.join(",", favourites);
        settings.SaveCurrentSettingsFromPrefrences();
        // Only the tapped row is redrawn.
        adapter.notifyItemChanged(position);
    }
}
