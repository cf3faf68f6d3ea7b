/*
 * Supplies the navigation drawer's rows from a DataModel array and chooses the layout by position.
 * Position 0 is a header image block, tinted in night mode; position 9 hides its icon and uses a
 * grey-to-white text color; every other position shows the item's icon and name in black. All item
 * rows use a bold font loaded once in the constructor. The context must be an Activity, because
 * getView casts it to one to get an inflater.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;

    Typeface mainTypeface;



    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        // The typeface is looked up once here and shared by every row.
        mainTypeface = AppSettings.getInstance(mContext).getMainTypeFace();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem;
        // A new view is inflated on every call and convertView is not used, so a recycled header
        // view never appears in an item slot.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // Position 0 ignores data[0]; its content comes entirely from the header layout.
        if(position == 0){
            listItem = inflater.inflate(R.layout.drawer_top_view, parent, false);

            if(AppSettings.getInstance(mContext).isNightMode()){
                ImageView imageView=listItem.findViewById(R.id.imageView);
                ImageView imageView2= listItem.findViewById(R.id.imageView2);
                imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBlue));
                imageView2.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkBlue));
            }


        }else if (position == 9){
            listItem = inflater.inflate(layoutResourceId, parent, false);

            ImageView imageView = (ImageView)listItem.findViewById(R.id.imageViewIcon);
            TextView textViewName = (TextView)listItem.findViewById(R.id.textViewName);

            textViewName.setTypeface(mainTypeface, Typeface.BOLD);

            textViewName.setTextColor(mContext.getResources().getColor(R.color.greytoWhite));

            // position indexes data directly, so the array must cover every position the list
            // shows.
            DataModel dataModel = data[position];

            imageView.setImageResource(dataModel.icon);
            // INVISIBLE keeps the icon's space, so this name stays aligned with the names in other
            // rows.
            imageView.setVisibility(View.INVISIBLE);
            textViewName.setText(dataModel.name);

        }else {
            listItem = inflater.inflate(layoutResourceId, parent, false);

            ImageView imageView = (ImageView) listItem.findViewById(R.id.imageViewIcon);
            TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);

            textViewName.setTypeface(mainTypeface, Typeface.BOLD);

            textViewName.setTextColor(mContext.getResources().getColor(R.color.black));

            DataModel dataModel = data[position];

            imageView.setImageResource(dataModel.icon);
            textViewName.setText(dataModel.name);
        }

        return listItem;
    }



}
