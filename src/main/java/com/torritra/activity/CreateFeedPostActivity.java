package com.torritra.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Making a post to the feed (issue 11's screen); only the class the feed starts, so far.
 */
public class CreateFeedPostActivity extends AppCompatActivity {
}
