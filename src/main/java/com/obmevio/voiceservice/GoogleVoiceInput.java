/*
 * Shows a dialog that listens through Android's SpeechRecognizer and hands the first recognized
 * phrase to a TextView and a VoiceOutput callback. InitializeVoice checks microphone permission.
 * When it is granted, initVoiceAndStart builds a fresh recognizer and intent in voiceInit, with
 * the language taken from the stored type, opens the dialog in showDialog, then starts listening.
 * The class is its own recognition listener: onRmsChanged draws a dot meter, onError shows a
 * message, and onResults shows the match and later delivers it. SpeechStatus records whether
 * listening is under way and decides what the dialog button does. A background task can also fetch
 * a translation as JSON over HTTP and keep its first segment.
 */
package com.obmevio.voiceservice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmevio.voiceofquran.AppSettings;
import com.obmevio.voiceofquran.R;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;

public class GoogleVoiceInput implements VoiceInput, RecognitionListener {
    /**
     * Request code passed with the permission request. The grant result goes to the activity, not
     * to this class, so listening starts only on a later InitializeVoice call.
     */
    public final static int PERMISSIONREQUESTCODE = 333;
    public  static String[] MicPermissions = {Manifest.permission.RECORD_AUDIO};
    private static int counter;
    TextView btn_voice;
    Dialog voiceDialog;
    Activity mActivity;
    TextView dialog_header;
    TextView voice_progress;
    TextView voice_sub_head;
    /**
     * Static, so every instance shares the context of the most recent constructor call. The static
     * getErrorText and openGoogleAppSettings depend on it being set before any error is reported.
     */
    public static Context mContext;
    /**
     * Static target that receives the recognized text after the delay in onResults, and is cleared
     * when the background task finishes.
     */
    public static TextView tv;
    VoiceOutput voiceInternal;
    private SpeechRecognizer speech = null;
    /**
     * True from a successful startListening until results, an error, a close or a stop. The dialog
     * button reads it to choose between stopping and restarting.
     */
    private Boolean SpeechStatus = false;
    private Intent recognizerIntent;
    private String LOG_TAG = "VR_Activity";
    public String FinalOutput = "";
    public static String REQ_URL;
    /**
     * Language selector read by voiceInit: 1 gives "ur-PK", 2 gives "hi-IN", and 0 or any other
     * value gives "en-UK".
     */
    private int TranslationReturnType = 0;

    public GoogleVoiceInput(Context mContext, TextView tv, VoiceOutput voiceInternal) {
        GoogleVoiceInput.mContext = mContext;
        GoogleVoiceInput.tv = tv;
        this.voiceInternal = voiceInternal;
    }

