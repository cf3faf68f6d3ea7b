package com.obmevio.voiceofquran;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of video thumbnails with titles. Tapping a cell opens VideoPlayerActivity with the video's
 * "VIDEO_ID".
 */
public class IslamicVideosAdapter extends RecyclerView.Adapter<IslamicVideosAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<DatabaseModelIslamicVideos> mData;
    private Context mContext;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    IslamicVideosAdapter(Context context, ArrayList<DatabaseModelIslamicVideos> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is held by reference. IslamicVideosActivity attaches a new adapter for each new
        // result set rather than changing this one.
        this.mData = data;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.islamic_videos_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DatabaseModelIslamicVideos video = mData.get(position);
        holder.myTextView.setText(video.getVideoTitle());
        // Shows ic_placeholder while loading and ic_error if the load fails. fit() waits until the
        // ImageView is measured, and centerCrop() then fills the cell, cropping any overflow.
        Picasso.get().load(video.getVideoImageUrl())
                .error(R.drawable.ic_error)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.videoImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView videoImage;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.DuaTitle);

            videoImage = itemView.findViewById(R.id.videoImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The optional listener runs before the player is launched. With no listener set, a
            // tap only opens the player.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

            DatabaseModelIslamicVideos video = mData.get(getAdapterPosition());
            Intent i = new Intent(mContext, VideoPlayerActivity.class);
            i.putExtra("VIDEO_ID", video.getVideoID());
            mContext.startActivity(i);

        }

    }

    // convenience method for getting data at click position
    String getItem(int id) {
        return mData.get(id).getVideoTitle();
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
