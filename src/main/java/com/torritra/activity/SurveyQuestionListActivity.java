package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.fragment.SurveyQuestionFragment;
import com.torritra.gfc2021.R;

/**
 * Hosts a survey's questions, opened from a row of the survey lists (extras title, surveyId,
 * position, status and responseId). Back goes through the survey's exit, which asks first while
 * the survey is unanswered.
 */
public class SurveyQuestionListActivity extends AppCompatActivity {
    private SurveyQuestionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_question_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fragment = SurveyQuestionFragment.newInstanceForResponse(getIntent().getStringExtra("title"), "SurveyTabsFragment", 0,
                getIntent().getStringExtra("surveyId"), getIntent().getIntExtra("position", -1),
                getIntent().getStringExtra("status"), getIntent().getStringExtra("responseId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        fragment.exitSurvey(true);
    }
}
