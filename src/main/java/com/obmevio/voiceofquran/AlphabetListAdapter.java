/*
 * Feeds a ListView with a mix of section headers and items, draws each with its own layout and
 * highlights the item whose text matches the current selection. Callers pass rows with setRows
 * before the list asks for data; setCurrentItemSelected sets both the highlighted text and the
 * context used for its color. getItemViewType and getViewTypeCount report two types, so the
 * ListView only recycles a row into a position of the same kind.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AlphabetListAdapter extends BaseAdapter {

    private List<Row> rows;

    private Context context;
    private String currentItemSelected;

    /**
     * The list is stored as given; getCount calls size() on it, so it must be set before the list
     * asks for its count.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    boolean searchState = false;

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is an Item and 1 is a Section; every value must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Row row = getItem(position);
        if( row instanceof Section) {
           return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if( getItemViewType(position) == 0 ) { // Item
            // only inflate the view if it's null
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.row_item, parent, false);
            }

            // get text view
            Item item = (Item) getItem(position);
            TextView txtView =  row.findViewById(R.id.textView1);
            txtView.setText(item.text);
            row.setTag("item");
            // Both branches set color and typeface because a recycled row keeps the style it had
            // before. With no selection set, currentItemSelected is null, equals returns false and
            // the context is never needed.
            if(item.text.equals(currentItemSelected)) {
                txtView.setTextColor(ContextCompat.getColor(this.context,R.color.black));
                txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                ListView listView = (ListView) parent;
            } else {
                txtView.setTypeface(null,Typeface.NORMAL);
                txtView.setTextColor(Color.GRAY);
            }
        }  else { // Section
            // only inflate the view if it's null
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.row_section, parent, false);
            }

            // get text view
            Section section = (Section) getItem(position);
            TextView txtView =  row.findViewById(R.id.textView1);
            txtView.setText(section.text);
            // Section rows get 25sp text each time they are bound.
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            row.setTag("section");
        }

        return row;
    }

    public void setCurrentItemSelected(String currentItemSelected, Context context) {
        this.currentItemSelected = currentItemSelected;
        this.context = context;
    }

    public static abstract class Row {}

    public static final class Section extends Row {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }

    /**
     * ids is carried with the display text but not shown by getView.
     */
    public static final class Item extends Row {
        public final String ids;
        public final String text;

        public Item(String text, String ids) {
            this.text = text;
            this.ids = ids;
        }
    }
}
