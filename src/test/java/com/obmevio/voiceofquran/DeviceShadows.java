package com.obmevio.voiceofquran;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** Where a device behaves otherwise than Robolectric's shadows (robolectric.properties applies these). */
public class DeviceShadows {

    /** A device's MediaPlayer has playback parameters, which the reader sets the speed on. */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** A device's geocoder answers every lookup with the places that a test gives it (Robolectric's keeps them per instance); they stay for the test class. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    /** A device reads "@drawable/name" as the resource name drawable/name. */
    @Implements(Resources.class)
    public static class DeviceResources extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            return reflector(ResourcesReflector.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
