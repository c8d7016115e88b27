/*
 * Gathers the string keys under which preferences, request fields and socket events are stored or
 * named, along with two runtime settings and process-wide static flags for uploads in progress.
 * Many constants are aliases: they are initialised from another constant, so they compare equal
 * and address the same stored value.
 */
package com.torritra.helper;

/**
 * Names of the stored preferences. The profile keys are the field names of the login response,
 * so a whole profile can be stored field by field.
 */
public class Utility {
    /**
     * BodyParameterClass's constructor reads this key together with EVENT_ID and ORGANISER_ID, so
     * whatever is stored under these three keys is sent with each request body.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String ONBOARDING_DONE = "onBoardingDone";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL = "email";
    public static final String IS_BLOCKED = "isBlocked";
    public static final String ORGANISATION_NAME = "organisationName";
    public static final String IS_EMAIL_VERIFIED = "isEmailVerified";
    public static final String IS_PHONE_VERIFIED = "isPhoneVerified";
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String PHONE_CODE = "phoneCode";
    public static final String PHONE = "phone";
    public static final String DESIGNATION = "designation";
    public static final String GENDER = "gender";
    public static final String PROFILE_THUMB = "profileThumb";
    public static final String PROFILE_ORIGINAL = "profileOriginal";
    public static final String ABOUT = "about";
    /**
     * Kept all lowercase to match the login response field lookingfor, not camelCase.
     */
    public static final String LOOKING_FOR = "lookingfor";
    public static final String OFFERING = "offering";
    public static final String INDUSTRY = "industry";
    public static final String ACTIVITY_LEVEL = "activityLevel";
    public static final String USER_ROLE = "userRole";
    public static final String NEXT = "next";
    /**
     * Snake case, unlike the profile keys above, so no login response field is stored under it.
     */
    public static final String IS_LOGGED_IN = "is_logged_in";

    public static final String OTP_ID_TYPE = "otp_id_type";
    public static final String OTP_TYPE = "otp_type";
    public static final String IS_OTP_LOGIN = "is_otp_login";
    public static final String USER_CONSENT_DATA = "user_consent_data";

    public static final String EVENT_ID = "event_id";
    public static final String ORGANISER_ID = "organiser_id";
    public static final String THEME_COLOR = "theme_color";
    public static final String FONT = "font";
    public static final String LANGUAGE = "language";

    public static final String BOOKMARK_TYPE = "BOOKMARK";

    /**
     * From here on, a constant set from another one is an alias. COLOR_KEY, THEME_COLOR_KEY and
     * PREF_THEME_COLOR all equal THEME_COLOR, so changing the base string moves every alias with
     * it.
     */
    public static final String COLOR_KEY = THEME_COLOR;
    public static final String THEME_COLOR_KEY = THEME_COLOR;
    public static final String FONT_KEY = FONT;
    public static final String LOGGED_IN_KEY = IS_LOGGED_IN;
    public static final String PREF_THEME_COLOR = THEME_COLOR;
    public static final String EVENT_ID_KEY = EVENT_ID;
    public static final String ORGANISER_ID_KEY = ORGANISER_ID;
    public static final String AGENDA_UPDATE_TYPE = "AGENDA";

    public static final String IS_LOGGED_IN_KEY = IS_LOGGED_IN;
    public static final String IMAGE_FOLDER_KEY = "image_folder";
    public static final String PREF_IMAGE_FOLDER = IMAGE_FOLDER_KEY;
    /** the preference store GeneralHelper opens */
    public static final String PREF_SETTINGS = "app_preferences";
    /**
     * These two equal the store name app_preferences itself, not a key inside that store.
     */
    public static final String FIRST_PREF_KEY = PREF_SETTINGS;
    public static final String SECOND_PREF_KEY = PREF_SETTINGS;

    public static final String SELECTED_TIMEZONE = "selected_timezone";
    public static final String FONT_HEADING = "font_heading";
    public static final String FONT_BODY = "font_body";

    public static final String LOUNGE_ACTIVE = "lounge_active";
    public static final String BREAKOUT_ROOM_ACTIVE = "breakout_room_active";
    public static final String BREAKOUT_ROOM_ID = "breakout_room_id";
    public static final String BREAKOUT_ROOM_CHANNEL_ID = "breakout_room_channel_id";
    public static final String KEY_CAN_SHARE_SCREEN = "can_share_screen";
    public static final String KEY_SOCKET_ENABLED = "socket_enabled";
    public static final String FIREBASE_DISABLED = "firebase_disabled";
    public static final String REALM_USER_DATA_ENABLED = "realm_user_data_enabled";

    /**
     * The video call service's app id: the setting agora.app.id.
     */
    public static String agoraAppID() {
        // System.getProperty returns the literal default only when the system property is unset;
        // any set value wins.
        return System.getProperty("agora.app.id", "gfc2021");
    }

    /**
     * The broadcast that ends the user's screen share (sent from the call notification).
     */
    public static String broadcastACTION() {
        // Sender and receiver must use this exact action string; the method returns the same
        // literal on every call.
        return "com.torritra.gfc2021.SCREEN_SHARE_LEAVE";
    }

    public static final String FAILED_POSTS_KEY = "failed_posts";
    /**
     * USER_NAME resolves to the first-name key only, and PROFILE_IMAGE to the thumbnail key, not
     * the original picture.
     */
    public static final String USER_NAME = FIRST_NAME;
    public static final String PROFILE_IMAGE = PROFILE_THUMB;
    public static final String TOOLBAR_FONT = FONT;
    public static final String POLL_ADDED_EVENT = "poll_added";
    public static final String POLL_VOTE_EVENT = "poll_vote";
    public static final String POLL_DELETED_EVENT = "poll_deleted";
    /**
     * Plain static flag: false when the process starts and shared by all code in the process. It
     * is not stored, so it resets when the process is recreated.
     */
    public static boolean isAnyVideoUploading;

    public static final String KEY_THEME_COLOR = THEME_COLOR;
    public static final String KEY_FONT = FONT;
    public static final String KEY_EVENT_ID = EVENT_ID;
    public static final String KEY_DATE_FORMAT = "date_format";
    /** set while a post or contest entry uploads */
    public static boolean isUploading;

    /**
     * Aliases again: SETUP_PRIMARY is the theme color key and SETUP_PRIMARY_REGULAR the font key.
     */
    public static final String SETUP_PRIMARY = THEME_COLOR;
    public static final String SETUP_PRIMARY_REGULAR = FONT;

    public static final String KEY_FIRST_NAME = FIRST_NAME;
    public static final String KEY_LAST_NAME = LAST_NAME;
    public static final String KEY_ID = ID;
    public static final String KEY_PROFILE_ORIGINAL = PROFILE_ORIGINAL;
    public static final String KEY_PROFILE_THUMB = PROFILE_THUMB;
    public static final String KEY_ORGANISATION_NAME = ORGANISATION_NAME;
    /**
     * Two separate static flags in one declaration, both false until set; like isUploading, they
     * are not kept across process restarts.
     */
    public static boolean mainVideoUploadFailed, secondaryVideoUploadFailed;
}
