package com.torritra.listeners;

import com.torritra.reponsemodels.SurveyList;

/**
 * Tells the survey tabs that a survey was answered, so its row moves between the lists.
 */
public interface SurveyActionListener {
    void onSurveyUpdated(String status, SurveyList survey, String answerable, int position, String surveyId, String answer, String responseId);
}
