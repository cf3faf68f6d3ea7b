/*
 * Contract for starting speech input from an activity with a language type.
 */
package com.obmevio.voiceservice;

import android.app.Activity;

public interface VoiceInput {
    void InitializeVoice(Activity activity, int voiceType);
}
