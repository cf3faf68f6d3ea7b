/*
 * Robolectric tests that drive the Quran search screen as a user would. The screen is reached from
 * the index through the reader, and the tests cover English and Arabic word searches, returning a
 * tapped result to the reader, filling the box from a voice result, and turning Latin-typed Arabic
 * into Arabic through a local HTTPS server. searchFromIndex stores the intermediate reader in a
 * field so the first test can later hand the search result back to it. results() looks up the
 * result list again each time, so every count reflects the latest search.
 */
package com.obmevio.voiceofquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set only by searchFromIndex, so that helper must run before this field is read.
     */
    private Activity reader;

    /** The index's search box hands the text to the reader, which opens the search. */
    private QuranSearchActivity searchFromIndex(StartupActivity index, String text) {
        ((EditText) index.findViewById(R.id.searchBox)).setText(text);
        index.findViewById(R.id.btnSearchQuran).performClick();
        // The reader is kept because the first test later delivers the search screen's result
        // intent to it, as if the search had returned.
        reader = AppRunner.next(index, 0);
        return (QuranSearchActivity) AppRunner.next(reader, 0);
    }

    private static RecyclerView results(QuranSearchActivity search) {
        return AppRunner.list(search.getWindow().getDecorView(), R.id.mRecyclerview);
    }

    @Test
    public void englishAndArabicWordsAreFoundAndAResultOpensInTheReader() {
        StartupActivity index = QuranTest.openIndex();
        QuranSearchActivity search = searchFromIndex(index, "Sovereign of the Day of Recompense");
        RecyclerView list = results(search);
        // Exactly one verse matches the English phrase. Tapping it sets the search screen's result
        // intent instead of opening a new screen, and the test reads that intent through the
        // shadow.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent found = shadowOf(search).getResultIntent();
        assertEquals("3", found.getStringExtra("ayaID"));
        // The result is delivered to the reader by hand through its shadow, with RESULT_OK and a
        // request intent naming the search class.
        shadowOf(reader).receiveResult(new Intent(reader, QuranSearchActivity.class), Activity.RESULT_OK, found);
        QuranTest.idle(1000);
        // The reader's static selectedAyaNum must now equal 3, matching the ayaID extra "3" of the
        // tapped result.
        assertEquals(3, QuranActivity.selectedAyaNum);

        // Arabic mode is chosen before Arabic words are typed; the English button is pressed again
        // before the English checks below.
        search.findViewById(R.id.btn_arabic).performClick();
        ((EditText) search.findViewById(R.id.searchBox)).setText("رحيم");
        search.findViewById(R.id.btnSearchQuran).performClick();
        list = results(search);
        // A common word must give more than ten hits, while the next word must give exactly 67.
        assertTrue(list.getAdapter().getItemCount() > 10);
        ((EditText) search.findViewById(R.id.searchBox)).setText("فرعون");
        search.findViewById(R.id.btnSearchQuran).performClick();
        assertEquals(67, results(search).getAdapter().getItemCount());

        search.findViewById(R.id.btn_english).performClick();
        ((EditText) search.findViewById(R.id.searchBox)).setText("(death"); // a bracket, as typed
        search.findViewById(R.id.btnSearchQuran).performClick();
        // The leading bracket must not break the search: exactly one verse still matches.
        assertEquals(1, results(search).getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.searchBox)).setText("qqqzzz");
        search.findViewById(R.id.btnSearchQuran).performClick();
        // With no match, the details line must contain the no-result text; contains is used, so
        // other text may sit beside it.
        assertTrue(((TextView) search.findViewById(R.id.searchDetails)).getText().toString().contains(search.getString(R.string.no_search_result)));
    }

    @Test
    public void aVoiceResultFillsTheBoxAndSearches() {
        // Recording permission is granted to the application before the screen opens, since voice
        // search listens through SpeechRecognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The search opens with an empty box, so any text found later in the box can only have
        // come from the voice result.
        QuranSearchActivity search = searchFromIndex(QuranTest.openIndex(), "");
        search.findViewById(R.id.btn_english).performClick();
        search.findViewById(R.id.btnVoiceSearchQuran).performClick();
        Bundle heard = new Bundle();
        ArrayList<String> words = new ArrayList<>();
        words.add("Sovereign of the Day of Recompense");
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
        // One recognised phrase is fed to the most recently created recognizer, as if it had just
        // been heard.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        // the dialog's Retry, pressed while the result shows, listens again
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_voice).performClick();
        // While listening again, the dialog's voice button must read Cancel.
        assertEquals(search.getString(R.string.cancel), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_voice)).getText().toString());
        QuranTest.idle(1500);
        assertEquals("Sovereign of the Day of Recompense", ((EditText) search.findViewById(R.id.searchBox)).getText().toString());
        // After 1500 ms of idle time the heard phrase is in the box and a search has run without
        // the search button being pressed, giving the same single verse as the typed phrase.
        assertEquals(1, results(search).getAdapter().getItemCount());
    }

    @Test
    public void latinTypedArabicIsTransliteratedByTheServiceFirst() throws Exception {
        File keys = File.createTempFile("server", ".p12");
        keys.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext clientTls = SSLContext.getInstance("TLS");
        clientTls.init(null, tmf.getTrustManagers(), null);
        // The keystore serves both as the server's key and as the client's trust store. The client
        // context becomes the default factory for every HttpsURLConnection in the JVM, so the
        // app's request trusts this certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());

        // The server thread appends to this list while the test thread reads it, hence a
        // thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            // Every request gets this same fixed reply, which maps "raheem" to a single Arabic
            // candidate, the word searched in the first test.
            byte[] body = "[\"SUCCESS\",[[\"raheem\",[\"رحيم\"]]]]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The static prefix ends in '?', and the app's query is appended to it.
            QuranSearchActivity.inputToolsUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/inputtools/request?";
            QuranSearchActivity search = searchFromIndex(QuranTest.openIndex(), "");
            search.findViewById(R.id.btn_arabic).performClick();
            ((EditText) search.findViewById(R.id.searchBox)).setText("raheem");
            search.findViewById(R.id.btnSearchQuran).performClick();
            // The poll runs at most 200 rounds of a 20 ms sleep plus 10 ms of looper idling, so
            // roughly 4 s of real waiting. It is needed because the reply arrives on the server's
            // thread, not through the idled looper alone.
            for (int i = 0; i < 200 && results(search).getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                QuranTest.idle(10);
            }
            // The first request must ask for English-to-Arabic transliteration of the typed text.
            // The returned Arabic word then drives the search, giving more than ten hits as the
            // typed Arabic did.
            assertTrue(asked.get(0).contains("ime=transliteration_en_ar&text=raheem"));
            assertTrue(results(search).getAdapter().getItemCount() > 10);
        } finally {
            // The server is stopped with no delay, even when an assertion above fails.
            server.stop(0);
        }
    }
}
