/*
 * A vertical LinearLayoutManager that adds nothing to the default behaviour.
 */
package com.obmevio.voiceofquran;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The reader's vertical list layout.
 */
public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }
}
