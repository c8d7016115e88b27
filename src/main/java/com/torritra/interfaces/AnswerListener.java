package com.torritra.interfaces;

/**
 * Hears a survey question's answer change; the position is the question's row.
 */
public interface AnswerListener {
    void onAnswerChanged(int position, String answer);
}
