/*
 * Binds each calendar.json row to a list item showing its title, its Hijri date and the Gregorian
 * date that day falls on. Each bind takes the current Hijri year from DateHijri and converts the
 * row's day and month. When the result leaves the current Gregorian year, it adjusts the Hijri
 * year by one. CalendarActivity.onItemClick repeats these steps, so the two must stay in step. Row
 * taps reach the listener with the adapter position, once setClickListener has been called.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> mDataset;
    Typeface mainTypeface;
    private Activity mActivity;
    /**
     * Keeps the caller's list itself, not a copy, so positions index the activity's DatesData
     * directly. The typeface is read once here, before any ViewHolder applies it.
     */
    public   CalendarAdapter(ArrayList<HashMap<String, String>> myDataset, CalendarActivity mainClassAll) {
        mDataset = myDataset;
        mActivity =  mainClassAll;
        //Custom Type Face
        AppSettings appSettings = AppSettings.getInstance(mainClassAll);
        mainTypeface=appSettings.getMainTypeFace();
    }

    @Override
    public CalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_date_view_row, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder( final CalendarAdapter.ViewHolder holder, int position) {

        holder.txt_title.setText(mDataset.get(position).get("en_title"));


        /* Convert the Hijri date of the current Islamic year to a Gregorian date */

        Calendar c = Calendar.getInstance(Locale.US);
        String outputDate = DateHijri.writeIslamicDate(c);

        String[] parts = outputDate.split(" ");
        Log.e("aaa",outputDate);

        //Get Hijri date from calendar.json
        String pDay = mDataset.get(position).get("day");
        String pMonth = mDataset.get(position).get("month");
        String hMonth = DateHijri.iMonthNames[Integer.parseInt(pMonth) - 1];
        // The second-to-last space-separated token of writeIslamicDate's output is taken as the
        // current Hijri year.
        String hYear = parts[parts.length - 2];
        double[] julianDate3 = DateHijri.getChristDate(pDay + " " + hMonth + " " + hYear);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        Log.e("aaa","currentYear: "+year+"cal: "+julianDate3[2]);
        // A Hijri year is about eleven days shorter than a Gregorian one, so a date in the current
        // Hijri year can fall in the next or the previous Gregorian year. Moving the Hijri year
        // one step back or forward pulls the result toward the current Gregorian year, and hYear
        // follows so the label matches the converted date.
        if(year < (int) julianDate3[2]){
            int lastYear = Integer.parseInt(parts[parts.length - 2]) -1;
            julianDate3 = DateHijri.getChristDate(pDay + " " + hMonth + " " + lastYear);
            hYear = String.valueOf(lastYear);
        }else if(year > (int) julianDate3[2]){
            int nextYear = Integer.parseInt(parts[parts.length - 2]) + 1;
            julianDate3 = DateHijri.getChristDate(pDay + " " + hMonth + " " + nextYear);
            hYear = String.valueOf(nextYear);
        }
        // The Hijri label shows hYear, the year the Gregorian date was converted from.
        holder.txt_hijri_date.setText(pDay+" / "+hMonth+" / "+hYear+" H");
        holder.txt_gregorian_date.setText((int)julianDate3[0]+" / "+ (int)julianDate3[1]+" / "+(int)julianDate3[2]);

    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onFavClick(View view, int position);
    }
    /**
     * Inner class, so it reads the adapter's mainTypeface and mClickListener through the enclosing
     * instance when it uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView favDua;
        Button share_dua;
        public View MyView;
        public TextView txt_title,txt_hijri_date,txt_gregorian_date;
        LinearLayout itemView;
        public  ViewHolder( View v) {
            super(v);
            MyView = v;
            /*Custom Type Face*/
            txt_title = (TextView) v.findViewById(R.id.txt_title);
            txt_title.setTypeface(mainTypeface,Typeface.NORMAL);

            txt_hijri_date = (TextView) MyView.findViewById(R.id.txt_hijri_date);
            txt_hijri_date.setTypeface(mainTypeface,Typeface.NORMAL);

            txt_gregorian_date= (TextView) MyView.findViewById(R.id.txt_gregorian_date);
            txt_gregorian_date.setTypeface(mainTypeface,Typeface.NORMAL);

            itemView = (LinearLayout) MyView.findViewById(R.id.itemView);
            itemView.setOnClickListener(this);

            // Taps on the row layout reach this listener, which passes the holder's current
            // adapter position to the activity. While no listener is set, the tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if ( mClickListener == null) return;
                    mClickListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
        @Override
        public void onClick(View v) {



        }
    }
    /**
     * Null until setClickListener is called.
     */
    private ItemClickListener mClickListener;


}
