/*
 * Binds each DatabaseModelDua of a list to a dua_details_row, reading font size and the favourites
 * string from the AppSettings singleton on every bind. The constructor keeps the list and caches
 * the main typeface, which ViewHolder applies once to each new row view. onBindViewHolder then
 * sets the texts, the text sizes and the favourite icon for one position. A tap on the favourite
 * icon goes to the listener given through setClickListener, together with the holder's adapter
 * position.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows of the dua details screen: title, heading, Arabic, translation and reference of each dua,
 * with its favourite mark.
 */
public class DuaDetailsAdapter extends RecyclerView.Adapter<DuaDetailsAdapter.ViewHolder> {
    /**
     * Only the reference is stored, so changes the caller makes to this list show only after the
     * adapter is notified of them.
     */
    private ArrayList<DatabaseModelDua> mDataset;
    Typeface mainTypeface;
    private Activity mActivity;
    private ItemClickListener mClickListener;

    public DuaDetailsAdapter(ArrayList<DatabaseModelDua> myDataset, Activity activity) {
        mDataset = myDataset;
        mActivity = activity;
        mainTypeface = AppSettings.getInstance(activity).getMainTypeFace();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dua_details_row, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DatabaseModelDua dua = mDataset.get(position);
        // The size is read on every bind, so a font size changed in settings applies to any row
        // bound afterwards.
        int fontSize = AppSettings.getInstance(mActivity).duaFontSize;
        holder.DuaTitle.setText(dua.getDua_title());
        holder.duaHeading.setText(dua.getDua_desc());
        holder.duaArabic.setText(dua.getDua_arabic());
        // The Arabic is drawn 8 sp larger than the translation: with duaFontSize 16 the Arabic
        // gets 24 and the translation 16.
        holder.duaArabic.setTextSize(fontSize + 8);
        holder.duaTranslation.setText(dua.getDua_eng());
        holder.duaTranslation.setTextSize(fontSize);
        holder.dua_ref.setText(dua.getDua_ref());
        // FavDua is split on commas, and the row counts as a favourite only when one entry equals
        // the uid exactly, so the entry "112" does not match uid "12".
        boolean fav = Arrays.asList(AppSettings.getInstance(mActivity).FavDua.split(",")).contains(dua.getDua_uid());
        holder.favDua.setImageResource(fav ? R.drawable.fav_dua_on : R.drawable.fav_dua_off);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onFavClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView DuaTitle, duaHeading, duaArabic, duaTranslation, dua_ref;
        ImageView favDua;

        public ViewHolder(View v) {
            super(v);
            DuaTitle = v.findViewById(R.id.DuaTitle);
            DuaTitle.setTypeface(mainTypeface, Typeface.BOLD);
            duaHeading = v.findViewById(R.id.duaHeading);
            duaArabic = v.findViewById(R.id.duaArabic);
            duaTranslation = v.findViewById(R.id.duaTranslation);
            duaTranslation.setTypeface(mainTypeface, Typeface.NORMAL);
            dua_ref = v.findViewById(R.id.dua_ref);
            favDua = v.findViewById(R.id.favDua);
            favDua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when no listener is set. If the row is tapped while it is
                    // bound to no position, the listener receives RecyclerView.NO_POSITION (-1).
                    if (mClickListener != null) mClickListener.onFavClick(view, getAdapterPosition());
                }
            });
        }
    }
}
