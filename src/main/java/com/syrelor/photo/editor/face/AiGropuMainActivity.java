/*
 * Activity that only inflates the activity_ai_gropu_main layout on creation and has no further
 * logic.
 */
package com.syrelor.photo.editor.face;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AiGropuMainActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_gropu_main);
    }
}
