/*
 * Presents a zakat calculator screen with nine asset categories in a three-column grid. The user
 * adds to each category's amount through a dialog at the bottom of the screen, and a running total
 * and 2.5% of it are shown below in the chosen currency code. Currency data is read from the
 * currencies.json asset into objCC. Both the details lookup and the currency picker list depend on
 * objCC, so getCurrentCurrencyDetails must run before LoadZakatItems. Changing an amount or the
 * currency recomputes the totals and rebinds the grid, so every label shows the current code.
 */
package com.obmevio.voiceofquran;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class zakatCalculatorActivity extends AppCompatActivity {
    /**
     * These fields hold the selected currency's entry in currencies.json and are refilled by
     * getCurrentCurrencyDetails; details_code is the suffix appended to each amount, total and
     * dialog label on screen.
     */
    String details_symbol = "";
    String details_name = "";
    String details_symbol_native = "";
    String details_decimal_digits = "";
    String details_rounding = "";
    String details_code = "";
    String details_name_plural = "";
    /**
     * Picker entries in the form name_plural (code), built in LoadZakatItems; currency_dialog
     * reads the code back out of the chosen entry.
     */
    CharSequence[] CurrenciesSimple;

    /**
     * The whole parsed currencies.json, keyed by currency code, with each value holding the
     * symbol, name and other fields read into the details fields.
     */
    JSONObject objCC;
    /**
     * Code of the selected currency, first taken from AppSettings and then replaced and saved when
     * the user picks another one.
     */
    String DefaultZakarCurrency;
    ImageView btnCurrency;
    RecyclerView zakatRecycler;
    zakatItemsAdapter mZakatItemsAdapter ;
    LinearLayoutManager mLayoutManager;
    TextView totalLable;
    TextView totalValue;
    TextView  zakatLable;
    TextView zakatValue;
    private ArrayList<HashMap<String,String>> Currencies;

    Typeface mainTypeface ;
    Activity mActivity ;
    private Context mContext ;

    /**
     * Grouped whole-number pattern with no fraction digits, so an amount of 1234.56 is shown as
     * 1,235.
     */
    DecimalFormat cash_formatter = new DecimalFormat("#,###,###");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat_calculator);
        // mContext must be set before setTransparentStatusbar, which passes it to AppSettings.
        mContext = this ;
        mActivity = zakatCalculatorActivity.this;

        setTransparentStatusbar();
        // The saved code picks which currencies.json entry fills the details fields; this load
        // also sets objCC, which LoadZakatItems iterates next, so these two calls must keep this
        // order.
        DefaultZakarCurrency = AppSettings.getInstance(mActivity).defaultZakarCurrency;
        getCurrentCurrencyDetails(DefaultZakarCurrency);
        LoadZakatItems();

        ImageView btnMenu = (ImageView)findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button closes the screen; amounts live only in zakatItems, which
                // LoadZakatItems rebuilds at zero on the next onCreate.
                finish();
            }
        });
        btnCurrency = (ImageView)findViewById(R.id.btnCurrency);
        btnCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currency_dialog();
            }
        });
        zakatRecycler = (RecyclerView)findViewById(R.id.zakatRecycler);
        // Three columns lay the nine categories out as a three by three grid.
        zakatRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter holds the same list object as zakatItems, so changes to amounts show once
        // notifyDataSetChanged rebinds the cells.
        mZakatItemsAdapter = new zakatItemsAdapter(zakatItems);
        zakatRecycler.setAdapter(mZakatItemsAdapter);

        totalLable = (TextView)findViewById(R.id.totalLabel);
        totalValue = (TextView)findViewById(R.id.totalValue);
        zakatLable = (TextView)findViewById(R.id.zakatLabel);
        zakatValue = (TextView)findViewById(R.id.zakatValue);


        totalLable.setTypeface(AppSettings.mainTypeface, Typeface.BOLD);
        totalValue.setTypeface(AppSettings.mainTypeface, Typeface.NORMAL);
        zakatLable.setTypeface(AppSettings.mainTypeface,Typeface.BOLD);
        zakatValue.setTypeface(AppSettings.mainTypeface,Typeface.NORMAL);
        // This call must come after the four summary views are found, since it writes into
        // totalValue and zakatValue; with every amount at zero, both show 0 followed by the code.
        calculateTotalAndZakat();
    }

    /**
     * Reparses currencies.json on each call and copies the given code's fields into the details
     * fields. objCC is assigned before the lookup, so it is set even when the code is missing. On
     * a JSONException, fields read before the failing one keep their new values and the rest keep
     * their old ones.
     */
    private void getCurrentCurrencyDetails(String DefaultZakarCurrency) {
        Log.e("aa",DefaultZakarCurrency);
        try
        {
            // objCC is replaced here each time, so the picker and the details always read the same
            // parsed data.
            objCC = new JSONObject((AssetDataParser.loadJSONFromAsset(mActivity,"currencies.json")));
            JSONObject details = objCC.getJSONObject(DefaultZakarCurrency);
            details_symbol = details.getString("symbol");
            details_name = details.getString("name");
            details_symbol_native = details.getString("symbol_native");
            details_decimal_digits = details.getString("decimal_digits");
            details_rounding = details.getString("rounding");
            details_code = details.getString("code");
            details_name_plural = details.getString("name_plural");
            Log.e("aa",details_symbol);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds zakatItems as nine categories in a fixed display order, each with explanatory text,
     * a drawable name and an amount of zero. It then builds the currency picker entries from every
     * key in objCC.
     */
    private void LoadZakatItems()
    {
        zakatItems = new ArrayList<>();
        zakatItem ss = new zakatItem();
        ss.Title = "Money";
        ss.Info =   "Zakat " +
                    "should be " +
                    "paid at 2.5% " +
                    "on all " +
                    "cash balance " +
                    "and bank " +
                    "balances in " +
                    "your savings " +
                    "or current " +
                    "accounts. The " +
                    "amount " +
                    "technically " +
                    "should be in " +
                    "the bank for " +
                    "one year. " +
                    "Usually it " +
                    "happens that " +
                    "the balance " +
                    "keeps on " +
                    "changing as " +
                    "per personal " +
                    "requirements. " +
                    "You may make " +
                    "your best " +
                    "judgement and " +
                    "the best way " +
                    "is to pay on " +
                    "remaining " +
                    "amount on the " +
                    "day of " +
                    "calculation." +
                    "\n" ;

        // Amounts start at zero, so the total begins at zero on each load.
        ss.amount = 0;
        // ImageName must match a drawable resource name, because onBindViewHolder looks the image
        // up by this name.
        ss.ImageName = "z_money";
        zakatItems.add(ss);

        ss = new zakatItem();
        ss.Title = "Gold";
        ss.Info =   "Zakat " +
                    "should be " +
                    "calculated at " +
                    "2.5% of the " +
                    "market value " +
                    "as on the " +
                    "date " +
                    "of valuation. Most Ulema favour the Market Value prevailing as on the date of Calculation and not the purchase price." ;
        ss.amount = 0;
        ss.ImageName = "z_gold";
        zakatItems.add(ss);



        ss = new zakatItem();
        ss.Title = "Silver";
        ss.Info =   "Zakat " +
                    "is to be paid " +
                    "on Silver in " +
                    "Pure form or " +
                    "Jewellery, " +
                    "Utensils, " +
                    "Decorative " +
                    "items and all " +
                    "household " +
                    "items " +
                    "including " +
                    "crockery, " +
                    "cutlery made " +
                    "of silver at " +
                    "2.5% of the prevailing market rates.";
        ss.amount = 0;
        ss.ImageName = "z_silver";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Investments";
        ss.Info =       "Zakat " +
                        "can be " +
                        "paid EITHER " +
                        "by the firm " +
                        "OR separately " +
                        "by the " +
                        "owners. If " +
                        "the firm is " +
                        "not paying, " +
                        "and the " +
                        "partner wants " +
                        "to calcu- " +
                        "late his " +
                        "share, " +
                        "he should " +
                        "take the " +
                        "amount " +
                        "standing to " +
                        "his capital " +
                        "and loan " +
                        "account as " +
                        "per the last " +
                        "balance " +
                        "sheet. Add " +
                        "his estimated " +
                        "share of " +
                        "profit till " +
                        "the date " +
                        "zakat is " +
                        "calculated." +

                        "\n\n" +

                        "This can " +
                        "only be " +
                        "estimated as " +
                        "it is " +
                        "difficult to " +
                        "calculate the " +
                        "exact profit or " +
                        "loss " +
                        "between an accounting year.";
        ss.amount = 0;
        ss.ImageName = "z_investments";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Properties";
        ss.Info =       "Zakat " +
                        "is not " +
                        "payable on " +
                        "personal " +
                        "residential " +
                        "House even " +
                        "if you have " +
                        "more than one " +
                        "and meant " +
                        "for residential " +
                        "purpose only. " +
                        "Also Zakat is " +
                        "not applicable " +
                        "on the value " +
                        "of Property " +
                        "given on " +
                        "rent irrespective " +
                        "of how many. " +
                        "However Zakat " +
                        "is payable on " +
                        "the rental " +
                        "income itself " +
                        "after " +
                        "deducting the " +
                        "maintenance " +
                        "and other " +
                        "expenses." +

                        "\n\n" +

                        "However " +
                        "if your intention " +
                        "of holding " +
                        "properties is to " +
                        "sell at a future date " +
                        "for a profit or as an " +
                        "investment, then Zakat " +
                        "is payable on the Market Value " +
                        "of the property. Also, if your " +
                        "intention of holding properties " +
                        "changes in the current year, i.e. " +
                        "from self use to business then you " +
                        "need to pay Zakat on that " +
                        "Property Value.";


        ss.amount = 0;
        ss.ImageName = "z_properties";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Business";
        ss.Info =   "This is for " +
                    "Business Persons " +
                    "only. No matter " +
                    "what business you " +
                    "are into, you've " +
                    "got to pay Zakat on " +
                    "all STOCK-IN-TRADE." +
                    " The stock must " +
                    "be valued at its " +
                    "Landed Cost " +
                    "Price. If you have " +
                    "any bills receivable " +
                    "(sales given on credit) " +
                    "then you need to add " +
                    "the same towards calculations.";
        ss.amount = 0;
        ss.ImageName = "z_business";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Agriculture";
        ss.Info =       "Zakat " +
                        "is payable on " +
                        "all Agricultural " +
                        "produce including " +
                        "fruits, " +
                        "commercially " +
                        "grown flowers, " +
                        "vegetables and " +
                        "all types of grains " +
                        "at the harvest time " +
                        "itself. " +

                        "The passing of One " +
                        "year does not apply " +
                        "for agrultural produce. " +
                        "If there are two or " +
                        "more crops on the same " +
                        "land per year, then Zakat " +
                        "has to be paid as many times " +
                        "on the crop, irrespective of the " +
                        "time. " +

                        "The Consensus formula for Zakat " +
                        "calculation on Agriculture is as follows: " +
                        "On crops dependent purely on rain water it " +
                        "will be 10% of produce, On crops not " +
                        "irrigated through rain water but use Canal " +
                        "Water, Tank Water, Borewell and Open wells, " +
                        "the Zakat is 5% of the produce. " +
                        "For Crops dependent partly on Rain Water " +
                        "and partly on other water, the Zakat applicable " +
                        "would be 7.5% of produce.\n";
        ss.amount = 0;
        ss.ImageName = "z_agriculture";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Cattle";
        ss.Info =   "On all " +
                    "grazing " +
                    "animals like " +
                    "goats, " +
                    "sheep, camel, " +
                    "cows, broiler " +
                    "chickens, the " +
                    "consensus " +
                    "Zakat payable " +
                    "is one " +
                    "animal/ " +
                    "bird for " +
                    "every 40 " +
                    "animals " +
                    "owned. " +
                    "However you " +
                    "may wish to " +
                    "give cash in " +
                    "lieu of the " +
                    "animal/" +
                    "bird itself. " +
                    "Please consult " +
                    "your local " +
                    "Scholar or " +
                    "Maulvi or " +
                    "Imaam who " +
                    "can guide you " +
                    "to the right " +
                    "direction, " +
                    "or refer to " +
                    "books " +
                    "of Fiqh " +
                    "if you " +
                    "would like to " +
                    "have first hand " +
                    "confirmation of " +
                    "the situation.";

        ss.amount = 0;
        ss.ImageName = "z_cattle";
        zakatItems.add(ss);


        ss = new zakatItem();
        ss.Title = "Others";
        ss.Info =       "Zakat " +
                        "is payable " +
                        "by you on " +
                        "loans you " +
                        "have given " +
                        "to your " +
                        "friends and " +
                        "relatives. " +
                        "It should " +
                        "be treated as " +
                        "Cash " +
                        "in Hand. " +
                        "You may " +
                        "deduct " +
                        "Loans " +
                        "Payable by " +
                        "you to " +
                        "arrive at " +
                        "the nett " +
                        "present value " +
                        "of your wealth. " +
                        "However, if " +
                        "you are in doubt, " +
                        "on the return of " +
                        "your money, then " +
                        "you may not " +
                        "calculate it " +
                        "as your wealth. " +
                        "You can add " +
                        "it to your " +
                        "wealth, if " +
                        "and when your " +
                        "receive your " +
                        "money.";

        ss.amount = 0;
        ss.ImageName = "z_others";
        zakatItems.add(ss);

        // The picker labels are collected here and converted to an array once the loop over all
        // keys finishes.
        List<String> list = new ArrayList<String>();
        try {

            // Each key is a currency code; an entry without name_plural throws, and the catch then
            // leaves CurrenciesSimple without a new value for this load.
            for (Iterator<?> it = objCC.keys(); it.hasNext();) {
                String key = (String) it.next();
                JSONObject details = objCC.getJSONObject(key);
                // The label ends with the code in parentheses, which currency_dialog relies on to
                // read the code back.
                list.add(details.getString("name_plural") + " (" + key + ")");
            }
            CurrenciesSimple = list.toArray(new CharSequence[list.size()]);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a single-choice list of currencies with none preselected; a pick is applied at once,
     * and the dialog closes on success or failure.
     */
    void currency_dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select your Currency");
        builder.setSingleChoiceItems(CurrenciesSimple, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                try{

                    // Parentheses are removed and the last space-separated word is taken, so an
                    // entry such as Some Units (XYZ) splits into Some, Units and XYZ, giving the
                    // code XYZ.
                    String[] words=CurrenciesSimple[position].toString().replace("(","").replace(")","").split(" ");
                    String code = words[words.length-1];

                    // Throws if the selected code is not in the currency list
                    objCC.getJSONObject(code);
                    DefaultZakarCurrency = code;
                    getCurrentCurrencyDetails(DefaultZakarCurrency);
                    // Settings are reloaded from preferences first, then the code is set, then
                    // saved, so the stored value is the chosen code.
                    AppSettings.getInstance(mActivity).LoadCurrentSettingsFromPrefrences();
                    AppSettings.getInstance(mActivity).defaultZakarCurrency = DefaultZakarCurrency;
                    AppSettings.getInstance(mActivity).SaveCurrentSettingsFromPrefrences();
                    // Rebinding is needed because every cell prints details_code next to its
                    // amount.
                    mZakatItemsAdapter.notifyDataSetChanged();
                    calculateTotalAndZakat();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error Select Currency", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public List<zakatItem> zakatItems;
    
    /**
     * Binds each zakatItem to a grid cell that shows its title, its formatted amount with the
     * current code and its category image. A tap on the cell opens the amount dialog through
     * ViewHolder, while the info icon shows the category's text in an alert.
     */
    public class zakatItemsAdapter extends RecyclerView.Adapter<zakatItemsAdapter.ViewHolder> {
        private List<zakatItem>    mDataset;

        public void setDataset(List<zakatItem>    mDataset) {
            this.mDataset = mDataset;
        }

        public zakatItemsAdapter(List<zakatItem>    myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public zakatItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zakat_item, null);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.catTitle.setTypeface(AppSettings.mainTypeface, Typeface.BOLD);
            holder.catTitle.setText(mDataset.get(position).getTitle());
            // cash_formatter drops fractions, so the cell shows rounded whole units while amount
            // keeps the exact sum.
            holder.amountText.setText(cash_formatter.format((mDataset.get(position).getAmount())) + " " + details_code);
            holder.zakat_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The info alert shows the title, a blank line and then the Info text, and it
                    // closes on Done or when cancelled.
                    builder.setMessage(mDataset.get(position).getTitle() + "\n\n" + mDataset.get(position).Info);
                    builder.setCancelable(true);
                    builder.setPositiveButton("Done",
                                              new DialogInterface.OnClickListener(){
                                                  public void onClick(DialogInterface dialog, int id) {
                                                      dialog.cancel();
                                                  }
                                              });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            // Resolves the drawable id from its name at bind time. getIdentifier returns 0 when no
            // drawable has that name, and getDrawable then throws Resources.NotFoundException, so
            // every ImageName needs a matching drawable.
            String uri = "@drawable/" + mDataset.get(position).getImageName();
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());

            Drawable resImage = getResources().getDrawable(imageResource);
            holder.dua_cat_image.setImageDrawable(resImage);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Caches the cell's views and registers itself as the click listener for the whole cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
            public View MyView;
            public TextView catTitle;
            public TextView amountText;
            public ImageView dua_cat_image;
            public ImageView zakat_details;

            public ViewHolder(View v) {
                super(v);
                MyView = v;
                catTitle = (TextView)v.findViewById(R.id.catTitle);
                amountText = (TextView)MyView.findViewById(R.id.amountText);
                dua_cat_image = (ImageView)MyView.findViewById(R.id.dua_cat_image);
                zakat_details = (ImageView)MyView.findViewById(R.id.zakat_details);
                MyView.setOnClickListener(this);
                }

            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the item's index in the adapter, which ShowAmountDialog
                // uses to index zakatItems because both hold the same list.
                final int selectedPosition = this.getAdapterPosition();
                ShowAmountDialog(selectedPosition);
            }


        }
    }

    /**
     * Holds the most recently built amount dialog, which the close, save and cancel handlers
     * dismiss.
     */
    Dialog AmountDialog;
    TextView dialog_header;
    /**
     * Builds a fresh frameless dialog for the item at pos that shows its title and the current
     * currency code; on save, the typed value is added to that item's amount.
     */
    void ShowAmountDialog(final int pos)
    {

        AmountDialog = new Dialog(mActivity, R.style.no_frame_dialog);
        AmountDialog.setContentView(R.layout.layout_zakat_amount_dialog);
        // A transparent window background leaves only the layout's own drawing visible.
        AmountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));
        dialog_header = (TextView)AmountDialog.findViewById(R.id.dialog_header);
        dialog_header.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace(), Typeface.BOLD);
        dialog_header.setText(zakatItems.get(pos).getTitle());
        ImageView btnClose= (ImageView)AmountDialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AmountDialog != null)
                    AmountDialog.dismiss();
            }
        });
        final EditText txtAmount = (EditText)AmountDialog.findViewById(R.id.txtAmount);
        txtAmount.requestFocus();
        ((TextView)AmountDialog.findViewById(R.id.currency)).setText(details_code);
        TextView btnSave = ((TextView)AmountDialog.findViewById(R.id.btn_save));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Save amount",Toast.LENGTH_SHORT).show();
                String astr = txtAmount.getText().toString();
                // An empty entry also goes on to parseDouble, which throws on an empty string, so
                // the catch below leaves the amount unchanged.
                if(astr.equals(""))
                    Toast.makeText(mContext, "Enter Valid Amount",Toast.LENGTH_SHORT).show();
                try {
                    double a = Double.parseDouble(astr);
                    // The entry is added to the existing amount rather than replacing it: entering
                    // 500 and then 300 leaves 800, and a negative entry such as -300 lowers it.
                    a = a + zakatItems.get(pos).amount ;
                    zakatItems.get(pos).amount = a;
                    mZakatItemsAdapter.setDataset(zakatItems);
                    // Totals are recomputed and the grid is refreshed, so both reflect the new
                    // amount.
                    calculateTotalAndZakat();
                    mZakatItemsAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    Toast.makeText(mContext, "Enter Valid Amount",Toast.LENGTH_SHORT).show();
                }


                // The dialog closes after save whether the parse succeeded or not.
                if (AmountDialog != null)
                    AmountDialog.dismiss();
            }
        });
        TextView btnCancle = ((TextView)AmountDialog.findViewById(R.id.btn_cancle));
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AmountDialog != null)
                    AmountDialog.dismiss();
            }
        });



        // Showing is skipped while the activity is finishing, because its window may already be
        // going away.
        if (mActivity != null && !mActivity.isFinishing()) {
            AmountDialog.getWindow().setGravity(Gravity.BOTTOM);
            AmountDialog.show();
        }
    }

    /**
     * Sums every item's amount and shows that total along with 2.5% of it, both without fractions
     * and followed by details_code; for example, a total of 40000 shows as 40,000 with a zakat of
     * 1,000.
     */
    public void calculateTotalAndZakat()
    {
        double total = 0;
        for(int i = 0; i < zakatItems.size() ; i++)
        {
            total += zakatItems.get(i).amount ;
        }
        totalValue.setText(cash_formatter.format(total) + " " + details_code);
        zakatValue.setText(cash_formatter.format(total * 0.025) + " " + details_code);
    }
    /**
     * Makes the status bar see-through and lets content draw behind it, using the route each API
     * level supports, and turns on dark status bar icons when night mode is off.
     */
    public void setTransparentStatusbar() {
        // On API 19 and 20, the translucent status flag is the only way to get a see-through bar.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // These flags let the layout extend under the status bar while keeping insets stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so from API 21
            // the flag is cleared first and the color is then set to transparent.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        View v = getWindow().getDecorView();
        if (!AppSettings.getInstance(mContext).isNightMode()) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The light status bar flag, available from API 23, draws dark icons for a light
                // background; it is ORed in so the layout flags set above are kept.
                v.setSystemUiVisibility(v.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
    /**
     * Sets or clears the given flag bits by reading the window attributes, changing flags and
     * writing them back, since only setAttributes applies the change. Clearing
     * FLAG_TRANSLUCENT_STATUS, for example, ANDs flags with its complement and leaves every other
     * bit as it was.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