    /**
     * Returns true when at least one activity can handle the intent under MATCH_DEFAULT_ONLY. An
     * empty list gives false.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void InitializeVoice(Activity activity, int translationReturnType) {
        // The type is stored before the permission check, so a later call after permission is
        // granted still picks the right language. Without permission, nothing starts here. The
        // result comes back to activity under PERMISSIONREQUESTCODE.
        TranslationReturnType = translationReturnType;
        if (ContextCompat.checkSelfPermission
                (mContext, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            Log.e("VoiceService", "Permission Granted");
            initVoiceAndStart(activity);

        } else {
            Log.e("VoiceService", "Show Permission Dialog");
            ActivityCompat.requestPermissions(activity, MicPermissions, PERMISSIONREQUESTCODE);
        }
    }

    /**
     * Rebuilds the recognizer and its intent for one listening session and must run before
     * startListening. For example, a type of 2 sends "hi-IN" both as the language and as the
     * language preference. EXTRA_MAX_RESULTS of 1 leaves at most one candidate, which is why
     * onResults reads only index 0.
     */
    public void voiceInit() {

        String STT_LANG = "en-UK";
        if (TranslationReturnType == 1)
            STT_LANG = "ur-PK";
        if (TranslationReturnType == 2)
            STT_LANG = "hi-IN";

        // A new recognizer is built on every start, and the previous one is destroyed. onResults
        // destroys it once results arrive.
        if (speech != null)
            speech.destroy();
        speech = SpeechRecognizer.createSpeechRecognizer(mContext);
        speech.setRecognitionListener(this);

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                mContext.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                STT_LANG);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, STT_LANG);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                mContext.getString(R.string.speech_prompt));
        recognizerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    @Override
    public void onBeginningOfSpeech() {
        Log.e(LOG_TAG, "onBeginningOfSpeech");

    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.e(LOG_TAG, "onBufferReceived: " + buffer);
    }

    @Override
    public void onEndOfSpeech() {
        Log.e(LOG_TAG, "onEndOfSpeech");
    }

    /**
     * getErrorText can also open a settings screen when the error is a permission error. The
     * message goes to the dialog's sub-heading, and the button offers a retry.
     */
    @Override
    public void onError(int error) {
        String errorText = getErrorText(error);
        Log.d(LOG_TAG, "FAILED " + errorText);
        if (voice_sub_head != null)
            voice_sub_head.setText(errorText);

        SpeechStatus = false;
        // btn_voice and mActivity are set by initVoiceAndStart and showDialog before
        // startListening, and errors can only follow that call.
        btn_voice.setText(mActivity.getResources().getString(R.string.retry));
    }


    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.e(LOG_TAG, "onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.e(LOG_TAG, "onPartialResults");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.e(LOG_TAG, "onReadyForSpeech");
    }

    @Override
    public void onResults(Bundle results) {
        Log.e(LOG_TAG, "onResults");
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // The 1000 ms delay keeps the recognized text visible in the dialog before it closes and
        // the text is delivered. The recognizer is destroyed right away, whether or not anything
        // matched, and the next button press starts listening again.
        SpeechStatus = false;
        if (matches.size() > 0) {
            voice_sub_head.setText(matches.get(0));
            btn_voice.setText(mActivity.getResources().getString(R.string.retry));
            // The no-argument Handler posts to the looper of the calling thread, which is the
            // thread that delivers the recognition callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    voiceDialog.dismiss();
                    // The text goes to the shared TextView first and then to the VoiceOutput
                    // callback.
                    GoogleVoiceInput.tv.setText(matches.get(0));
                    Log.e("VoiceService", "1-" + matches.get(0));
                    voiceInternal.VoiceFound(matches.get(0));
                    Log.e("VoiceService", "2-" + matches.get(0));
                }
            }, 1000);
        }
        speech.destroy();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.e(LOG_TAG, "onRmsChanged: " + rmsdB);
        if (voice_progress != null)
            this.voice_progress.setText(showLoader(rmsdB));

    }


    /**
     * Maps SpeechRecognizer error codes to short messages, and unknown codes get a generic retry
     * prompt. ERROR_SERVER is reported as "No Internet Connection".
     */
    public static String getErrorText(int errorCode) {
        String message;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                message = "Client side error";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                // Side effect: opens that package's app details screen, where microphone
                // permission can be granted, and shows a toast using the static mContext.
                openGoogleAppSettings("com.google.android.googlequicksearchbox");
                message = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = "Network error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "No match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "Recognition Service busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                message = "No Internet Connection";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "No speech input";
                break;
            default:
                message = "Didn't understand, please try again.";
                break;
        }
        return message;
    }


    /**
     * Removes every platform line separator and appends one space, so "hello\nworld" becomes
     * "helloworld ". It then resets the listening state and the button label.
     */
    void setResults(String result) {

        FinalOutput = result.replaceAll(System.getProperty("line.separator"), "");
        FinalOutput += " ";


        SpeechStatus = false;
        btn_voice.setText(mActivity.getResources().getString(R.string.retry));

    }

    /**
     * Builds the level meter as one dot plus two dots for each whole level, rounded up. For
     * example, rmsdB 2.3 rounds up to 3 and gives 1 + 6 = 7 dots. Zero or negative values skip the
     * loop and give a single dot.
     */
    String showLoader(float rmsdB) {
        int levels = (int) Math.ceil(rmsdB);
        String dots = "\u2022";
        for (int i = 0; i < levels; i++)
            dots = dots + "\u2022\u2022";

        return dots;
    }

    /**
     * Sets REQ_URL to a request prefix ending in "q=" and stores the URL-encoded text in
     * FinalOutput. The two are not joined here. For example, "a b" is encoded as "a+b". If
     * encoding fails, FinalOutput becomes empty.
     */
    private void Translate(String text) {
        REQ_URL = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=hi&tl=en&dt=t&ie=utf-8&oe=utf-8&nocache=1355671585459&q=";
        String encoded;
        try {
            encoded = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encoded = "";
        }
        FinalOutput = encoded;
    }

    /**
     * Blocking HTTP GET, so it has to run off the main thread, which is why the AsyncTask below
     * calls it. On status 200 it parses the body as a JSON array and returns the first segment.
     * Any other status, an I/O failure or malformed JSON leaves the result as "".
     */
    private String getUrduTextFromService(String url) {
        String text = "";
        Log.e(LOG_TAG, url.toString());

        HttpClient httpclient = new DefaultHttpClient();

        HttpResponse response;
        try {
            HttpGet getPost = new HttpGet(url.trim());
            response = httpclient.execute(getPost);

            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                Log.e(LOG_TAG, out.toString("UTF-8"));
                try {

                    JSONArray json = new JSONArray(out.toString("UTF-8"));
                    // The segment list is the first element of the first element. For example,
                    // [[["Hello","x"]]] gives segments ["Hello","x"] and first "Hello".
                    JSONArray segments = json.getJSONArray(0).getJSONArray(0);
                    String first = segments.getString(0);
                    try {
                        for (int i = 0; i < segments.length(); i++) {
                            text = text + segments.getString(i) + ",";
                        }
                    } catch (JSONException e) {
                    }
                    // Only the first translated segment is returned
                    text = first;

                    Log.e(LOG_TAG, text);

                } catch (JSONException e) {
                    Log.e(LOG_TAG, text);
                }
                return text;
            } else {
                // Closes the body to release the connection before throwing. The IOException catch
                // below swallows the exception, so the caller receives "".
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
        }


        return text;
    }

    /**
     * Returns true at the first code point between 2304 and 2431, which is U+0900 to U+097F. Text
     * with no such character, and the empty string, give false.
     */
    private Boolean isHindhi(String myString) {
        Boolean ret = false;
        for (int cp, i = 0; i < Character.codePointCount(myString, 0, myString.length()); i++) {
            cp = myString.codePointAt(i);
            // Devanagari Unicode block
            if (cp >= 2304 && cp <= 2431) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Opens the system app-details screen for packageName. FLAG_ACTIVITY_NEW_TASK is needed
     * because mContext may not be an Activity.
     */
    private static void openGoogleAppSettings(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        mContext.startActivity(intent);
        Toast.makeText(mContext, "Allow microphone permissions", Toast.LENGTH_SHORT).show();
    }

    /**
     * The order matters. voiceInit creates speech and recognizerIntent, and showDialog creates
     * btn_voice, so both must run before this method uses them. Because results, errors and
     * closing all reset SpeechStatus, the start branch is the usual path. If startListening
     * throws, SpeechStatus stays false and the button keeps its layout label.
     */
    private void initVoiceAndStart(Activity activity) {
        mActivity = activity;
        voiceInit();
        showDialog();
        if (!SpeechStatus) {
            try {
                speech.startListening(recognizerIntent);
                SpeechStatus = true;
                btn_voice.setText(mActivity.getResources().getString(R.string.cancel));
            } catch (Exception e) {
                Log.e("Voice Exception", "" + e.getMessage());
            }
        } else {
            speech.stopListening();
            SpeechStatus = false;
            btn_voice.setText(mActivity.getResources().getString(R.string.retry));
        }
    }

    /**
     * Builds a new dialog on each call and rebinds the view fields, so the recognition callbacks
     * always write to the most recent dialog.
     */
    private void showDialog() {
        voiceDialog = new Dialog(mActivity, R.style.no_frame_dialog);
        voiceDialog.setContentView(R.layout.layout_voice_input_dialog);

        voiceDialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(mActivity.getResources().getColor(R.color.fui_transparent)));

        dialog_header = (TextView) voiceDialog.findViewById(R.id.dialog_header);
        dialog_header.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace(), Typeface.BOLD);
        voice_progress = (TextView) voiceDialog.findViewById(R.id.voice_progress);
        voice_progress.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace(), Typeface.BOLD);
        voice_sub_head = (TextView) voiceDialog.findViewById(R.id.voice_sub_head);
        voice_sub_head.setTypeface(AppSettings.getInstance(mActivity).getMainTypeFace(), Typeface.BOLD);

        btn_voice = (TextView) voiceDialog.findViewById(R.id.btn_voice);
        btn_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceDialog != null) {

                    // While listening, stopListening ends audio capture but still lets the
                    // recognizer report a result, which onResults can deliver after this dialog
                    // has closed. When not listening, this closes the dialog and starts a fresh
                    // session with a new dialog and recognizer.
                    if (SpeechStatus) {
                        speech.stopListening();
                        voiceDialog.dismiss();
                    }else
                    {
                        voiceDialog.dismiss();
                        initVoiceAndStart(mActivity);
                    }
                }

            }
        });

        ImageView btnClose = (ImageView) voiceDialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceDialog != null) {

                    // Closing ends the recognition, so nothing more is written or delivered.
                    speech.cancel();
                    SpeechStatus = false;
                    voiceDialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the activity is alive, because showing a dialog on a
        // finishing activity can fail for lack of a valid window.
        if (mActivity != null && !mActivity.isFinishing()) {

            voiceDialog.getWindow().setGravity(Gravity.CENTER);
            voiceDialog.show();

        }

    }

    /**
     * Runs getUrduTextFromService on a background thread with the URL given to the constructor.
     * The execute arguments are ignored. Any exception is stored and null is returned instead.
     */
    class getUrduFromHindiTextAsyncTask extends AsyncTask<String, Void, String> {

        private Exception exception;
        private String mainUrl;

        public getUrduFromHindiTextAsyncTask(String url) {
            mainUrl = url;
        }

        @Override
        protected String doInBackground(String... para) {
            try {
                String output = getUrduTextFromService(mainUrl);
                Log.e(LOG_TAG, "output:" + output);
                return output;
            } catch (Exception e) {
                this.exception = e;

                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. It stores the fetched text in FinalOutput, clears the
            // shared TextView and resets the button to retry.
            setResults(result);
            tv.setText("");
            SpeechStatus = false;
            btn_voice.setText(mActivity.getResources().getString(R.string.retry));

        }

    }


}
