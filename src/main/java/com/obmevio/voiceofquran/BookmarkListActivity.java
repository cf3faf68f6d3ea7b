/*
 * Lists the bookmarks held in StartupActivity.BookmarkList in a RecyclerView. Each row maps its
 * global aya number to a sura and an aya within that sura using the start values in
 * QuranData.SuraList. Tapping a row opens QuranActivity at that aya when the activity was not
 * started for a result. Otherwise it returns the aya number as the result and finishes. An edit
 * toggle shows delete buttons, and deleting a row also leaves edit mode.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BookmarkListActivity extends AppCompatActivity {
    Activity mActivity;
    private Context mContext;
    /**
     * Static, so every instance and every adapter row shares it. onCreate resets it to false each
     * time the screen opens.
     */
    static boolean editMode;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    BookmarkListAdapter ObjBookmarkListAdapter;
    /**
     * onBindViewHolder builds its own local QuranData rather than reading this field.
     */
    static QuranData ObjQuranData;
    Typeface mainTypeface;

    ImageView btnEditBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        mActivity=this;
        mContext=this;
        editMode=false;
        // Must run after mContext is assigned, because it reads the night-mode setting through
        // AppSettings with mContext.
        setTransparentStatusbar();

        mainTypeface = AppSettings.getInstance(this).getMainTypeFace();

        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        btnEditBookmark=(ImageView) findViewById(R.id.btnEditBookmark);

        btnEditBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(editMode)
                {
                    editMode=false;
                }
                else
                {
                    editMode=true;
                }
                // Rebinds every row so each one shows or hides its delete button according to the
                // new mode.
                ObjBookmarkListAdapter.notifyDataSetChanged();
            }
        });

        TextView mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setTypeface(mainTypeface,Typeface.BOLD);

        mRecyclerView = (RecyclerView) findViewById(R.id.Recycleview);
        ObjQuranData = new QuranData(this);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter keeps a reference to the shared list itself. Changes to that list appear
        // once the adapter is notified.
        ObjBookmarkListAdapter = new BookmarkListAdapter(StartupActivity.BookmarkList);
        mRecyclerView.setAdapter(ObjBookmarkListAdapter);
    }

    /**
     * On API 19–20 the status bar is made translucent. From API 19 the layout extends under the
     * status bar. From API 21 the translucent flag is cleared and the bar colour is set to
     * transparent. From API 23, outside night mode, the light-status-bar flag is added so the
     * icons draw dark.
     */
    public void setTransparentStatusbar()
    {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(BookmarkListActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(BookmarkListActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        View view = getWindow().getDecorView();
        if (!AppSettings.getInstance(mContext).isNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags, for example clearing with flags
     * &= ~bits when on is false. The attributes are then applied back to the window.
     */
    public static void setWindowFlag( Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.ViewHolder> {

        /**
         * Loaded once per adapter and applied to each row's name, whose text comes from
         * AppSettings.getTextForSuraFont.
         */
        Typeface suraNameTypeface=Typeface.createFromAsset(getAssets(),"ArabicSurAlquran2022-PKYY2.ttf");

        private ArrayList<BookmarkData> mDataset;

        // Provide a suitable constructor (depends on the kind of dataset)
        public BookmarkListAdapter(ArrayList<BookmarkData> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public BookmarkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bookmark_list_view_row, null);



            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public View MyView;
            public TextView name;
            public TextView type;
            public TextView ename;
            public TextView ayas;
            public TextView enumber;
            public ImageView btn_delete;


            public ViewHolder(View v) {
                super(v);
                MyView = v;
                name = (TextView)v.findViewById(R.id.Name);
                type = (TextView)MyView.findViewById(R.id.Type);
                ename = (TextView)MyView.findViewById(R.id.EName);
                ayas = (TextView)MyView.findViewById(R.id.Ayas);
                enumber = (TextView)MyView.findViewById(R.id.ENumber);
                btn_delete = (ImageView) MyView.findViewById(R.id.btn_delete);

                ename.setTypeface(mainTypeface, Typeface.NORMAL);
                enumber.setTypeface(mainTypeface, Typeface.NORMAL);
                type.setTypeface(mainTypeface, Typeface.NORMAL);


                MyView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getCallingActivity() is null unless the screen was started for a result. In that
                // case the aya opens directly in QuranActivity under the extra "ayaNum". Otherwise
                // it is handed back under "ayaID". Both values are strings.
                if(BookmarkListActivity.this.getCallingActivity() == null)
                {
                    int position = getAdapterPosition();
                    int ayaID = mDataset.get(position).GlobalAyaNumber;

                    Intent i=new Intent(BookmarkListActivity.this,QuranActivity.class);
                    i.putExtra("ayaNum",String.valueOf(ayaID));

                    BookmarkListActivity.this.startActivity(i);
                    BookmarkListActivity.this.finish();
                }
                else
                {
                    int position = getAdapterPosition();
                    Intent intent = new Intent();
                    intent.putExtra("ayaID", "" + mDataset.get(position).GlobalAyaNumber);
                    BookmarkListActivity.this.setResult(Activity.RESULT_OK, intent);
                    BookmarkListActivity.this.finish();
                }
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int  position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            String str_surah_name="";
            String str_surah_otherlang_name="";
            String str_aya_bismillah="";
            int surah=0;
            String str_surah="";
            int new_ayah=0;

            int ayaNumber=mDataset.get(position).GlobalAyaNumber;

            // A new QuranData is built for every bound row, and it shadows the static field of the
            // same name.
            QuranData ObjQuranData=new QuranData(getApplicationContext());


            // Find the sura containing this global aya number
            int i=0;
            // Stops at the first sura whose start exceeds the aya, so the aya belongs to the
            // previous sura; this needs the starts in ascending order. Example: if
            // SuraList[1].start is 8 and SuraList[2].start is 294, aya 10 stops at i = 2. That
            // gives surah 1 and new_ayah 10 - 8 + 1 = 3.
            for ( i = 0; i <= ObjQuranData.SuraList.size(); i++) {
                if (i == ObjQuranData.SuraList.size() || ayaNumber < ObjQuranData.SuraList.get(i).start)
                {
                    // If the aya comes before the first sura's start, the fields stay blank with
                    // sura 0. Past the last sura's start, the aya is in the last sura.
                    if(i>0) {
                        str_surah_name = ObjQuranData.SuraList.get(i - 1).Name;
                        str_surah_otherlang_name= ObjQuranData.SuraList.get(i - 1).TName;
                        new_ayah=ayaNumber-ObjQuranData.SuraList.get(i - 1).start+1;
                        str_surah=getResources().getString(R.string.startup_sura);
                        str_aya_bismillah=getResources().getString(R.string.startup_aya);
                        surah =  i - 1;
                    }
                    else
                    {
                        str_surah_name="";
                        str_surah_otherlang_name="";
                        str_surah="";
                        str_aya_bismillah="";
                        new_ayah=0;
                        surah = 0;
                    }
                    break;
                }
            }


            if (editMode) {
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time, and removal is by global
                        // aya number. Afterwards all rows leave edit mode, and mDataset is re-read
                        // from StartupActivity.BookmarkList so the adapter follows whatever list
                        // that field now holds.
                        StartupActivity.removeBookamark(mDataset.get(position).GlobalAyaNumber);
                        editMode=false;
                        mDataset=StartupActivity.BookmarkList;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.btn_delete.setVisibility(View.GONE);
            }




            // Shown numbers are 1-based. An aya before the first sura's start therefore displays
            // as sura 1, with blank names and aya 0.
            holder.enumber.setText(""+(surah + 1));
            holder.ename.setText(str_surah_name);
            holder.name.setText(AppSettings.getInstance(mContext).getTextForSuraFont(surah +1));
            holder.name.setTypeface(suraNameTypeface);
            // setTextSize(float) takes scaled pixels, so the sura glyph text is 27sp.
            holder.name.setTextSize(27);
            int total_ayahs=mDataset.get(position).GlobalAyaNumber;
            // Reads as the sura label, the sura number, a comma, the aya label and the aya number
            // within the sura.
            holder.type.setText(getResources().getString(R.string.surah_space)+" "+(surah+1)+" "+getResources().getString(R.string.comma_space)+" "+getResources().getString(R.string.aya_space)+" "+new_ayah);
            // Shows the bookmark's global aya number after the total label, not its position
            // within the sura.
            holder.ayas.setText(getResources().getString(R.string.startup_total_sura)+String.valueOf(mDataset.get(position).GlobalAyaNumber));
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Reflects whichever list mDataset currently points to, including after a delete
            // reassigns it.
            return mDataset.size();
        }
    }
}
