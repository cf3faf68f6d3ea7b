/*
 * Fills the guide screen from two string resources, hajj_steps_titles and hajj_steps_details. Each
 * title becomes an inflated guide_step_row numbered from 1, with the detail at the same index
 * shown below it. The menu button closes the screen.
 */
package com.obmevio.voiceofquran;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Hajj guide: its steps in order, a title and a short line each.
 */
public class SalahGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salah_guide);
        String[] titles = getResources().getStringArray(R.array.hajj_steps_titles);
        String[] details = getResources().getStringArray(R.array.hajj_steps_details);
        LinearLayout steps = findViewById(R.id.guideSteps);
        // details needs at least as many entries as titles, or details[i] throws
        // ArrayIndexOutOfBoundsException. The step at i = 0 is shown as "1. " followed by its
        // title.
        for (int i = 0; i < titles.length; i++) {
            View step = LayoutInflater.from(this).inflate(R.layout.guide_step_row, steps, false);
            ((TextView) step.findViewById(R.id.stepTitle)).setText((i + 1) + ". " + titles[i]);
            ((TextView) step.findViewById(R.id.stepDetails)).setText(details[i]);
            steps.addView(step);
        }
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
