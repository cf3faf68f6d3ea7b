/*
 * Binds each tasbeeh entry, a map read through the keys english, urdu, arabic, englishExplanation
 * and urduExplanation, to a row that fills 90 percent of the carousel width. The language flag
 * given to the constructor fixes the text typeface and decides whether the English or the Urdu
 * text views are shown. On every bind the translation toggle is read from AppSettings to choose
 * whether the reference lines show the translated text or the explanation. Entries whose urdu
 * value is empty are collapsed to zero size, so the pager skips over them.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class TasbeehAdapter extends RecyclerView.Adapter<TasbeehAdapter.ViewHolder> {
    private DuaDetailsAdapter.ItemClickListener mClickListener;
    private ArrayList<HashMap<String,String>> mDataset;
    public String duaCategoryTitle;
    Boolean urduPreffered;
    Typeface typefaceArabic;
    Typeface mainTypeface;
    Typeface textTypeface;
    private static Activity mActivity;
    /**
     * mainPage is stored as the Urdu preference: when true the Nastaleeq font is loaded from
     * assets, otherwise the app's main typeface is used for all non-Arabic text.
     */
    public TasbeehAdapter(ArrayList<HashMap<String, String>> myDataset, boolean mainPage, Typeface typefaceArabic, Activity mainActivity,String originCategory) {
        this.urduPreffered=mainPage;
        this.typefaceArabic=typefaceArabic;
        TasbeehAdapter.mActivity= mainActivity;
        this.duaCategoryTitle=originCategory;
        if(urduPreffered){
            textTypeface= Typeface.createFromAsset(mActivity.getAssets(), "Jameel Noori Nastaleeq Regular.ttf");
        } else {
            textTypeface=AppSettings.getInstance(mActivity).getMainTypeFace();
        }
        mDataset = myDataset;
    }
    @Override
    public TasbeehAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tasbeeh_view_row, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width=(int)(parent.getWidth()*.9d);
        v.setLayoutParams(lp);
        TasbeehAdapter.ViewHolder vh = new TasbeehAdapter.ViewHolder(v);
        vh.shownParams = lp;
        return vh;
    }
    @Override
    public void onBindViewHolder(TasbeehAdapter.ViewHolder holder, final int position) {
        // Settings are reloaded on every bind, so a changed translation toggle shows up as soon as
        // a row is bound again.
        AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
        Boolean tasbeehTransStatus = AppSettings.getInstance(mActivity).tasbeehTransStatus;
        holder.DuaTitle.setTypeface(textTypeface);
        holder.DuaTitleUrdu.setTypeface(textTypeface);
        holder.dua_ref.setTypeface(textTypeface);
        holder.dua_ref_urdu.setTypeface(textTypeface);
        holder.duaArabic.setTypeface(typefaceArabic);
        holder.duaArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
        holder.DuaTitle.setText(mDataset.get(position).get("english"));
        holder.DuaTitleUrdu.setText(mDataset.get(position).get("urdu"));
        // Every entry must carry an urdu value; an empty one hides the row and shrinks it to 0 by
        // 0 so it takes no page in the carousel.
        if (mDataset.get(position).get("urdu").equals("")){
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new
                    RecyclerView.LayoutParams(0,0));
        } else {
            // A recycled holder that was hidden is shown again at its page size.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(holder.shownParams);
        }
        // When the toggle is on, the reference lines repeat the translated text; when off, they
        // show the explanation text in the same language.
        if (tasbeehTransStatus){
            holder.dua_ref.setText(mDataset.get(position).get("english"));
            holder.dua_ref_urdu.setText(mDataset.get(position).get("urdu"));
        } else {
            holder.dua_ref.setText(mDataset.get(position).get("englishExplanation"));
            holder.dua_ref_urdu.setText(mDataset.get(position).get("urduExplanation"));
        }

        holder.duaArabic.setText(mDataset.get(position).get("arabic"));
        // Only one language pair is visible at a time; the Urdu title is also enlarged to 26sp.
        if (urduPreffered){
            holder.DuaTitleUrdu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            holder.DuaTitleUrdu.setVisibility(View.VISIBLE);
            holder.DuaTitle.setVisibility(View.GONE);
            holder.dua_ref_urdu.setVisibility(View.VISIBLE);
            holder.dua_ref.setVisibility(View.GONE);
        } else {
            holder.DuaTitleUrdu.setVisibility(View.GONE);
            holder.DuaTitle.setVisibility(View.VISIBLE);
            holder.dua_ref_urdu.setVisibility(View.GONE);
            holder.dua_ref.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView DuaTitle;
        public TextView DuaTitleUrdu;
        public View MyView;
        public TextView duaArabic;
        public TextView dua_ref;
        public TextView dua_ref_urdu;
        public TextView duaHeading;
        Button share_dua;
        /**
         * Full-size layout params from onCreateViewHolder, put back when a collapsed row is reused
         * for a visible entry.
         */
        ViewGroup.LayoutParams shownParams;
        public ViewHolder(View v) {
            super(v);
            MyView = v;
            // Writes the adapter's shared mainTypeface field, not a per-holder value, each time a
            // holder is created.
            mainTypeface = AppSettings.getInstance(mActivity).getMainTypeFace();
            DuaTitle = (TextView) MyView.findViewById(R.id.DuaTitle);
            DuaTitleUrdu = (TextView) MyView.findViewById(R.id.DuaTitleUrdu);
            duaArabic = (TextView) MyView.findViewById(R.id.duaArabic);
            dua_ref = (TextView) MyView.findViewById(R.id.dua_ref);
            dua_ref_urdu = (TextView) MyView.findViewById(R.id.dua_ref_urdu);
            duaHeading = (TextView) MyView.findViewById(R.id.duaHeading);
        }
        @Override
        public void onClick(View view) {
        }
    }
    void setClickListener(DuaDetailsAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
