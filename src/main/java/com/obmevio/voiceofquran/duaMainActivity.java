/*
 * Shows dua categories from a local database as a two-column grid and routes the user to
 * DuaDetailsActivity by category, by typed or spoken search text, or by favourites. onCreate opens
 * DatabaseHelpherDua, loads the category list into the inner DuaListAdapter and wires the search,
 * mic, favourites and back buttons; onDestroy closes the database. Voice input is handed the
 * search box and, when voice is found, clicks the search button in code. onActivityResult
 * re-clicks the mic when the voice input's permission request returns. The inner adapter reads the
 * activity's urduPreffered and mainTypeface fields and launches details on row clicks.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevio.voiceservice.GoogleVoiceInput;
import com.obmevio.voiceservice.VoiceOutput;

import java.util.ArrayList;

public class duaMainActivity extends AppCompatActivity {

    /**
     * Static reference reassigned in each onCreate; the voice input and the keyboard-hiding calls
     * inside listeners go through it.
     */
    private static Activity mActivity;

    Typeface mainTypeface;
    /**
     * Read when DuaListAdapter is built, to choose the font, and on every bind, to choose which
     * title view shows.
     */
    Boolean urduPreffered = false;


    /*** Database ****/
    DatabaseHelpherDua databaseHelpherDua;

    /*** RecyclerView ****/
    RecyclerView mRecyclerView;
    DuaListAdapter duaListAdapter;

    LinearLayoutManager mLayoutManager;
    ArrayList<DatabaseModelDuaCategories> DuaList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_main);

        mActivity = this;
        setTransparentStatusbar();

        mainTypeface = AppSettings.getInstance(mActivity).getMainTypeFace();

        TextView mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);

        /***** Database Initialization  ****/

        databaseHelpherDua = new DatabaseHelpherDua(this);
        databaseHelpherDua.createDB();
        databaseHelpherDua.openDB();

        // Categories are loaded once here; nothing in onResume reloads them.
        DuaList = databaseHelpherDua.getDataDuaTitlesEng();
        /**** DuaList End ******/

        TextView txt_fav = (TextView) findViewById(R.id.txt_fav);
        txt_fav.setTypeface(mainTypeface, Typeface.NORMAL);

        TextView txt_cat = (TextView) findViewById(R.id.txt_cat);
        txt_cat.setTypeface(mainTypeface, Typeface.BOLD);
        /**** RecyclerView Begin ******/
        mRecyclerView = (RecyclerView) findViewById(R.id.duaMainRecycleview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // create an Object for Adapter
        duaListAdapter = new DuaListAdapter(DuaList);
        // set the adapter object to the Recyclerview
        mRecyclerView.setAdapter(duaListAdapter);

        final EditText searchBox = (EditText) findViewById(R.id.searchBox);

        ImageView back = findViewById(R.id.btnMenu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In night mode the search and mic icons are tinted grey.
        if(AppSettings.getInstance(this).isNightMode()){
            ImageView btnSearch= findViewById(R.id.btnSearchDuaImage);
            btnSearch.setColorFilter(ContextCompat.getColor(duaMainActivity.this,R.color.txt_grey));

            ImageView btnMic= findViewById(R.id.btnMicImage);
            btnMic.setColorFilter(ContextCompat.getColor(duaMainActivity.this,R.color.txt_grey));
        }

        // Functionality For voice
        LinearLayout micbtn = findViewById(R.id.btnMic);
        micbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the voice service reports a result, the search button is clicked in code,
                // so the search reads whatever searchBox holds at that moment.
                GoogleVoiceInput voiceInput = new GoogleVoiceInput(duaMainActivity.mActivity,searchBox, new VoiceOutput() {
                    @Override
                    public void VoiceFound(String voiceOutput) {
                        Log.e("VoiceService",voiceOutput+"");
                        LinearLayout btnSearchDua = findViewById(R.id.btnSearchDua);
                        btnSearchDua.callOnClick();
                    }
                });
                voiceInput.InitializeVoice(duaMainActivity.mActivity,0);
            }
        });


        searchBox.setTypeface(mainTypeface, Typeface.NORMAL);
        LinearLayout searchbtn = findViewById(R.id.btnSearchDua);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is for an exactly empty string; text of only spaces is still searched.
                final String searchText = searchBox.getText().toString();


                if (searchText.equals("")) {

                    Toast.makeText(duaMainActivity.this,getResources().getString(R.string.duas_enter_dua), Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent i = new Intent(duaMainActivity.this, DuaDetailsActivity.class);
                    i.putExtra("searchText", searchText);
                    // The box is cleared and the keyboard asked to stay hidden before the details
                    // screen opens, so returning here shows an empty search.
                    searchBox.setText("");
                    mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    startActivity(i);

                }
            }
        });

        LinearLayout favbtn = findViewById(R.id.btnFav);
        favbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites are flagged by the string "1" rather than a boolean; this activity
                // then finishes with no transition animation, so Back from favourites does not
                // come back here.
                Intent i = new Intent(duaMainActivity.this, DuaDetailsActivity.class);
                i.putExtra("isFav", "1");

                searchBox.setText("");
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                startActivity(i);
                finish();
                overridePendingTransition(0,0);
            }
        });
    }

    /*** Make the status bar transparent ***/
    public void setTransparentStatusbar() {
            // Sets the status bar transparent per API level: translucent flag on 19–20, layout
            // under the system bars from 19, and on 21 and up the flag cleared and the bar
            // coloured transparent.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            // Dark status-bar icons are OR-ed in only in day mode on API 23 and up, keeping the
            // earlier visibility flags.
            View decor = getWindow().getDecorView();
            if(!AppSettings.getInstance(mActivity).isNightMode()){
                if (Build.VERSION.SDK_INT >= 23) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // Dark Icons
                }
            }
    }

    /**
     * Turns just the given bits of the window flags on or off and reapplies the attributes,
     * leaving every other flag as it was.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // close this activity and return to preview activity (if there is any)
            finish();

        }

        // Returns true for every item, so all selections count as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // the database that onCreate opened
        databaseHelpherDua.db.close();
        super.onDestroy();
    }

    /**
     * Binds DatabaseModelDuaCategories rows to grid cells; as an inner class it uses the
     * activity's resources, fields and startActivity.
     */
    public class DuaListAdapter extends RecyclerView.Adapter<DuaListAdapter.ViewHolder> {

        Typeface textTypeface;
        private ArrayList<DatabaseModelDuaCategories> mDataset;


        public DuaListAdapter(ArrayList<DatabaseModelDuaCategories> myDataset) {
            // The font is fixed at construction, so a later change to urduPreffered alters which
            // view shows on bind but not the font used.
            if (urduPreffered) {
                textTypeface = Typeface.createFromAsset(getAssets(), "Jameel Noori Nastaleeq Regular.ttf");
            } else
                textTypeface = mainTypeface;

            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public DuaListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dua_main_list_view_row, null);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.DuaTitle.setTypeface(textTypeface);
            holder.DuaTitleUrdu.setTypeface(textTypeface);

            // Capitalizes the first character, so "morning" becomes "Morning". An empty title
            // would make substring(0,1) throw, so titles must be non-empty.
            String str = mDataset.get(position).getTitle();
            str = str.substring(0,1).toUpperCase() + str.substring(1);
            holder.DuaTitle.setText(str);

            // The Urdu view shows the raw title; urduPreffered decides which of the two views is
            // visible.
            holder.DuaTitleUrdu.setText(mDataset.get(position).getTitle());
            if (urduPreffered) {
                holder.DuaTitleUrdu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                holder.DuaTitleUrdu.setVisibility(View.VISIBLE);
                holder.DuaTitle.setVisibility(View.GONE);

            }else {

                holder.DuaTitleUrdu.setVisibility(View.GONE);
                holder.DuaTitle.setVisibility(View.VISIBLE);
            }



            // The drawable name is derived from the title: lower-cased and trimmed, with '-', '&',
            // ' ' and '/' each turned into '_' and parentheses dropped. Example: "Food & Drink"
            // becomes "food___drink", since the two spaces and the '&' each give one underscore.
            String image_name = mDataset.get(position).getTitle().toLowerCase().trim().replace("-", "_").replace("&", "_").replace("(", "").replace(")", "").replace(" ", "_").replace("/", "_");
            String uri = "@drawable/" + image_name;

            Log.e("dua", image_name);
            // getIdentifier returns 0 when no such drawable exists, and getDrawable(0) then throws
            // Resources.NotFoundException, so every title must map to a bundled drawable.
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());


            Drawable drawable=getResources().getDrawable(imageResource);

            holder.dua_cat_image.setImageDrawable(drawable);

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * The textView ViewHolder for displaying elements
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View MyView;
            public TextView DuaTitle, DuaTitleUrdu;
            public ImageView dua_cat_image;


            /**
             * The whole row is the click target, with this holder as its listener.
             */
            public ViewHolder(View view) {
                super(view);
                MyView = view;
                this.DuaTitle = (TextView) itemView.findViewById(R.id.DuaTitle);
                this.DuaTitleUrdu = (TextView) MyView.findViewById(R.id.DuaTitleUrdu);

                this.dua_cat_image = (ImageView) MyView.findViewById(R.id.dua_cat_image);

                MyView.setOnClickListener(this);
            }

            /*** Handle click events for all items ***/
            @Override
            public void onClick(View view) {

                // The clicked category's type, index and title are passed to DuaDetailsActivity as
                // extras.
                int adapterPosition = getAdapterPosition();
                final DatabaseModelDuaCategories mCurrentItem = mDataset.get(adapterPosition);

                Intent intent = new Intent(duaMainActivity.this, DuaDetailsActivity.class);
                intent.putExtra("type", mCurrentItem.getType());
                intent.putExtra("duaCategoryID", mCurrentItem.getIndex());
                intent.putExtra("duaCategoryTitle", mCurrentItem.getTitle());

               startActivity(intent);


            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The voice input's request code restarts voice input by clicking the mic again. The
        // result code and data are not read.
        if (requestCode == GoogleVoiceInput.PERMISSIONREQUESTCODE) {
            LinearLayout micbtn = findViewById(R.id.btnMic);
            micbtn.callOnClick();
        }
    }
}
