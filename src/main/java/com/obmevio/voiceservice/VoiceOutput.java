/*
 * Callback that receives the recognized text once recognition finishes.
 */
package com.obmevio.voiceservice;

public interface VoiceOutput {
    void VoiceFound(String text);
}
