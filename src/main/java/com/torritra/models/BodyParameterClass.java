package com.torritra.models;

import com.google.gson.JsonArray;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * The JSON body of every request. The constructor fills in who is asking and for which event;
 * each caller sets the fields of its own request. Fields left null are not sent.
 */
public class BodyParameterClass {
    public String access_token, event_id, organiser_id;
    public String otp_id, otp_password, otp_id_type, otp_type, is_otp_login, email;
    public JsonArray user_consent_data;
    public String target, note_type, note, user_id, user_type, bookmark;
    public String surveyId, status, responseId, source, responseType;
    /** a survey's answers: {questionId, answer} each */
    public JsonArray answers;
    public String meetingId, reason, accept_anyway, meeting_tab, page;
    public String agenda_id, duration, noted_id;
    public String contestId, sort;
    public String roomId, roomChannelId, action, message, request_for;
    public String current_page, selected_feed, feed_id, like, comment, option_id, is_pinned;
    public String feedType, info, pollQuestion, pollStartMilli, pollEndMilli, pollType, options, isOther, video, videoSubType;

    public BodyParameterClass(GeneralHelper helper) {
        access_token = helper.getPreference(Utility.ACCESS_TOKEN);
        event_id = helper.getPreference(Utility.EVENT_ID);
        organiser_id = helper.getPreference(Utility.ORGANISER_ID);
    }
}
