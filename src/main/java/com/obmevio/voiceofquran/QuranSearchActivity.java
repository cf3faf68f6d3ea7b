/*
 * Searches Quran text stored in a local database and shows the matching verses in a list, letting
 * the user pick one to return to the calling screen. A typed, spoken, suggested or intent-supplied
 * query goes through the search button to SearchText. SearchText either passes it straight to
 * searchCall or, for the Roman and Arabic tabs with Latin letters, first sends it to a web
 * transliteration service on a background task, whose first suggestion then reaches searchCall.
 * searchCall stores the final query in the shared field searched, loads the matching rows, and
 * refreshes the adapter, which uses searched to trim and highlight each row. Tapping a row returns
 * its verse index as an activity result and closes the screen.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevio.voiceservice.GoogleVoiceInput;
import com.obmevio.voiceservice.VoiceOutput;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;

public class QuranSearchActivity extends AppCompatActivity {
    /** Where the transliteration requests go; a test server stands here for the service. */
    static String inputToolsUrl = "https://www.google.com/inputtools/request?";


    EditText searchBox;
    Activity mActivity;
    TextView searchDetails;
    LinearLayout search_start;
    LinearLayout btnSearchQuran;
    LinearLayout btnVoiceSearchQuran;
    /**
     * Last query handed to searchCall, which may be the transliterated form rather than the box
     * text; the adapter reads it on every bind to locate and colour the match.
     */
    String searched = "";

    searchAdapter mSearchAdapter;
    DatabaseHelpher helpher;
    /**
     * Replaced by each searchCall with a new list from the database and given to the adapter at
     * the same time, so gotoAya can index it with the adapter position of a tapped row.
     */
    ArrayList<DatabaseModel> dbList;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    Typeface mainTypeface;
    private Context mContext;
    CardView mainCard;
    LinearLayout eng_highlight;
    LinearLayout urdu_highlight;
    LinearLayout roman_highlight;
    LinearLayout arabic_highlight;

    TextView btn_english;
    TextView btn_urdu;
    TextView btn_roman;
    TextView btn_arabic;

    /**
     * The five distinct indexes into searches chosen in onCreate, kept in the order they were
     * first drawn.
     */
    ArrayList<Integer> randomSearches;

    /**
     * Pool of suggestion words shown as underlined buttons; the picker below never draws index 0,
     * so only the other eleven words can appear.
     */
    private String[] searches = {"Ali", "Rehman", "Iza", "Salah", "Allah", "Ala", "Innahum", "Zakat", "Seen", "naas", "Soum", "Waminan"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_search);

        mActivity = this;
        // mContext has to be set here, before setTransparentStatusbar, because that method reads
        // it through AppSettings for the night mode check.
        mContext = this;

        setTransparentStatusbar();
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
        ((TextView) findViewById(R.id.mainTitle)).setTypeface(mainTypeface, Typeface.BOLD);
        searchDetails = (TextView) findViewById(R.id.searchDetails);
        searchDetails.setVisibility(View.GONE);
        searchBox = (EditText) findViewById(R.id.searchBox);
        search_start = (LinearLayout) findViewById(R.id.search_start);

        // Either the Enter key or the keyboard's Done action runs the same path as tapping the
        // search button; btnSearchQuran is assigned further down, which works because this
        // listener only fires after onCreate has returned.
        searchBox.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Returning true marks the key event as consumed so the editor does not also
                    // handle it.
                    btnSearchQuran.callOnClick();
                    return true;
                }
                return false;
            }
        });


        btnVoiceSearchQuran = (LinearLayout) findViewById(R.id.btnVoiceSearchQuran);
        btnVoiceSearchQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Callback for recognised speech: the text replaces the search box and the search
                // button is clicked, so a spoken query follows exactly the same path as a typed
                // one.
                VoiceOutput mVoice = new VoiceOutput() {
                    @Override
                    public void VoiceFound(String output) {
                        Log.e("VoiceService", output + "");
                        searchBox.setText(output);
                        ((LinearLayout) findViewById(R.id.btnSearchQuran)).callOnClick();
                    }
                };

                GoogleVoiceInput voiceInput = new GoogleVoiceInput(mActivity, searchBox, mVoice);
                // Settings are reloaded from preferences first so the tab chosen most recently
                // decides the recognition language.
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                int currentOption = AppSettings.getInstance(mContext).CurrentSearchMenu;
                // English and Arabic tabs map to voice type 0, Urdu and Roman to type 1; any other
                // stored value keeps the default of 0.
                int voiceType = 0;//ENGLISH
                if (currentOption == 0)// ENGLISH
                {
                    voiceType = 0;
                } else if (currentOption == 1)// URDU
                {
                    voiceType = 1;
                } else if (currentOption == 2)// ROMAN
                {
                    voiceType = 1;
                } else if (currentOption == 3)// ARABIC
                {
                    voiceType = 0;
                }
                voiceInput.InitializeVoice(mActivity, voiceType);
            }
        });


        btnSearchQuran = (LinearLayout) findViewById(R.id.btnSearchQuran);
        btnSearchQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The suggestion panel is hidden on any tap, even when the box is empty and no
                // search runs.
                search_start.setVisibility(View.GONE);
                // The keyboard is closed only when some view holds focus, since
                // hideSoftInputFromWindow needs that view's window token.
                View view = mActivity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // An empty box only shows a toast; any other text goes to SearchText, which
                // chooses between a direct and a transliterated search.
                if (!searchBox.getText().toString().equals("")) {
                    SearchText(searchBox.getText().toString());
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_search), Toast.LENGTH_SHORT).show();

                }

            }
        });

        if (AppSettings.getInstance(this).isNightMode()) {
            ((ImageView) findViewById(R.id.img_search)).setColorFilter(ContextCompat.getColor(this, R.color.whiteBoth));

        }


        // The database has to be created and opened here, before any search can run, including the
        // one started by the "search" extra at the end of onCreate.
        helpher = new DatabaseHelpher(this);
        helpher.createDB();
        helpher.openDB();
        dbList = new ArrayList<>();
        //--------------------------------------------------------------------------
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the empty list; searchCall later swaps in each result list and
        // notifies it.
        mSearchAdapter = new searchAdapter(dbList);
        mRecyclerView.setAdapter(mSearchAdapter);
        //--------------------------------------------------------------------------


        ((ImageView) findViewById(R.id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without calling setResult, so the caller gets no verse index.
                finish();
            }
        });


        // Pick five distinct suggestions (index 0 is never chosen)
        Random rand = new Random();
        Set<Integer> numbers = new LinkedHashSet<Integer>();
        // Ends after five distinct draws; the set drops duplicates and keeps draw order, and with
        // eleven possible values the loop cannot run forever.
        while (numbers.size() < 5) {
            // searches.length is 12, so nextInt(11) returns 0 to 10 and adding 1 gives 1 to 11.
            int number = rand.nextInt(searches.length - 1) + 1;
            numbers.add(number);
        }

        randomSearches = new ArrayList<>();

        for (Integer number : numbers) {
            randomSearches.add(number);
        }

        // The five picked indexes are read back in draw order, one per suggestion button.
        int search1 = randomSearches.get(0);
        int search2 = randomSearches.get(1);
        int search3 = randomSearches.get(2);
        int search4 = randomSearches.get(3);
        int search5 = randomSearches.get(4);

        // Shared listener for all five suggestion buttons: it switches to the Arabic tab and saves
        // it, so a Latin suggestion word takes the transliteration path in SearchText.
        View.OnClickListener startSearch = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).CurrentSearchMenu = 3;//ARABIC
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
                setSearchMenu();
                Button btn = (Button) v;

                // The button's own label becomes the query before the search click runs.
                searchBox.setText(btn.getText());
                btnSearchQuran.callOnClick();
            }
        };

        TextView search0 = (TextView) findViewById(R.id.search0);
        search0.setTypeface(mainTypeface, Typeface.BOLD);

        Button search1Btn = (Button) findViewById(R.id.search1);
        search1Btn.setPaintFlags(search1Btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search1Btn.setTypeface(mainTypeface, Typeface.NORMAL);
        search1Btn.setText(searches[search1]);
        search1Btn.setOnClickListener(startSearch);


        Button search2Btn = (Button) findViewById(R.id.search2);
        search2Btn.setPaintFlags(search2Btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search2Btn.setTypeface(mainTypeface, Typeface.NORMAL);
        search2Btn.setText(searches[search2]);
        search2Btn.setOnClickListener(startSearch);


        Button search3Btn = (Button) findViewById(R.id.search3);
        search3Btn.setPaintFlags(search3Btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search3Btn.setTypeface(mainTypeface, Typeface.NORMAL);
        search3Btn.setText(searches[search3]);
        search3Btn.setOnClickListener(startSearch);

        Button search4Btn = (Button) findViewById(R.id.search4);
        search4Btn.setPaintFlags(search4Btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search4Btn.setTypeface(mainTypeface, Typeface.NORMAL);
        search4Btn.setText(searches[search4]);
        search4Btn.setOnClickListener(startSearch);


        Button search5Btn = (Button) findViewById(R.id.search5);
        search5Btn.setPaintFlags(search5Btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        search5Btn.setTypeface(mainTypeface, Typeface.NORMAL);
        search5Btn.setText(searches[search5]);
        search5Btn.setOnClickListener(startSearch);


        // Must run before the tab listeners are set, because it is what assigns btn_english,
        // btn_urdu, btn_roman and btn_arabic; without it those fields would still be null.
        setSearchMenu();

        // Each tab listener saves its index in preferences and refreshes the tab highlight; it
        // does not rerun the current search.
        btn_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).CurrentSearchMenu = 0;//ENGLISH
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

                setSearchMenu();
            }
        });
        btn_urdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).CurrentSearchMenu = 1;//URDU
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

                setSearchMenu();
            }
        });
        btn_roman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).CurrentSearchMenu = 2;//ROMANURDU
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

                setSearchMenu();
            }
        });
        btn_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).CurrentSearchMenu = 3;//ARABIC
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();

                setSearchMenu();
            }
        });


        // A caller can pass a "search" extra to fill the box and search at once; this runs last so
        // the views, database and adapter are already set up.
        Bundle queryString = getIntent().getExtras();
        if (queryString != null) {
            if (queryString.containsKey("search")) {
                String search = queryString.getString("search", "");
                searchBox.setText(search);
                btnSearchQuran.callOnClick();
            }
        }

    }

    /**
     * Looks up the tab views again, reloads the saved tab index, then shows only that tab's
     * underline and colours its label blue while the rest turn grey.
     */
    private void setSearchMenu() {

        btn_english = (TextView) findViewById(R.id.btn_english);
        btn_urdu = (TextView) findViewById(R.id.btn_urdu);
        btn_roman = (TextView) findViewById(R.id.btn_roman);
        btn_arabic = (TextView) findViewById(R.id.btn_arabic);

        btn_english.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace(), Typeface.BOLD);
        btn_urdu.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace(), Typeface.BOLD);
        btn_roman.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace(), Typeface.BOLD);
        btn_arabic.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace(), Typeface.BOLD);

        eng_highlight = (LinearLayout) findViewById(R.id.eng_highlight);
        urdu_highlight = (LinearLayout) findViewById(R.id.urdu_highlight);
        roman_highlight = (LinearLayout) findViewById(R.id.roman_highlight);
        arabic_highlight = (LinearLayout) findViewById(R.id.arabic_highlight);
        mainCard = (CardView) findViewById(R.id.mainCard);

        // Reloaded from preferences so a value saved by a listener just before this call is the
        // one shown.
        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
        int currentOption = AppSettings.getInstance(mContext).CurrentSearchMenu;

        // Values outside 0 to 3 match no branch and leave the highlight and colours as they were.
        if (currentOption == 0)// ENGLISH
        {

            eng_highlight.setVisibility(View.VISIBLE);
            urdu_highlight.setVisibility(View.INVISIBLE);
            roman_highlight.setVisibility(View.INVISIBLE);
            arabic_highlight.setVisibility(View.INVISIBLE);

            btn_english.setTextColor(getResources().getColor(R.color.BlueBoth));
            btn_urdu.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_roman.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_arabic.setTextColor(getResources().getColor(R.color.txt_grey));



        } else if (currentOption == 1)// URDU
        {

            eng_highlight.setVisibility(View.INVISIBLE);
            urdu_highlight.setVisibility(View.VISIBLE);
            roman_highlight.setVisibility(View.INVISIBLE);
            arabic_highlight.setVisibility(View.INVISIBLE);

            btn_english.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_urdu.setTextColor(getResources().getColor(R.color.BlueBoth));
            btn_roman.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_arabic.setTextColor(getResources().getColor(R.color.txt_grey));


        } else if (currentOption == 2)// ROMAN
        {

            eng_highlight.setVisibility(View.INVISIBLE);
            urdu_highlight.setVisibility(View.INVISIBLE);
            roman_highlight.setVisibility(View.VISIBLE);
            arabic_highlight.setVisibility(View.INVISIBLE);

            btn_english.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_urdu.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_roman.setTextColor(getResources().getColor(R.color.BlueBoth));
            btn_arabic.setTextColor(getResources().getColor(R.color.txt_grey));


        } else if (currentOption == 3)// ARABIC
        {

            eng_highlight.setVisibility(View.INVISIBLE);
            urdu_highlight.setVisibility(View.INVISIBLE);
            roman_highlight.setVisibility(View.INVISIBLE);
            arabic_highlight.setVisibility(View.VISIBLE);

            btn_english.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_urdu.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_roman.setTextColor(getResources().getColor(R.color.txt_grey));
            btn_arabic.setTextColor(getResources().getColor(R.color.BlueBoth));

        }
    }

    public void setTransparentStatusbar() {
        // On KitKat only (API 19 to 20) the status bar is made translucent through the window
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, content is laid out under the status bar while insets stay stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the translucent flag is cleared again and the bar colour is set to
            // transparent directly.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        final View decorView = getWindow().getDecorView();

        // In day mode on Marshmallow and later, the light status bar flag is added to the existing
        // flags so the status bar icons are drawn dark over a light background.
        if (!AppSettings.getInstance(mContext).isNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// set status text dark
            }
        }

    }

    /**
     * Sets or clears the given flag bits in the window's layout attributes and writes them back,
     * leaving all other bits unchanged.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clearing uses the complement mask, so only the bits in bits are removed.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Binds result rows of verse text with a running number and a sura and aya label, using the
     * current tab for font, size and alignment.
     */
    public class searchAdapter extends RecyclerView.Adapter<searchAdapter.ViewHolder> {
        private ArrayList<DatabaseModel> mDataset;
        QuranData ObjQuranData;


        // Provide a suitable constructor (depends on the kind of dataset)
        public searchAdapter(ArrayList<DatabaseModel> mDataset) {
            this.mDataset = mDataset;
        }

        /**
         * Only swaps the list reference; searchCall calls notifyDataSetChanged right after so the
         * view redraws.
         */
        public void setmDataset(ArrayList<DatabaseModel> mDataset) {
            this.mDataset = mDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public searchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row's layout parameters are not taken from the
            // RecyclerView.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_list_view_row, null);
            ViewHolder holder = new ViewHolder(v);
            return holder;

        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(searchAdapter.ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element


            if (AppSettings.getInstance(mContext).CurrentSearchMenu == 0) {
                // The tab index is read from the in-memory settings without reloading; English
                // uses the main typeface at 15 start-aligned, Urdu and Roman a Nastaleeq font at
                // 20, and all other values an Arabic font at 26, all end-aligned.
                holder.text.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace());
                holder.text.setTextSize(15);
                holder.text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            } else if (AppSettings.getInstance(mContext).CurrentSearchMenu == 1) {
                // Every branch sets the typeface and size again, so the script font and font size
                // chosen in the ViewHolder constructor are replaced on each bind.
                Typeface urduTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                        "Jameel Noori Nastaleeq Regular.ttf");
                holder.text.setTypeface(urduTypeface);
                holder.text.setTextSize(20);
                holder.text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else if (AppSettings.getInstance(mContext).CurrentSearchMenu == 2) {
                Typeface urduTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                        "Jameel Noori Nastaleeq Regular.ttf");
                holder.text.setTypeface(urduTypeface);
                holder.text.setTextSize(20);
                holder.text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else {
                Typeface arabicTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                        "ScheherazadeRegOT.ttf");
                holder.text.setTypeface(arabicTypeface);
                holder.text.setTextSize(26);
                holder.text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }
            // Shows a 1-based row number, so position 0 is shown as 1.
            holder.number.setText(position + 1 + "");
            String mText = (mDataset.get(position).getText()).trim();
            // If the query is not in the text, matchIndex is -1, so no trimming and no highlight happen.
            int matchIndex = mText.indexOf(searched);
            Log.e("searchpos", "" + matchIndex);
            // Keep at most 100 characters before the first match
            if (matchIndex > 100) {
                // When the first match starts at 250, the text is cut to begin at 150, so the
                // match now sits at index 100 in the shown text.
                mText = mText.substring(matchIndex - 100, mText.length());

            }

            mText.replace(searched, "<span style='background-color:#05647A;color:#CCFFFFFF;'>" + searched + "</span>");

            Spannable spantext = new SpannableString(mText);
            // Only the first occurrence is coloured; both spans cover from that index for the
            // length of searched.
            if (mText.indexOf(searched) >= 0) {
                spantext.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.WhiteTogrey)), mText.indexOf(searched), mText.indexOf(searched) + searched.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spantext.setSpan(new BackgroundColorSpan(getResources().getColor(
                        R.color.colorPrimaryDark)), mText.indexOf(searched), mText.indexOf(searched) + searched.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.text.setText(spantext);

            // The sura number in the row is 1-based while SuraList is 0-based, so sura "2" reads
            // entry 1; ObjQuranData is assigned in the ViewHolder constructor, which RecyclerView
            // always runs before the first bind.
            String TName = ObjQuranData.SuraList.get(Integer.parseInt(mDataset.get(position).getSura()) - 1).TName;

            // The label reads as sura number, sura name, a comma, then the aya number.
            holder.details.setText(mDataset.get(position).getSura() + " " + TName + " , " + mDataset.get(position).getAya());
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts whichever list searchCall set most recently.
            return mDataset.size();
        }

        /**
         * Holds the three text views of a row and sends taps on the whole row to gotoAya.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView details, text, number;
            public View MyView;

            public ViewHolder(View v) {
                super(v);
                MyView = v;
                details = (TextView) v.findViewById(R.id.details);
                text = (TextView) MyView.findViewById(R.id.text);
                number = (TextView) MyView.findViewById(R.id.number);

                // Settings are reloaded so the saved font size and script type apply to each new
                // row.
                AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                text.setTextSize(AppSettings.getInstance(mActivity).CurrentFontSize);

                // Script type 1 selects one Quran font; type 0 and every other value share the
                // second font.
                if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 1) {
                    Typeface tf = Typeface.createFromAsset(mActivity.getAssets(),
                            "PDMS_Saleem_QuranFont-signed.ttf");
                    text.setTypeface(tf);

                } else if (AppSettings.getInstance(getApplicationContext()).CurrentScriptType == 0) {
                    Typeface tf = Typeface.createFromAsset(mActivity.getAssets(),
                            "_PDMS_IslamicFont_Android_shipped.ttf");
                    text.setTypeface(tf);

                } else {
                    Typeface tf = Typeface.createFromAsset(mActivity.getAssets(),
                            "_PDMS_IslamicFont_Android_shipped.ttf");
                    text.setTypeface(tf);

                }

                details.setTypeface(mainTypeface, Typeface.NORMAL);
                number.setTypeface(mainTypeface, Typeface.NORMAL);

                // Each new holder creates a fresh QuranData and stores it in the adapter field
                // that onBindViewHolder reads for sura names.
                ObjQuranData = new QuranData(getApplicationContext());
                MyView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // The adapter position is also the index into dbList, since the adapter and dbList
                // always hold the same list.
                int pos = getAdapterPosition();
                gotoAya(pos);
            }


        }
    }


    /**
     * Background task that requests a transliteration of a Latin query, then on the main thread
     * searches with the first suggested word.
     */
    private class Translitrate extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("search", "Translitrate onPreExecute");

            // Shows the loading text before the request starts; it stays if no suggestion can be
            // parsed afterwards.
            searchDetails.setVisibility(View.VISIBLE);
            searchDetails.setText(mActivity.getResources().getString(R.string.loading));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sURL) {
            // Each URL's response lines are appended with a newline; any failure, non-200 code,
            // empty body or URL without "inputtools" returns an empty string at once.
            StringBuilder jsonResults = new StringBuilder();
            for (String url : sURL) {
                try {

                    // Only URLs containing "inputtools" are fetched; any other returns an empty
                    // string with no request.
                    if (url.contains("inputtools")) {

                        HttpsURLConnection conn = null;
                        URL requestUrl = new URL(url);
                        conn = (HttpsURLConnection) requestUrl.openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        InputStream inputStream;
                        // Only code 200 counts as success; any other code is logged and gives an
                        // empty result.
                        if (responseCode == 200) {
                            inputStream = conn.getInputStream();
                            if (inputStream == null) {
                                return "";
                            }

                            BufferedReader bufferedReader = null;
                            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));


                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                jsonResults.append(line + "\n");
                            }
                            if (jsonResults.length() == 0) {
                                // Stream was empty. No point in parsing.
                                return "";
                            }

                            Log.d("test", jsonResults.toString());
                        } else {
                            Log.i("test", "Unsuccessful HTTP Response Code: " + responseCode);
                            return "";
                        }

                    } else {
                        return "";
                    }
                } catch (MalformedURLException e) {
                    Log.e("test", "Error processing Places API URL", e);
                    return "";
                } catch (IOException e) {
                    Log.e("test", "Error connecting to Places API", e);
                    return "";
                }

            }
            // With a single URL, as SearchText passes, this is that one response body.
            return jsonResults.toString();

        }

        @Override
        protected void onPostExecute(String results) {

            try {
                // The first suggestion sits at [1][0][1][0] of the response
                JSONArray json = new JSONArray(results);


                // Each level is rebuilt from its string form; an empty or malformed result makes
                // the parse throw, the catch only prints it, and no search runs.
                JSONArray jsonlvl1 = new JSONArray(json.get(1).toString());
                JSONArray jsonlvl2 = new JSONArray(jsonlvl1.get(0).toString());
                JSONArray jsonlvl3 = new JSONArray(jsonlvl2.get(1).toString());
                // For a response shaped like ["ok",[["text",["word1","word2"]]]] this walks [1]
                // then [0] then [1] and takes "word1".
                String final_search = (String) jsonlvl3.get(0);

                // The suggestion, not the box text, becomes the query that searchCall stores and
                // highlights.
                searchCall(final_search);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reloads the saved tab and routes the query: English and Urdu search as typed, while Roman
     * and Arabic send any text containing a Latin letter for transliteration first.
     */
    public void SearchText(String searched) {

        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();


        if (AppSettings.getInstance(mContext).CurrentSearchMenu == 0)// ENGLISH
        {
            searchCall(searched);

        } else if (AppSettings.getInstance(mContext).CurrentSearchMenu == 1)// URDU
        {
            searchCall(searched);


        } else if (AppSettings.getInstance(mContext).CurrentSearchMenu == 2)// ROMAN
        {
            // True when the query has at least one Latin letter anywhere, such as "Ali" or "2
            // Ali"; text with no Latin letters is searched unchanged.
            if (searched.matches(".*[a-zA-Z]+.*")) {


                // The query is URI-encoded and asks for English to Urdu transliteration with up to
                // five suggestions.
                String baseUrl = inputToolsUrl +
                        "ime=transliteration_en_ur&" + "text=" + Uri.encode(searched) +
                        "&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";

                // With no connection nothing happens: no request, no search and no message.
                if (isNetworkAvailable()) {

                    new Translitrate().execute(baseUrl);
                }


            } else {
                searchCall(searched);
            }


        } else if (AppSettings.getInstance(mContext).CurrentSearchMenu == 3)// ARABIC
        {
            if (searched.matches(".*[a-zA-Z]+.*")) {

                // Same request as the Roman tab but for English to Arabic transliteration.
                String baseUrl = inputToolsUrl +
                        "ime=transliteration_en_ar&" + "text=" + Uri.encode(searched) +
                        "&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";

                if (isNetworkAvailable()) {

                    new Translitrate().execute(baseUrl);
                }


            } else {
                searchCall(searched);
            }

        }


    }

    /**
     * Reports whether any network is connected; it returns false when the service is missing, no
     * network is connected, or any exception is thrown.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // On API 23 and below every known network is checked and the first CONNECTED one
                // returns true; later versions check only the active network.
                if (android.os.Build.VERSION.SDK_INT <= 23) {

                    NetworkInfo netInfoAll[] = connectivityManager.getAllNetworkInfo();
                    if (netInfoAll == null) {
                        return false;
                    }

                    for (int i = 0; i < netInfoAll.length; i++) {
                        Log.i("Class", netInfoAll[i].getState().toString());
                        if (netInfoAll[i].getState() == NetworkInfo.State.CONNECTED) {

                            Log.i("qqqq", "api23 Network connected: " + netInfoAll[i].getState().toString());
                            return true;
                        }
                    }
                } else {

                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        Log.i("Class", networkInfo.getState().toString());
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                            Log.i("qqqq", "Network connected: " + networkInfo.getState().toString());
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the final query in searched for the adapter, shows the box text with the actual query
     * in brackets, and replaces the result list.
     */
    public void searchCall(String searched1) {
        searched = searched1;
        if (!searched.equals("")) {
            searchDetails.setVisibility(View.VISIBLE);
            searchDetails.setText(mActivity.getResources().getString(R.string.searching) +
                    searchBox.getText().toString() + " ( " + searched + " )");
            // The new list replaces dbList before the adapter gets it, keeping gotoAya and the
            // shown rows on the same list.
            dbList = helpher.searchDataFromDB(searched);

            // An empty result still goes to the adapter, which clears the old rows, and the
            // no-results message is added below the searching line.
            if (dbList.size() == 0) {
                searchDetails.setText(mActivity.getResources().getString(R.string.searching) +
                        searchBox.getText().toString() + " ( " + searched + " )" + "\n\n" +
                        mActivity.getResources().getString(R.string.no_search_result));
            }

            mSearchAdapter.setmDataset(dbList);
            mSearchAdapter.notifyDataSetChanged();
        } else {
            // An empty query leaves the list unchanged and only shows the unable-to-search
            // message.
            searchDetails.setText(mActivity.getResources().getString(R.string.searching) +
                    searchBox.getText().toString() + " ( " + searched + " )" + "\n " +
                    mActivity.getResources().getString(R.string.unable_to_search));
        }
    }

    public void gotoAya(int pos) {
        Intent returnIntent = new Intent();
        // The row's 1-based index string is turned into a 0-based "ayaID" extra, so index "8" is
        // returned as "7".
        returnIntent.putExtra("ayaID", "" + (Integer.parseInt(dbList.get(pos).getIndex()) - 1));
        // The result is set before finish so the caller receives it with RESULT_OK.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
