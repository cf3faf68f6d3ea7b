/*
 * Builds the Bundle of extras a prayer-time widget reads: the Hijri date, an alarm type per
 * prayer, the current prayer index, a location flag and a place label, plus six localized prayer
 * time strings when the device language is Arabic. setWidgetDataBundel drives the work, pulling
 * each stored time through setTimeFormat and then through the digit and am/pm helpers before
 * keying it by prayer name. The stored coordinates feed both a PrayerInfo calculation, which
 * yields the current prayer index, and a Geocoder lookup for the city and country. The class is a
 * lazily created singleton reached through getInstance.
 */
package com.obmevio.AppWidget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.DateHijri;
import com.obmevio.voiceofquran.SalahTimesActivity;
import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerInfoStruct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class WidgetHelperThird {

	/**
	 * Volatile so that a thread seeing a non-null reference outside the lock also sees a fully
	 * built instance, which the double-checked locking in getInstance relies on.
	 */
	private static volatile WidgetHelperThird sInstance;

	/**
	 * Throws once an instance exists, so a later call to this private constructor, which is
	 * reachable only from this class or by reflection, cannot create a second object.
	 */
	private WidgetHelperThird() {
		if (sInstance != null) {
			throw new RuntimeException(
					"Use getInstance() method to get the single instance of this class.");
		}
	}

	/**
	 * The first check skips the lock once the instance exists; the second, inside the lock, stops
	 * two threads racing on first use from each creating one.
	 */
	public static WidgetHelperThird getInstance() {
		if (sInstance == null) {
			synchronized (WidgetHelperThird.class) {
				if (sInstance == null) {
					sInstance = new WidgetHelperThird();
				}
			}
		}
		return sInstance;
	}



	/**
	 * Every value comes from AppSettings for the given context. The Arabic-only map entries are
	 * added only when isArabic() holds, while HijriDate, the alarm array, the flags and currentLoc
	 * are always put.
	 */
	public Bundle setWidgetDataBundel(final Context context) {

		Bundle custom_extras = new Bundle();
		HashMap<String, String> hMap = new HashMap<String, String>();

		// Each time goes stored text, then upper case, then digit mapping (only if
		// AppSettings.isArabic), then am/pm replacement; e.g. "05:12 am" becomes "05:12 AM", has
		// its digits swapped, then is lower-cased and gets the Arabic am letter.
		if (isArabic()) {

			hMap.put(
					"fajr",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 0)
											.toUpperCase(), context), context));
			hMap.put(
					"sunrise",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 1)
											.toUpperCase(), context), context));
			hMap.put(
					"zohr",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 2)
											.toUpperCase(), context), context));
			hMap.put(
					"asr",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 3)
											.toUpperCase(), context), context));
			hMap.put(
					"maghrib",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 4)
											.toUpperCase(), context), context));

			hMap.put(
					"isha",
					GetAMPMInArabicIfApplicable(
							GetLocalizedArbicNumberStringIfEnabled(
									setTimeFormat(context, 5)
											.toUpperCase(), context), context));

			// GetArabicMonthNames swaps the month name and "AH" first, then the digits of day and
			// year are mapped to Arabic-Indic ones.
			hMap.put("LocalizedHijriDate",
					GetArabicLocalizedString(GetArabicMonthNames(DateHijri
							.writeIslamicDate(Calendar
									.getInstance(new Locale("en", "US"))))));
		}

		// Always the English form, from a Calendar built with the en-US locale, whatever the
		// device language.
		hMap.put("HijriDate", DateHijri.writeIslamicDate(Calendar
				.getInstance(new Locale("en", "US"))));

		// One slot per index of namazNames, in that array's order. A name matching none of the six
		// branches keeps 1; a matched name with no saved value gets the default 3.
		int alramTypes[] = new int[6];

		for (int i = 0; i < 6; i++) {

			String singleNamazName = PrayerTimeWidgetProviderThird.namazNames[i];

			alramTypes[i]=1;

        	if (singleNamazName
					.equals("fajr")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"fajr_alarm_u",
								3);

			} else if (singleNamazName
					.equals("sunrise")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"sunrise_alarm_u",
								3);

			} else if (singleNamazName
					.equals("zohr")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"zohr_alarm_u",
								3);

			} else if (singleNamazName
					.equals("asr")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"asr_alarm_u",
								3);

			} else if (singleNamazName
					.equals("maghrib")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"maghrib_alarm_u",
								3);

			} else if (singleNamazName
					.equals("isha")) {

				alramTypes[i] = AppSettings
						.getInstance(context)
						.getIntDirect(
								"isha_alarm_u",
								3);
			}

		}

		// These keep their defaults, an empty name and index 0, if the calculation returns no
		// struct.
		String szCurrentNamaz="";
		int iPrayerIndex = 0;
		PrayerInfo prayerInfo = new PrayerInfo();

		// returned value is in miliseconds
		TimeZone tz = TimeZone.getDefault();
		// Reloads preferences so that timezone_adjust and the coordinates read next are current.
		AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
		// The standard offset: milliseconds divided by 3,600,000 give hours, e.g. 19,800,000 ms
		// gives 5.5; the user's adjustment is added as on the prayer-times screen.
		Double gmt_offset = Double.valueOf(tz.getRawOffset() / 3600000.00) + AppSettings.getInstance(context).timezone_adjust;
		// parseDouble throws on a non-numeric string, and on null, and this method does not catch
		// either.
		double latitude = Double
				.parseDouble(AppSettings.getInstance(context).currentLatitude);
		double longitude = Double
				.parseDouble(AppSettings.getInstance(context).currentLongitude);

		prayerInfo.setLocation(latitude, longitude, gmt_offset);
		float fajr = 0;
		float dhuhr = 0;
		// Only asr gets a non-zero adjustment: the short casts pass 10 for asr, 0 for the others
		// and 0 for the two trailing arguments.
		float asr = 10;
		float maghrib = 0;
		float isha = 0;

		prayerInfo.setAdjustment((short) fajr, (short) dhuhr, (short) asr,
				(short) maghrib, (short) isha, (short) 0, (short) 0);

		Geocoder geocoder;
		List<Address> addresses;
		// Built with the device default locale, so the names read below come back in that
		// language.
		geocoder = new Geocoder(context, Locale.getDefault());
		String country = "";
		String longCountryName = "";
		String trimmedCity="";

		longCountryName="";
		country="";
		trimmedCity="";
		
		try {
			// Asks for at most one address. An IOException, e.g. with no network, is only printed
			// and leaves all three strings empty.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				// A missing country or locality name counts as "".
				longCountryName = Objects.toString(addresses.get(0).getCountryName(), "");
				// Unlike the two names, the country code is not defaulted to "" and may be null
				// when the address has none; it goes to setCalcMehods as is.
				country = addresses.get(0).getCountryCode();
				trimmedCity = Objects.toString(addresses.get(0).getLocality(), "");

			} else {

				longCountryName="";
				country="";
				trimmedCity="";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Uses entry 0 of each SalahTimesActivity key array together with the country code from
		// the lookup.
		prayerInfo.setCalcMehods(country, SalahTimesActivity.g_fiMethodKeys[0],
				SalahTimesActivity.g_asrMethodKeys[0],
				SalahTimesActivity.g_highLatitudeKeys[0]);

		// Runs after location, adjustments and methods are set; getPrayerInfo then returns the
		// struct whose szCurrent and iPrayerIndex are read below.
		prayerInfo.updatePrayerTimesForToday();
		PrayerInfoStruct prayerTimes = prayerInfo.getPrayerInfo();
		
		int iPrayerIndexNow;

		if (prayerTimes != null) {
			szCurrentNamaz = prayerTimes.szCurrent;
			iPrayerIndexNow = prayerTimes.iPrayerIndex;
			iPrayerIndex = iPrayerIndexNow;
		}

		if (prayerTimes != null)
		Log.e("widget3",longCountryName + "-"
				+ country + "-" + trimmedCity + "-" + szCurrentNamaz + "-"
				+ prayerTimes.hourNext + "-" + prayerTimes.hourNow + "_"
				+ prayerTimes.iPrayerIndex + "--" + prayerTimes.iPrayerIndex);

		Log.d("widget", "set custom_extras : " + iPrayerIndex);
		
		custom_extras.putIntArray("alrams", alramTypes);
		
		 custom_extras.putBoolean("isReal_custom_extras", true);
		custom_extras.putSerializable("HashMap", hMap);

		custom_extras.putBoolean("isArabic", isArabic());
		
		custom_extras.putInt("currentNamazIndex", iPrayerIndex);
		// False only when the stored fajr time is the empty string.
		custom_extras.putBoolean("isLocationSet", AppSettings
				.getInstance(context).fajr_time.equals("") ?  false  : true);
		
		
		// "City, Country" when both are known; only the country, possibly "", when the city is
		// empty; "" when the city is known but the country is not.
		if(!trimmedCity.equals("") && !longCountryName.equals(""))
		{

			custom_extras.putString("currentLoc", trimmedCity + ", " + longCountryName);
		
		}
		else if(trimmedCity.equals(""))
		{

			custom_extras.putString("currentLoc", longCountryName);
		}
		else
		{

			custom_extras.putString("currentLoc","");
		}
		

		return custom_extras;
	}

	/**
	 * Returns the stored time string of the prayer at namazIndex in namazNames unchanged; a name
	 * matching none of the six gives "". An index outside the array throws inside the try, so the
	 * catch returns the current time as "hh:mm a" in en-US, e.g. "03:07 PM".
	 */
	public String setTimeFormat(Context context, int namazIndex) {

		Locale locale = new Locale("en", "US");

		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat dateFormatTime = new SimpleDateFormat("hh:mm a",
				locale);

		dateFormatTime.setLenient(false);

		String result = "";

		String givenDateString = "";

		try {

			if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("fajr")) {

				givenDateString = AppSettings.getInstance(context).fajr_time;
			} else if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("sunrise")) {
				givenDateString = AppSettings.getInstance(context).sunrise_time;
			} else if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("zohr")) {
				givenDateString = AppSettings.getInstance(context).zohr_time;
			} else if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("asr")) {
				givenDateString = AppSettings.getInstance(context).asr_time;
			} else if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("maghrib")) {
				givenDateString = AppSettings.getInstance(context).maghrib_time;
			} else if (PrayerTimeWidgetProviderThird.namazNames[namazIndex]
					.equals("isha")) {
				givenDateString = AppSettings.getInstance(context).isha_time;
			}

			result = givenDateString;

		} catch (Exception e) {
			Log.i("qmtime", "setViews - refreshLocation called ");

			try {

				result = dateFormatTime.format(calendar.getTime());

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * Only in an Arabic locale: lower-cases the whole string, then replaces "am" and "pm" with the
	 * single Arabic letters above, so "05:12 AM" becomes "05:12 " plus the am letter; otherwise
	 * the text is returned unchanged.
	 */
	public String GetAMPMInArabicIfApplicable(String time, Context context) {

		String modifiedTime = time;

		if (isArabic()) {

			String arabicLocalizedam = "ص";
			String arabicLocalizedpm = "م";

			modifiedTime = modifiedTime.toLowerCase()
					.replace("am", arabicLocalizedam)
					.replace("pm", arabicLocalizedpm)
					.replace("AM", arabicLocalizedam)
					.replace("PM", arabicLocalizedpm);
		}

		return modifiedTime;
	}

	public String GetTimeInArabicIfApplicable(String time, Context context) {

		String modifiedTime = time;

		if (isArabic()) {

			String localizedArabicDay = "ي";
			String localizedArabicMins = "دقيقة";
			String localizedArabicH = "س";
			String localizedArabicM = "د";

			String arabicLocalizedNumber1 = "١";
			String arabicLocalizedNumber2 = "٢";
			String arabicLocalizedNumber3 = "٣";
			String arabicLocalizedNumber4 = "٤";
			String arabicLocalizedNumber5 = "٥";
			String arabicLocalizedNumber6 = "٦";
			String arabicLocalizedNumber7 = "٧";
			String arabicLocalizedNumber8 = "٨";
			String arabicLocalizedNumber9 = "٩";
			String arabicLocalizedNumber0 = "٠";

			// "minutes" must be replaced before the single letters d, h and m, else its own "m"
			// would already be swapped and the word would never match; e.g. "1h 20m" ends as the
			// digit one, the hour letter, a space, two-zero in Arabic-Indic digits and the minute
			// letter.
			modifiedTime = time.toLowerCase().replace("minutes",
					localizedArabicMins);
			modifiedTime = modifiedTime.replace("d", localizedArabicDay);
			modifiedTime = modifiedTime.replace("h", localizedArabicH);
			modifiedTime = modifiedTime.replace("m", localizedArabicM);

			// Digits are mapped last; the Arabic replacements contain no ASCII digits, so no
			// earlier replacement is touched again.
			modifiedTime = modifiedTime.replace("1", arabicLocalizedNumber1)
					.replace("2", arabicLocalizedNumber2)
					.replace("3", arabicLocalizedNumber3)
					.replace("4", arabicLocalizedNumber4)
					.replace("5", arabicLocalizedNumber5)
					.replace("6", arabicLocalizedNumber6)
					.replace("7", arabicLocalizedNumber7)
					.replace("8", arabicLocalizedNumber8)
					.replace("9", arabicLocalizedNumber9)
					.replace("0", arabicLocalizedNumber0);

		}

		return modifiedTime;
	}

	/**
	 * Maps every ASCII digit regardless of locale or setting, e.g. "1435" becomes "١٤٣٥"; all
	 * other characters pass through.
	 */
	public String GetArabicLocalizedString(String value) {

		String arabicLocalizedNumber1 = "١";
		String arabicLocalizedNumber2 = "٢";
		String arabicLocalizedNumber3 = "٣";
		String arabicLocalizedNumber4 = "٤";
		String arabicLocalizedNumber5 = "٥";
		String arabicLocalizedNumber6 = "٦";
		String arabicLocalizedNumber7 = "٧";
		String arabicLocalizedNumber8 = "٨";
		String arabicLocalizedNumber9 = "٩";
		String arabicLocalizedNumber0 = "٠";

		return value.replace("1", arabicLocalizedNumber1)
				.replace("2", arabicLocalizedNumber2)
				.replace("3", arabicLocalizedNumber3)
				.replace("4", arabicLocalizedNumber4)
				.replace("5", arabicLocalizedNumber5)
				.replace("6", arabicLocalizedNumber6)
				.replace("7", arabicLocalizedNumber7)
				.replace("8", arabicLocalizedNumber8)
				.replace("9", arabicLocalizedNumber9)
				.replace("0", arabicLocalizedNumber0);

	}

	/**
	 * The same digit mapping, but gated on the AppSettings isArabic flag instead of the device
	 * locale that isArabic() checks, so the two tests can differ.
	 */
	public String GetLocalizedArbicNumberStringIfEnabled(String value,
			Context context) {

		String ret = value;
		if (AppSettings.getInstance(context).isArabic) {

			String arabicLocalizedNumber1 = "١";
			String arabicLocalizedNumber2 = "٢";
			String arabicLocalizedNumber3 = "٣";
			String arabicLocalizedNumber4 = "٤";
			String arabicLocalizedNumber5 = "٥";
			String arabicLocalizedNumber6 = "٦";
			String arabicLocalizedNumber7 = "٧";
			String arabicLocalizedNumber8 = "٨";
			String arabicLocalizedNumber9 = "٩";
			String arabicLocalizedNumber0 = "٠";	

			ret = value.replace("1", arabicLocalizedNumber1)
					.replace("2", arabicLocalizedNumber2)
					.replace("3", arabicLocalizedNumber3)
					.replace("4", arabicLocalizedNumber4)
					.replace("5", arabicLocalizedNumber5)
					.replace("6", arabicLocalizedNumber6)
					.replace("7", arabicLocalizedNumber7)
					.replace("8", arabicLocalizedNumber8)
					.replace("9", arabicLocalizedNumber9)
					.replace("0", arabicLocalizedNumber0);

		}
		return ret;
	}


	/**
	 * True only when the default locale's language code is "ar", e.g. for ar-EG, whatever the app
	 * setting says.
	 */
	public boolean isArabic() {

		String language = Locale.getDefault().getLanguage();
		return language.equals("ar");
	}

	/**
	 * Replaces each whole English month name that DateHijri writes, and the suffix "AH", with the
	 * escaped strings below; a name spelled any other way stays in English.
	 */
	public String GetArabicMonthNames(String monthsString) {
		String ret = monthsString;
		// Muharram, Safar, Rabi'ul Awwal, Rabi'ul Akhir, Jumadal Ula, Jumadal
		// Akhira, Rajab, Sha'ban, Ramadan, Shawwal, Dhul Qa'ada, Dhul Hijja
		// 1435 AH

		String monMuharram = "\u200E\u0645\u064F\u062D\u064E\u0631\u064E\u0651"
				+ "\u0645";
		String monSafar = "\u0635\u064E\u0641\u064E\u0631";
		String monRabul_Awwal = "\u0631\u064E\u0628\u0650\u064A\u0652\u0639"
				+ "\u064F" + " \u0627\u0644\u0623\u064E\u0648\u0651\u0644";
		String monRabul_Akhar = "\u0631\u064E\u0628\u0650\u064A\u0652\u0639"
				+ "\u064F" + " \u0627\u0644\u062B\u064E\u0651\u0627\u0646\u0650"
				+ "\u064A";
		String monJumadalUla = "\u200E\u062C\u064E\u0645\u064E\u0627\u062F\u0650"
				+ "\u064A" + " \u0627\u0644\u0623\u064E\u0648\u0651\u0644";
		String monJumadalAkhira = "\u200E\u062C\u064E\u0645\u064E\u0627\u062F\u0650"
				+ "\u064A" + " \u0627\u0644\u062B\u064E\u0651\u0627\u0646\u0650"
				+ "\u064A";
		String monRajab = "\u200E\u0631\u064E\u062C\u064E\u0628";
		String monSha_ban = "\u200E\u0634\u064E\u0639\u0652\u0628\u064E\u0627"
				+ "\u0646";
		String monRamadan = "\u0631\u064E\u0645\u064E\u0636\u064E\u0627\u0646";
		String monShawwal = "\u0634\u064E\u0648\u064E\u0651\u0627\u0644";
		String monDhul_Qa_ada = "\u200E\u0630\u064F\u0648\u0627\u0644"
				+ "\u0652\u0642\u064E\u0639\u0652\u062F\u064E\u0629";
		String monDhulHijja = "\u200E\u0630\u064F\u0648\u0627\u0644"
				+ "\u0652\u062D\u0650\u062C\u064E\u0651\u0629";

		String Ah = "\u06BE";

		ret = ret.replace("Muharram", monMuharram).replace("Safar", monSafar)
				.replace("Rabi'ul Awwal", monRabul_Awwal)
				.replace("Rabi'ul Akhir", monRabul_Akhar)
				.replace("Jumadal Ula", monJumadalUla)
				.replace("Jumadal Akhira", monJumadalAkhira)
				.replace("Rajab", monRajab).replace("Sha'ban", monSha_ban)
				.replace("Ramadan", monRamadan).replace("Shawwal", monShawwal)
				.replace("Dhul Qa'ada", monDhul_Qa_ada)
				.replace("Dhul Hijja", monDhulHijja).replace("AH", Ah);

		return ret;
	}

}
