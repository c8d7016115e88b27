package com.torritra.reponsemodels;

import java.util.List;

/**
 * A question of a survey: its type (TEXT or RADIO), the options a RADIO question offers, whether
 * it must be answered, and the answer given. Whether it can be changed on screen is not sent.
 */
public class SurveyQuestionList {
    private String id;
    private String question;
    private String questionType;
    private List<String> options;
    private String isRequired;
    private String answer;
    private transient boolean fieldEnabled = true;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isFieldEnabled() {
        return fieldEnabled;
    }

    public void setFieldEnabled(boolean fieldEnabled) {
        this.fieldEnabled = fieldEnabled;
    }
}
