/*
 * Shows the videos of one category in a two-column grid, with a horizontal strip of that
 * category's tags above it. The category (a string extra), and optionally a tag name and tag id,
 * arrive in the intent. onCreate uses them to choose the database query, highlight the matching
 * category button and set the title. Category buttons and tag taps never update this screen in
 * place: they start a fresh instance with new extras. Typed or voice search re-queries with the
 * current category and swaps in a new grid adapter. The database helper is opened in onCreate and
 * closed in onDestroy, so every query must happen between the two.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevio.voiceservice.GoogleVoiceInput;
import com.obmevio.voiceservice.VoiceOutput;

import java.util.ArrayList;

public class IslamicVideosActivity extends AppCompatActivity {

    /**
     * The first list is the video grid; the second is the tag strip fed by
     * IslamicVideoTagsAdapter.
     */
    RecyclerView islamicVideoRecyler, islamicVideosTags;
    IslamicVideosAdapter islamicVideosAdapter;
    IslamicVideoTagsAdapter islamicVideoTagsAdapter;
    ArrayList<DatabaseModelIslamicVideos> ListDb;
    ArrayList<DatabaseModelIslamicVideosTags> ListDbTags;
    LinearLayoutManager mLayoutManager;
    DatabaseHelpherIslamicVideo databaseHelpherIslamicVideo;
    Typeface mainTypeface;
    Context mContext;
    Activity mActivity;

    LinearLayout searchView, btnVoiceSearchVideo, btnSearchVideo;
    EditText searchBox;
    ImageView search_header;
    LinearLayout btnVideoEnglish, btnVideoUrdu, btnVideoHindi, btnVideoUrdu2;

    TextView mainTitle, txt_video_eng, txt_video_urdu, txt_video_hindi, txt_video_urdu2;
    LinearLayout border_video_eng, border_video_urdu, border_video_hindi, border_video_urdu2;

    HorizontalScrollView top_scroller;

    /**
     * Parsed from the categoryVideo extra; it drives every query, the button highlight and the
     * voice recognizer type.
     */
    int mainCategory = 0;

    /**
     * An empty vidTag means no tag filter; a non-empty one selects the tag query and the "Tag: "
     * title.
     */
    String vidTag = "";
    int vidTagId = 0;


    public void autoSmoothScroll(int ex) {
    }

    public void autoSmoothScrollmid(int ex) {
    }


    @Override
    protected void onDestroy() {
        // the database that onCreate opened
        databaseHelpherIslamicVideo.db.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islamic_videos);
        mContext = this;
        mActivity = this;

        setTransparentStatusbar();
        islamicVideoRecyler = (RecyclerView) findViewById(R.id.islamicVideosRecycleview);
        islamicVideosTags = (RecyclerView) findViewById(R.id.islamicVideosTags);
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface, Typeface.BOLD);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        btnVoiceSearchVideo = (LinearLayout) findViewById(R.id.btnVoiceSearchVideo);
        btnSearchVideo = (LinearLayout) findViewById(R.id.btnSearchVideo);
        searchBox = (EditText) findViewById(R.id.searchBox);
        search_header = (ImageView) findViewById(R.id.search_header);


        // Toggles the search panel between visible and gone.
        search_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView.getVisibility() == View.VISIBLE) {
                    searchView.setVisibility(View.GONE);
                } else
                    searchView.setVisibility(View.VISIBLE);
            }
        });

        btnVoiceSearchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback writes the recognized text into the search box and clicks the
                // search button, so voice input goes through the same empty check and SearchText
                // call as typed input.
                GoogleVoiceInput voiceInput = new GoogleVoiceInput(mActivity, searchBox, new VoiceOutput() {
                    @Override
                    public void VoiceFound(String Text) {
                        Log.e("VoiceService", "" + Text);
                        searchBox.setText(Text);
                        btnSearchVideo.callOnClick();
                    }
                });
                int TransType = 0;

                Log.e("LL", "Lang :" + mainCategory);

                // category 0 uses recognizer type 1, category 2 uses type 2, all others type 0
                if (mainCategory == 0) {
                    TransType = 1;
                } else if (mainCategory == 2) {
                    TransType = 2;
                }

                Log.e("LL", "TransType :" + TransType);
                voiceInput.InitializeVoice(mActivity, TransType);

            }
        });

        btnSearchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus can return null when no view has focus, and then there is no
                // window token to hide the keyboard from.
                View view = mActivity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // An empty box shows a toast instead of running a query.
                if (!searchBox.getText().toString().equals(""))
                    SearchText(searchBox.getText().toString());
                else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_search), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // "0" is kept only when the intent carries no extras at all.
        String categorys = "0";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categorys = extras.getString("categoryVideo");
            // The tag id is read only alongside a tag name; without one, vidTag stays "" and
            // vidTagId stays 0.
            if (extras.getString("VIDEO_TAG") != null){
                vidTag = extras.getString("VIDEO_TAG");
                vidTagId = extras.getInt("VIDEO_TAG_ID");
            }
        }

        // The extra is sent as a string, so "2", for example, becomes category 2.
        mainCategory = Integer.parseInt(categorys);

        txt_video_eng = (TextView) findViewById(R.id.txt_video_eng);
        txt_video_urdu = (TextView) findViewById(R.id.txt_video_urdu);
        txt_video_hindi = (TextView) findViewById(R.id.txt_video_hindi);
        txt_video_urdu2 = (TextView) findViewById(R.id.txt_video_urdu2);

        border_video_eng = (LinearLayout) findViewById(R.id.border_video_eng);
        border_video_urdu = (LinearLayout) findViewById(R.id.border_video_urdu);
        border_video_hindi = (LinearLayout) findViewById(R.id.border_video_hindi);
        border_video_urdu2 = (LinearLayout) findViewById(R.id.border_video_urdu2);

        // The selected category's label goes bold with a colorPrimaryDark border, and the other
        // three go normal with grey borders. Category 0 marks txt_video_urdu, 1 marks
        // txt_video_eng, 2 marks txt_video_hindi and 3 marks txt_video_urdu2, matching the values
        // the four buttons below send.
        if (mainCategory == 0) {
            txt_video_urdu.setTypeface(mainTypeface, Typeface.BOLD);
            txt_video_eng.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_hindi.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_urdu2.setTypeface(mainTypeface, Typeface.NORMAL);

            border_video_urdu.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            border_video_eng.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_hindi.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu2.setBackgroundColor(getResources().getColor(R.color.color_grey));

            autoSmoothScrollmid(600);

        } else if (mainCategory == 1) {
            txt_video_eng.setTypeface(mainTypeface, Typeface.BOLD);
            txt_video_urdu.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_hindi.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_urdu2.setTypeface(mainTypeface, Typeface.NORMAL);

            border_video_eng.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            border_video_urdu.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_hindi.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu2.setBackgroundColor(getResources().getColor(R.color.color_grey));

            autoSmoothScroll(17);
        } else if (mainCategory == 2) {
            txt_video_hindi.setTypeface(mainTypeface, Typeface.BOLD);
            txt_video_urdu.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_eng.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_urdu2.setTypeface(mainTypeface, Typeface.NORMAL);

            border_video_hindi.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            border_video_eng.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu2.setBackgroundColor(getResources().getColor(R.color.color_grey));

            autoSmoothScroll(66);
        } else if (mainCategory == 3) {
            txt_video_hindi.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_urdu.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_eng.setTypeface(mainTypeface, Typeface.NORMAL);
            txt_video_urdu2.setTypeface(mainTypeface, Typeface.BOLD);

            border_video_hindi.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_eng.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu.setBackgroundColor(getResources().getColor(R.color.color_grey));
            border_video_urdu2.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            autoSmoothScrollmid(100);
        }


        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen.
                finish();
            }
        });

        btnVideoEnglish = findViewById(R.id.btnVideoEnglish);
        btnVideoEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts this activity with category "1" and finishes the current one.
                // overridePendingTransition(0, 0) removes the animation so the switch looks like a
                // refresh. No tag extras are sent, so the new screen lists the whole category.
                Intent refresh = new Intent(mContext, IslamicVideosActivity.class);
                refresh.putExtra("categoryVideo", "1");
                mActivity.startActivity(refresh);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        btnVideoUrdu = findViewById(R.id.btnVideoUrdu);
        btnVideoUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent refresh = new Intent(mContext, IslamicVideosActivity.class);
                refresh.putExtra("categoryVideo", "0");
                mActivity.startActivity(refresh);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        btnVideoHindi = findViewById(R.id.btnVideoHindi);
        btnVideoHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent refresh = new Intent(mContext, IslamicVideosActivity.class);
                refresh.putExtra("categoryVideo", "2");
                mActivity.startActivity(refresh);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        btnVideoUrdu2 = findViewById(R.id.btnVideoUrdu2);
        btnVideoUrdu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent refresh = new Intent(mContext, IslamicVideosActivity.class);
                refresh.putExtra("categoryVideo", "3");
                mActivity.startActivity(refresh);
                finish();
                overridePendingTransition(0, 0);
            }
        });


        // createDB and openDB run before any query; the three queries below and SearchText all
        // depend on the open database.
        databaseHelpherIslamicVideo = new DatabaseHelpherIslamicVideo(this);
        databaseHelpherIslamicVideo.createDB();
        databaseHelpherIslamicVideo.openDB();
        // With no tag, every video of the category is listed. With a tag, the list is filtered by
        // name and id, and the title becomes "Tag: " plus the name.
        if (vidTag.equals("")) {
            ListDb = databaseHelpherIslamicVideo.getIslamicVideosWithCategoryId(mainCategory);
        } else {
            mainTitle.setText("Tag: " + vidTag);
            ListDb = databaseHelpherIslamicVideo.getIslamicVideosWithCategoryIdAndTag(mainCategory, vidTag, vidTagId);
        }

        ListDbTags = databaseHelpherIslamicVideo.getIslamicVideosMainTagsWithCatID(mainCategory);
        Log.e("ListDbTags", "" + ListDbTags.size());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(IslamicVideosActivity.this, LinearLayoutManager.HORIZONTAL, false);
        islamicVideosTags.setLayoutManager(horizontalLayoutManager);
        // This must come after the title is set: the adapter keeps this text and finishes this
        // screen on a tag tap when it contains "Tag:".
        islamicVideoTagsAdapter = new IslamicVideoTagsAdapter(this, this, ListDbTags, mainCategory, mainTitle.getText().toString());
        islamicVideosTags.setAdapter(islamicVideoTagsAdapter);


        //For recycler view
        islamicVideoRecyler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // Two items per row.
        islamicVideoRecyler.setLayoutManager(new GridLayoutManager(this, 2));

        islamicVideosAdapter = new IslamicVideosAdapter(this, ListDb);
        islamicVideoRecyler.setAdapter(islamicVideosAdapter);

    }

    /**
     * Queries by the current category and the search text, and sets the title to "Searching: "
     * plus the text. It clears vidTag, shows a toast when nothing matches, and installs a new
     * adapter instead of changing the old list. The tag strip is not rebuilt, so its adapter still
     * holds the title captured in onCreate.
     */
    public void SearchText(String search) {
        ListDb = databaseHelpherIslamicVideo.getIslamicVideosWithCategoryIdAndSearchText(mainCategory, search);
        mainTitle.setText("Searching: " + search);
        vidTag = "";
        if (ListDb.size()==0){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_videos), Toast.LENGTH_SHORT).show();
        }

        islamicVideosAdapter = new IslamicVideosAdapter(this, ListDb);
        islamicVideoRecyler.setAdapter(islamicVideosAdapter);

    }

    public void setTransparentStatusbar() {
        // Only on API 19–20 the translucent status flag is set; the API 21+ branch below clears it
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        // From sdk version 19, lay out the content behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // This replaces any earlier system UI flags with just these two, letting content draw
            // behind the status bar.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // From sdk version 21, make the status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // From sdk version 23, use dark status bar icons if night mode is disabled
        View decorView = getWindow().getDecorView();
        boolean isNightModeEnabled = AppSettings.getInstance(mContext).isNightMode();
        if (!isNightModeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR-ing with the current value keeps the layout flags set above while adding dark
            // status bar icons.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Read-modify-write on the window's LayoutParams: on=true ORs the bits in, and on=false clears
     * them with AND-NOT. For example, flags 0x0C with bits 0x04 off gives 0x08. setAttributes is
     * what applies the change to the window.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }

}
