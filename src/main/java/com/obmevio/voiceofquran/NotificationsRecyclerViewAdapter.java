/*
 * Binds saved notification strings to list rows. Each string holds pipe-separated fields: title,
 * description, url and a time in epoch milliseconds. The delete button and the view button both
 * remove the message by its title through AppSettings, reload the stored list into mData and
 * redraw every row; the view button then also opens the url. A tap on a row is passed to the
 * ItemClickListener that the activity registers.
 */
package com.obmevio.voiceofquran;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<NotificationsRecyclerViewAdapter.ViewHolder> {

    /**
     * Starts as the list given to the constructor. After each removal it is replaced with
     * AppSettings.customMessageData.
     */
    private List<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Typeface mainTypeface;
    Context mContext;

    // data is passed into the constructor
    NotificationsRecyclerViewAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;

        mainTypeface = AppSettings.getInstance(context).getMainTypeFace();
        mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.notifications_list_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = mData.get(position);
        // The pipe is escaped because split takes a regex, and an unescaped "|" would split
        // between every character. String.split drops trailing empty fields, so "T|D||123" gives
        // four parts with an empty url, while "T|D|u|" gives only three.
        String data_split[] = data.split("\\|");
        // A string with fewer than four parts sets nothing, so the row keeps the content its views
        // already have.
        if(data_split.length >= 4){
            try {
                holder.txtTitle.setText(data_split[0]);
                holder.txtDesc.setText(data_split[1]);

                // Uses the default locale and time zone. The pattern prints the day name, day,
                // month name, year and 24-hour time.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
                long mili = Long.parseLong(data_split[3]);
                String date = formatter.format(new Date(mili));
                holder.txtDate.setText(date);

                // An empty url field hides the View button. For "T|D||123", part 2 is "", so the
                // button is gone.
                if(data_split[2].equals("")){
                    holder.txtView.setVisibility(View.GONE);
                }else{
                    holder.txtView.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){}
        }



    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Follows whichever list mData currently points to, so the count drops after a removal
        // reloads it.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle;
        TextView txtDesc;
        TextView txtDate;
        ImageView btnDelete;
        TextView txtView;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(mainTypeface, Typeface.BOLD);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtDesc.setTypeface(mainTypeface, Typeface.NORMAL);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDate.setTypeface(mainTypeface, Typeface.NORMAL);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row already removed, or tapped while the list is refreshed, has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("EEEE", mData.get(getAdapterPosition()));
                    String data = mData.get(getAdapterPosition());
                    String data_split[] = data.split("\\|");
                    if(data_split.length >= 4){
                        // Removal is keyed on the title field, then the list is reloaded and
                        // re-read. mData therefore matches what AppSettings holds, and
                        // notifyDataSetChanged rebinds all rows.
                        AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).removeCustomMessageDataWithTitle(data_split[0]);
                        AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).loadCustomMessageDataToPref();
                        mData = AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).customMessageData;
                        notifyDataSetChanged();
                    }

                }
            });
            txtView = itemView.findViewById(R.id.txtView);
            txtView.setTypeface(mainTypeface, Typeface.BOLD);
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String data = mData.get(getAdapterPosition());
                    String data_split[] = data.split("\\|");
                    if(data_split.length >= 4){
                        // Viewing a message also removes it. data_split was taken before the
                        // removal, so the url below is still available.
                        AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).removeCustomMessageDataWithTitle(data_split[0]);
                        AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).loadCustomMessageDataToPref();
                        mData = AppSettings.getInstance(NotificationsRecyclerViewAdapter.this.mContext).customMessageData;
                        notifyDataSetChanged();

                        String url = data_split[2];
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        try {
                            // With no app able to handle the url, startActivity throws
                            // ActivityNotFoundException. The catch below keeps that from closing
                            // the screen.
                            mContext.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // No app opens this url.
                            e.printStackTrace();
                        }
                    }
                }
            });
            // A tap anywhere else on the row goes to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Does nothing while no listener is registered.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        return mData.get(id);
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
