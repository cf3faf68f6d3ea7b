/*
 * Feeds a list of AllahNamesModel items to an AdapterView, showing for each position its image,
 * its 1-based number and the English name at the same index in AllahNamesActivity.allah_names_eng.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class coverFlowAdapter extends BaseAdapter {

    Typeface mainTypeface;
    /**
     * Starts empty, so getCount is 0 until setData supplies a list.
     */
    private ArrayList<AllahNamesModel> mData = new ArrayList<AllahNamesModel>(0);
    private Context mContext;

    public coverFlowAdapter(Context context){
        mContext = context;
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();

    }
    /**
     * Swaps the list reference only; nothing here notifies observers, and a null list would fail
     * in getCount.
     */
    public void setData(ArrayList<AllahNamesModel> data){
        mData = data;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        ViewHolder holder;
        // A new row is inflated and its views looked up and styled once; a recycled row reuses the
        // holder from its tag.
        if(v == null){

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_coverflow, null);
            holder = new ViewHolder();
            holder.text = (TextView) v.findViewById(R.id.label);
            holder.text.setTypeface(mainTypeface, Typeface.BOLD);
            holder.text2= (TextView) v.findViewById(R.id.label2);
            holder.text2.setTypeface(mainTypeface, Typeface.BOLD);
            holder.image = (ImageView) v.findViewById(R.id.image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }



        // Each model's imageResId must name an existing drawable resource.
        Drawable drawable=mContext.getResources().getDrawable(mData.get(i).imageResId);

            holder.image.setImageDrawable(drawable);

        // Position 0 shows "1"; allah_names_eng needs an entry for every position in mData.
        holder.text.setText(""+(i+1));

        holder.text2.setText(""+AllahNamesActivity.allah_names_eng[i]);

        return v;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView text2;
    }

}
