/*
 * Fills a RecyclerView with Quran text from the static dbList, either one row per list entry
 * (CurrentTextType 0) or one row per page with 604 pages (CurrentTextType 1). Translation and
 * transliteration text come from dbListTrans and dbListTrans2 at the same position. Display
 * choices come from AppSettings and the "selectedTrans" preference, and both are read again during
 * each bind, so any rebind picks up a change. Each row has an options menu; the open row is
 * tracked in the static menu_id, and its buttons play, share, copy, bookmark or mark the row's aya
 * as last seen, most of them ending with notifyDataSetChanged. The highlighted row is shared
 * through AppSettings.selectedAyaNumber and the static selectedAyaNum, which both the play button
 * and row taps write.
 */
package com.obmevio.voiceofquran;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds Quran rows from dbList, with optional translation (dbListTrans) and transliteration
 * (dbListTrans2), either one aya per row or one page per row. The lists, context, selectedAyaNum,
 * menu_id and lastAdapter are static, so building a new adapter replaces them for every instance and for
 * ViewHolder.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Static and reassigned by every constructor. The static ViewHolder reads it in onClick, so it
     * always holds the context passed to the most recently built adapter.
     */
    static Context context;
    /**
     * In row mode this is indexed by adapter position. In page mode it is indexed by global aya
     * index. dbListTrans and dbListTrans2 are read at the same position in row mode, so they need
     * at least as many entries as the rows that are bound.
     */
    public static List<DatabaseModel> dbList;
    public static List<DatabaseModel> dbListTrans;
    public static List<DatabaseModel> dbListTrans2;

    /**
     * Created once per adapter from asset files in the constructor. Which one a row's text uses
     * depends on the translation key and on CurrentScriptType.
     */
    Typeface tf_PDMS_IslamicFont, tf_PDMS_Saleem_QuranFont, tf_AppleSDGothicNeo_Medium, tf_ScheherazadeRegOT,
            tf_Himali, tf_kalpurush, tf_Jameel_Noori_Nastaleeq_Regular, tf_wts11;

    /**
     * Position of the highlighted row. It is refreshed from AppSettings.selectedAyaNumber when a
     * view is created and during every bind, and it is written by the play button and by row taps.
     */
    static int selectedAyaNum;
    Typeface mainTypeface;
    SharedPreferences SP;
    RecyclerListener objRecyclerListener;
    /**
     * Position whose options menu is open. 7000 is the closed value: the check position == menu_id
     * then fails for every bound position below 7000. Because it is static, at most one menu is
     * open at a time across adapters.
     */
    static int menu_id = 7000;
    /**
     * Supplies SuraList, PageList and RukuList. These map a page to its aya range and find the
     * ruku marks.
     */
    QuranData ObjQuranData;
    /**
     * Set in the constructor. ViewHolder.onClick rebinds this adapter after a tap.
     */
    static RecyclerAdapter lastAdapter;
    /**
     * tt2, tt_indo, ttAdvance and ttAdvance2 are the four spellings that are searched for in the
     * text of an aya 1. Only the first one found in that order gets line breaks added around it.
     */
    String tt2 = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
    String tt_indo = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
    String ttAdvance = "\u0628\u0651\u0650\u0633\u0652\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
    String ttAdvance2 = "\u0628\u0651\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650";
    /**
     * Translation key from the "selectedTrans" preference. "trans_off" hides the translation line,
     * and each other known key chooses a font, size and number format below. A key that matches no
     * branch leaves Trans with whatever text the recycled holder last had.
     */
    String Translation;
    /**
     * Set by the constructor and by setTransliteration. It decides whether Trans2 gets text during
     * bind.
     */
    Boolean isTransliteration=false;
    /**
     * Stores the three lists and the context in static fields, so building a second adapter also
     * changes what an older instance binds. The translation key and settings are read before the
     * fonts are created. mainTypeface is taken from AppSettings only after the settings load on
     * the next lines.
     */
    RecyclerAdapter(Context context,
                    List<DatabaseModel> DataList,
                    List<DatabaseModel> DataListTranslations,
                    List<DatabaseModel> DataListTranslations2,
                    RecyclerListener mCallBack) {
        super();
        this.dbListTrans = DataListTranslations;
        this.dbListTrans2 = DataListTranslations2;
        this.context = context;
        this.dbList = DataList;
        this.objRecyclerListener = mCallBack;

        ObjQuranData = new QuranData(context);
        SP = PreferenceManager.getDefaultSharedPreferences(context);
        Translation = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());
        // Loading happens before isTransliteration and the main typeface are read, so both are
        // read after the stored settings are applied.
        AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();

        isTransliteration = AppSettings.getInstance(context).isTransliteration;

        // From here on, a tap on a row in any ViewHolder rebinds this adapter.
        lastAdapter = this;
        tf_PDMS_IslamicFont = Typeface.createFromAsset(context.getAssets(), "_PDMS_IslamicFont_Android_shipped.ttf");
        tf_PDMS_Saleem_QuranFont = Typeface.createFromAsset(context.getAssets(), "PDMS_Saleem_QuranFont-signed.ttf");
        tf_AppleSDGothicNeo_Medium = Typeface.createFromAsset(context.getAssets(), "AppleSDGothicNeo-Medium.ttf");
        tf_ScheherazadeRegOT = Typeface.createFromAsset(context.getAssets(), "ScheherazadeRegOT.ttf");
        tf_Himali = Typeface.createFromAsset(context.getAssets(), "HIMALI.TTF");
        tf_kalpurush = Typeface.createFromAsset(context.getAssets(), "kalpurush.ttf");
        tf_Jameel_Noori_Nastaleeq_Regular = Typeface.createFromAsset(context.getAssets(), "Jameel Noori Nastaleeq Regular.ttf");
        tf_wts11 = Typeface.createFromAsset(context.getAssets(), "wts11.ttf");

        mainTypeface = AppSettings.getInstance(context).getMainTypeFace();
    }

    /**
     * Called at the start of every bind. A translation chosen after the adapter was built
     * therefore applies on the next rebind without building a new adapter.
     */
    public void updatedTranslation() {
        Translation = SP.getString("selectedTrans", AppSettings.getDefaultTranslation());
    }

    /**
     * Refreshes selectedAyaNum before inflating item_row, so the first bind of a new view compares
     * against the current selection.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        selectedAyaNum = AppSettings.getInstance(context).selectedAyaNumber;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Colors are reset on every bind because holders are recycled. A holder last used for the
        // highlighted row would otherwise keep its white text on a white card.
        holder.ayaText.setTextColor(context.getResources().getColor(R.color.black));
        holder.Trans.setTextColor(context.getResources().getColor(R.color.txt_greyToWhite));
        holder.Trans2.setTextColor(context.getResources().getColor(R.color.txt_greyToWhite));
        holder.pgNumberTop.setTextColor(context.getResources().getColor(R.color.black));
        holder.pgNumberBottom.setTextColor(context.getResources().getColor(R.color.black));

        holder.ayaNum.setTextColor(context.getResources().getColor(R.color.txt_greyToWhite));
        // ayaNum always uses the bold main typeface. Its size is set in the translation branches
        // below.
        holder.ayaNum.setTypeface(mainTypeface, Typeface.BOLD);

        updatedTranslation();

        if (isTransliteration == true) {
            {
                // Transliteration size is CurrentFontSize minus 15; for example, a font size of 30
                // gives 15. The text is the HTML from dbListTrans2 followed by the aya number in
                // parentheses, such as "... (5)".
                int fontsize = AppSettings.getInstance(context).CurrentFontSize - 7;
                holder.Trans2.setVisibility(View.VISIBLE);
                holder.Trans2.setTextSize(fontsize - 8);
                holder.Trans2.setTypeface(mainTypeface, Typeface.NORMAL);

                // Html.fromHtml with a mode flag exists from API 24 (N); older versions take the
                // one-argument form. Joining the result with + turns the Spanned into a plain
                // String, so the tags are removed and their styling is not kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Log.e("qwqw", dbListTrans2.size() + " - " + dbListTrans2.get(position).getText());

                    holder.Trans2.setText(Html.fromHtml(dbListTrans2.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    Log.e("qwqw", dbListTrans2.size() + " 2 - " + dbListTrans2.get(position).getText());

                    holder.Trans2.setText(Html.fromHtml(dbListTrans2.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            }
        }else{
            // Trans2 is hidden here, but the AppSettings flags checked after the translation block
            // set its final visibility again.
            holder.Trans2.setVisibility(View.GONE);
        }

        if (Translation.equals("trans_off")) {
            holder.Trans.setVisibility(View.GONE);
            // With translation off, only the aya number label gets text, at CurrentFontSize minus
            // 15.
            holder.ayaNum.setText((dbList.get(position)).getAya());

            int fontsize = AppSettings.getInstance(context).CurrentFontSize - 7;
            holder.ayaNum.setTextSize((fontsize - 8));
        } else {
            // Trans starts hidden. The isTranslation check after this block decides whether it is
            // finally shown.
            holder.Trans.setVisibility(View.GONE);
            holder.ayaText.setTextSize(AppSettings.getInstance(context).CurrentFontSize - 9);
            // Base size for the branches below. They subtract 8 (transliteration_en, trans_en to
            // trans_en3, trans_es, trans_ru), subtract 5 (trans_hi, trans_bn, trans_ur to
            // trans_ur3, trans_zh) or add 2 (trans_ar). With CurrentFontSize 30 this gives 15, 18
            // and 25.
            int fontsize = AppSettings.getInstance(context).CurrentFontSize - 7;
            // With TEXT_DIRECTION_ANY_RTL, a paragraph is laid out right to left if it has any
            // strong right-to-left character, and left to right otherwise. One TextView therefore
            // serves both kinds of translation.
            holder.Trans.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

            holder.ayaNum.setText((dbList.get(position)).getAya());

            if (Translation.equals("transliteration_en")) {

                // The "transliteration_en" key shows its text from dbListTrans, not from
                // dbListTrans2, with the aya number in parentheses.
                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_en")) {

                // trans_en, trans_en1, trans_en2, trans_en3, trans_es and trans_ru all use the
                // same size, the main typeface and the "(aya)" suffix.
                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_en1")) {

                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_en2")) {

                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_en3")) {

                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_ar")) {
                // This branch is two points above the base size and uses tf_ScheherazadeRegOT. The
                // aya number is put in Arabic-Indic digits inside ornate brackets; for example,
                // aya "12" becomes " ﴿١٢﴾".
                holder.Trans.setTextSize(fontsize + 2);
                holder.ayaNum.setTextSize(fontsize + 2);
                String s = (dbList.get(position)).getAya();
                holder.Trans.setTypeface(tf_ScheherazadeRegOT);

                // Each replace maps one ASCII digit. The order does not matter, because the
                // inserted characters are not ASCII digits and are never matched again.
                s = s.replace("1", "١");
                s = s.replace("2", "٢");
                s = s.replace("3", "٣");
                s = s.replace("4", "٤");
                s = s.replace("5", "٥");
                s = s.replace("6", "٦");
                s = s.replace("7", "٧");
                s = s.replace("8", "٨");
                s = s.replace("9", "٩");
                s = s.replace("0", "٠");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " ﴿" + s + "﴾");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " ﴿" + s + "﴾");
                }
            } else if (Translation.equals("trans_es")) {

                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_hi")) {

                // Uses tf_Himali at the base size minus 5, with the "(aya)" suffix.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_Himali);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_ru")) {

                holder.Trans.setTextSize(fontsize - 8);
                holder.ayaNum.setTextSize(fontsize - 8);
                holder.Trans.setTypeface(mainTypeface, Typeface.NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_bn")) {

                // Uses tf_kalpurush at the base size minus 5, with the "(aya)" suffix.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_kalpurush);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            } else if (Translation.equals("trans_ur")) {

                // trans_ur, trans_ur1, trans_ur2 and trans_ur3 share this layout. They use the
                // Nastaleeq font at the base size minus 5, with the number in Extended
                // Arabic-Indic digits inside ornate brackets; for example, "25" becomes " ﴿۲۵﴾".
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_Jameel_Noori_Nastaleeq_Regular);
                String s = (dbList.get(position)).getAya();

                // These digit forms differ from the ones used for trans_ar, so the two digit
                // mappings are kept apart.
                s = s.replace("1", "۱");
                s = s.replace("2", "۲");
                s = s.replace("3", "۳");
                s = s.replace("4", "۴");
                s = s.replace("5", "۵");
                s = s.replace("6", "۶");
                s = s.replace("7", "۷");
                s = s.replace("8", "۸");
                s = s.replace("9", "۹");
                s = s.replace("0", "۰");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " ﴿" + s + "﴾");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " ﴿" + s + "﴾");
                }

            } else if (Translation.equals("trans_ur1")) {

                // Same font, size and digit mapping as trans_ur.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_Jameel_Noori_Nastaleeq_Regular);
                String s = (dbList.get(position)).getAya();

                s = s.replace("1", "۱");
                s = s.replace("2", "۲");
                s = s.replace("3", "۳");
                s = s.replace("4", "۴");
                s = s.replace("5", "۵");
                s = s.replace("6", "۶");
                s = s.replace("7", "۷");
                s = s.replace("8", "۸");
                s = s.replace("9", "۹");
                s = s.replace("0", "۰");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " ﴿" + s + "﴾");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " ﴿" + s + "﴾");
                }

            } else if (Translation.equals("trans_ur2")) {

                // Same font, size and digit mapping as trans_ur.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_Jameel_Noori_Nastaleeq_Regular);
                String s = (dbList.get(position)).getAya();

                s = s.replace("1", "۱");
                s = s.replace("2", "۲");
                s = s.replace("3", "۳");
                s = s.replace("4", "۴");
                s = s.replace("5", "۵");
                s = s.replace("6", "۶");
                s = s.replace("7", "۷");
                s = s.replace("8", "۸");
                s = s.replace("9", "۹");
                s = s.replace("0", "۰");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " ﴿" + s + "﴾");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " ﴿" + s + "﴾");
                }

            } else if (Translation.equals("trans_ur3")) {

                // Same font, size and digit mapping as trans_ur.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_Jameel_Noori_Nastaleeq_Regular);
                String s = (dbList.get(position)).getAya();

                s = s.replace("1", "۱");
                s = s.replace("2", "۲");
                s = s.replace("3", "۳");
                s = s.replace("4", "۴");
                s = s.replace("5", "۵");
                s = s.replace("6", "۶");
                s = s.replace("7", "۷");
                s = s.replace("8", "۸");
                s = s.replace("9", "۹");
                s = s.replace("0", "۰");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " ﴿" + s + "﴾");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " ﴿" + s + "﴾");
                }

            } else if (Translation.equals("trans_zh")) {

                // Uses tf_wts11 at the base size minus 5, with the "(aya)" suffix.
                holder.Trans.setTextSize(fontsize - 5);
                holder.ayaNum.setTextSize(fontsize - 5);
                holder.Trans.setTypeface(tf_wts11);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText(), Html.FROM_HTML_MODE_LEGACY) + " (" + dbList.get(position).getAya() + ")");
                } else {
                    holder.Trans.setText(Html.fromHtml(dbListTrans.get(position).getText()) + " (" + dbList.get(position).getAya() + ")");
                }

            }

        }

        // This local hides the field and reads the current flag again. The three flags below set
        // the final visibility of ayaText, Trans2 and Trans, overriding the setVisibility calls
        // made above.
        Boolean isTransliteration = AppSettings.getInstance(context).isTransliteration;
        Boolean isArabic = AppSettings.getInstance(context).isArabic;
        Boolean isTranslation = AppSettings.getInstance(context).isTranslation;

        if(isArabic){
            holder.ayaText.setVisibility(View.VISIBLE);
        }else{
            holder.ayaText.setVisibility(View.GONE);
        }

        if(isTransliteration){
            holder.Trans2.setVisibility(View.VISIBLE);
        }else{
            holder.Trans2.setVisibility(View.GONE);
        }

        if(isTranslation){
            holder.Trans.setVisibility(View.VISIBLE);
        }else{
            holder.Trans.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this bind's position. A tap opens
        // this row's menu, or closes it when it is already open. Because menu_id holds one
        // position, the full rebind closes any other open menu.
        holder.btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.menu_layout.getVisibility() == View.GONE) {
                    menu_id = position;
                } else {
                    menu_id = 7000;
                }

                RecyclerAdapter.this.notifyDataSetChanged();

            }
        });

        // selectedAyaNum is taken from menu_id, the row whose menu is open, not from this bind's
        // position. The selection is stored in AppSettings before the listener is told to play.
        holder.btn_play_aya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedAyaNum = menu_id;
                // Settings are loaded before the two fields are set and saved afterwards. The save
                // therefore writes the loaded values with only the selection fields changed.
                AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(context).selectedAyaNumber = selectedAyaNum;
                AppSettings.getInstance(context).CurrentAyaIndex = selectedAyaNum;
                AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
                objRecyclerListener.onAyaPlayButtonClicked();

                // The menu closes after a play request. The rebind then redraws the highlight and
                // the play icon.
                menu_id = 7000;

                RecyclerAdapter.this.notifyDataSetChanged();
            }
        });

        // A page row's menu acts on the first aya of its page.
        final int rowAya = AppSettings.getInstance(context).CurrentTextType == 1
                ? ObjQuranData.SuraList.get(ObjQuranData.PageList.get(position).sura - 1).start + ObjQuranData.PageList.get(position).aya - 1 : position;
        // The shared text is "TName [sura:aya]", a blank line, the aya text, then the displayed
        // translation when one is on, then the share_details text. For example, sura "2" and aya
        // "255" give the title "<TName> [2:255]". A chooser lets the user pick the receiving app.
        holder.btn_share_aya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // rowAya is the aya index for this row: the first aya of the page in page mode,
                // and the position in row mode.
                int i = Integer.valueOf(rowAya);

                QuranData quranData = new QuranData(context);
                String sura, aya, text, title;

                // SuraList is indexed by the sura number minus one. getSura returns a string, so
                // parseInt throws NumberFormatException if it is not numeric.
                sura = quranData.SuraList.get(Integer.parseInt(dbList.get(i).getSura()) - 1).TName;
                aya = dbList.get(i).getAya();
                String suraNumber = dbList.get(i).getSura();

                text = dbList.get(i).getText();

                title = sura + " [" + suraNumber + ":" + aya + "]";

                String ayaShareText = title + "\n\n" + text + "\n";

                if (!Translation.equals("trans_off")) {
                    // Uses the text Trans currently shows, which includes the "(aya)" or bracketed
                    // number suffix added during bind.
                    ayaShareText = ayaShareText + "\n" + holder.Trans.getText() + "\n";
                }

                ayaShareText = ayaShareText + "\n" + context.getResources().getString(R.string.share_details) + " https://play.google.com/store/apps/details?id=com.obmevio.voiceofquran";

                context.getString(R.string.provider2);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, ayaShareText);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Voice of Quran");
                // The share intent carries NEW_TASK, and createChooser wraps it so the system
                // shows the app picker.
                context.startActivity(Intent.createChooser(share, "Share Ayat VoQ"));


            }
        });

        // Builds the same text as share without the trailing share_details line and puts it on the
        // clipboard under the label "VoQ-ayat-copy". The toast is shown before the clipboard is
        // written.
        holder.btn_copy_aya.setOnClickListener((v) -> {

            Toast.makeText(context,  context.getResources().getString(R.string.copy_clipboard), Toast.LENGTH_SHORT).show();
            int i = Integer.valueOf(rowAya);

            QuranData quranData = new QuranData(context);
            String sura, aya, text, title;

            // Same sura lookup as share: the sura number minus one indexes SuraList.
            sura = quranData.SuraList.get(Integer.parseInt(dbList.get(i).getSura()) - 1).TName;
            aya = dbList.get(i).getAya();
            String suraNumber = dbList.get(i).getSura();

            text = dbList.get(i).getText();

            title = sura + " [" + suraNumber + ":" + aya + "]";

            String ayaShareText = title + "\n\n" + text + "\n";

            if (!Translation.equals("trans_off")) {
                ayaShareText = ayaShareText + "\n" + holder.Trans.getText() + "\n";
            }

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("VoQ-ayat-copy", ayaShareText);
            clipboard.setPrimaryClip(clip);

        });


        // Toggles a bookmark keyed by rowAya. When StartupActivity.BookmarkList is null nothing is
        // added or saved, though the add toast still shows.
        holder.btn_bookmark_aya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!StartupActivity.isBookamark(rowAya)) {
                    QuranData quranData = new QuranData(context);
                    String sura, aya, title;

                    int i = Integer.valueOf(rowAya);

                    sura = quranData.SuraList.get(Integer.parseInt(dbList.get(i).getSura()) - 1).TName;
                    aya = dbList.get(i).getAya();
                    title = sura + " [" + dbList.get(i).getSura() + ":" + aya + "]";

                    BookmarkData bookmark = new BookmarkData();
                    bookmark.BookmarkTitle = title;
                    // GlobalAyaNumber holds the row's aya, which is the same value that
                    // isBookamark and removeBookamark are checked with.
                    bookmark.GlobalAyaNumber = rowAya;
                    bookmark.Timestamp = String.valueOf(System.currentTimeMillis());
                    if(StartupActivity.BookmarkList!=null) {
                        StartupActivity.BookmarkList.add(bookmark);
                        // After the add, the list is saved and then read back.
                        StartupActivity.saveBookmarkList();
                        StartupActivity.readBookmarkList();
                    }

                    Toast.makeText(context, context.getResources().getString(R.string.bookmark_add), Toast.LENGTH_SHORT).show();
                } else {
                    StartupActivity.removeBookamark(rowAya);
                    Toast.makeText(context, context.getResources().getString(R.string.bookmark_remove), Toast.LENGTH_SHORT).show();
                }

                // The rebind updates the bookmark icon, which the code further below picks from
                // isBookamark(rowAya).
                RecyclerAdapter.this.notifyDataSetChanged();

            }
        });

        // Stores rowAya as LastSeenAya through the same load, set and save order. No rebind
        // follows, since no row view shows this value.
        holder.btn_lastseen_aya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, context.getResources().getText(R.string.lastSeenAdded), Toast.LENGTH_SHORT).show();
                AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
                AppSettings.getInstance(context).LastSeenAya = rowAya;
                AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();
            }
        });


        // Arabic text is laid out right to left whenever it has any strong right-to-left
        // character.
        holder.ayaText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

        // This first typeface choice is set again after the text-type switch, and that later block
        // has the final say.
        if (AppSettings.getInstance(context).CurrentScriptType == 1)
            holder.ayaText.setTypeface(tf_PDMS_Saleem_QuranFont);
        else if (AppSettings.getInstance(context).CurrentScriptType == 0)
            holder.ayaText.setTypeface(tf_PDMS_IslamicFont);


        // Read again during each bind so the highlight follows selections saved by other rows or
        // screens.
        selectedAyaNum = AppSettings.getInstance(context).selectedAyaNumber;

        // Only the row equal to menu_id shows its menu and the open-menu icon. Every other row is
        // reset, which recycled holders need.
        if (position == menu_id) {
            holder.menu_layout.setVisibility(View.VISIBLE);
            holder.btn_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.aya_options_menu_open));
        } else {
            holder.menu_layout.setVisibility(View.GONE);
            holder.btn_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.aya_options_menu));
        }

        // Only the selected row gets white text on a dark card. Every other row gets a white
        // card and keeps the colors reset at the top.
        if (position == selectedAyaNum) {
            holder.ayaText.setTextColor(context.getResources().getColor(R.color.whiteBoth));
            holder.Trans.setTextColor(context.getResources().getColor(R.color.whiteBoth));
            holder.Trans2.setTextColor(context.getResources().getColor(R.color.whiteBoth));
            holder.mCardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else
            holder.mCardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        if(StartupActivity.isBookamark(rowAya)){
            holder.btn_bookmark_aya.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bookmark_aya_selected));
        }else{
            holder.btn_bookmark_aya.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_bookmark_aya));
        }

        // QuranActivity.mPlayer is static, so every bound row shows the same play or paused icon.
        // A null player shows the play icon.
        if (QuranActivity.mPlayer != null) {
            if (QuranActivity.mPlayer.isPlaying()) {
                holder.btn_play_aya.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_aya_play_paused));
            } else {
                holder.btn_play_aya.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_aya_play));
            }
        } else {
            holder.btn_play_aya.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_aya_play));
        }

        // Selects row mode (0) or page mode (1). Other values leave the text unset, though
        // getItemCount returns 0 for them.
        int textType = AppSettings.getInstance(context).CurrentTextType;
        switch (textType) {
            case 0: {
                holder.mMainView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String verse_numberR, verseR;

                verse_numberR = (dbList.get(position)).getAya();
                // Removes "\r\n" pairs from the stored text before adding its own breaks. In row
                // mode the number stays in ASCII digits inside the ornate brackets, such as "
                // ﴿7﴾".
                verseR = dbList.get(position).getText().replaceAll("\\r\\n", "");
                verseR = verseR + " ﴿" + verse_numberR + "﴾";

                // put a line break after the opening basmala of each sura
                if (dbList.get(position).getAya().equals("1") && !dbList.get(position).getSura().equals("1")) {
                    // String.replace changes every occurrence of the matched string. A text
                    // containing two of the four spellings gets the break only after the first one
                    // checked.
                    if (verseR.contains(tt2)) {
                        String end = " \r\n ";
                        verseR = verseR.replace(tt2, tt2 + end);
                    } else if (verseR.contains(tt_indo)) {
                        String end = " \r\n ";
                        verseR = verseR.replace(tt_indo, tt_indo + end);
                    } else if (verseR.contains(ttAdvance)) {
                        String end = " \r\n ";
                        verseR = verseR.replace(ttAdvance, ttAdvance + end);
                    } else if (verseR.contains(ttAdvance2)) {
                        String end = " \r\n ";
                        verseR = verseR.replace(ttAdvance2, ttAdvance2 + end);
                    }
                }

                // isRuku checks the list entry after this position, so the mark shows on the row
                // before the entry whose sura and aya are in RukuList.
                if (isRuku(position)) {
                    holder.marks.setVisibility(View.VISIBLE);
                } else {
                    holder.marks.setVisibility(View.GONE);
                }

                holder.ayaText.setText(verseR);

                holder.ayaText.setTextSize(AppSettings.getInstance(context).CurrentFontSize);
                // Page numbers are only shown in page mode.
                holder.pgNumberTop.setVisibility(View.GONE);
                holder.pgNumberBottom.setVisibility(View.GONE);

                break;
            }
            case 1: {


                holder.mMainView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Pages are numbered from 1 while positions start at 0. PageList.get(page_no) is
                // therefore the first aya of the next page.
                int page_no = position + 1;

                // global aya range [start, end) shown on this page
                int start, end;
                // The last position has no next page to read. Its end is the fixed exclusive bound
                // 6236, so PageList.get(604) is never read.
                if (position == 603) {
                    int start_sura = ObjQuranData.PageList.get(position).sura;
                    int start_aya = ObjQuranData.PageList.get(position).aya;
                    start = ObjQuranData.SuraList.get(start_sura - 1).start + start_aya - 1;
                    end = 6236;
                } else {
                    int start_sura = ObjQuranData.PageList.get(position).sura;
                    int start_aya = ObjQuranData.PageList.get(position).aya;

                    int end_sura = ObjQuranData.PageList.get(page_no).sura;
                    int end_aya = ObjQuranData.PageList.get(page_no).aya;

                    // A global index is the sura's start plus the aya minus one. For example, a
                    // sura start of 7 with aya 3 gives 9. end comes from the next page's first aya
                    // and is exclusive, so that aya is left for the next page.
                    start = ObjQuranData.SuraList.get(start_sura - 1).start + start_aya - 1;
                    end = ObjQuranData.SuraList.get(end_sura - 1).start + end_aya - 1;
                }

                String verse_numberR, verseR, verse;
                String temp = "";

                verseR = "";

                // When start equals end the loop never runs, verseR stays "", and the page shows
                // empty text.
                for (int i = start; i < end; i++) {


                    verse_numberR = dbList.get(i).getAya();

                    // Page mode writes the numbers in Arabic-Indic digits, unlike row mode; for
                    // example, "12" becomes "١٢".
                    verse_numberR = verse_numberR.replace("1", "١");
                    verse_numberR = verse_numberR.replace("2", "٢");
                    verse_numberR = verse_numberR.replace("3", "٣");
                    verse_numberR = verse_numberR.replace("4", "٤");
                    verse_numberR = verse_numberR.replace("5", "٥");
                    verse_numberR = verse_numberR.replace("6", "٦");
                    verse_numberR = verse_numberR.replace("7", "٧");
                    verse_numberR = verse_numberR.replace("8", "٨");
                    verse_numberR = verse_numberR.replace("9", "٩");
                    verse_numberR = verse_numberR.replace("0", "٠");


                    verseR = dbList.get(i).getText().replaceAll("\\r\\n", "");
                    verseR = verseR + " ﴿" + verse_numberR + "﴾";

                    // In page mode the matched string gets a break before it as well as after, so
                    // a new sura starts on its own line within the page. tt2 gets " \r\n\r\n "
                    // before it, and the other three get " \n\r\n ".
                    if (dbList.get(i).getAya().equals("1") && !dbList.get(i).getSura().equals("1")) {
                        if (verseR.contains(tt2)) {
                            String start1 = " \r\n\r\n ";
                            String end1 = " \r\n ";
                            verseR = verseR.replace(tt2, start1 + tt2 + end1);
                        } else if (verseR.contains(tt_indo)) {
                            String start1 = " \n\r\n ";
                            String end1 = " \r\n ";
                            verseR = verseR.replace(tt_indo, start1 + tt_indo + end1);
                        } else if (verseR.contains(ttAdvance)) {
                            String start1 = " \n\r\n ";
                            String end1 = " \r\n ";
                            verseR = verseR.replace(ttAdvance, start1 + ttAdvance + end1);
                        } else if (verseR.contains(ttAdvance2)) {
                            String start1 = " \n\r\n ";
                            String end1 = " \r\n ";
                            verseR = verseR.replace(ttAdvance2, start1 + ttAdvance2 + end1);
                        }
                    }

                    // temp gathers the page with a space after each aya. Assigning it to verseR
                    // means that after the loop verseR holds the whole page, not the last aya.
                    temp = temp + verseR + " ";
                    verseR = temp;
                }

                verse = verseR;

                holder.pgNumberTop.setVisibility(View.VISIBLE);
                holder.pgNumberBottom.setVisibility(View.VISIBLE);

                // Both labels show the 1-based page number in ASCII digits, such as "1" for
                // position 0.
                holder.pgNumberTop.setText("" + page_no);
                holder.pgNumberBottom.setText("" + page_no);

                // Same ruku check as row mode, called with the page position.
                if (isRuku(position)) {
                    holder.marks.setVisibility(View.VISIBLE);
                } else {
                    holder.marks.setVisibility(View.GONE);
                }

                // trim removes the trailing space and any leading break, such as when the page
                // begins with the first aya of a sura.
                holder.ayaText.setText(verse.trim());
                holder.ayaText.setTextSize(AppSettings.getInstance(context).CurrentFontSize);


                break;
            }
        }

        // Script type 1 uses tf_PDMS_Saleem_QuranFont. Every other value uses tf_PDMS_IslamicFont
        // on API 17 (JELLY_BEAN_MR1) and newer, and tf_ScheherazadeRegOT on older versions.
        if (AppSettings.getInstance(context).CurrentScriptType == 1)
            holder.ayaText.setTypeface(tf_PDMS_Saleem_QuranFont);
        else if (AppSettings.getInstance(context).CurrentScriptType == 0) {
            // Chooses tf_PDMS_IslamicFont on API 17 and newer, and tf_ScheherazadeRegOT before
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.ayaText.setTypeface(tf_PDMS_IslamicFont);
            } else {
                holder.ayaText.setTypeface(tf_ScheherazadeRegOT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.ayaText.setTypeface(tf_PDMS_IslamicFont);
            } else {
                holder.ayaText.setTypeface(tf_ScheherazadeRegOT);
            }
        }

    }


    /**
     * Returns true when the entry after ayaNumber has a sura and aya that match an entry in
     * RukuList. For example, ayaNumber 5 checks dbList index 6. It always returns false for script
     * type 0, and for the last index or beyond, because there is no next entry.
     */
    private boolean isRuku(int ayaNumber) {

        if (AppSettings.getInstance(context).CurrentScriptType == 0 || ayaNumber + 1 >= dbList.size()) {
            return false;
        }

        // ayaNumber + 1 is negative only when ayaNumber is below -1; such input falls back to
        // index 0.
        if (ayaNumber + 1 < 0)
            ayaNumber = 0;
        else
            ayaNumber = ayaNumber + 1;

        int ayaNo = Integer.parseInt(dbList.get(ayaNumber).getAya());

        // Linear scan over RukuList that stops at the first match. The sura and aya strings are
        // parsed on every pass, so a non-numeric value throws NumberFormatException.
        for (int i = 0; i < ObjQuranData.RukuList.size(); i++) {

            DataRuku ruku = ObjQuranData.RukuList.get(i);

            String aya = dbList.get(ayaNumber).getAya();
            String sura = dbList.get(ayaNumber).getSura();

            if (ruku.sura == Integer.parseInt(sura) && ruku.aya == Integer.parseInt(aya)) {
                Log.e("ruku", ayaNo + " is ruku | " + ruku.aya + "-" + ruku.sura + "-" + ruku.index);
                return true;
            }

        }

        return false;
    }

    /**
     * Row mode shows one row per dbList entry, and page mode always shows 604 rows. Any other text
     * type gives an empty list.
     */
    @Override
    public int getItemCount() {
        int textType = AppSettings.getInstance(context).CurrentTextType;

        switch (textType) {
            case 0: {
                return dbList.size();
            }
            case 1: {
                // 604 is also the limit the page branch relies on: its last position, 603, uses
                // the fixed end bound.
                return 604;// number of mushaf pages
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Holds the row's views. A tap anywhere on the item makes that row the selection, and a long
     * press is consumed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView ayaText, Trans, Trans2, pgNumberTop, pgNumberBottom;
        public TextView marks;

        public LinearLayout mMainView;
        public TextView ayaNum;
        public LinearLayout menu_layout;
        public ImageView btn_menu;
        public ImageView btn_play_aya;
        public ImageView btn_share_aya;
        public ImageView btn_copy_aya;
        public ImageView btn_bookmark_aya;
        public ImageView btn_lastseen_aya;

        public CardView mCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The lookups use the layout's ids; for example, ayaText is bound to R.id.rvemail and
            // Trans to R.id.rvTrans.
            mMainView = itemView.findViewById(R.id.mainView);
            pgNumberBottom = itemView.findViewById(R.id.pgNumberBottom);
            pgNumberTop = itemView.findViewById(R.id.pgNumberTop);
            ayaText = (TextView) itemView.findViewById(R.id.rvemail);
            marks = (TextView) itemView.findViewById(R.id.marks);
            Trans = (TextView) itemView.findViewById(R.id.rvTrans);
            Trans2 = (TextView) itemView.findViewById(R.id.rvTrans2);

            ayaNum = (TextView) itemView.findViewById(R.id.aya_number);
            menu_layout = (LinearLayout) itemView.findViewById(R.id.menu_layout);
            btn_menu = (ImageView) itemView.findViewById(R.id.btn_menu);
            btn_play_aya = (ImageView) itemView.findViewById(R.id.btn_play_aya);
            btn_share_aya = (ImageView) itemView.findViewById(R.id.btn_share_aya);
            btn_copy_aya = (ImageView) itemView.findViewById(R.id.btn_copy_aya);
            btn_bookmark_aya = (ImageView) itemView.findViewById(R.id.btn_bookmark_aya);
            btn_lastseen_aya = (ImageView) itemView.findViewById(R.id.btn_lastseen_aya);

            // The holder listens for clicks on the whole item view. The option buttons get their
            // own listeners during each bind.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            mCardView = itemView.findViewById(R.id.mainCard);

        }

        /**
         * Takes the tapped row's current adapter position as the selection and stores it as both
         * selectedAyaNumber and CurrentAyaIndex, loading settings before the change and saving
         * after it.
         */
        @Override
        public void onClick(View view) {

            TextView ayaText = (TextView) view.findViewById(R.id.rvemail);
            TextView Trans = (TextView) view.findViewById(R.id.rvTrans);

            selectedAyaNum = getAdapterPosition();


            AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
            AppSettings.getInstance(context).selectedAyaNumber = selectedAyaNum;
            AppSettings.getInstance(context).CurrentAyaIndex = selectedAyaNum;
            AppSettings.getInstance(context).SaveCurrentSettingsFromPrefrences();

            // lastAdapter is static and set by the most recently built adapter, so the tap rebinds that
            // adapter.
            lastAdapter.notifyDataSetChanged();
        }

        /**
         * Returning true marks the long press as handled, so no further long-click handling
         * follows.
         */
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * Called only by the play button, after the selection has been saved, so the receiver can read
     * the chosen aya from AppSettings.
     */
    interface RecyclerListener {
        void onAyaPlayButtonClicked();
    }


    /**
     * Replaces the static transliteration list for every adapter and reads the transliteration
     * flag again. Rows show the new text only when they are next bound.
     */
    public void setTransliteration(List<DatabaseModel> Dblist2) {
        dbListTrans2 = Dblist2;
        isTransliteration = AppSettings.getInstance(context).isTransliteration;
    }

}
