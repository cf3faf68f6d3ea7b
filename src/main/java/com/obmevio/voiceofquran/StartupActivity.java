/*
 * Runs the start screen: a RecyclerView that lists suras, juz or pages from QuranData, a search
 * box with typed and voice input, and a card for resuming the last-read aya, and every path opens
 * QuranActivity. Aya targets travel to QuranActivity as the string extra "ayaNum", and typed or
 * spoken search travels as the extra "search". Static fields hold the bookmark list and the most
 * recent instance, so the static helpers at the end can serialize bookmarks to a file in the app's
 * files directory. onCreate must assign mActivity before readBookmarkList runs, because the file
 * path is built from mActivity. It must also build ObjQuranData and mRecyclerView before any list
 * adapter is attached.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevio.voiceservice.GoogleVoiceInput;
import com.obmevio.voiceservice.VoiceOutput;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class StartupActivity extends AppCompatActivity {

    /**
     * Buttons for typed and voice search. Voice search ends by clicking btnSearchQuran, so both
     * kinds of search reach QuranActivity the same way.
     */
    LinearLayout btnSearchQuran, btnVoiceSearchQuran;

    /**
     * Current list adapter. It is replaced with a new instance whenever the Sura, Juz or Page tab
     * changes.
     */
    SuraListAdapter ObjSuraListAdapter;
    /**
     * Bookmark list shared through a static field. readBookmarkList loads it, saveBookmarkList
     * writes it, and isBookamark and removeBookamark read and change it in place. removeBookamark
     * needs it to be non-null.
     */
    public static ArrayList<BookmarkData> BookmarkList;
    /**
     * Static data set assigned in onCreate. ViewHolder.onClick reads sura start values from it.
     * UpdateLastSeen and LoadBasicControls build their own local QuranData, which hides this field
     * inside those methods.
     */
    static QuranData ObjQuranData;
    /**
     * The most recently created or resumed instance, set in onCreate and onResume. The static
     * bookmark file helpers, the toast in gotoSuraVideo and the listeners use it for context and
     * resources.
     */
    private static Activity mActivity;
    Context mContext;

    /**
     * Copy of AppSettings.is_full, refreshed by LoadBasicControls. When it is true, onRestart
     * clears the adView container.
     */
    static public boolean is_full_version = false;

    TextView LastSeenNumber, LastSeenSura, LastSeenSuraT;
    RelativeLayout LastSeennView;
    CardView LastSeenClick;

    Typeface mainTypeface;
    TextView btnJuz, btnSura, btnPage;

    /**
     * Filled from AppSettings.CurrentAyaIndex in LoadBasicControls.
     */
    int CurrentAyaPosition = 0;
    int listType = 0;
    /**
     * Value of the "goto" extra. The values "juz", "sura" and "page" choose the tab that is active
     * when the screen opens.
     */
    String gotoId = "";

    ImageView closeLastSeen;
    EditText searchBox;

    // Firebase remote configration  start
    public static String main_download_url = "";
    /**
     * Starts from the main_download_url string resource. It is replaced by the remote value with
     * the same key once a fetch succeeds and activation completes.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    // Firebase remote configration  end

    public static void ShowAd() {
    }

    /**
     * Like ShowAd, this method has an empty body, so calling it has no effect.
     */
    public static void requestNewInterstitial() {
    }


    /**
     * The list view for the three tabs. onCreate sets it up with a vertical LinearLayoutManager.
     */
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        mActivity = this;
        mContext = this;

        // setTransparentStatusbar reads night mode through AppSettings with mContext, so mContext
        // must be assigned first, as it is just above.
        setTransparentStatusbar();

        // The typeface is fetched once here and reused by the tab buttons and by every ViewHolder
        // constructor.
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

        btnJuz = (TextView) findViewById(R.id.btnJuz);
        btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
        // List type codes in this file are 0 for sura, 1 for juz and 2 for page. This listener
        // uses ObjQuranData and mRecyclerView, which are assigned further down in onCreate. That
        // is enough, because a click is only delivered after onCreate has returned.
        btnJuz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnJuz.setTypeface(mainTypeface, Typeface.BOLD);
                btnJuz.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
                btnSura.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
                btnPage.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                // A fresh adapter makes the RecyclerView create its rows anew. This matters
                // because onCreateViewHolder picks the juz row layout only when listType is 1, so
                // rows from another tab would have the wrong layout.
                ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                ObjSuraListAdapter.setListType(1);
                mRecyclerView.removeAllViews();
                mRecyclerView.setAdapter(ObjSuraListAdapter);
            }
        });

        btnSura = (TextView) findViewById(R.id.btnSura);
        btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
        // Sura tab: the same styling swap as the Juz tab, with list type 0.
        btnSura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
                btnJuz.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                btnSura.setTypeface(mainTypeface, Typeface.BOLD);
                btnSura.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
                btnPage.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                ObjSuraListAdapter.setListType(0);
                mRecyclerView.removeAllViews();
                mRecyclerView.setAdapter(ObjSuraListAdapter);
            }
        });

        btnPage = (TextView) findViewById(R.id.btnPage);
        btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
        // Page tab: list type 2. Page rows use the sura row layout.
        btnPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
                btnJuz.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
                btnSura.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                btnPage.setTypeface(mainTypeface, Typeface.BOLD);
                btnPage.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                ObjSuraListAdapter.setListType(2);
                mRecyclerView.removeAllViews();
                mRecyclerView.setAdapter(ObjSuraListAdapter);
            }
        });

        // Initial tab state is Sura in bold, which matches the adapter built with list type 0
        // further down.
        btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
        btnJuz.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

        btnSura.setTypeface(mainTypeface, Typeface.BOLD);
        btnSura.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

        btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
        btnPage.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

        // A launch intent that carries "ayaNum" forwards it to QuranActivity after 500 ms, so this
        // screen is set up before the reader opens over it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ayaNum")) {
                // Falls back to "0" only if the key maps to null.
                final String ayaNum = extras.getString("ayaNum", "0");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                        // The round trip through Integer.valueOf normalizes the number, so "007"
                        // is sent as "7". A non-numeric value throws NumberFormatException when
                        // the delayed runnable runs.
                        intent.putExtra("ayaNum", String.valueOf(Integer.valueOf(ayaNum)));
                        startActivity(intent);
                    }
                }, 500);
            }
        }

        // Refreshes is_full_version and CurrentAyaPosition from the saved preferences.
        LoadBasicControls();

        // Must exist before the adapter below is built and before any tab click arrives, because
        // every adapter reads its three lists from this object.
        ObjQuranData = new QuranData(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.suraRecycleview);
        // Item changes do not resize the RecyclerView itself, so it can skip layout passes that
        // would otherwise be needed.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Default adapter for the sura list. It is attached further down, after the "goto" extra
        // has had a chance to replace it.
        ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
        ObjSuraListAdapter.setListType(0);

        // Last Seen
        LastSeennView = (RelativeLayout) findViewById(R.id.LastSeennView);
        LastSeenNumber = (TextView) findViewById(R.id.LastSeenNumber);
        LastSeenSura = (TextView) findViewById(R.id.LastSeenSura);
        LastSeenSuraT = (TextView) findViewById(R.id.LastSeenSuraT);
        LastSeenClick = (CardView) findViewById(R.id.LastSeenClick);
        closeLastSeen = (ImageView) findViewById(R.id.closeLastSeen);

        searchBox = (EditText) findViewById(R.id.searchBox);
        btnSearchQuran = (LinearLayout) findViewById(R.id.btnSearchQuran);
        btnVoiceSearchQuran = (LinearLayout) findViewById(R.id.btnVoiceSearchQuran);

        // Sends the raw text, which may be empty, as the "search" extra. QuranActivity does the
        // actual searching.
        btnSearchQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                intent.putExtra("search", searchBox.getText().toString());
                startActivity(intent);
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key event or the IME Done action runs the same search as
                // the button. Returning true consumes the event, and returning false leaves it to
                // default handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btnSearchQuran.callOnClick();
                    return true;
                }
                return false;
            }
        });

        btnVoiceSearchQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback puts the recognized text into the search box and then clicks the
                // search button. Spoken queries therefore use exactly the typed-search path.
                GoogleVoiceInput googleVoiceInput = new GoogleVoiceInput(mActivity, searchBox, new VoiceOutput() {
                    @Override
                    public void VoiceFound(String param) {
                        Log.e("VoiceService", "" + param);
                        searchBox.setText(param);
                        ((LinearLayout) findViewById(R.id.btnSearchQuran)).callOnClick();

                    }
                });

                // Preferences are reloaded first so that CurrentSearchMenu is current. Menu 0
                // gives voice mode 0, menus 1 and 2 give mode 1, and any other value keeps mode 0.
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                int currentMenu = AppSettings.getInstance(mContext).CurrentSearchMenu;
                int voiceMode = 0;
                if (currentMenu == 0)
                    voiceMode = 0;
                else if (currentMenu == 1 || currentMenu == 2)
                    voiceMode = 1;
                googleVoiceInput.InitializeVoice(mActivity, voiceMode);
            }
        });

        closeLastSeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading before the change and then saving writes back the stored settings with
                // only LastSeenAya altered. The value -1 is the "nothing to resume" marker that
                // UpdateLastSeen checks for.
                AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(mContext).LastSeenAya = -1;
                AppSettings.getInstance(mContext).SaveCurrentSettingsFromPrefrences();
                LastSeennView.setVisibility(View.GONE);
                LastSeenClick.setVisibility(View.GONE);
            }
        });
        LastSeenClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                // Sends the in-memory LastSeenAya, as loaded by the latest preference read, as a
                // decimal string.
                intent.putExtra("ayaNum", String.valueOf(AppSettings.getInstance(mContext).LastSeenAya));
                startActivity(intent);
            }
        });

        // Shows or hides the resume card from the saved LastSeenAya.
        UpdateLastSeen();

        //for juz page sura
        if (getIntent() != null) {
            // Repeats the matching tab click's styling and adapter swap. An unknown value, or no
            // "goto" extra at all, keeps the default sura adapter.
            if (getIntent().hasExtra("goto")) {
                gotoId = getIntent().getStringExtra("goto");
                if (gotoId.equals("juz")) {
                    btnJuz.setTypeface(mainTypeface, Typeface.BOLD);
                    btnJuz.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                    btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnSura.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnPage.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                    ObjSuraListAdapter.setListType(1);
                    mRecyclerView.removeAllViews();
                    mRecyclerView.setAdapter(ObjSuraListAdapter);
                } else if (gotoId.equals("sura")) {
                    btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnJuz.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    btnSura.setTypeface(mainTypeface, Typeface.BOLD);
                    btnSura.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                    btnPage.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnPage.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                    ObjSuraListAdapter.setListType(0);
                    mRecyclerView.removeAllViews();
                    mRecyclerView.setAdapter(ObjSuraListAdapter);
                } else if (gotoId.equals("page")) {
                    btnJuz.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnJuz.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    btnSura.setTypeface(mainTypeface, Typeface.NORMAL);
                    btnSura.setTextColor(mActivity.getResources().getColor(R.color.greyBoth));

                    btnPage.setTypeface(mainTypeface, Typeface.BOLD);
                    btnPage.setTextColor(mActivity.getResources().getColor(R.color.whiteBoth));

                    ObjSuraListAdapter = new SuraListAdapter(ObjQuranData.SuraList, ObjQuranData.JuzList, ObjQuranData.PageList);
                    ObjSuraListAdapter.setListType(2);
                    mRecyclerView.removeAllViews();
                    mRecyclerView.setAdapter(ObjSuraListAdapter);
                }
            }
        }


        // Attaches whichever adapter ObjSuraListAdapter holds now, either the default sura adapter
        // or the one chosen by "goto". Setting the same adapter again is harmless.
        mRecyclerView.setAdapter(ObjSuraListAdapter);

        // The static list can survive from an earlier instance. An empty list is created only when
        // it is null, so if reading the file fails, the list is still usable.
        if (BookmarkList == null)
            BookmarkList = new ArrayList<BookmarkData>();

        // Replaces BookmarkList with the saved copy when the file can be read. It depends on
        // mActivity having been assigned above.
        readBookmarkList();

        // Starts the asynchronous remote config fetch that may update main_download_url.
        intializeFirebaseRemoteConfig();

        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button closes this screen and returns to whatever is below it in the
                // back stack.
                finish();
            }
        });

        ImageView btnTabBookmarks = (ImageView) findViewById(R.id.btnTabBookmarks);
        btnTabBookmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bookmark list screen.
                Intent intent = new Intent(mActivity, BookmarkListActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Reloads preferences and, when LastSeenAya is not -1, converts that global aya index into a
     * sura and an aya within it to fill the resume card. Because the scan runs up to and including
     * SuraList.size(), an aya past the last sura's start still resolves to the last sura.
     */
    private void UpdateLastSeen() {
        AppSettings.getInstance(mContext).LoadCurrentSettingsFromPrefrences();
        if (AppSettings.getInstance(mContext).LastSeenAya != -1) {

            LastSeennView.setVisibility(View.VISIBLE);
            LastSeenClick.setVisibility(View.VISIBLE);

            String SuraName = "";

            String LastSura = AppSettings.getInstance(mContext).getTextForSuraFont(AppSettings.getInstance(mContext).LastSeenAya + 1);
            LastSeenSura.setText(LastSura);

            int ayaNumber = AppSettings.getInstance(mContext).LastSeenAya;
            // A fresh local QuranData, separate from the static field, supplies the sura start
            // values for the scan.
            final QuranData ObjQuranData = new QuranData(getApplicationContext());

            String SuraPlusAya = "";
            int sura = 0;
            int ayaInSura = 0;
            // Find the sura containing the global aya number: the first sura starting after it, minus one
            for (int i = 0; i <= ObjQuranData.SuraList.size(); i++) {
                // The aya's position within its sura is ayaNumber - start + 1. For example, if a
                // sura starts at 7, global aya 10 is aya 4 of it. Past the last sura's start, the
                // aya is in the last sura; before the first start, sura and ayaInSura stay 0.
                if (i == ObjQuranData.SuraList.size() || ayaNumber < ObjQuranData.SuraList.get(i).start) {
                    if (i > 0) {
                        sura = i - 1;
                        ayaInSura = ayaNumber - ObjQuranData.SuraList.get(sura).start + 1;
                        SuraName = ObjQuranData.SuraList.get(sura).TName;
                        SuraPlusAya = getResources().getString(R.string.startup_sura) + " " + SuraName + ", " + getResources().getString(R.string.startup_aya) + " " + (ayaInSura);
                    }
                    break;
                }
            }

            LastSeenSura.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace());
            LastSeenNumber.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace());

            LastSeenSura.setText(SuraName);
            // Shows 0 when the aya lies before the first sura's start, because ayaInSura then
            // keeps its initial value.
            LastSeenNumber.setText("Verse: " + (ayaInSura));

            // sura is the 0-based index found by the scan, so the glyph text matches the row at
            // that index in the sura list.
            String suraNameGlyph = AppSettings.getInstance(mContext).getTextForSuraFontUpdated(sura);
            LastSeenSuraT.setText(suraNameGlyph);

            // The sura-name glyph font is loaded from the app assets on every call and shown at
            // size 25.
            Typeface suraNameTypeface = Typeface.createFromAsset(getAssets(), "_PDMS_IslamicFont_Android_shipped.ttf");
            LastSeenSuraT.setTypeface(suraNameTypeface);
            LastSeenSuraT.setTextSize(25);

        } else {
            // A value of -1 means there is nothing to resume, so both parts of the card are
            // hidden.
            LastSeennView.setVisibility(View.GONE);
            LastSeenClick.setVisibility(View.GONE);
        }
    }

    /**
     * Draws content under a transparent status bar. On API 19 and 20 the translucent-status flag
     * is used. From API 21 that flag is cleared, because it would keep a tinted scrim over the
     * bar, and the bar colour is set to transparent instead.
     */
    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout flags let the content extend under the status bar, while LAYOUT_STABLE
            // keeps the insets steady when system bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View decor = getWindow().getDecorView();
        boolean is_night_mode = AppSettings.getInstance(mContext).isNightMode();
        // In day mode on API 23 and higher, the status bar icons are switched to dark. The flag is
        // ORed onto the current flags so the layout flags set above are kept.
        if (!is_night_mode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Sets or clears only the given bits in the window's layout flags. For example, with on false,
     * flags & ~bits clears those bits and leaves all others as they were. The change takes effect
     * only through setAttributes.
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
        // The Home/Up item opens QuranActivity. Every item returns true, so none of them reaches
        // the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                activityManager.getRunningTasks(10);

                Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reloads preferences and copies is_full into the static is_full_version, then reads
     * CurrentAyaIndex. The sura lookup that follows writes only local variables and a log line, so
     * this method's lasting effects are is_full_version and CurrentAyaPosition.
     */
    public void LoadBasicControls() {

        AppSettings.getInstance(getApplicationContext()).LoadCurrentSettingsFromPrefrences();
        boolean is_full = AppSettings.getInstance(getApplicationContext()).is_full;
        if (is_full)
            is_full_version = true;
        else
            is_full_version = false;

        String SuraName = "";

        CurrentAyaPosition = AppSettings.getInstance(getApplicationContext()).CurrentAyaIndex;

        final QuranData ObjQuranData = new QuranData(getApplicationContext());

        String SuraPlusAya = "";
        int ayaNumber = CurrentAyaPosition;
        // Stops at the first sura that starts after the aya and uses the one before it. For
        // example, if sura i-1 starts at 7 and sura i at 293, aya 10 becomes 10 - 7 + 1 = 4.
        // Unlike UpdateLastSeen, the loop ends at the last index, so an aya past the last sura's
        // start matches nothing.
        for (int i = 0; i < ObjQuranData.SuraList.size(); i++) {

            if (ayaNumber < ObjQuranData.SuraList.get(i).start) {
                if (i > 0) {
                    int sura = i - 1;
                    String SuraName1 = ObjQuranData.SuraList.get(sura).Name;
                    String suraNameGlyph = ObjQuranData.SuraList.get(sura).TName;
                    ayaNumber = ayaNumber - ObjQuranData.SuraList.get(sura).start + 1;
                    SuraName = suraNameGlyph;
                    SuraPlusAya = getResources().getString(R.string.startup_sura) + " " + SuraName + ", " + getResources().getString(R.string.startup_aya) + " " + (ayaNumber);
                    Log.e("RRRR", "" + ObjQuranData.SuraList.get(sura).Name);
                }
                break;
            }
        }

    }

    /**
     * Serves one of three lists through a single adapter, with listType choosing the item count,
     * the row layout and the binding. A type other than 0, 1 or 2 counts suras and uses the sura
     * layout, but binds only the video listeners.
     */
    public class SuraListAdapter extends RecyclerView.Adapter<SuraListAdapter.ViewHolder> {
        // Sura, juz and page lists
        private ArrayList<DataSura> mDataset;
        private ArrayList<DataJuz> mJuzDataset;
        private ArrayList<DataPage> mPageDataset;
        /**
         * Defaults to 0. setListType does not notify observers, so callers set it before attaching
         * the adapter, as every call site here does.
         */
        int listType;

        public SuraListAdapter(ArrayList<DataSura> suras, ArrayList<DataJuz> juzs, ArrayList<DataPage> pages) {
            mDataset = suras;
            mJuzDataset = juzs;
            mPageDataset = pages;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public SuraListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View contactView = null;
            // Only juz rows use their own layout, while sura and page rows share the sura row
            // layout. Passing a null parent inflates the row without parent layout parameters.
            if (listType == 1)
                contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.juz_list_view_row, null);
            else
                contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sura_list_view_row, null);
            // Return a new holder instance
            SuraListAdapter.ViewHolder viewHolder = new SuraListAdapter.ViewHolder(contactView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(final SuraListAdapter.ViewHolder holder, final int position) {
            if (listType == 0) {
                // position is 0-based, while the number shown starts at 1.
                holder.enumber.setText((position + 1) + "");
                holder.ename.setText(mDataset.get(position).TName);
                String suraNameGlyph = AppSettings.getInstance(mContext).getTextForSuraFontUpdated(position);
                holder.name.setText(suraNameGlyph);
                Log.e("TTTT", suraNameGlyph);
                // The glyph font is loaded from the assets on every bind. Names are drawn at size
                // 25 for suras and at size 27 for juz and pages.
                Typeface suraNameTypeface = Typeface.createFromAsset(getAssets(), "_PDMS_IslamicFont_Android_shipped.ttf");
                holder.name.setTypeface(suraNameTypeface);
                holder.name.setTextSize(25);

                // For example, a sura with 7 ayas shows "7", the aya_comma_space string and the
                // upper-cased sura type.
                String ayaCount = mDataset.get(position).ayas + "";
                holder.type.setText(ayaCount.toUpperCase() + " " + mContext.getResources().getString(R.string.aya_comma_space) + " " + mDataset.get(position).Type.toUpperCase());
                holder.ayas.setText(getResources().getString(R.string.startup_total_sura)+ String.valueOf(mDataset.get(position).ayas));


            } else if (listType == 1) {
                holder.enumber.setText((position + 1) + "");
                holder.ename.setText(mContext.getResources().getString(R.string.juz_space) + " " + String.valueOf(mJuzDataset.get(position).index));
                String suraNameGlyph = AppSettings.getInstance(mContext).getTextForJuzzFontUpdated(position);
                holder.name.setText(suraNameGlyph);
                Typeface suraNameTypeface = Typeface.createFromAsset(getAssets(), "_PDMS_IslamicFont_Android_shipped.ttf");
                holder.name.setTypeface(suraNameTypeface);
                holder.name.setTextSize(27);
                // The sura field of a juz entry is 1-based: sura 2 reads the title at mDataset
                // index 1.
                holder.type.setText(mContext.getResources().getString(R.string.startup_sura) + " " + mDataset.get(mJuzDataset.get(position).sura - 1).TName + ", " + mJuzDataset.get(position).aya);

                // The single video button is hidden on juz rows, and page rows do the same.
                holder.video_button.setVisibility(View.GONE);


            } else if (listType == 2) {
                holder.enumber.setText((position + 1) + "");
                holder.ename.setText(mContext.getResources().getString(R.string.page_number) + " " + String.valueOf(mPageDataset.get(position).index));
                // A page's sura is 1-based, so subtracting 1 selects the 0-based glyph and title,
                // the same as for juz rows.
                String suraNameGlyph = AppSettings.getInstance(mContext).getTextForSuraFontUpdated(mPageDataset.get(position).sura - 1);
                holder.name.setText(suraNameGlyph);
                Typeface suraNameTypeface = Typeface.createFromAsset(getAssets(), "_PDMS_IslamicFont_Android_shipped.ttf");
                holder.name.setTypeface(suraNameTypeface);
                holder.name.setTextSize(27);
                holder.type.setText(mContext.getResources().getString(R.string.startup_sura) + " " + mDataset.get(mPageDataset.get(position).sura - 1).TName + ", " + mPageDataset.get(position).aya);

                holder.video_button.setVisibility(View.GONE);
            }


            // Listeners are set again on every bind and replace the ones left by the previous
            // item. They read getAdapterPosition() at click time, so the row's current position is
            // used. Type 0 picks the Urdu array, 1 the Hindi array and 2 the English array.
            holder.video_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSuraVideo(holder.getAdapterPosition()+1, 0);
                }
            });

            holder.button_video_ur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSuraVideo(holder.getAdapterPosition()+1, 0);
                }
            });

            holder.button_video_hi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSuraVideo(holder.getAdapterPosition()+1, 1);
                }
            });

            holder.button_video_en.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSuraVideo(holder.getAdapterPosition()+1, 2);
                }
            });

        }

        /**
         * i is a 1-based number and type chooses the video list. Any type other than 0 or 1 uses
         * the English array.
         */
        public void gotoSuraVideo(int i, int type) {

            String[] quranVideo = null;
            if(type==0){
                quranVideo = getResources().getStringArray(R.array.QuranVideoUrdu);
            }
            else if(type==1){
                quranVideo = getResources().getStringArray(R.array.QuranVideoHindi);
            }
            else {
                quranVideo = getResources().getStringArray(R.array.QuranVideoEnglish);
            }

            try {
                // Both an out-of-range array index and an out-of-range ArrayList.get throw
                // IndexOutOfBoundsException or a subclass of it, so either case ends in the toast.
                // For example, i = 0, which comes from a NO_POSITION (-1) adapter position plus 1,
                // reads index -1 and shows "Not Found sura: 0".
                String VidId = quranVideo[i - 1];
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("VIDEO_ID", VidId);
                // The title reads as the number, then the TName, then the Name in parentheses, for
                // example "3: TName (Name)".
                intent.putExtra("VIDEO_TITLE", i + ": " + mDataset.get(i - 1).TName + " (" + mDataset.get(i - 1).Name + ")");
                mContext.startActivity(intent);
            }catch(IndexOutOfBoundsException e){
                Toast.makeText(mActivity, "Not Found  sura: "+i+"  type: "+type, Toast.LENGTH_SHORT).show();
            }


        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            // The count comes from the list that matches listType. Unknown types fall back to the
            // sura count.
            if (listType == 0)
                return mDataset.size();
            else if (listType == 1)
                return mJuzDataset.size();
            else if (listType == 2)
                return mPageDataset.size();
            else
                return mDataset.size();
        }

        /**
         * Sets the type without notifying observers, so it must be called before the adapter is
         * attached.
         */
        public void setListType(int listType) {
            this.listType = listType;
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            public TextView name, type, ename, ayas, enumber;
            public ImageView video_button;
            public ImageView button_video_ur,button_video_hi,button_video_en;
            public LinearLayout quranVideoView;
            public View MyView;

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            public ViewHolder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);

                // The three video ImageViews and quranVideoView are looked up in every layout.
                // Binding then sets listeners on the three language buttons for every row, so each
                // row layout must contain them.
                MyView = itemView;
                name = (TextView) itemView.findViewById(R.id.Name);
                type = (TextView) MyView.findViewById(R.id.Type);
                ename = (TextView) MyView.findViewById(R.id.EName);
                ayas = (TextView) MyView.findViewById(R.id.Ayas);
                enumber = (TextView) MyView.findViewById(R.id.ENumber);
                video_button = (ImageView) MyView.findViewById(R.id.video_button);
                quranVideoView = (LinearLayout) MyView.findViewById(R.id.quranVideoView);
                 button_video_ur = (ImageView) MyView.findViewById(R.id.button_video_ur);
                 button_video_hi = (ImageView) MyView.findViewById(R.id.button_video_hi);
                 button_video_en = (ImageView) MyView.findViewById(R.id.button_video_en);

                // Only the Latin-text views get the main typeface here. The glyph view gets its
                // font during binding.
                ename.setTypeface(mainTypeface, Typeface.NORMAL);
                enumber.setTypeface(mainTypeface, Typeface.NORMAL);
                type.setTypeface(mainTypeface, Typeface.NORMAL);

                // A tap anywhere on the row opens the reader at that row's aya.
                MyView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {

                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no
                // current position.
                int pos = getAdapterPosition();

                if (listType == 0) {
                    // Sura rows send the sura's start value unchanged.
                    int SuraList = ObjQuranData.SuraList.get(pos).start;
                    Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                    intent.putExtra("ayaNum", String.valueOf(SuraList));
                    startActivity(intent);
                } else if (listType == 1) {
                    int ayaNumber = AppSettings.getInstance(mContext).getGlobalAyaNumber(mJuzDataset.get(pos).sura, mJuzDataset.get(pos).aya, mContext);
                    Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                    // Juz and page rows send one less than getGlobalAyaNumber's result, so a
                    // result of 8 is sent as "7".
                    ayaNumber = ayaNumber - 1;
                    intent.putExtra("ayaNum", String.valueOf(ayaNumber));
                    startActivity(intent);
                } else if (listType == 2) {
                    int ayaNumber = AppSettings.getInstance(mContext).getGlobalAyaNumber(mPageDataset.get(pos).sura, mPageDataset.get(pos).aya, mContext);
                    Intent intent = new Intent(StartupActivity.this, QuranActivity.class);
                    ayaNumber = ayaNumber - 1;
                    intent.putExtra("ayaNum", String.valueOf(ayaNumber));
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Fades the view from fully transparent to opaque over 1000 ms.
     */
    private void setFadeAnimation(View v) {
        AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(1000);
        v.startAnimation(fadeAnimation);
    }

    private void setScaleAnimation(View v) {
        // Grows the view from zero to full size around its own centre, with both pivots at 0.5 of
        // its size, over 200 ms.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        v.startAnimation(animation);
    }


    @Override
    public void onRestart() {
        super.onRestart();

        // Reads preferences again, because the full-version flag may have changed while the screen
        // was stopped.
        LoadBasicControls();

        if (is_full_version) {
            // For the full version, the ad container is emptied but remains in the layout.
            LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
            adView.removeAllViews();
        }

        // Reads LastSeenAya from preferences again, so the card reflects any value saved while
        // this activity was stopped.
        UpdateLastSeen();


    }

    /**
     * Replaces BookmarkList with the list serialized in "t.tmp" in the app's files directory. A
     * missing file, a read error or an unknown class only prints a stack trace and leaves
     * BookmarkList as it was. The cast is unchecked, so the element type is not verified when the
     * list is read.
     */
    public static void readBookmarkList() {
        try {
            // Deserialize the object
            File file = new File(mActivity.getFilesDir(), "t.tmp");
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream is = new ObjectInputStream(fis);
            BookmarkList = (ArrayList<BookmarkData>) is.readObject();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole BookmarkList to "t.tmp", and FileOutputStream truncates the earlier
     * contents first. Failures only print a stack trace. Any change to the list is kept only once
     * this has run.
     */
    public static void saveBookmarkList() {
        try {
            // Serialize data object to a file
            File file = new File(mActivity.getFilesDir(), "t.tmp");
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(BookmarkList);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Firebase remote configration  start
    public void intializeFirebaseRemoteConfig() {
        // The resource value is in place before the fetch starts, so main_download_url is usable
        // even if the fetch never succeeds.
        main_download_url = getResources().getString(R.string.main_download_url);
        // The default FirebaseApp must exist before FirebaseRemoteConfig.getInstance is called.
        FirebaseApp.initializeApp(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The argument is a cache expiration in seconds. Fetched values younger than one hour are
        // reused instead of being fetched again.
        mFirebaseRemoteConfig.fetch(3600)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A failed fetch leaves main_download_url at the resource value.
                        if (task.isSuccessful()) {
                            Task<Boolean> activation = mFirebaseRemoteConfig.activate();
                            // A completed activation task supplies the remote value at once. If
                            // activation has not finished at this moment, the resource value is
                            // used until it has.
                            if (activation.isComplete()) {
                                main_download_url = mFirebaseRemoteConfig.getString("main_download_url");
                            } else {
                                main_download_url = getResources().getString(R.string.main_download_url);
                                activation.addOnCompleteListener(StartupActivity.this, activated -> main_download_url = mFirebaseRemoteConfig.getString("main_download_url"));
                            }
                        }
                    }
                });

        // Registers in-app default values from XML for keys that the remote side does not supply.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    // Firebase remote configration  end

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static reference is pointed back at this instance whenever it returns to the front,
        // so the static helpers use this instance's context.
        StartupActivity.mActivity = this;

    }


    /**
     * Scans the list in order and stops at the first GlobalAyaNumber match. A null list gives
     * false.
     */
    public static boolean isBookamark(int ayaNumber) {
        boolean isFound = false;
        if (BookmarkList != null) {
            for (BookmarkData tmpData : BookmarkList) {
                if (ayaNumber == tmpData.GlobalAyaNumber) {
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }

    /**
     * Removes only the first match, so with GlobalAyaNumbers [5, 9, 5], removing 5 leaves [9, 5].
     * The list is saved even when nothing matched. BookmarkList must be non-null, because the
     * for-each loop dereferences it.
     */
    public static void removeBookamark(int ayaNumber) {
        int index = -1;
        int i = 0;
        for (BookmarkData tmpData : BookmarkList) {
            if (ayaNumber == tmpData.GlobalAyaNumber) {
                index = i;
                break;
            }
            i++;
        }
        if (index != -1)
            BookmarkList.remove(index);

        saveBookmarkList();
    }

}
