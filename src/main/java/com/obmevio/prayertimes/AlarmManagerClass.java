/*
 * Computes the day's six prayer times from the saved location, schedules one wake-up alarm per
 * prayer that broadcasts to AlarmReceiver, and plays the chosen adhan audio. setAllAlarms runs
 * setAlarms off the main thread. setAlarms configures the shared static prayerInfo, turns each
 * time string into epoch milliseconds (rolling to tomorrow once passed), and hands each prayer to
 * a fresh instance through setAlarm, setAlarmType and setAlarmMgr. playAlarm and stopAlramPlayer
 * share the player field and the static mReceiver, which playback registers and which completion
 * or stopping unregisters.
 */
package com.obmevio.prayertimes;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.obmevio.voiceofquran.App;
import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.DashboardActivity;
import com.obmevio.voiceofquran.SalahTimesActivity;
import com.belbebex.libprayertime.PrayerInfo;
import com.belbebex.libprayertime.PrayerTimeStruct;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AlarmManagerClass 
{

    /**
     * setAlarm sets triggerTime, alarmData and alarmID, and setAlarmMgr reads them back, so an
     * instance holds only the alarm it is currently scheduling.
     */
    long triggerTime;
    AlarmData alarmData;
    int alarmID;
    /**
     * Rebuilt on each setAlarms call; holds lowercase time strings whose index matches namazNames.
     */
    public ArrayList<String> namazTimingsList ;

    /**
     * Broadcast to AlarmReceiver for the alarm this instance last scheduled, keyed by alarmID as
     * its request code.
     */
    private PendingIntent alarmIntent ;
    private AlarmManager alarmMgr ;
    /**
     * Static, so every instance shares one calculator; setAlarms creates it lazily and
     * reconfigures it on every call.
     */
    public static PrayerInfo prayerInfo;
    

    /**
     * Set only by setAlarmMgr on the same instance; playAlarm falls back to the application object
     * when it is still null.
     */
    Context mContext;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile AlarmManagerClass sInstance = null;
    public static AlarmManagerClass getInstance() {
        // The unlocked check skips synchronizing once the instance exists; the second check under
        // the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (AlarmManagerClass.class) {
                if (sInstance == null)
                    sInstance = new AlarmManagerClass();
            }
        }
        return sInstance;
    }


    /**
     * Passed unchanged to prayerInfo.setAdjustment on every setAlarms call; nothing here ever
     * changes them.
     */
    short fajr_adjst = 0;
    short sunrise_adjst = 0;
    short sunrise_duration = 10;
    short asr_adjst = 0;
    short zohr_adjst = 0;
    short maghrib_adjst = 0;
    short isha_adjst = 0;


    /**
     * The index of each name is also the prayer's getPrayerTimeStr index and its alarm request
     * code, 0 for fajr through 5 for isha.
     */
    public static String[] namazNames = {"fajr" , "sunrise" , "zohr" , "asr", "maghrib", "isha"} ;

    /**
     * Reused across playAlarm calls; stopped and reset before each new data source.
     */
    public MediaPlayer player;

    /**
     * Formats epoch milliseconds in the default time zone and returns "xx" if formatting throws.
     */
    private String getDate(long timeStamp){

        try{
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy  hh:mm:ss a");
            Date netDate = (new Date(timeStamp));
            return sdf.format(netDate);
        }
        catch(Exception ex){
            return "xx";
        }
    }

    /**
     * The arguments go into fields rather than being passed on, because setAlarmMgr reads them
     * from the instance.
     */
    public void setAlarm(Context context , long triggerTime , AlarmData alarmData , int alarmID, String key)
    {
        this.triggerTime = triggerTime;
        this.alarmData = alarmData;
        this.alarmID = alarmID;
        setAlarmType(alarmID, context);
    }


	/**
	 * Uses the default time zone; the hh pattern gives 12-hour time and no AM/PM marker is added.
	 */
	public String convertTimeStamp(Long timeStamp) {
		Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		calendar.setTimeInMillis(timeStamp);
		String date = DateFormat.format("dd-MM-yyyy hh:mm:ss", calendar)
				.toString();

		return date;
	}

    /**
     * Copies the alarm details into the broadcast extras so AlarmReceiver gets them when the alarm
     * fires.
     */
    public void setAlarmMgr(Context context)
    {

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("name" , alarmData.alramName);
        intent.putExtra("type" , alarmData.type);
        intent.putExtra("title" , alarmData.title);
        intent.putExtra("offset" , alarmData.alaramOffset);
        intent.putExtra("time" , alarmData.time);
        mContext = context;

        int alarmReqCode = alarmID;
        intent.putExtra("id" , alarmReqCode);
        // FLAG_UPDATE_CURRENT makes a second schedule with the same request code replace the
        // extras of the existing PendingIntent, so rescheduling a prayer moves its alarm instead
        // of adding another.
        alarmIntent = PendingIntent.getBroadcast(context, alarmReqCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The offset shifts the firing time, e.g. a trigger of 12:00 with an offset of -600000
        // fires at 11:50. If that moment has passed, nothing is scheduled and any earlier alarm
        // with this request code stays.
        if((triggerTime + alarmData.alaramOffset) >= System .currentTimeMillis())
        {

            Log.i("QQQ" , alarmReqCode + " , " + new Date(triggerTime) + " , "
                    + alarmData.alaramOffset + "," + new Date(triggerTime + alarmData.alaramOffset)
                    + " , " + new Date(System .currentTimeMillis()));

            boolean useExact = true;
            // From Android 12 exact alarms need the user's permission; without it the inexact
            // idle-allowed call is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmMgr.canScheduleExactAlarms()) {
                useExact = false;
            }
            Log.i("QQQ", "useExact: " + useExact);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Type 0 gets a plain wake-up alarm; other types, including the 2 that setAlarms
                // uses, go through the alarm-clock path.
                if (alarmData.type == 0) {
                    AlarmManager alarmManager =  (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // Clears any alarm already registered with this PendingIntent before the
                        // new time is set.
                        alarmManager.cancel(alarmIntent);
                    }
                    if (useExact) {
                        alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime + alarmData.alaramOffset, alarmIntent);
                    } else {
                        alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime + alarmData.alaramOffset, alarmIntent);
                    }
                } else {
                    // The system's tap on the upcoming alarm opens the prayer times, as the
                    // notification does, and does not fire the alarm.
                    Intent showIntent = new Intent(context, DashboardActivity.class).setAction("GOTO_NAMAZ_1").putExtra("NamazTimingsFragment", "ShowNamazTimingFragment");
                    // The show intent reuses the request code without clashing, since activity and
                    // broadcast PendingIntents are kept apart.
                    AlarmManager.AlarmClockInfo alarmClockInfo =
                            new AlarmManager.AlarmClockInfo(triggerTime + alarmData.alaramOffset, PendingIntent.getActivity(context, alarmReqCode, showIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                    // Any exception here is caught and dropped, so a failed schedule leaves no
                    // alarm for this prayer and logs nothing.
                    try {
                        if (useExact) {
                            alarmMgr.setAlarmClock(alarmClockInfo, alarmIntent);
                        } else {
                            alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime + alarmData.alaramOffset, alarmIntent);
                        }
                    } catch (Exception e) {
                    }
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Before Marshmallow there is no idle mode, so setExact is enough; the oldest
                // releases get plain set.
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, triggerTime + alarmData.alaramOffset, alarmIntent);
            } else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTime + alarmData.alaramOffset, alarmIntent);
            }
        }
    }

    /**
     * Returns 0 when option equals title; otherwise the leading number gives minutes, e.g. "10 min
     * before" gives -600000 and "5 min after" gives 300000. An option containing neither word
     * gives 0, and a non-numeric first word throws NumberFormatException.
     */
    public int convertToMilliSec(String option , String title)
    {
        int time =0;
        if( option.equals(title))
        {
            time = 0;
            return time;
        }
        if( option.contains("before") )
        {
            String timings[] = option.split(" ");
            time = - Integer.parseInt(timings[0]) * 60 * 1000;
        }
        else if( option.contains("after"))
        {
            String timings[] = option.split(" ");
            time =  Integer.parseInt(timings[0]) * 60 * 1000;
        }

        return time;
    }


    /**
     * Goes straight to setAlarmMgr, which works from the fields setAlarm stored.
     */
    public void setAlarmType( int alarmPosition , Context context)
    {
        setAlarmMgr(context);
    }

    /**
     * Expects "hh:mm a" followed by weekday, day, month name and year in US English plus the
     * trailing space the pattern holds. Lowercase am/pm still parses, because text fields match
     * regardless of case. On a parse failure it prints the trace and returns the current time,
     * since namazCal starts at now.
     */
    public long getPrayerTime(String prayerDate) {
        SimpleDateFormat namazFormat = new SimpleDateFormat("hh:mm a EEEE d MMMM yyyy ", Locale.US);
        Calendar namazCal = Calendar.getInstance(Locale.US);
        try {
            Date namazConvertedDate = namazFormat.parse(prayerDate);
            namazCal.setTime(namazConvertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return namazCal.getTimeInMillis();
    }

    /**
     * Only a time strictly after now counts; a time equal to now is treated as passed.
     */
    public boolean isTimeRemainingForAlarm(long nextAlarmTime) {
        Calendar currentCal = Calendar.getInstance(Locale.US);
        long currentAlarmTime = currentCal.getTimeInMillis();
        long remainingTime = (nextAlarmTime - currentAlarmTime);
        return remainingTime > 0;
    }


    /**
     * setAlarms geocodes, which blocks, so a new AsyncTask runs it off the calling thread on each
     * call.
     */
    public void setAllAlarms(Context context) {
        SetAlarmTask bgTask = new SetAlarmTask();
        bgTask.execute(context);

    }

    class SetAlarmTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... contexts) {
            setAlarms(contexts[0]);
            return null;
        }
    }

    public void setAlarms(Context context) {
        Log.e("QQQ", "here");

        namazTimingsList = new ArrayList<>();

        if (prayerInfo == null) {
            prayerInfo = new PrayerInfo();
        }

        // Reloads preferences so the latest saved coordinates are used; parseDouble throws if they
        // are null or not numeric, ending the run before any alarm is set.
        AppSettings.getInstance(context).LoadCurrentSettingsFromPrefrences();
        Double latitude = Double.parseDouble(AppSettings.getInstance(context).currentLatitude);
        Double longitude = Double.parseDouble(AppSettings.getInstance(context).currentLongitude);
        String locCtryCode = "";
        // The zone's standard offset; any daylight-saving shift comes from timezone_adjust.
        // Dividing by 3600000 gives hours, e.g. 19800000 ms becomes 5.5.
        Double timezoneOffset = Double.valueOf(TimeZone.getDefault().getRawOffset()) / 3600000;
        timezoneOffset += AppSettings.getInstance(context).timezone_adjust;
        prayerInfo.setLocation(latitude, longitude, timezoneOffset);
        prayerInfo.setAdjustment(fajr_adjst, sunrise_adjst, sunrise_duration, zohr_adjst, asr_adjst, maghrib_adjst, isha_adjst);

        // The lookup only supplies the country code for setCalcMehods; on IOException or no result
        // the code stays empty.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String locCtryName = addresses.get(0).getCountryName();
                locCtryCode = addresses.get(0).getCountryCode();
                String locationName = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Always picks the first key of each method table in SalahTimesActivity.
        prayerInfo.setCalcMehods(locCtryCode, SalahTimesActivity.g_fiMethodKeys[0], SalahTimesActivity.g_asrMethodKeys[0], SalahTimesActivity.g_highLatitudeKeys[0]);
        PrayerTimeStruct prayertime_struct = prayerInfo.updatePrayerTimesForToday();
        prayerInfo.getPrayerInfo();
        // Only indices 0 to 5 are added, in prayer order; the loop below reads six entries, so a
        // struct with fewer than seven hours makes namazTimingsList.get throw.
        for (int timeCounter = 0; timeCounter < prayertime_struct.hr.length - 1; timeCounter++) {
            String time = prayerInfo.getPrayerTimeStr(timeCounter).toLowerCase();
            Log.e("QQQ", timeCounter + "-" + time);
            if (timeCounter == 0) {
                namazTimingsList.add(time);
            } else if (timeCounter == 1) {
                namazTimingsList.add(time);
            } else if (timeCounter == 2) {
                namazTimingsList.add(time);
            } else if (timeCounter == 3) {
                namazTimingsList.add(time);
            } else if (timeCounter == 4) {
                namazTimingsList.add(time);
            } else if (timeCounter == 5) {
                namazTimingsList.add(time);
            }
        }

        Calendar c = Calendar.getInstance(Locale.US);
        SimpleDateFormat df = new SimpleDateFormat("EEEE d MMMM yyyy ", Locale.US);
        // The trailing space in this pattern matches the one getPrayerTime's pattern expects after
        // the year.
        String formattedDate = df.format(c.getTime());

        for (int i = 0; i < namazNames.length; i++) {
            String alarmName = namazNames[i];
            int value = convertToMilliSec(alarmName, alarmName);

            long namazTimeInMilli = 0;
            String namazTime = namazTimingsList.get(i) + " " + formattedDate;

            namazTimeInMilli = getPrayerTime(namazTime);

            // Saves today's time, before any roll to tomorrow, in device-protected storage, which
            // is readable before the user first unlocks after boot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DirectBootSharedPrefs prefs = DirectBootSharedPrefs.getInstance(context.createDeviceProtectedStorageContext());
                prefs.putLong(alarmName.toLowerCase() + "_trigger_time", namazTimeInMilli, context.createDeviceProtectedStorageContext());
            }

            boolean timeRemaining = isTimeRemainingForAlarm(namazTimeInMilli);
            // A passed prayer is re-parsed with tomorrow's date but today's clock time, e.g. fajr
            // at 05:00 seen at 21:00 becomes 05:00 tomorrow.
            if (!timeRemaining) {
                String nextNamazTime = namazTimingsList.get(i);
                Calendar nextDayCal = Calendar.getInstance(Locale.US);
                nextDayCal.add(Calendar.DATE, 1);
                String nextDay = df.format(nextDayCal.getTime());
                String nextDayNamazTime = nextNamazTime + " " + nextDay;
                namazTimeInMilli = getPrayerTime(nextDayNamazTime);
            }

            // A fresh instance per prayer keeps each alarm's fields apart from the singleton and
            // from the other prayers.
            AlarmManagerClass obj = new AlarmManagerClass();
            AlarmData alarmData = new AlarmData();
            alarmData.alramName = alarmName;
            alarmData.type = 2;
            alarmData.time = namazTimingsList.get(i);

            Log.e("QQQ", " namazTimeInMilli : " + namazTimeInMilli + " alarmPosition : 2 alramName: " + alarmData.alramName
                    + " title: " + alarmData.title + " type: " + alarmData.type + " time: " + alarmData.time);

            // The loop index becomes the request code, so re-running setAlarms replaces each
            // prayer's alarm rather than adding to it.
            obj.setAlarm(context, namazTimeInMilli, alarmData, i, "Set All Alarms");
        }
    }



    /**
     * Tones 0 and 1 are silent; for numbers outside 0–15 rawID stays the bare folder path.
     */
    @SuppressLint("WrongConstant")
	public void playAlarm(Context context, int chosenAlarmTone, boolean larger_sound, boolean setKeyListener)
	{
        String rawID = "adhaan/" ;
		boolean disableSound = false;
        switch(chosenAlarmTone){
            case 0:
            case 1: // no sound
                disableSound = true;
                break;
            case 2:
                rawID += "default_sound.mp3";
                break;
            case 3:
                rawID += "Tick.mp3";
                break;
            case 4: // Mishari r3 Al-afasy
                rawID += "MishariAlafasy-1.mp3";
                break;
            case 5: // Mishari r3 Al-afasy (no fajr)
                rawID += "MishariAlafasy-1-nf.mp3";
                break;
            case 6: // Madina
                rawID += "nabwi-1.mp3";
                break;
            case 7: // Madina (no fajr)
                rawID += "nabwi-1-nf.mp3";
                break;
            case 8: // Makkah
                rawID += "Makkah-1.mp3";
                break;
            case 9: // Makkah
                rawID += "Makkah-1.mp3";
                break;
            case 10: // Istanbul
                rawID += "Istanbul-1.mp3";
                break;
            case 11: // Istanbul
                rawID += "Istanbul-1.mp3";
                break;
            case 12: // Al-Aqsa
                rawID += "Alaqsa-1.mp3";
                break;
            case 13: // Al-Aqsa
                rawID += "Alaqsa-1.mp3";
                break;
            case 14: // Makkah full length
                rawID += "Makkah-1-full.mp3";
                break;
            case 15: // Madina full length
                rawID += "nabwi-1-full.mp3";
                break;
            default:
                break;
        }


        // full length adhan sound
        boolean full_length_adhan_check = larger_sound;

		try
		{
			// stop then reset brings an existing player back to idle, the only state in which
			// setDataSource is allowed.
			if( player == null )
	    	{
				player = new MediaPlayer();
			}
			else
			{
				player.stop();
				player.reset();
			}

			// Returns before any receiver is registered, so silent tones leave mReceiver
			// unchanged.
			if(disableSound)
			{
				player.stop();
				player.reset();
			    return;
			}
            // Prefers a file in internal storage with "-full" inserted, e.g. "adhaan/Makkah-1.mp3"
            // looks for filesDir + "/adhaan/Makkah-1-full.mp3". If it is absent, the bundled asset
            // is used with "-nf" removed, e.g. "adhaan/nabwi-1-nf.mp3" becomes
            // "adhaan/nabwi-1.mp3".
            if(full_length_adhan_check == true) {
                String filePath = context.getFilesDir() + "/" + rawID.replace(".mp3", "-full.mp3");
                File file = new File(filePath);
                if (file.exists() == false) {
                    AssetFileDescriptor afd = context.getAssets().openFd(rawID.replace("-nf.mp3", ".mp3"));
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } else {
                    player.setDataSource(filePath);
                }
            } else {
                AssetFileDescriptor afd = context.getAssets().openFd(rawID);
                // Only this branch requests a partial wake lock, which keeps the CPU running
                // during playback with the screen off.
                player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }

            // Alarm usage, or the alarm stream on older releases, ties playback to the alarm
            // volume.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_ALARM);
                builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                AudioAttributes attributes = builder.build();
                player.setAudioAttributes(attributes);
            }else{
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
            }

			// prepare blocks until the source is ready and must come before start.
			player.prepare();
			player.start();
			int duration = player.getDuration();

            // Any receiver left from an earlier playback is unregistered first, so at most one is
            // registered; finally clears the field even if it was no longer registered.
            if(setKeyListener){
                if(mReceiver != null){
                    try{
                        try {
                            App.getContext().unregisterReceiver(mReceiver);
                            Log.d("power", "unregistered old receiver");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    finally {
                        mReceiver = null;
                    }
                }
                IntentFilter iF = new IntentFilter(Intent.ACTION_SCREEN_ON);
                iF.addAction(Intent.ACTION_SCREEN_OFF);
                iF.addAction("android.media.VOLUME_CHANGED_ACTION");
                iF.addAction(Intent.ACTION_MEDIA_BUTTON);
                iF.addAction(Intent.ACTION_USER_PRESENT);
                mReceiver = new PowerButtonReciever();

                if(mContext != null){
                    // the application context, on which the receiver is unregistered
                    mContext.getApplicationContext().registerReceiver(mReceiver, iF);
                }else{
                    // If this registration throws, the exception is dropped but mReceiver still
                    // holds the new receiver.
                    try{
                        App.getApplication().getApplicationContext().registerReceiver(mReceiver, iF);
                    }catch (Exception ignored) {
                    }
                }
                Log.d("power", "receiver registered");

                // Unregisters the receiver when playback ends on its own; stopAlramPlayer covers a
                // stop during playback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer)
                    {
                        if(mReceiver != null){
                            try{
                                App.getContext().unregisterReceiver(mReceiver);
                                Log.d("power", "receiver unregistered after playback");
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } finally {
                                mReceiver = null;
                            }
                        }
                    }
                });
            }

		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}


    /**
     * Static so a receiver registered through one instance can be unregistered through another.
     */
    private static PowerButtonReciever mReceiver;
    /**
     * Acts only while playing; otherwise it leaves the player and the receiver as they are.
     */
    @SuppressLint("NewApi")
	public void stopAlramPlayer()
	{
		if( player != null)
		{
			if( player.isPlaying())
			{
				player.stop();
				if(mReceiver != null) {
                    App.getContext().unregisterReceiver(mReceiver);
                    mReceiver = null;
                    Log.d("power", "receiver unregistered because alarm stopped");
                }
			}
		}
	}
}
