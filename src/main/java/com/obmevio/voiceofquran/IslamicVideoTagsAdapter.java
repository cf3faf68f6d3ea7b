/*
 * Shows a horizontal strip of video tags, one text row per entry in mData, drawn in the app's main
 * typeface. Tapping a row opens IslamicVideosActivity with that tag's name, its id and the current
 * category as extras. When the screen title handed in at construction contains "Tag:", the current
 * activity is also finished, so tag screens replace each other instead of piling up on the back
 * stack.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class IslamicVideoTagsAdapter extends RecyclerView.Adapter<IslamicVideoTagsAdapter.ViewHolder> {

    private IslamicVideosAdapter.ItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private ArrayList<DatabaseModelIslamicVideosTags> mData;
    private Context mContext;
    private Activity mActivity;
    /**
     * Title text captured when the adapter is built; onClick only checks whether it contains
     * "Tag:".
     */
    private String screenTitle = "";

    /**
     * Category that every tag tap passes on, so the opened screen stays in the same category.
     */
    private int vidCat = 0;

    // data is passed into the constructor
    IslamicVideoTagsAdapter(Context context, Activity activity, ArrayList<DatabaseModelIslamicVideosTags> data, int vidCat, String screenTitle) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
        this.vidCat = vidCat;
        this.screenTitle = screenTitle;
        this.mActivity = activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.islamic_video_tags_main_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DatabaseModelIslamicVideosTags videoTags = mData.get(position);
        holder.tagTitle.setText(videoTags.getVideoTag());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tagTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tagTitle = itemView.findViewById(R.id.tagTitle);
            // The typeface is set once, when the holder is created, so rebinding a recycled row
            // keeps it.
            tagTitle.setTypeface(AppSettings.getInstance(mContext).getMainTypeFace());

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            DatabaseModelIslamicVideosTags vt = mData.get(getAdapterPosition());
            Intent i = new Intent(mContext, IslamicVideosActivity.class);
            Bundle b = new Bundle();
            b.putString("VIDEO_TAG", vt.VideoTag);
            b.putInt("VIDEO_TAG_ID", vt.vid);
            // Sent as a string because IslamicVideosActivity reads categoryVideo with getString
            // and then parses it; for example, 2 becomes "2".
            b.putString("categoryVideo", String.valueOf(vidCat));
            i.putExtras(b);
            mContext.startActivity(i);

            // On a screen that already shows one tag, finishing it means Back skips past earlier
            // tag screens.
            if (screenTitle.contains("Tag:")) {
                mActivity.finish();
            }
        }

    }

}
