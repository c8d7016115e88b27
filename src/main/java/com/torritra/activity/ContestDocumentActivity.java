/*
 * Opens a page in a web view, titled from the "title" extra and loading the "url" extra; either
 * one defaults to "" when the caller leaves it out.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.gfc2021.R;

/**
 * Shows a contest's document, titled as the contest screen asks.
 */
public class ContestDocumentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_document);
        // Both values are read from this one bundle, so the caller must start the screen with
        // extras attached.
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title", ""));
        WebView document = findViewById(R.id.webDocument);
        document.loadUrl(extras.getString("url", ""));
    }
}
