/*
 * Shows a searchable, alphabetized list of countries or cities in a dialog and saves the city the
 * user picks as the app's location. setList sorts the list given through setLocationList, puts a
 * letter section row before each group and builds the side index; updateList draws that index and
 * displayListItem maps touches on it to list rows. Tapping a country opens a second instance for
 * that country's cities, linked back through locationListManager and the target fragment. Tapping
 * a city stores its coordinates in AppSettings and cancels that dialog, and its onCancel reaches
 * the first dialog's onActivityResult so that one closes too. The static currentScreen and
 * currentCountry are shared by every instance and decide how the search box, clicks and header
 * behave.
 */
package com.obmevio.voiceofquran;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocationListManager extends DialogFragment {
    /**
     * Set in this class to Tags.COUNTRY_TAG or Tags.CITY_TAG and empty before the first open;
     * being static, a nested city dialog and its parent read and write the same value.
     */
    public static String currentScreen = "";
    /**
     * Name of the country tapped on the country screen; the city dialog shows it as its header and
     * turns it into a country code for its own search.
     */
    public static String currentCountry = "";
    /**
     * The adapter for the list.
     */
    private AlphabetListAdapter adapter = new AlphabetListAdapter();
    /**
     * The list in which the items are shown.
     */
    private ListView locationListView;
    /**
     * Hashmap used to store the positions of the sections.
     */
    private HashMap<String, Integer> sections = new HashMap<String, Integer>();
    /**
     * The header of the list.
     */
    private TextView header;

    /**
     * The search-edittext for the list.
     */
    private EditText search;

    /**
     * Must be set before the view is created, because setList sorts this very list in place and
     * countriesStartingWith filters it.
     */
    List<String> locationList;
    public void setLocationList(List<String> locationList) {
        this.locationList = locationList;
    }

    /**
     * The layout for the side-index.
     */
    private LinearLayout sideIndex;

    /**
     * An array of all the alphabets.
     */
    private List<Object[]> alphabet;

    /**
     * The height of the side index.
     */
    private int sideIndexHeight;

    /**
     * The x position of the side index.
     */
    private static float sideIndexX;

    /**
     * The y position of the side index.
     */
    private static float sideIndexY;

    private ImageView btnBack;
    private GestureDetector mGestureDetector;
    private int indexListSize;
    /**
     * True while the list shows search results, so clicks read positions from searchList or the
     * adapter rows instead of tempLocationList.
     */
    private boolean IS_SEARCH = false;
    /**
     * Set on a country dialog by the city dialog it opened, once a city is picked;
     * onActivityResult then cancels this dialog as well.
     */
    private boolean CANCEL_FLAG = false;
    /**
     * Empty means unknown; a city pick then derives it from the stored city name.
     */
    public String countryCode = "";
    /**
     * Filled from the tapped row: the text before the first comma and the text after it; state
     * keeps its previous value when a row has no comma.
     */
    String cityname = "";
    String state = "";
    String geonameid = "";
    /**
     * The country dialog that opened this one; null for a dialog that was not opened by a country
     * tap.
     */
    private LocationListManager locationListManager;

    private String currentItemSelected;
    ImageView autoLocate;
    public int currentItemIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, since the layout carries its own header and back button.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SettingsDialog);
    }

    /**
     * Finds the views, wires search, clicks, back and touch handling, then builds the list; the
     * handlers read the static currentScreen each time they fire, not once here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.list_alphabet, container, false);

        locationListView = (ListView) view.findViewById(R.id.list);

        sideIndex = (LinearLayout) view.findViewById(R.id.sideIndex);
        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        header = (TextView) view.findViewById(R.id.header);
        search = (EditText) view.findViewById(R.id.search);
        infoTxt = view.findViewById(R.id.info_txt);
        autoLocate = (ImageView) view.findViewById(R.id.auto_locate);
        // The side index starts empty; updateList fills it once setList has collected the letters.
        sideIndex.removeAllViews();
        this.getActivity().getCurrentFocus();

        // This runs before an empty screen is defaulted to countries below, so a first open also
        // gets the generic header; only the city screen shows the chosen country.
        if (currentScreen.equals(Tags.CITY_TAG)) {
            header.setText(currentCountry);
        } else {
            header.setText("location");
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field becomes focusable only when tapped, and the keyboard is then forced
                // open.
                search.setFocusableInTouchMode(true);
                search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action queries the database; plain typing is handled
                // by the text watcher further down.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    searchList = null;


                    String text = v.getText().toString();
                    // For "Lon" the two patterns are "Lon%" and "%,Lon%", since %% in a format
                    // string emits a literal percent sign.
                    String municipalityPattern = String.format("%s%%", text);
                    String newPattern = String.format("%%,%s%%", text);

                    // An empty query is consumed but changes neither the list nor IS_SEARCH.
                    if (!text.equals("")) {
                        // From the country screen a query searches cities worldwide and switches
                        // the shared screen to cities, so the next tap is handled as a city pick.
                        if (currentScreen.equalsIgnoreCase(Tags.COUNTRY_TAG)) {


                            currentScreen = Tags.CITY_TAG;
                            LocationDatabaseHandler locationDatabaseHandler = LocationDatabaseHandler.getInstance(getContext());
                            searchList = locationDatabaseHandler.getCityByPopulation(text, municipalityPattern, newPattern);
                            sideIndex.setVisibility(View.GONE);
                            ArrayList<String> searchListPerPage = new ArrayList<String>();


                            // Only the first 50 results become rows, while the count shown is the
                            // full result size: 120 matches give 50 rows and "120 cities found".
                            int size = 50;
                            if (searchList.size() < 50) {
                                size = searchList.size();
                            }

                            for (int i = 0; i < size; i++) {
                                searchListPerPage.add(searchList.get(i));
                            }


                            if (searchListPerPage.size() > 0) {
                                // Both branches end up showing the same page, because
                                // getAlternateNameList returns its input unchanged.
                                if (!compareSearchPatternWithCityName(text, searchListPerPage.get(0))) {
                                    ArrayList<String> alternateNameList = getAlternateNameList(text, searchListPerPage);
                                    setSearchListAdapter(alternateNameList, "city", searchList.size());
                                } else {
                                    setSearchListAdapter(searchListPerPage, "city", searchList.size());
                                }

                            } else {
                                setSearchListAdapter(searchListPerPage, "city", searchList.size());
                            }

                        } else {

                            // The dialog tagged "Location_dialog" also searches all cities; any
                            // other city dialog limits the query to currentCountry through its
                            // country code.
                            if ((LocationListManager.this.getTag() + "").equalsIgnoreCase("Location_dialog")) {

                                LocationDatabaseHandler locationDatabaseHandler = LocationDatabaseHandler.getInstance(getContext());
                                searchList = locationDatabaseHandler.getCityByPopulation(text, municipalityPattern, newPattern);
                                sideIndex.setVisibility(View.GONE);
                                ArrayList<String> searchListPerPage = new ArrayList<String>();


                                int size = 50;
                                if (searchList.size() < 50) {
                                    size = searchList.size();
                                }

                                for (int i = 0; i < size; i++) {
                                    searchListPerPage.add(searchList.get(i));
                                }


                                if (searchListPerPage.size() > 0) {
                                    if (!compareSearchPatternWithCityName(text, searchListPerPage.get(0))) {
                                        ArrayList<String> alternateNameList = getAlternateNameList(text, searchListPerPage);
                                        setSearchListAdapter(alternateNameList, "city", searchList.size());
                                    } else {
                                        setSearchListAdapter(searchListPerPage, "city", searchList.size());
                                    }

                                } else {
                                    setSearchListAdapter(searchListPerPage, "city", searchList.size());
                                }
                            } else {
                                LocationDatabaseHandler locationDatabaseHandler = LocationDatabaseHandler.getInstance(getContext());
                                // No 50-row cap on this path: every match within the country
                                // becomes a row.
                                searchList = locationDatabaseHandler.getCityByPopulationAndCountry(text, municipalityPattern, newPattern, locationDatabaseHandler.getCountryCode(currentCountry), currentCountry);
                                sideIndex.setVisibility(View.GONE);
                                if (searchList.size() > 0) {
                                    if (!compareSearchPatternWithCityName(text, searchList.get(0))) {
                                        ArrayList<String> alternateNameList = getAlternateNameList(text, searchList);
                                        setSearchListAdapter(alternateNameList, "city", searchList.size());
                                    } else {
                                        setSearchListAdapter(searchList, "city", searchList.size());
                                    }

                                } else {
                                    setSearchListAdapter(searchList, "city", searchList.size());
                                }
                            }


                        }
                        // Marks the list as search results so later clicks take positions from the
                        // adapter rows.
                        IS_SEARCH = true;
                    }
                    return true;
                }
                return false;
            }
        });
        mGestureDetector = new GestureDetector(getActivity(), new SideIndexGestureListener());
        // An empty screen means a first open, which starts on the country list.
        if (currentScreen.equals("")) {
            currentScreen = Tags.COUNTRY_TAG;
        }

        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                geonameid = "";
                // Rows are told apart by their view tag; section header rows are tagged "section"
                // and ignore taps.
                if (!view.getTag().toString().equals("section")) {
                    // Outside the city screen a tap picks a country and opens a new dialog listing
                    // its cities.
                    if (!currentScreen.equals(Tags.CITY_TAG)) {
                        View currentFocus = getDialog().getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }

                        LocationDatabaseHandler cityDBHandle = LocationDatabaseHandler.getInstance(getContext());
                        cityDBHandle.setTag(Tags.CITY_TAG);
                        String currentCity = "";
                        // In search results the position indexes searchList directly, as those
                        // lists have no section rows.
                        if (IS_SEARCH) {
                            currentCity = searchList.get(position);
                            cityDBHandle.setCountryName(currentCity);
                        } else {
                            // In the full list the position indexes tempLocationList, which lines
                            // up with the rows: rows A, Albania, Algeria, B, Belgium sit beside
                            // null, Albania, Algeria, "A", Belgium, so position 4 gives Belgium.
                            currentCity = tempLocationList.get(position);
                            cityDBHandle.setCountryName(currentCity);
                        }
                        currentCountry = currentCity;
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Any city dialog already held by the manager is removed first so only one
                        // is shown; addToBackStack lets back return to this dialog.
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(Tags.CITY_TAG);
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        LocationListManager frag = new LocationListManager();
                        // The new dialog keeps a link to this one so that, after a city pick, it
                        // can set this dialog's CANCEL_FLAG.
                        frag.locationListManager = LocationListManager.this;

                        // The handler, given the city tag and the chosen country above, supplies
                        // the city list, which is read before close is called.
                        frag.setLocationList(cityDBHandle.getData());
                        cityDBHandle.close();
                        currentScreen = Tags.CITY_TAG;
                        frag.countryCode = "";
                        // Request code 10 comes back as both codes of the onActivityResult call
                        // that the city dialog's onCancel makes on this fragment.
                        frag.setTargetFragment(LocationListManager.this, 10);
                        frag.show(ft, Tags.CITY_TAG);
                    } else {

                        // On the city screen a tap picks the city and stores it as the current
                        // location.
                        if (IS_SEARCH) {
                            // Search rows hold the shown text and the id that setSearchListAdapter
                            // took from after "__".
                            AlphabetListAdapter.Item item = (AlphabetListAdapter.Item) locationListView.getAdapter().getItem(position);
                            String city = item.text;
                            geonameid = item.ids;

                            // For "Springfield, Illinois" cityname is "Springfield" and state is "
                            // Illinois", leading space included, since nothing is trimmed.
                            List<String> names = Arrays.asList(city.split(","));
                            if (names.size() > 0) {
                                cityname = names.get(0);
                                if (names.size() > 1) {
                                    state = names.get(1);
                                }
                            } else {
                                cityname = city;
                            }

                        } else {
                            List<String> names = Arrays.asList(tempLocationList.get(position).split(","));
                            if (names.size() > 0) {
                                cityname = names.get(0);
                                if (names.size() > 1) {
                                    state = names.get(1);
                                }
                            } else {
                                cityname = tempLocationList.get(position);
                            }
                            String city = tempLocationList.get(position);
                        }

                        LocationDatabaseHandler mLocationDatabaseHandler = LocationDatabaseHandler.getInstance(getContext());

                        // Name and state pick the coordinates; the returned cityName, not the
                        // tapped text, is what gets stored.
                        CityCoordinates coOrds = mLocationDatabaseHandler.getCityNameWithStateSearch(cityname, state);

                        // With no known code, the trimmed second comma part of the stored name is
                        // looked up, so "Lyon, France" looks up "France"; a name without a comma
                        // leaves the code empty.
                        if (countryCode.equalsIgnoreCase("")) {
                            List<String> list = Arrays.asList(coOrds.cityName.split(","));
                            if( list != null && list.size() >= 2) {
                                String countryName = list.get(1).trim();
                                countryCode = LocationDatabaseHandler.getInstance(getContext()).getCountryCode(countryName);
                            }

                        }

                        // The settings are loaded from preferences before the location fields are
                        // changed and saved back, with isManual set to true.
                        AppSettings.getInstance(getActivity()).LoadCurrentSettingsFromPrefrences();
                        AppSettings.getInstance(getActivity()).currentCity = coOrds.cityName;
                        AppSettings.getInstance(getActivity()).currentLatitude = String.valueOf(coOrds.latitude);
                        AppSettings.getInstance(getActivity()).currentLongitude = String.valueOf(coOrds.longitude);
                        AppSettings.getInstance(getActivity()).isManual = true;
                        AppSettings.getInstance(getActivity()).SaveCurrentSettingsFromPrefrences();
                        // The open prayer-times screen and its alarms take the new city at once.
                        if (getActivity() instanceof SalahTimesActivity) {
                            ((SalahTimesActivity) getActivity()).startUp();
                            ((SalahTimesActivity) getActivity()).reloadIcons();
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);


                        // Only a city dialog opened from a country dialog has this link; the flag
                        // makes that parent cancel itself when this dialog's cancel reaches its
                        // onActivityResult.
                        if (locationListManager != null) {
                            locationListManager.CANCEL_FLAG = true;
                            if (getActivity() != null) {
                                getActivity().getFragmentManager().popBackStack();
                            }
                        }

                        // Cancelling rather than dismissing runs onCancel, which notifies the
                        // target fragment and resets the shared screen.
                        if (getDialog() != null) {
                            getDialog().cancel();
                        }


                    }

                }
            }

        });
        setCurrentItemSelected();
        // Before layout the side index height is 0, so updateList at this point shows every
        // letter.
        setList();

        // Touches on the root view go to the gesture detector, whose scroll callback moves the
        // stored side index coordinates and reselects the list.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);

            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getDialog().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Goes through onCancel like a city pick, but the parent dialog stays open because
                // only a city pick sets its CANCEL_FLAG.
                getDialog().cancel();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the country screen each edit filters countries by prefix; clearing the field
                // restores the full sorted list and the side index.
                if (currentScreen.equals(Tags.COUNTRY_TAG)) {
                    searchList = countriesStartingWith(s.toString());
                    if (!s.toString().equals("")) {
                        sideIndex.setVisibility(View.GONE);
                        setSearchListAdapter(searchList, "country", searchList.size());
                        IS_SEARCH = true;
                    } else {
                        sideIndex.setVisibility(View.VISIBLE);
                        setList();
                        IS_SEARCH = false;
                    }
                } else {
                    // On other screens clearing the field restores the full list; only the dialog
                    // tagged "Location_dialog" also filters countries while typing, switching back
                    // to the country screen even after a city search.
                    if (s.toString().equals("")) {
                        if ((LocationListManager.this.getTag() + "").equalsIgnoreCase("Location_dialog")) {
                            currentScreen = Tags.COUNTRY_TAG;
                        }
                        sideIndex.setVisibility(View.VISIBLE);
                        setList();
                        IS_SEARCH = false;
                    } else {
                        if ((LocationListManager.this.getTag() + "").equalsIgnoreCase("Location_dialog")) {
                            currentScreen = Tags.COUNTRY_TAG;
                            searchList = countriesStartingWith(s.toString());
                            sideIndex.setVisibility(View.GONE);
                            setSearchListAdapter(searchList, "country", searchList.size());
                            IS_SEARCH = true;
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * Fills the side index from alphabet, halving the number of letters shown until they fit at 20
     * pixels each.
     */
    public void updateList() {
        sideIndex.removeAllViews();
        indexListSize = alphabet.size();
        if (indexListSize < 1) {
            return;
        }
        int tmpIndexListSize = indexListSize;
        int newHeight = sideIndex.getHeight();
        // number of letters that fit into the side index at 20px each
        int count = (int) Math.floor(newHeight / 20);
        // For 26 letters in a 400-pixel index, count is 20, so 26 halves to 13 and delta is 26 /
        // 13 = 2, showing every second letter A, C, E and so on; at height 0 the halving runs down
        // to 0 and delta falls back to 1, showing all letters.
        while (tmpIndexListSize > count) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }
        double delta;
        if (tmpIndexListSize > 0) {
            // Integer division before widening: 27 letters thinned to 13 give delta 2, not about
            // 2.08.
            delta = (indexListSize / tmpIndexListSize);
        } else {
            delta = 1;
        }

        for (double i = 1; i <= indexListSize; i = i + delta) {
            // i counts from 1, so entries are read at i - 1.
            Object[] tmpIndexItem = alphabet.get((int) i - 1);
            String tmpLetter = tmpIndexItem[0].toString();

            TextView tmpTV = new TextView(getContext());
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tmpTV.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            tmpTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            sideIndex.addView(tmpTV);
        }

        sideIndexHeight = sideIndex.getHeight();

        // Each touch stores its coordinates in the static fields that the gesture listener also
        // moves, then jumps the list; returning false leaves the event unconsumed.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // now you know coordinates of touch
                sideIndexX = event.getX();
                sideIndexY = event.getY();

                // and can display a proper item in the list
                displayListItem();

                return false;
            }
        });


    }

    /**
     * Maps the stored touch height to an alphabet entry and scrolls to that letter's section row.
     * Slots span all letters, not only the drawn ones: 26 letters in 520 pixels give 20 pixels
     * each, so a touch at y = 45 picks the third entry.
     */
    public void displayListItem() {
        sideIndexHeight = sideIndex.getHeight();
        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
        // get the item (we can do it since we know item index)
        if (itemPosition < alphabet.size()) {
            Object[] indexItem = alphabet.get(itemPosition);
            // sections holds the row index of the letter's section header, recorded in setList.
            int subitemPosition = sections.get((String) indexItem[0]);
            locationListView.setSelection(subitemPosition);
        }
    }

    /**
     * Parallel to the adapter rows of the full list, with a placeholder at each section row, so
     * click positions can be looked up here.
     */
    List<String> tempLocationList = new ArrayList<>();
    /**
     * Sets the list to the adapter.
     */
    private void setList() {
        // Sorts locationList in place and walks it once, starting a section row whenever the first
        // letter changes, with digits sharing the "#" section. Each alphabet entry holds the
        // upper-cased letter, the row index of its section header and that of its last item;
        // sections maps the letter to the header row. Any exception is printed and swallowed, so
        // the dialog still opens.
        try{
        // Clear all views in side-index
        sideIndex.removeAllViews();

        // Sort the location list
        Collections.sort(locationList);

        alphabet = new ArrayList<Object[]>();
        int start = 0;
        int i = 0;
        List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
        String previousLetter = null;
        Pattern numberPattern = Pattern.compile("[0-9]");
        for (String country : locationList) // locationList is sorted alphabetically
        {
            // Empty names get no row.
            if (country.length() > 0) {
                String firstLetter = country.substring(0, 1);

                // Make sure first letter is not a number
                if (numberPattern.matcher(firstLetter).matches()) {
                    firstLetter = "#";
                }

                // Create a new Section object if the first letter changes
                if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                    Object[] tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                    tmpIndexItem[1] = start;
                    tmpIndexItem[2] = rows.size() - 1;
                    alphabet.add(tmpIndexItem);

                    start = rows.size();
                }

                if (!firstLetter.equals(previousLetter)) {


                        rows.add(new AlphabetListAdapter.Section(firstLetter));
                        sections.put(firstLetter, start);

                            // placeholder so positions stay aligned with the section rows
                            tempLocationList.add(previousLetter);

                }

                // Adding each entry to the list
                tempLocationList.add(locationList.get(i));

                // Rows of the full list carry an empty id.
                rows.add(new AlphabetListAdapter.Item(country, ""));

                i = i + 1;

                previousLetter = firstLetter;
            }
        }

        // Skipped for an empty list, which leaves alphabet empty so updateList draws no letters.
        if (previousLetter != null) {
            // Save the last letter
            Object[] tmpIndexItem = new Object[3];
            tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
            tmpIndexItem[1] = start;
            tmpIndexItem[2] = rows.size() - 1;
            alphabet.add(tmpIndexItem);
        }


        adapter.setRows(rows);
        adapter.setCurrentItemSelected(currentItemSelected, getContext());

        locationListView.setAdapter(adapter);
        // Runs after alphabet is built, since updateList reads it.
        updateList();

        if (currentScreen.equals(Tags.COUNTRY_TAG)) {
            infoTxt.setText("Select the desired country / region");
        } else {
            for (int i2 = 0; i2 < rows.size(); i2++) {
            }
            // The city count is the size of the list, not of the rows, which also include section
            // headers.
            if (locationList.size() == 1) {
                infoTxt.setText("1 city found");
            } else {

                infoTxt.setText(String.format("%d cities found", locationList.size()));
            }
        }}
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Implementation of the GestureDetector listener for scrolling over the side index
     */
    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * distanceX and distanceY are the previous position minus the new one, so subtracting them
         * moves the stored coordinates with the finger; while either is negative the list is not
         * moved.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    ArrayList<String> searchList = null;

    TextView infoTxt;


    /**
     * Shows the results in the list. City entries are "name, state-or-country__geonameid": the
     * text before "__" is shown and the id is kept on the row.
     */
    private void setSearchListAdapter(ArrayList<String> searchList, String tag, int size) {
        List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
        for (String entry : searchList) {
            // An entry without "__" gets an empty id; the count shown for cities is the size
            // passed in, which can exceed the number of rows.
            String[] parts = entry.split("__");
            rows.add(new AlphabetListAdapter.Item(parts[0], parts.length > 1 ? parts[1] : ""));
        }
        adapter.setRows(rows);
        locationListView.setAdapter(adapter);
        // Country results leave infoTxt as it was.
        if (tag.equals("city")) {
            infoTxt.setText(size == 1 ? "1 city found" : String.format("%d cities found", size));
        }
    }

    /**
     * The countries of this list whose name starts with the typed text, ignoring case.
     */
    private ArrayList<String> countriesStartingWith(String text) {
        ArrayList<String> matches = new ArrayList<String>();
        for (String country : locationList) {
            // An empty text matches every country; both sides are lower-cased in the default
            // locale.
            if (country.toLowerCase().startsWith(text.toLowerCase())) {
                matches.add(country);
            }
        }
        return matches;
    }

    /**
     * Unlike setSearchListAdapter, keeps whole entries with empty ids and refreshes the current
     * adapter instead of setting it on the list again.
     */
    private void setSearchListByPopulationAdapter(ArrayList<String> searchList) {

        List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
        for (int i = 0; i < searchList.size(); i++) {
            rows.add(new AlphabetListAdapter.Item(searchList.get(i), ""));
        }

        adapter.setRows(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the given page unchanged.
     */
    public ArrayList<String> getAlternateNameList(String text, ArrayList<String> searchListPerPage) {
        return searchListPerPage;
    }

    /**
     * Calls the target fragment with its request code as both codes, so a country dialog learns
     * that its city dialog closed, then returns the shared screen to countries.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (getTargetFragment() != null) {

            getTargetFragment().onActivityResult(getTargetRequestCode(), getTargetRequestCode(), null );

        }
        if (currentScreen.equalsIgnoreCase(Tags.CITY_TAG)) {
            currentScreen = Tags.COUNTRY_TAG;
        }

    }

    /**
     * Runs when a city dialog opened from here is cancelled; this dialog closes too only if that
     * dialog set CANCEL_FLAG on a city pick, so backing out of it keeps the country list open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(CANCEL_FLAG)
        {
            Dialog dialog = getDialog();
            if(dialog != null)
            {
                dialog.cancel();
            }
        }


    }

    private void setCurrentItemSelected() {
        if (currentScreen.equals(Tags.COUNTRY_TAG)) {

            currentItemSelected = "";
        } else {

            currentItemSelected = "";
        }
    }




    /**
     * True when the lower-cased text equals the same-length prefix of the lower-cased name;
     * quoting makes characters such as dots match literally. "lon" against "London__12" gives
     * true; "londonderry" against "London" compares the whole text with "london" and gives false.
     */
    public boolean compareSearchPatternWithCityName(String enteredText, String dbCityName) {
        boolean result = false;

        int length = enteredText.length() > dbCityName.length() ? dbCityName.length() : enteredText.length();

        if (enteredText.toLowerCase().matches(Pattern.quote(dbCityName.toLowerCase().substring(0, length)))) {
            result = true;
        }
        return result;
    }


}
