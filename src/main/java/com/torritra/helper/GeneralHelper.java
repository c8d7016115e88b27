package com.torritra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.SurveyQuestionList;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's stored preferences, and the dialogs, messages and formats its screens share.
 */
public class GeneralHelper {
    /**
     * The last snackbar asked for: Material's snackbar manager holds a snackbar that waits for the
     * one on screen to leave only weakly, and a garbage collection meanwhile dropped its message.
     */
    private static Snackbar lastSnackbar;
    private final Context context;
    private SharedPreferences preferences;

    public GeneralHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * A missing preference reads as "".
     */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public void setPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Typeface getTypeface(String key) {
        String font = getPreference(key);
        return font.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), font);
    }

    public void setupActivity(Activity activity, Context context) {
        if (!getPreference(Utility.THEME_COLOR).isEmpty()) {
            activity.getWindow().setStatusBarColor(Color.parseColor(getPreference(Utility.THEME_COLOR)));
        }
    }

    public static void setStatusBarColor(Context context, Window window, boolean lightIcons, int colorRes) {
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
        if (lightIcons) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * A message the server sends along with any answer: shown with its title, and its button
     * opens the link when there is one.
     */
    public void handleFlag(Context context, String flag, String link, String title, String message, String buttonTitle) {
        if (flag.isEmpty() || !(context instanceof Activity)) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonTitle.isEmpty() ? context.getString(R.string.ok) : buttonTitle, (dialog, which) -> {
                    if (!link.isEmpty()) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                }).show();
    }

    /**
     * Asks whether to end the session on the other device. Confirming tells the server, and a 200
     * answer goes on to the callback.
     */
    public void handleMultipleDeviceLogin(Activity activity, Context context, ApiCallback callback) {
        new AlertDialog.Builder(activity).setMessage(R.string.multiple_device_login)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.continue_here, (dialog, which) -> ApiClient2.getInstance(context).callApi(activity, "multiple_device_login", new BodyParameterClass(this), new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse mainResponse) {
                        if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                            callback.onResponse(mainResponse);
                        } else {
                            showErrorDialog(activity, context, "" + mainResponse.getStatus(), mainResponse.getMessage());
                            callback.onError(mainResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }
                })).show();
    }

    public void handleLoginSuccess(Activity activity) {
        Intent intent = new Intent(activity, MainActivityWithSidePanel.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public void showErrorDialog(Activity activity, Context context, String status, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message == null || message.isEmpty() || message.equals("null") ? activity.getString(R.string.something_went_wrong) : message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Shows a short message at the bottom of the given view, or as a toast when there is none.
     */
    public void showSnackbar(ViewGroup viewGroup, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        if (viewGroup == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            lastSnackbar = Snackbar.make(viewGroup, message, Snackbar.LENGTH_LONG);
            lastSnackbar.show();
        }
    }

    public void showConfirmDialog(Activity activity, Context context, String title, String message, String positive, String negative, com.torritra.listeners.ConfirmDialogListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick())
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick()).show();
    }

    /**
     * Lets the user write a note on an attendee. A saved note is reported to the profile screen
     * through AttendeeProfileActivity.currentActivity.
     */
    public void openNoteDialog(Activity activity, Context context, BodyParameterClass body, int position, String name) {
        EditText noteInput = new EditText(activity);
        noteInput.setHint(R.string.write_a_note);
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.note_on) + " " + name).setView(noteInput)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    body.note = noteInput.getText().toString().trim();
                    ApiClient2.getInstance(context).callApi(activity, "save_note", body, messageCallback(activity, context, () -> {
                        if (AttendeeProfileActivity.currentActivity != null) {
                            AttendeeProfileActivity.currentActivity.onNoteUpdate(position, body.target, body.note_type, body.note);
                        }
                    }));
                }).show();
    }

    /**
     * Sends the user's business card to the attendee.
     */
    public void openBusinessCard(Activity activity, Context context, String targetId) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.target = targetId;
        ApiClient2.getInstance(context).callApi(activity, "business_card", body, messageCallback(activity, context, () -> {
        }));
    }

    /**
     * On a 200 answer runs the action and shows the server's message; otherwise shows the error.
     */
    private ApiCallback messageCallback(Activity activity, Context context, Runnable onSuccess) {
        return new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                    onSuccess.run();
                    showSnackbar(contentOf(activity), mainResponse.getMessage());
                } else {
                    showErrorDialog(activity, context, "" + mainResponse.getStatus(), mainResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                showSnackbar(contentOf(activity), activity.getString(R.string.internet_err));
            }
        };
    }

    public void openSocialProfile(Activity activity, String network, String url, String appPackage, String appUrl) {
        String address = network.equals("whatsapp") ? "https://wa.me/" + url.replaceAll("[^0-9]", "")
                : url.startsWith("http") ? url : "https://" + url;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public static void sendEmail(Activity activity, String email) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Shows the image full size in a dialog, under the given title; the placeholder shows until
     * the image has loaded.
     */
    public static void openImagePreview(Activity activity, String url, String from, String placeholder, String title, View view) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        layout.addView(titleText);
        layout.addView(image);
        dialog.setContentView(layout);
        Glide.with(activity).load(url).thumbnail(Glide.with(activity).load(placeholder)).into(image);
        dialog.show();
    }

    public static boolean isLetter(String text) {
        return !text.isEmpty() && Character.isLetter(text.charAt(0));
    }

    /**
     * The server's image of a letter on a plain background, or its default image.
     */
    public static String getPlaceholderImageUrl(String baseUrl, String letter, boolean hasLetter) {
        return baseUrl + "placeholder/" + (hasLetter ? letter : "default") + ".png";
    }

    /**
     * A value that holds a list, such as ["Java","Kotlin"], is shown as "Java, Kotlin".
     */
    public void prepareProfileFields(List<UserProfileField> fields) {
        for (UserProfileField field : fields) {
            if (field != null && field.getValue() != null && field.getValue().trim().startsWith("[")) {
                try {
                    JSONArray values = new JSONArray(field.getValue());
                    List<String> parts = new ArrayList<>();
                    for (int i = 0; i < values.length(); i++) {
                        parts.add(values.getString(i));
                    }
                    field.setValue(TextUtils.join(", ", parts));
                } catch (JSONException e) {
                    log("profile_field", e.getMessage());
                }
            }
        }
    }

    public String formatActivityLevel(String level) {
        try {
            return NumberFormat.getIntegerInstance().format(Math.round(Double.parseDouble(level)));
        } catch (NumberFormatException e) {
            return level;
        }
    }

    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius), Math.max(1, bitmap.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public void log(String tag, String message) {
        Log.d(tag, "" + message);
    }

    private static ViewGroup contentOf(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The body of a survey submit, holding each answered question's answer; null, with the
     * loading dialog dismissed and a message naming the question, when a required one is
     * unanswered.
     */
    public BodyParameterClass buildSurveySubmitBody(Activity activity, ArrayList<SurveyQuestionList> questions, LoadingDialog loadingDialog) {
        JsonArray answers = new JsonArray();
        for (SurveyQuestionList question : questions) {
            String answer = question.getAnswer() == null ? "" : question.getAnswer().trim();
            if (answer.isEmpty() && "YES".equalsIgnoreCase(question.getIsRequired())) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showSnackbar(contentOf(activity), activity.getString(R.string.survey_answer_required, question.getQuestion()));
                return null;
            }
            if (!answer.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("questionId", question.getId());
                item.addProperty("answer", answer);
                answers.add(item);
            }
        }
        BodyParameterClass body = new BodyParameterClass(this);
        body.answers = answers;
        return body;
    }

    public boolean isLoggedIn() {
        return getBooleanPreference(Utility.IS_LOGGED_IN);
    }

    public boolean isFirebaseDisabled() {
        return getBooleanPreference(Utility.FIREBASE_DISABLED);
    }

    public boolean isRealmUserDataEnabled() {
        return getBooleanPreference(Utility.REALM_USER_DATA_ENABLED);
    }

    public void hideKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A count shown with at least two digits: "7" as "07".
     */
    public String formatCount(String count) {
        return count.length() < 2 ? "0" + count : count;
    }

    /**
     * A count with grouped thousands: "1200" as "1,200".
     */
    public String formatNumber(String number) {
        try {
            return NumberFormat.getIntegerInstance().format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Asks the server for the breakout room's status (the answer is 200 while the room runs).
     */
    public void getRoomStatus(Activity activity, String roomId, String roomChannelId, ApiCallback callback) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.roomId = roomId;
        body.roomChannelId = roomChannelId;
        ApiClient2.getInstance(context).callApi(activity, "room_status", body, callback);
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Reads and writes the named preference store from now on.
     */
    public void initPreference(String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The meeting confirm dialog: the first button reschedules, the second accepts.
     */
    public void showMeetingConfirmDialog(Activity activity, Context context, String title, String message, String reschedule, String accept, com.torritra.listener.ConfirmDialogListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(reschedule, (dialog, which) -> listener.onReschedule())
                .setNegativeButton(accept, (dialog, which) -> listener.onAccept()).show();
    }

    /**
     * Tells the server the user joins the meeting; the answer goes to the callback.
     */
    public void joinMeeting(Activity activity, String meetingId, ApiCallback callback) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.meetingId = meetingId;
        ApiClient2.getInstance(context).callApi(activity, "join_meeting", body, callback);
    }

    /**
     * A time in milliseconds as a date ("16 Dec 2026") in the given time zone, or the device's
     * when none is given.
     */
    public String getFormattedDate(String millis, String timeZone) {
        return format("dd MMM yyyy", millis, timeZone);
    }

    /**
     * A time in milliseconds as a time of day ("09:30 am") in the given time zone, or the
     * device's when none is given.
     */
    public String getFormattedTime(String millis, String timeZone) {
        return format("hh:mm a", millis, timeZone);
    }

    private static String format(String pattern, String millis, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(timeZone == null || timeZone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        return format.format(new Date(Long.parseLong(millis)));
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public void setCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && editText.getTextCursorDrawable() != null) {
            editText.getTextCursorDrawable().setTint(color);
        }
    }

    /**
     * The theme colour with the given alpha in front, "#1565C0" with "33" giving "#331565C0".
     */
    public String getThemeColorWithAlpha(String alpha) {
        return "#" + alpha + getPreference(Utility.THEME_COLOR).replace("#", "");
    }

    public boolean isPast(long millis) {
        return millis < System.currentTimeMillis();
    }

    public boolean isFuture(long millis) {
        return millis > System.currentTimeMillis();
    }

    public boolean isOngoing(long startMillis, long endMillis) {
        return !isFuture(startMillis) && !isPast(endMillis);
    }

    /**
     * A time in milliseconds (as text) in the given date format, or in a default one when no
     * format is set.
     */
    public String formatMillis(String millis, String format) {
        return new SimpleDateFormat(format.isEmpty() ? "dd MMM yyyy, hh:mm a" : format, Locale.getDefault())
                .format(new Date(Long.parseLong(millis.trim())));
    }

    /**
     * What is left until the end as "2d 3h", "3h 20m" or "20m"; with the label, "Ends in 2d 3h".
     */
    public String getTimeLeftText(Context context, Long endMillis, boolean withLabel) {
        long minutes = Math.max(0, endMillis - System.currentTimeMillis()) / 60000;
        long days = minutes / (24 * 60), hours = minutes / 60 % 24;
        String left = days > 0 ? days + "d " + hours + "h" : hours > 0 ? hours + "h " + minutes % 60 + "m" : minutes % 60 + "m";
        return withLabel ? context.getString(R.string.ends_in, left) : left;
    }

    /**
     * The height a picture of the given size takes at the screen's full width; its own height
     * when its size is not known.
     */
    public int getScaledHeight(Activity activity, int height, int width) {
        if (width <= 0 || height <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return activity.getResources().getDisplayMetrics().widthPixels * height / width;
    }

    /**
     * Plain text with line breaks as HTML, so that Html.fromHtml keeps its lines.
     */
    public static String formatHtml(String text) {
        return text.replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * A message with an icon and one button. The "logout" kind logs the user out when its button
     * is pressed and opens the login screen.
     */
    public void showAlertDialog(Context context, String title, String kind, int icon, String heading, String message, String button, boolean cancelable) {
        new AlertDialog.Builder(context).setIcon(icon).setTitle(heading).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> {
                    if (kind.equals("logout")) {
                        setBooleanPreference(Utility.IS_LOGGED_IN, false);
                        Intent login = new Intent(context, LoginActivity.class);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(login);
                    }
                }).show();
    }

    /**
     * Shows the picker in 12-hour form with the given AM and PM labels.
     */
    public void setAmPmLabels(TimePicker timePicker, String[] labels) {
        timePicker.setIs24HourView(false);
        String[] ids = {"am_label", "pm_label"};
        for (int i = 0; i < ids.length; i++) {
            View label = timePicker.findViewById(Resources.getSystem().getIdentifier(ids[i], "id", "android"));
            if (label instanceof TextView) {
                ((TextView) label).setText(labels[i]);
            }
        }
    }
}
