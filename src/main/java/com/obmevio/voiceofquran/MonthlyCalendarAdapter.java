/*
 * Fills a RecyclerView table in which each row shows eight text cells from one PrayerTableModel,
 * all in the app's main typeface. Row 0 has its background cleared, and later rows alternate
 * between two colors. Clicks on a row's inner LinearLayout are passed to the ItemClickListener
 * registered through setClickListener, if one is set.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MonthlyCalendarAdapter extends RecyclerView.Adapter<MonthlyCalendarAdapter.ViewHolder>
{
    /**
     * Set through setcurrentMonth.
     */
    String currentMonth = "";
    private ArrayList<PrayerTableModel> mDataset;
    private ItemClickListener mClickListener;
    private Activity mActivity;
    Typeface mainTypeface;

    public MonthlyCalendarAdapter(ArrayList<PrayerTableModel> arrayList, Activity activity)
    {

        this.mDataset = arrayList;
        this.mActivity = activity;

        // Read once here; both binding and the holders use this value for the adapter's whole
        // life.
        mainTypeface = AppSettings.getInstance(mActivity).getMainTypeFace();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // With a null parent, the layout params on the XML root are not applied to the row.
        View rowView = LayoutInflater.from(mActivity).inflate(R.layout.item_table, null);
        ViewHolder viewHolder = new ViewHolder(rowView);
        rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {

        // Alternate row colours, header row keeps its own background (the layout's, none)
        if(position!=0)
        {
            // Example: position 2 gets greytoBlack and position 3 gets main_bg.
            if (position% 2 == 0)
            {
                // holder.itemView here is the LinearLayout found by R.id.itemView, because
                // ViewHolder's field of that name hides the base class field.
                holder.itemView.setBackgroundColor(mActivity.getResources().getColor(R.color.greytoBlack));
            }

            else
            {
                holder.itemView.setBackgroundColor(mActivity.getResources().getColor(R.color.main_bg));
            }
        }
        else
        {
            holder.itemView.setBackground(null);
        }

        // Each row's item list must hold at least eight entries, or get throws
        // IndexOutOfBoundsException.
        holder.table_item_text1.setText(mDataset.get(position).getItem().get(0));
        holder.table_item_text2.setText(mDataset.get(position).getItem().get(1));
        holder.table_item_text3.setText(mDataset.get(position).getItem().get(2));
        holder.table_item_text4.setText(mDataset.get(position).getItem().get(3));
        holder.table_item_text5.setText(mDataset.get(position).getItem().get(4));
        holder.table_item_text6.setText(mDataset.get(position).getItem().get(5));
        holder.table_item_text7.setText(mDataset.get(position).getItem().get(6));
        holder.table_item_text8.setText(mDataset.get(position).getItem().get(7));

        // The typeface is set again on every bind, in addition to the setup in the ViewHolder
        // constructor.
        holder.table_item_text1.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text2.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text3.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text4.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text5.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text6.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text7.setTypeface(mainTypeface, Typeface.NORMAL);
        holder.table_item_text8.setTypeface(mainTypeface, Typeface.NORMAL);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Passing null is allowed; row clicks are then ignored.
     */
    void setClickListener(ItemClickListener itemClickListener)
    {
        this.mClickListener = itemClickListener;
    }


    /**
     * In this adapter only onItemClick is ever called.
     */
    public interface ItemClickListener
    {
        void onItemClick(View view, int position);

        void onFavClick(View view, int position);
    }

    public void  setcurrentMonth(String month)
    {
        currentMonth=month;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller has to call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void setmDataset(ArrayList<PrayerTableModel> mDataset)
    {
        this.mDataset = mDataset;
    }

    /* View Holder Class*/

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public TextView table_item_text1,table_item_text2,
                table_item_text3,table_item_text4,table_item_text5,
                table_item_text6,table_item_text7,table_item_text8;
        /**
         * Hides RecyclerView.ViewHolder.itemView; through this class the name means the inner
         * layout, not the whole row.
         */
        LinearLayout itemView;
        ImageView favDua;
        Button share_dua;


        public View MyView;

        public ViewHolder(final View rowView)
        {

            super(rowView);
            MyView = rowView;


            table_item_text1 = (TextView) rowView.findViewById(R.id.table_item_text1);
            table_item_text1.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text2 = (TextView) MyView.findViewById(R.id.table_item_text2);
            table_item_text2.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text3 = (TextView) MyView.findViewById(R.id.table_item_text3);
            table_item_text3.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text4 = (TextView) MyView.findViewById(R.id.table_item_text4);
            table_item_text4.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text5 = (TextView) MyView.findViewById(R.id.table_item_text5);
            table_item_text5.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text6 = (TextView) MyView.findViewById(R.id.table_item_text6);
            table_item_text6.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text7 = (TextView) MyView.findViewById(R.id.table_item_text7);
            table_item_text7.setTypeface(mainTypeface, Typeface.NORMAL);

            table_item_text8 = (TextView) MyView.findViewById(R.id.table_item_text8);
            table_item_text8.setTypeface(mainTypeface, Typeface.NORMAL);


            itemView = (LinearLayout) MyView.findViewById(R.id.itemView);


            // A view keeps a single click listener, so the listener set just below replaces this
            // one.
            itemView.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mClickListener != null)
                    {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // row is being removed or before layout.
                        mClickListener.onItemClick(rowView, getAdapterPosition());
                    }

                }
            });

        }


        /**
         * Not reached through itemView, whose listener is replaced in the constructor.
         */
        @Override
        public void onClick(View v)
        {

                /*Nothing*/

        }


    }
}
