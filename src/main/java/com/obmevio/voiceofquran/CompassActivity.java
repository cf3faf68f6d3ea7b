/*
 * Computes the great-circle bearing from the saved latitude and longitude to the Kaaba once, in
 * onCreate. Afterwards each heading reading from the orientation sensor turns the needle by that
 * bearing minus the heading. The listener is registered in onResume and removed in onPause.
 */
package com.obmevio.voiceofquran;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Qibla: the bearing from the saved location to the Kaaba, and a needle that the device's heading
 * turns so that it points there.
 */
public class CompassActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Kaaba position in decimal degrees, north and east.
     */
    static final double KAABA_LATITUDE = 21.4225, KAABA_LONGITUDE = 39.8262;
    SensorManager sensorManager;
    ImageView needle;
    double qiblaBearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        AppSettings settings = AppSettings.getInstance(this);
        settings.LoadCurrentSettingsFromPrefrences();
        // The saved coordinates are strings; parseDouble throws if one is null or not a number.
        qiblaBearing = bearing(Double.parseDouble(settings.currentLatitude), Double.parseDouble(settings.currentLongitude));
        ((TextView) findViewById(R.id.qiblaBearing)).setText(String.format(Locale.US, "%.1f°", qiblaBearing));
        needle = findViewById(R.id.compassNeedle);
        // Until a reading arrives, the needle shows the bearing as if the device faced north.
        needle.setRotation((float) qiblaBearing);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Initial great-circle bearing, in degrees from north, from the given point to the Kaaba. */
    static double bearing(double latitude, double longitude) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(KAABA_LATITUDE);
        double dLng = Math.toRadians(KAABA_LONGITUDE - longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 gives -180..180; adding 360 and taking % 360 maps -30 to 330.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a device with no such sensor, nothing is registered and the needle keeps its starting
        // rotation.
        Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientation != null) sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Paired with onResume so that no readings arrive while the screen is hidden.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /** values[0] is the heading (azimuth) in degrees */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A bearing of 255 with a heading of 90 gives 165, so the needle turns to the Kaaba as the
        // device turns.
        needle.setRotation((float) ((qiblaBearing - event.values[0] + 360) % 360));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
