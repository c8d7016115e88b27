/*
 * Binds a list of meetings into a RecyclerView and handles the taps offered on each row. The
 * meetingTab string chooses the row shape: upcoming and pending get a compact layout capped at
 * three rows, and every other tab gets the full row plus an optional loading footer. Binding picks
 * the other participant, loads the avatar with Glide, colors the row by meeting status, and wires
 * the accept, reject, join, chat and profile taps. Accept and reject go through respondToMeeting,
 * which posts to accept_meeting and then either opens a confirm dialog or writes the new status
 * into the Realm meeting and refreshes that row. The helper field is first set when a view holder
 * is built, so a holder must exist before any action method runs.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiCallback;
import com.torritra.fragment.MeetingsFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.listener.ConfirmDialogListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.reponsemodels.MainResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.RealmResults;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;

/**
 * The meetings list is held by reference and changed in place by addLoadingItem and
 * removeLoadingItem, so the caller's list and this adapter see the same entries. Positions in
 * every callback index that list, except that getItemCount may show fewer rows than it holds.
 */
public class MeetingListAdapter extends RecyclerView.Adapter<MeetingListAdapter.MeetingViewHolder> {
    /**
     * When true, the last entry of meetings is the placeholder appended by addLoadingItem, and
     * getItemViewType reports type 2 for that index. This applies only to tabs other than upcoming
     * and pending; those tabs always use type 1.
     */
    public boolean hasLoadingItem = false;
    /**
     * The constructor does not assign this. Each MeetingViewHolder constructor replaces it with a
     * new GeneralHelper built on that item view's context. Binding, respondToMeeting, onChatOpen
     * and the dialogs all read it, so at least one holder must be created before any of them runs.
     */
    GeneralHelper helper;
    /**
     * These two fields and the ones on the last field line are rewritten on every accept tap.
     * When respondToMeeting opens the accept-confirm dialog, they hold the person from the most
     * recently tapped row.
     */
    String firstName, lastName;
    Context context;
    private List<MeetingList> meetings;
    private Activity activity;
    /**
     * Compared case-insensitively throughout. "timeline" and "requests" have their own branches in
     * the full row. "upcoming" and "pending" select the compact row. Any other value,
     * "sent_meetings" included, falls into the last branch of the full-row binding.
     */
    private String meetingTab;
    /**
     * Receives onMeetingAccepted with the updated meeting while the Realm write transaction is
     * still open, so whatever it does runs inside that transaction.
     */
    private MeetingsFragment meetingsFragment;
    /**
     * Only the result set that matches meetingTab is touched: all of its change listeners are
     * removed when accept_meeting answers with status 200.
     */
    private RealmResults<MeetingList> timelineMeetings;
    private RealmResults<MeetingList> requestMeetings;
    private RealmResults<MeetingList> sentMeetings;
    /**
     * Read only by the requests tab, for PENDING rows, to hide the row of accept and reject
     * buttons. The setter does not notify, so a change shows only when rows are bound again.
     */
    private boolean requestsHidden = false;
    private ApiClient2 apiService;
    private Typeface headingTypeface, bodyTypeface;
    /**
     * Opened in the constructor. Realm instances belong to the thread that opened them, so the
     * write transactions in respondToMeeting must run on that same thread.
     */
    private Realm realm;
    /**
     * Written by rememberPerson on each accept tap. They are read only when the accept response
     * opens the confirm dialog, which passes them on to the reschedule screen.
     */
    private String fullName, profileImg, profileImgOriginal, organisation, targetId, designation;

    /**
     * Stores all arguments by reference and does not copy the lists. The API client comes from
     * ApiClient2.getInstance, and the Realm instance is opened here once for the adapter's
     * lifetime.
     */
    public MeetingListAdapter(Activity activity, Context context, List<MeetingList> meetings, String meetingTab, MeetingsFragment meetingsFragment, RealmResults<MeetingList> timelineMeetings, RealmResults<MeetingList> requestMeetings, RealmResults<MeetingList> sentMeetings) {
        this.context = context;
        this.activity = activity;
        this.meetings = meetings;
        this.meetingTab = meetingTab;
        this.meetingsFragment = meetingsFragment;
        this.timelineMeetings = timelineMeetings;
        this.requestMeetings = requestMeetings;
        this.sentMeetings = sentMeetings;
        this.apiService = ApiClient2.getInstance(context);
        this.realm = Realm.getDefaultInstance();

    }


    /**
     * Calls API to respond to meeting request
     *
     * @param meetingId    id of meeting
     * @param status       acceptance status of meeting
     * @param reason       rejection reason if meeting is rejected
     * @param position     position of meeting in adapter
     * @param acceptAnyway whether meeting should be accepted with compromise or not
     */
    private void respondToMeeting(final String meetingId, final String status, String reason, final int position, final String acceptAnyway) {
        // Checked again here because the confirm dialog can call this method later, apart from the
        // tap listeners that already checked. When offline, no request is sent and a snackbar
        // appears instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Made non-cancelable so the modal spinner stays until a callback dismisses it. Both
            // onResponse and onError dismiss it, each behind an isShowing check.
            final LoadingDialog loadingDialog = new LoadingDialog(context, false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.meetingId = meetingId;
            bodyParameterClass.status = status;
            bodyParameterClass.reason = reason;
            // The field is set only when the caller passes "YES", in any case. The first accept
            // and every reject pass "NO", so the field keeps whatever BodyParameterClass starts
            // with. Only the accept button of the overbooking confirm dialog sends "YES".
            if (acceptAnyway.equalsIgnoreCase("YES")) bodyParameterClass.accept_anyway = "YES";
            // One endpoint serves both answers: status "YES" accepts and status "NO" rejects with
            // the note in reason.
            apiService.callApi(activity, "accept_meeting", bodyParameterClass, new ApiCallback() {
                @Override
                public void onResponse(MainResponse response) {
                    try {
                        System.out.println("Something with meeting accept response - " + response);
                        // The spinner is dismissed here, before the response is inspected, so the
                        // dialogs shown below are not hidden behind it. The second dismiss at the
                        // end is a no-op once this one has run.
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows may have been added or removed above the meeting while the request
                    // was in flight, so its row is found again by its id (-1 once it is gone).
                    int row = -1;
                    // Null entries and entries without an id are skipped, which excludes a loading
                    // placeholder. If the id occurs more than once, the last index wins because
                    // the loop never breaks. The position argument is not used to find the row.
                    for (int i = 0; i < meetings.size(); i++) {
                        if (meetings.get(i) != null && meetings.get(i).get_id() != null && meetings.get(i).get_id().equals(meetingId)) row = i;
                    }
                    // A null response changes nothing: the spinner is dismissed and the row keeps
                    // its old status.
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            // The server's status and message are shown on success as well as on
                            // failure, through the same dialog helper.
                            helper.showErrorDialog(activity, context, response.getStatus() + "", response.getMessage() + "");
                            // Listeners are removed before the meeting object is modified further
                            // down, so the write made on this response does not reach the
                            // listeners of the current tab's result set.
                            if (meetingTab.equalsIgnoreCase("timeline")) {
                                if (timelineMeetings != null) timelineMeetings.removeAllChangeListeners();
                            } else if (meetingTab.equalsIgnoreCase("requests")) {
                                if (requestMeetings != null) requestMeetings.removeAllChangeListeners();
                            } else if (meetingTab.equalsIgnoreCase("sent_meetings")) {
                                if (sentMeetings != null) sentMeetings.removeAllChangeListeners();
                            }
                            // The three outcomes of a 200 response: data asks for room allocation,
                            // and a confirm dialog opens with the row left unchanged; data is
                            // present without that flag; or data is null. Both of the last two
                            // update the row locally in the same way.
                            if (response.getData() != null) {
                                // Example: auto_room_allocation "YES" with allow_over_booking
                                // "yes" opens the dialog variant offering accept anyway. With
                                // allow_over_booking "NO" or null, the variant without accept
                                // opens instead. The local status is not changed in either case.
                                if (response.getData().getAutoRoomAllocation() != null && response.getData().getAutoRoomAllocation().equalsIgnoreCase("YES")) {
                                    if (response.getData().getAllowOverBooking() != null && response.getData().getAllowOverBooking().equalsIgnoreCase("YES")) {
                                        // The dialog receives the person fields remembered by the
                                        // last accept tap. meetingId is passed twice: once as the
                                        // id to send again and once as the id to reschedule.
                                        showAcceptConfirmDialog("YES", fullName, firstName, lastName, designation, organisation, profileImg, profileImgOriginal, targetId, meetingId, status, reason, position, meetingId);
                                    } else {
                                        showAcceptConfirmDialog("NO", fullName, firstName, lastName, designation, organisation, profileImg, profileImgOriginal, targetId, meetingId, status, reason, position, meetingId);
                                    }
                                } else if (row >= 0) {
                                    // beginTransaction fails when this Realm already has an open
                                    // write transaction, so any transaction left open is cancelled
                                    // first. The changes in that open transaction are discarded.
                                    if (realm.isInTransaction()) realm.cancelTransaction();
                                    realm.beginTransaction();
                                    // An accept ("YES") becomes APPROVED. Anything else becomes
                                    // DECLINED and stores the reason, which may be an empty string
                                    // when the reject note was left blank.
                                    if (status.equalsIgnoreCase("YES"))
                                        meetings.get(row).setMeetingStatus("APPROVED");
                                    else {
                                        meetings.get(row).setMeetingStatus("DECLINED");
                                        meetings.get(row).setReasonForCancelation(reason);
                                    }

                                    // The fragment sees the approved meeting before the commit,
                                    // while the object can still be written in this transaction.
                                    if (status.equalsIgnoreCase("YES")) {
                                        meetingsFragment.onMeetingAccepted(meetings.get(row));
                                    }
                                    realm.commitTransaction();
                                    // The row is redrawn after the commit, so onBindViewHolder
                                    // reads the committed status and recolors the row. If the
                                    // meeting left the list while the request ran, row is -1 and
                                    // this block is skipped.
                                    notifyItemChanged(row);
                                }
                            } else if (row >= 0) {
                                // The same local update as above, for a 200 response that carries
                                // no data object.
                                if (realm.isInTransaction()) realm.cancelTransaction();
                                realm.beginTransaction();
                                if (status.equalsIgnoreCase("YES"))
                                    meetings.get(row).setMeetingStatus("APPROVED");
                                else {
                                    meetings.get(row).setMeetingStatus("DECLINED");
                                    meetings.get(row).setReasonForCancelation(reason);
                                }

                                if (status.equalsIgnoreCase("YES")) {
                                    meetingsFragment.onMeetingAccepted(meetings.get(row));
                                }
                                realm.commitTransaction();
                                notifyItemChanged(row);
                            }
                        } else {
                            // Any status other than 200 only shows the server message. The meeting
                            // keeps its status and listeners stay attached.
                            helper.showErrorDialog(activity, context, response.getStatus() + "", response.getMessage() + "");
                        }
                    }
                    try {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // A transport failure only closes the spinner. No message is shown and the row
                    // is left as it was.
                    try {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The snackbar is anchored to the first child of the activity's content frame, the
            // root of the inflated layout. Every offline branch in this adapter uses the same
            // lookup.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Called by both accept listeners just before respondToMeeting, so the fields hold the person
     * from the row tapped last. profileImg here is the full thumbnail URL built during binding,
     * not the bare file name.
     */
    private void rememberPerson(String name, String userFirstName, String userLastName, String userDesignation, String userOrganisation, String profileImg, String userId) {
        // remembered for the confirm dialog shown after accepting a meeting
        designation = userDesignation;
        organisation = userOrganisation;
        firstName = userFirstName;
        lastName = userLastName;
        // this. is needed because the profileImg parameter shadows the field.
        this.profileImg = profileImg;
        // The original-size image is always blank for meetings remembered from
        // the tapped row.
        profileImgOriginal = "";
        targetId = userId;
        fullName = name;
    }

    /**
     * Disables join meeting button for Agora meetings
     *
     * @param joinMeetingButton join meeting button
     */
    private void disableJoinButton(Button joinMeetingButton) {
        // Does nothing unless the provider preference matches the value checked below, so for
        // other providers the button keeps whatever state it had. The disabled look is a fixed
        // resource color with white text.
        if (helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("AGORA")) {
            joinMeetingButton.setBackgroundColor(activity.getResources().getColor(R.color.disabled_button_color));
            joinMeetingButton.setTextColor(Color.WHITE);
            joinMeetingButton.setEnabled(false);
            joinMeetingButton.setClickable(false);
        }
    }


    /**
     * Enables join meeting button when meeting time comes
     *
     * @param joinMeetingButton join meeting button
     */
    private void enableJoinButton(Button joinMeetingButton) {
        // Restores the themed look. The theme color preference must parse with Color.parseColor,
        // for example "#1A73E8"; a malformed value throws IllegalArgumentException.
        joinMeetingButton.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        joinMeetingButton.setTextColor(Color.WHITE);
        joinMeetingButton.setEnabled(true);
        joinMeetingButton.setClickable(true);
    }

    /**
     * Adds a loading item at the end of the meetings list
     */
    public void addLoadingItem() {
        // The flag is set before the insert so that getItemViewType, which is called for the new
        // last index, already returns the footer type. The placeholder is an empty MeetingList,
        // and binding type 2 reads none of its fields.
        hasLoadingItem = true;
        meetings.add(new MeetingList());
        notifyItemInserted(meetings.size() - 1);
    }

    /**
     * Removes the loading item from the end of the meetings list
     */
    public void removeLoadingItem() {
        // Removes whatever entry is last, provided it is non-null. It must follow addLoadingItem
        // with no other entries appended after the placeholder. On an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        hasLoadingItem = false;
        int position = meetings.size() - 1;
        MeetingList item = meetings.get(position);
        if (item != null) {
            meetings.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only stores the flag. Call notifyDataSetChanged or a similar method afterwards for visible
     * rows to pick it up.
     */
    public void setRequestsHidden(boolean requestsHidden) {
        this.requestsHidden = requestsHidden;
    }

    @Override
    public void onBindViewHolder(final MeetingViewHolder holder, final int position) {
        System.out.println("reception cam from1");
        try {
            // The switch uses the same view type that onCreateViewHolder used, so each case only
            // touches views that its own layout looked up.
            switch (getItemViewType(position)) {
                case 0: {
                    // The full row formats times in the user's chosen time zone preference, while
                    // the compact row further down uses the device default zone.
                    String timeZone = helper.getPreference(Utility.SELECTED_TIMEZONE);
                    System.out.println("Something with selected timezone for meeting - " + timeZone);
                    if (meetings.get(position) != null) {
                        final MeetingList meeting = meetings.get(position);
                        // The values are final so the click lambdas and anonymous listeners below
                        // can capture them for this row.
                        final String userId, userFirstName, userLastName, userDesignation, userOrganisation, image;
                        // The person shown is the other participant. If the requester is not the
                        // current user, the requester is shown. Otherwise the target is shown when
                        // the target is someone else, and all fields are left blank otherwise.
                        // Example: the current user is u1, requestedBy is u1 and target is u3, so
                        // u3 is shown.
                        if (meeting.getRequestedBy() != null) {
                            if (!meeting.getRequestedBy().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                if (meeting.getRequestedBy().getId() != null) {
                                    userId = meeting.getRequestedBy().getId();
                                } else {
                                    userId = "";
                                }
                                // The last name is used only together with a first name. Example:
                                // a first name of null and a last name of "Rao" leave both blank,
                                // so the row shows no name.
                                if (meeting.getRequestedBy().getFirstName() != null && meeting.getRequestedBy().getLastName() != null) {
                                    userFirstName = meeting.getRequestedBy().getFirstName();
                                    userLastName = meeting.getRequestedBy().getLastName();
                                } else if (meeting.getRequestedBy().getFirstName() != null) {
                                    userFirstName = meeting.getRequestedBy().getFirstName();
                                    userLastName = "";
                                } else {
                                    userFirstName = "";
                                    userLastName = "";
                                }
                                if (meeting.getRequestedBy().getDesignation() != null) {
                                    userDesignation = meeting.getRequestedBy().getDesignation();
                                } else {
                                    userDesignation = "";
                                }
                                if (meeting.getRequestedBy().getOrganisationName() != null) {
                                    userOrganisation = meeting.getRequestedBy().getOrganisationName();
                                } else {
                                    userOrganisation = "";
                                }
                                // image is the thumbnail's name as stored on the profile and stays
                                // blank when no picture object or thumb exists. The full URL is
                                // built from it further down.
                                if (meeting.getRequestedBy().getProfilePictures() != null) {
                                    if (meeting.getRequestedBy().getProfilePictures().getThumb() != null) {
                                        image = meeting.getRequestedBy().getProfilePictures().getThumb();
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    image = "";
                                }
                            } else {
                                if (meeting.getTarget() != null && !meeting.getTarget().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                    if (meeting.getTarget().getId() != null) {
                                        userId = meeting.getTarget().getId();
                                    } else {
                                        userId = "";
                                    }
                                    if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                                        userFirstName = meeting.getTarget().getFirstName();
                                        userLastName = meeting.getTarget().getLastName();
                                    } else if (meeting.getTarget().getFirstName() != null) {
                                        userFirstName = meeting.getTarget().getFirstName();
                                        userLastName = "";
                                    } else {
                                        userFirstName = "";
                                        userLastName = "";
                                    }
                                    if (meeting.getTarget().getDesignation() != null) {
                                        userDesignation = meeting.getTarget().getDesignation();
                                    } else {
                                        userDesignation = "";
                                    }
                                    if (meeting.getTarget().getOrganisationName() != null) {
                                        userOrganisation = meeting.getTarget().getOrganisationName();
                                    } else {
                                        userOrganisation = "";
                                    }
                                    if (meeting.getTarget().getProfilePictures() != null) {
                                        if (meeting.getTarget().getProfilePictures().getThumb() != null) {
                                            image = meeting.getTarget().getProfilePictures().getThumb();
                                        } else {
                                            image = "";
                                        }
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    userId = "";
                                    userFirstName = "";
                                    userLastName = "";
                                    userDesignation = "";
                                    userOrganisation = "";
                                    image = "";
                                }
                            }
                        } else {
                            // With no requester recorded, only the target can be the other
                            // participant, and the same field-by-field fallbacks apply.
                            if (meeting.getTarget() != null && !meeting.getTarget().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                if (meeting.getTarget().getId() != null) {
                                    userId = meeting.getTarget().getId();
                                } else {
                                    userId = "";
                                }
                                if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                                    userFirstName = meeting.getTarget().getFirstName();
                                    userLastName = meeting.getTarget().getLastName();
                                } else if (meeting.getTarget().getFirstName() != null) {
                                    userFirstName = meeting.getTarget().getFirstName();
                                    userLastName = "";
                                } else {
                                    userFirstName = "";
                                    userLastName = "";
                                }
                                if (meeting.getTarget().getDesignation() != null) {
                                    userDesignation = meeting.getTarget().getDesignation();
                                } else {
                                    userDesignation = "";
                                }
                                if (meeting.getTarget().getOrganisationName() != null) {
                                    userOrganisation = meeting.getTarget().getOrganisationName();
                                } else {
                                    userOrganisation = "";
                                }
                                if (meeting.getTarget().getProfilePictures() != null) {
                                    if (meeting.getTarget().getProfilePictures().getThumb() != null) {
                                        image = meeting.getTarget().getProfilePictures().getThumb();
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    image = "";
                                }
                            } else {
                                userId = "";
                                userFirstName = "";
                                userLastName = "";
                                userDesignation = "";
                                userOrganisation = "";
                                image = "";
                            }
                        }
                        // A space is always placed between the parts, so a person with no name
                        // still produces " "; later checks trim before testing for emptiness.
                        holder.nameView.setText(userFirstName + " " + userLastName);
                        // Reading the text back gives the exact displayed string, which the
                        // profile intent and rememberPerson reuse.
                        final String name = holder.nameView.getText().toString();
                        // "Designer at Studio" needs both parts. When only one is present it is
                        // shown alone, and when both are blank the view is empty.
                        if (!userDesignation.equalsIgnoreCase("") && !userOrganisation.equalsIgnoreCase(""))
                            holder.designationView.setText(userDesignation + " at " + userOrganisation);
                        else
                            holder.designationView.setText(userDesignation + userOrganisation);
                        String placeholder;
                        // The placeholder URL depends on the first character of the trimmed name.
                        // Example: " anna k" gives "A", so the helper is called with "A" and true.
                        // A name starting with a digit or symbol, or a blank name, gets the
                        // generic placeholder.
                        if (!name.trim().equals("")) {
                            if (GeneralHelper.isLetter("" + name.trim().charAt(0))) {
                                placeholder = ("" + name.trim().charAt(0)).toUpperCase();
                                placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, placeholder, true);
                            } else {
                                placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                            }
                        } else {
                            placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                        }
                        // The prefix is always present, so this string is non-empty even when
                        // image is blank. The same string goes to the profile screen and to
                        // rememberPerson.
                        final String profileImg = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + image;
                        if (!placeholder.isEmpty()) {
                            holder.profilePhotoView.setVisibility(View.VISIBLE);
                            if (!profileImg.isEmpty()) {
                                // Glide starts the placeholder request as a thumbnail next to the
                                // main request and shows it until the real thumbnail arrives. If
                                // the real image fails, Glide's failure handling decides what
                                // remains shown.
                                Glide.with(context)
                                        .load(profileImg)
                                        .thumbnail(Glide.with(context).load(placeholder))
                                        .into(holder.profilePhotoView);
                            } else {
                                Glide.with(context)
                                        .load(placeholder)
                                        .thumbnail(Glide.with(context).load(placeholder))
                                        .into(holder.profilePhotoView);
                            }
                        } else {
                            if (profileImg.isEmpty()) {
                                if (placeholder.isEmpty()) {
                                    holder.profilePhotoView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                holder.profilePhotoView.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(profileImg)
                                        .into(holder.profilePhotoView);
                            }
                        }
                        // LinkMovementMethod makes link spans in the message respond to taps. It
                        // is set on every bind because holders are recycled.
                        holder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                        // A null message hides the view and clears it, so a recycled holder does
                        // not keep the text of an earlier meeting.
                        if (meeting.getMessage() != null) {
                            holder.descriptionView.setVisibility(View.VISIBLE);
                            holder.descriptionView.setText(meeting.getMessage().trim());
                        } else {
                            holder.descriptionView.setVisibility(View.GONE);
                            holder.descriptionView.setText("");
                        }
                        // The status sets the colors. APPROVED gives themed dates and the
                        // confirmed color; other live statuses such as PENDING give themed dates
                        // and a dark status; DECLINED and RESCHEDULED grey out the text with the
                        // rejected color. The status text is also read back later by the requests
                        // tab.
                        if (meeting.getMeetingStatus() != null) {
                            holder.statusView.setText(meeting.getMeetingStatus());
                            holder.sentStatusView.setText(meeting.getMeetingStatus());
                            if (meeting.getMeetingStatus().equalsIgnoreCase("APPROVED")) {
                                holder.nameView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                                holder.descriptionView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                                holder.dateView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                                holder.requestDateView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                                holder.statusView.setTextColor(activity.getResources().getColor(R.color.confirmed));
                                holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.confirmed));
                            } else if (!meeting.getMeetingStatus().equalsIgnoreCase("DECLINED") && !meeting.getMeetingStatus().equalsIgnoreCase("RESCHEDULED")) {
                                holder.nameView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                                holder.descriptionView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                                holder.dateView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                                holder.requestDateView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                                holder.statusView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                                holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                            } else {
                                holder.nameView.setTextColor(activity.getResources().getColor(R.color.textLight));
                                holder.descriptionView.setTextColor(activity.getResources().getColor(R.color.textLight));
                                holder.dateView.setTextColor(activity.getResources().getColor(R.color.textLight));
                                holder.requestDateView.setTextColor(activity.getResources().getColor(R.color.textLight));
                                holder.statusView.setTextColor(activity.getResources().getColor(R.color.rejected));
                                holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.rejected));
                            }
                        } else {
                            holder.statusView.setText("");
                            holder.sentStatusView.setText("");
                        }
                        // The start time string goes to the helper's date and time formatters, and
                        // both results are trimmed, uppercased and joined as "DATE, TIME" on the
                        // two date views.
                        if (meeting.getMeetingStartTimeMilli() != null && !meeting.getMeetingStartTimeMilli().isEmpty()) {
                            String date = helper.getFormattedDate(meeting.getMeetingStartTimeMilli(), timeZone);
                            String time = helper.getFormattedTime(meeting.getMeetingStartTimeMilli(), timeZone);
                            holder.dateView.setText(date.trim().toUpperCase() + ", " + time.trim().toUpperCase());
                            holder.requestDateView.setText(date.trim().toUpperCase() + ", " + time.trim().toUpperCase());
                        } else {
                            holder.dateView.setText("");
                            holder.requestDateView.setText("");
                        }
                        // The venue shows as the localized "at" word plus its name, with its
                        // divider visible. A missing or empty name hides the divider and clears
                        // the text.
                        if (meeting.getVenue() != null) {
                            if (meeting.getVenue().getName() != null && !meeting.getVenue().getName().equalsIgnoreCase("")) {
                                holder.venueView.setText(context.getResources().getString(R.string.at) + " " + meeting.getVenue().getName());
                                holder.venueDividerView.setVisibility(View.VISIBLE);
                            } else {
                                holder.venueDividerView.setVisibility(View.GONE);
                                holder.venueView.setText("");
                            }
                        } else {
                            holder.venueDividerView.setVisibility(View.GONE);
                            holder.venueView.setText("");
                        }
                        holder.declineReasonView.setMovementMethod(LinkMovementMethod.getInstance());
                        // Set before the tab branches because the requests and sent branches
                        // decide whether to show the decline block by reading this view's text
                        // back.
                        if (meeting.getReasonForCancelation() != null) {
                            holder.declineReasonView.setText(meeting.getReasonForCancelation());
                        } else {
                            holder.declineReasonView.setText("");
                        }
                        // Margins differ by tab: the timeline indents 16dp left with a 19dp
                        // bottom, while the other tabs use 4dp sides and no bottom margin. They
                        // are applied to containerLayout once the branches finish.
                        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        if (meetingTab.equalsIgnoreCase("timeline")) {
                            holder.firstDotRow.setVisibility(View.VISIBLE);
                            holder.dateStatusRow.setVisibility(View.GONE);
                            holder.sentStatusView.setVisibility(View.GONE);
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.requestsRow.setVisibility(View.GONE);
                            holder.joinMeetingButton.setVisibility(View.VISIBLE);
                            holder.dividerView.setVisibility(View.VISIBLE);
                            // Only the first timeline row gets 16dp of top padding. Every other
                            // row is reset to zero, so a recycled first-row holder does not carry
                            // the padding elsewhere.
                            if (position == 0) {
                                holder.meetingHeadLayout.setPadding(0, helper.dpToPx(context, 16), 0, 0);
                            } else {
                                holder.meetingHeadLayout.setPadding(0, 0, 0, 0);
                            }
                            holder.bottomDotRow.setVisibility(View.VISIBLE);
                            if (position == meetings.size() - 1) {
                                holder.bottomDotRow.setVisibility(View.VISIBLE);
                            } else {
                                holder.bottomDotRow.setVisibility(View.GONE);
                            }
                            holder.declineView.setVisibility(View.GONE);
                            holder.declineReasonView.setVisibility(View.GONE);
                            holder.declineReasonHeadView.setVisibility(View.GONE);
                            params.setMargins(helper.dpToPx(context, 16), helper.dpToPx(context, 16), helper.dpToPx(context, 4), helper.dpToPx(context, 19));
                        } else if (meetingTab.equalsIgnoreCase("requests")) {
                            holder.firstDotRow.setVisibility(View.GONE);
                            holder.dateStatusRow.setVisibility(View.VISIBLE);
                            holder.statusView.setVisibility(View.GONE);
                            holder.joinMeetingButton.setVisibility(View.GONE);
                            // The accept and reject row appears only for PENDING requests, and
                            // requestsHidden can still hide it.
                            if (holder.sentStatusView.getText().toString().equalsIgnoreCase("PENDING")) {
                                if (requestsHidden) {
                                    holder.requestsRow.setVisibility(View.GONE);
                                } else {
                                    holder.requestsRow.setVisibility(View.VISIBLE);
                                }
                                holder.sentStatusView.setVisibility(View.GONE);
                                holder.declineView.setVisibility(View.GONE);
                                holder.declineReasonView.setVisibility(View.GONE);
                                holder.declineReasonHeadView.setVisibility(View.GONE);
                            } else if (!holder.sentStatusView.getText().toString().equalsIgnoreCase("DECLINED")) {
                                holder.requestsRow.setVisibility(View.GONE);
                                holder.joinMeetingButton.setVisibility(View.GONE);
                                holder.sentStatusView.setVisibility(View.VISIBLE);
                                holder.declineView.setVisibility(View.GONE);
                                holder.declineReasonView.setVisibility(View.GONE);
                                holder.declineReasonHeadView.setVisibility(View.GONE);
                            } else {
                                holder.requestsRow.setVisibility(View.GONE);
                                holder.joinMeetingButton.setVisibility(View.GONE);
                                holder.sentStatusView.setVisibility(View.VISIBLE);
                                // The reason is trimmed before the emptiness test here, so a note
                                // of only spaces hides the decline block on this tab.
                                if (!holder.declineReasonView.getText().toString().trim().equalsIgnoreCase("")) {
                                    holder.declineView.setVisibility(View.VISIBLE);
                                    holder.declineReasonView.setVisibility(View.VISIBLE);
                                    holder.declineReasonHeadView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.declineView.setVisibility(View.GONE);
                                    holder.declineReasonView.setVisibility(View.GONE);
                                    holder.declineReasonHeadView.setVisibility(View.GONE);
                                }
                            }
                            holder.dividerView.setVisibility(View.GONE);
                            holder.bottomDotRow.setVisibility(View.GONE);
                            holder.meetingHeadLayout.setPadding(0, 0, 0, 0);
                            params.setMargins(helper.dpToPx(context, 4), helper.dpToPx(context, 16), helper.dpToPx(context, 4), helper.dpToPx(context, 0));
                        } else {
                            holder.firstDotRow.setVisibility(View.GONE);
                            holder.dateStatusRow.setVisibility(View.VISIBLE);
                            holder.sentStatusView.setVisibility(View.VISIBLE);
                            holder.statusView.setVisibility(View.GONE);
                            holder.requestsRow.setVisibility(View.GONE);
                            holder.joinMeetingButton.setVisibility(View.GONE);
                            holder.dividerView.setVisibility(View.GONE);
                            if (!holder.declineReasonView.getText().toString().equalsIgnoreCase("")) {
                                holder.declineView.setVisibility(View.VISIBLE);
                                holder.declineReasonView.setVisibility(View.VISIBLE);
                                holder.declineReasonHeadView.setVisibility(View.VISIBLE);
                            } else {
                                holder.declineView.setVisibility(View.GONE);
                                holder.declineReasonView.setVisibility(View.GONE);
                                holder.declineReasonHeadView.setVisibility(View.GONE);
                            }
                            holder.bottomDotRow.setVisibility(View.GONE);
                            holder.meetingHeadLayout.setPadding(0, 0, 0, 0);
                            params.setMargins(helper.dpToPx(context, 4), helper.dpToPx(context, 16), helper.dpToPx(context, 4), helper.dpToPx(context, 0));
                        }
                        holder.containerLayout.setLayoutParams(params);
                        // The meeting is looked up by getAdapterPosition at tap time, not by the
                        // bind-time position, so the tap follows rows that moved after binding.
                        // rememberPerson runs first so the confirm dialog has the person if the
                        // response opens it.
                        holder.acceptButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                rememberPerson(name, userFirstName, userLastName, userDesignation, userOrganisation, profileImg, userId);
                                respondToMeeting(meetings.get(holder.getAdapterPosition()).get_id(), "YES", "", holder.getAdapterPosition(), "NO");
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });
                        // Rejecting first asks for a note. No request is sent until Save is tapped
                        // in that dialog.
                        holder.rejectButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                showRejectNoteDialog(meetings.get(holder.getAdapterPosition()).get_id(), holder.getAdapterPosition());
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });

                        // The timer of the meeting this holder showed before is stopped, so it
                        // no longer enables or disables this meeting's button.
                        if (holder.joinTimer != null) holder.joinTimer.cancel();
                        // The join button is gated only for the provider value that
                        // disableJoinButton also checks. For any other provider, and for start
                        // times already past, the button is enabled at once.
                        if (helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("AGORA")) {
                            // The start time is parsed as a number only here and in the timer. It
                            // must be a numeric millisecond string. A null or empty value, which
                            // the date display above leaves blank, has no start to wait for, so
                            // the button is enabled.
                            if (meeting.getMeetingStartTimeMilli() != null && !meeting.getMeetingStartTimeMilli().isEmpty() && (System.currentTimeMillis() < Long.parseLong(meeting.getMeetingStartTimeMilli()))) {
                                // Example: a start 90,000 ms away gives a 90-second countdown that
                                // ticks each second. The button starts disabled and is enabled
                                // when the timer finishes.
                                long millis = Long.parseLong(meeting.getMeetingStartTimeMilli()) - System.currentTimeMillis();
                                // The holder keeps the timer, so its next bind can stop it.
                                holder.joinTimer = new JoinCountdownTimer(millis, 1000, holder.joinMeetingButton, meeting.getMeetingStartTimeMilli()).start();
                                disableJoinButton(holder.joinMeetingButton);
                            } else {
                                enableJoinButton(holder.joinMeetingButton);
                            }
                        } else {
                            enableJoinButton(holder.joinMeetingButton);
                        }
                        holder.joinMeetingButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                if (meeting.get_id() != null) {
                                    // Disabled at once so repeated taps do not start a second join
                                    // while the first is in progress.
                                    holder.joinMeetingButton.setEnabled(false);
                                    helper.joinMeeting(activity, meeting.get_id(), new TimelineJoinMeetingCallback(this, holder, meeting, image));
                                    // For the Jitsi provider, the conference opens right after the
                                    // helper's join call is started, without waiting for its
                                    // callback. The room is named by the meeting id.
                                    if (helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("JITSI")) {
                                        launchJitsiMeeting(meeting.get_id());
                                    }
                                }
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });
                        // The profile screen receives the displayed name, the person's details,
                        // the full thumbnail URL and the row's current adapter position.
                        holder.profilePhotoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "chatScreen");
                                intent.putExtra("name", name);
                                intent.putExtra("designation", userDesignation);
                                intent.putExtra("organisation", userOrganisation);
                                intent.putExtra("profileImg", profileImg);
                                intent.putExtra("targetId", userId);
                                intent.putExtra("position", holder.getAdapterPosition());
                                activity.startActivity(intent);
                            }
                        });
                        // The bottom dot row opens attendee selection in meeting mode. Only the
                        // timeline tab makes the row visible.
                        holder.bottomDotRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NetworkUtils.isNetworkAvailable(activity)) {
                                    Intent intent = new Intent(activity, SelectAttendeeGenericActivity.class);
                                    intent.putExtra("cameFrom", "meeting");
                                    activity.startActivity(intent);
                                } else {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                    helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                                }
                            }
                        });
                    }
                    break;
                }
                case 1: {
                    System.out.println("reception cam from");

                    // The compact row formats times in the device's default zone rather than the
                    // selected-time-zone preference used by the full row.
                    String timeZone = TimeZone.getDefault().getID();
                    System.out.println("Something with selected timezone for meeting - " + timeZone);
                    // Pending rows show three states. APPROVED shows the join button and a
                    // confirmed-colored status. DECLINED or RESCHEDULED shows only the status in
                    // the rejected color. Anything else, a null status included, is treated as
                    // still pending.
                    if (meetingTab.equalsIgnoreCase("pending")) {
                        if (meetings.get(position) != null && meetings.get(position).getMeetingStatus() != null && meetings.get(position).getMeetingStatus().equalsIgnoreCase("APPROVED")) {
                            holder.pendingLayout.setVisibility(View.VISIBLE);
                            holder.joinMeetingButton.setVisibility(View.VISIBLE);
                            holder.leftLayout.setVisibility(View.GONE);
                            holder.rightLayout.setVisibility(View.VISIBLE);
                            holder.upcomingButtonsLayout.setVisibility(View.GONE);
                            holder.sentStatusView.setVisibility(View.VISIBLE);
                            holder.sentStatusView.setText(meetings.get(position).getMeetingStatus());
                            holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.confirmed));
                        } else if (meetings.get(position) != null && meetings.get(position).getMeetingStatus() != null && (meetings.get(position).getMeetingStatus().equalsIgnoreCase("DECLINED") || meetings.get(position).getMeetingStatus().equalsIgnoreCase("RESCHEDULED"))) {
                            holder.pendingLayout.setVisibility(View.VISIBLE);
                            holder.joinMeetingButton.setVisibility(View.GONE);
                            holder.leftLayout.setVisibility(View.GONE);
                            holder.rightLayout.setVisibility(View.GONE);
                            holder.upcomingButtonsLayout.setVisibility(View.GONE);
                            holder.sentStatusView.setVisibility(View.VISIBLE);
                            holder.sentStatusView.setText(meetings.get(position).getMeetingStatus());
                            holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.rejected));
                        } else {
                            // still pending: accept/reject is offered unless the current user sent the request
                            holder.sentStatusView.setVisibility(View.GONE);
                            holder.rightLayout.setVisibility(View.VISIBLE);
                            holder.pendingLayout.setVisibility(View.VISIBLE);
                            holder.joinMeetingButton.setVisibility(View.GONE);
                            holder.upcomingButtonsLayout.setVisibility(View.GONE);
                            holder.sentStatusView.setText("");
                            holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                            // The requester is compared with the stored user id
                            // case-insensitively. A missing requester counts as someone else, so
                            // leftLayout is shown.
                            if (meetings.get(position) != null && meetings.get(position).getRequestedBy() != null && meetings.get(position).getRequestedBy().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                holder.leftLayout.setVisibility(View.GONE);
                            } else {
                                holder.leftLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (meetingTab.equalsIgnoreCase("upcoming")) {
                        holder.sentStatusView.setVisibility(View.GONE);
                        holder.pendingLayout.setVisibility(View.VISIBLE);
                        holder.joinMeetingButton.setVisibility(View.VISIBLE);
                        holder.leftLayout.setVisibility(View.GONE);
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.upcomingButtonsLayout.setVisibility(View.GONE);
                        holder.sentStatusView.setText("");
                        holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                    } else {
                        holder.sentStatusView.setVisibility(View.GONE);
                        holder.joinMeetingButton.setVisibility(View.GONE);
                        holder.pendingLayout.setVisibility(View.GONE);
                        holder.leftLayout.setVisibility(View.GONE);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.upcomingButtonsLayout.setVisibility(View.GONE);
                        holder.sentStatusView.setText("");
                        holder.sentStatusView.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                    }
                    if (meetings.get(position) != null) {
                        final MeetingList meeting = meetings.get(position);
                        final String userId, userFirstName, userLastName, userDesignation, userOrganisation, image;
                        // The same other-participant rule as the full row: the requester if not
                        // the current user, else the target if not the current user, else blanks.
                        if (meeting.getRequestedBy() != null) {
                            if (!meeting.getRequestedBy().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                if (meeting.getRequestedBy().getId() != null) {
                                    userId = meeting.getRequestedBy().getId();
                                } else {
                                    userId = "";
                                }
                                if (meeting.getRequestedBy().getFirstName() != null && meeting.getRequestedBy().getLastName() != null) {
                                    userFirstName = meeting.getRequestedBy().getFirstName();
                                    userLastName = meeting.getRequestedBy().getLastName();
                                } else if (meeting.getRequestedBy().getFirstName() != null) {
                                    userFirstName = meeting.getRequestedBy().getFirstName();
                                    userLastName = "";
                                } else {
                                    userFirstName = "";
                                    userLastName = "";
                                }
                                if (meeting.getRequestedBy().getDesignation() != null) {
                                    userDesignation = meeting.getRequestedBy().getDesignation();
                                } else {
                                    userDesignation = "";
                                }
                                if (meeting.getRequestedBy().getOrganisationName() != null) {
                                    userOrganisation = meeting.getRequestedBy().getOrganisationName();
                                } else {
                                    userOrganisation = "";
                                }
                                if (meeting.getRequestedBy().getProfilePictures() != null) {
                                    if (meeting.getRequestedBy().getProfilePictures().getThumb() != null) {
                                        image = meeting.getRequestedBy().getProfilePictures().getThumb();
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    image = "";
                                }
                            } else {
                                if (meeting.getTarget() != null && !meeting.getTarget().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                    if (meeting.getTarget().getId() != null) {
                                        userId = meeting.getTarget().getId();
                                    } else {
                                        userId = "";
                                    }
                                    if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                                        userFirstName = meeting.getTarget().getFirstName();
                                        userLastName = meeting.getTarget().getLastName();
                                    } else if (meeting.getTarget().getFirstName() != null) {
                                        userFirstName = meeting.getTarget().getFirstName();
                                        userLastName = "";
                                    } else {
                                        userFirstName = "";
                                        userLastName = "";
                                    }
                                    if (meeting.getTarget().getDesignation() != null) {
                                        userDesignation = meeting.getTarget().getDesignation();
                                    } else {
                                        userDesignation = "";
                                    }
                                    if (meeting.getTarget().getOrganisationName() != null) {
                                        userOrganisation = meeting.getTarget().getOrganisationName();
                                    } else {
                                        userOrganisation = "";
                                    }
                                    if (meeting.getTarget().getProfilePictures() != null) {
                                        if (meeting.getTarget().getProfilePictures().getThumb() != null) {
                                            image = meeting.getTarget().getProfilePictures().getThumb();
                                        } else {
                                            image = "";
                                        }
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    userId = "";
                                    userFirstName = "";
                                    userLastName = "";
                                    userDesignation = "";
                                    userOrganisation = "";
                                    image = "";
                                }
                            }
                        } else {
                            if (meeting.getTarget() != null && !meeting.getTarget().getId().equalsIgnoreCase(helper.getPreference(Utility.USER_ID))) {
                                if (meeting.getTarget().getId() != null) {
                                    userId = meeting.getTarget().getId();
                                } else {
                                    userId = "";
                                }
                                if (meeting.getTarget().getFirstName() != null && meeting.getTarget().getLastName() != null) {
                                    userFirstName = meeting.getTarget().getFirstName();
                                    userLastName = meeting.getTarget().getLastName();
                                } else if (meeting.getTarget().getFirstName() != null) {
                                    userFirstName = meeting.getTarget().getFirstName();
                                    userLastName = "";
                                } else {
                                    userFirstName = "";
                                    userLastName = "";
                                }
                                if (meeting.getTarget().getDesignation() != null) {
                                    userDesignation = meeting.getTarget().getDesignation();
                                } else {
                                    userDesignation = "";
                                }
                                if (meeting.getTarget().getOrganisationName() != null) {
                                    userOrganisation = meeting.getTarget().getOrganisationName();
                                } else {
                                    userOrganisation = "";
                                }
                                if (meeting.getTarget().getProfilePictures() != null) {
                                    if (meeting.getTarget().getProfilePictures().getThumb() != null) {
                                        image = meeting.getTarget().getProfilePictures().getThumb();
                                    } else {
                                        image = "";
                                    }
                                } else {
                                    image = "";
                                }
                            } else {
                                userId = "";
                                userFirstName = "";
                                userLastName = "";
                                userDesignation = "";
                                userOrganisation = "";
                                image = "";
                            }
                        }
                        holder.nameView.setText(userFirstName + " " + userLastName);
                        final String name = holder.nameView.getText().toString();
                        if (!userDesignation.equalsIgnoreCase("") && !userOrganisation.equalsIgnoreCase(""))
                            holder.designationView.setText(userDesignation + " at " + userOrganisation);
                        else
                            holder.designationView.setText(userDesignation + userOrganisation);
                        String placeholder;
                        if (!name.trim().equals("")) {
                            if (GeneralHelper.isLetter("" + name.trim().charAt(0))) {
                                placeholder = ("" + name.trim().charAt(0)).toUpperCase();
                                placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, placeholder, true);
                            } else {
                                placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                            }
                        } else {
                            placeholder = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                        }
                        final String profileImg = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + image;
                        if (!placeholder.isEmpty()) {
                            holder.profilePhotoView.setVisibility(View.VISIBLE);
                            if (!profileImg.isEmpty()) {
                                Glide.with(context)
                                        .load(profileImg)
                                        .thumbnail(Glide.with(context).load(placeholder))
                                        .into(holder.profilePhotoView);
                            } else {
                                Glide.with(context)
                                        .load(placeholder)
                                        .thumbnail(Glide.with(context).load(placeholder))
                                        .into(holder.profilePhotoView);
                            }
                        } else {
                            if (profileImg.isEmpty()) {
                                if (placeholder.isEmpty()) {
                                    holder.profilePhotoView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                holder.profilePhotoView.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(profileImg)
                                        .into(holder.profilePhotoView);
                            }
                        }
                        // The compact row always colors its date with the theme color, whatever
                        // the status; the full row greys it for declined meetings.
                        holder.requestDateView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                        if (meeting.getMeetingStartTimeMilli() != null && !meeting.getMeetingStartTimeMilli().isEmpty()) {
                            String date = helper.getFormattedDate(meeting.getMeetingStartTimeMilli(), timeZone);
                            String time = helper.getFormattedTime(meeting.getMeetingStartTimeMilli(), timeZone);
                            holder.requestDateView.setText(date.trim().toUpperCase() + ", " + time.trim().toUpperCase());
                        } else {
                            holder.requestDateView.setText("");
                        }

                        holder.acceptButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                rememberPerson(name, userFirstName, userLastName, userDesignation, userOrganisation, profileImg, userId);
                                respondToMeeting(meetings.get(holder.getAdapterPosition()).get_id(), "YES", "", holder.getAdapterPosition(), "NO");
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });
                        holder.rejectButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                showRejectNoteDialog(meetings.get(holder.getAdapterPosition()).get_id(), holder.getAdapterPosition());
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });

                        // The timer this recycled holder started for an earlier meeting is
                        // cancelled before a new one is made, so only one countdown drives the
                        // button.
                        if (holder.joinTimer != null) holder.joinTimer.cancel();
                        if (helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("AGORA")) {
                            if (meeting.getMeetingStartTimeMilli() != null && !meeting.getMeetingStartTimeMilli().isEmpty() && (System.currentTimeMillis() < Long.parseLong(meeting.getMeetingStartTimeMilli()))) {
                                long millis = Long.parseLong(meeting.getMeetingStartTimeMilli()) - System.currentTimeMillis();
                                holder.joinTimer = new JoinCountdownTimer(millis, 1000, holder.joinMeetingButton, meeting.getMeetingStartTimeMilli()).start();
                                disableJoinButton(holder.joinMeetingButton);
                            } else {
                                enableJoinButton(holder.joinMeetingButton);
                            }
                        } else {
                            enableJoinButton(holder.joinMeetingButton);
                        }
                        holder.joinMeetingButton.setOnClickListener(view -> {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                if (meeting.get_id() != null) {
                                    holder.joinMeetingButton.setEnabled(false);
                                    helper.joinMeeting(activity, meeting.get_id(), new TimelineJoinMeetingCallback(this, holder, meeting, image));
                                    if (helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("JITSI")) {
                                        launchJitsiMeeting(meeting.get_id());
                                    }
                                }
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        });
                        // The bare thumbnail name is passed for both the original and the thumb
                        // image, not the full URL used for the profile screen. The position is
                        // read when tapped.
                        holder.chatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onChatOpen(userId, userFirstName, userLastName, userDesignation, userOrganisation, image, image, holder.getAdapterPosition());
                            }
                        });
                        // The second chat button forwards to the first through performClick, so
                        // both share one handler and its captured values.
                        holder.chatButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.chatButton.performClick();
                            }
                        });
                        holder.profilePhotoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "chatScreen");
                                intent.putExtra("name", name);
                                intent.putExtra("designation", userDesignation);
                                intent.putExtra("organisation", userOrganisation);
                                intent.putExtra("profileImg", profileImg);
                                intent.putExtra("targetId", userId);
                                intent.putExtra("position", holder.getAdapterPosition());
                                activity.startActivity(intent);
                            }
                        });
                    }
                    break;
                }
                case 2: {
                    // The loader spinner takes the theme color. SRC_IN keeps the drawable's shape
                    // and alpha and replaces its color.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;
                }
            }
        } catch (Exception e) {
            // Only the message is printed. The row stays partly bound and no error reaches the
            // user.
            System.out.println("Something with exception -- " + e.getMessage());
        }
    }

    /**
     * Sets the default Jitsi options globally, then launches the conference for this meeting. The
     * default options persist in the SDK after this call, so later launches without a server URL
     * inherit them. Every exception is swallowed, so a failure simply opens no conference.
     */
    private void launchJitsiMeeting(String meetingId) {
        try {
            URL serverURL;
            try {
                serverURL = new URL("https://meet.jit.si");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // The rethrown RuntimeException is caught by the outer try, so it ends this method
                // silently.
                throw new RuntimeException("Invalid server URL!");
            }
            JitsiMeetConferenceOptions defaultOptions
                    = new JitsiMeetConferenceOptions.Builder()
                    .setServerURL(serverURL)
                    .setWelcomePageEnabled(false)
                    .build();
            JitsiMeet.setDefaultConferenceOptions(defaultOptions);
            JitsiMeetUserInfo jitsiMeetUserInfo = new JitsiMeetUserInfo();
            // The display name comes from the stored first and last name preferences and is
            // separated by one space. Missing names depend on what getPreference returns.
            jitsiMeetUserInfo.setDisplayName(helper.getPreference(Utility.FIRST_NAME) + " " + helper.getPreference(Utility.LAST_NAME));
            // The room name is the meeting id, so everyone who joins the same meeting id meets in
            // the same room on that server. The feature flags turn off invites, live streaming,
            // meeting passwords, picture in picture and recording.
            JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions.Builder()
                    .setRoom(meetingId)

                    .setUserInfo(jitsiMeetUserInfo)
                    .setSubject("Meeting")
                    .setFeatureFlag("DEFAULT_REMOTE_DISPLAY_NAME", "User")
                    .setFeatureFlag("PROVIDER_NAME", "Eventora")
                    .setFeatureFlag("filmStripOnly", false)
                    .setFeatureFlag("SHOW_JITSI_WATERMARK", true)
                    .setFeatureFlag("SHOW_WATERMARK_FOR_GUESTS", true)
                    .setFeatureFlag("VIDEO_QUALITY_LABEL_DISABLED", true)
                    .setFeatureFlag("MOBILE_APP_PROMO", true)
                    .setFeatureFlag("invite.enabled", false)//disable invite
                    .setFeatureFlag("live-streaming.enabled", false) //disable live streaming
                    .setFeatureFlag("meeting-password.enabled", false) //disable meeting password
                    .setFeatureFlag("pip.enabled", false) //disable picture in picture
                    .setFeatureFlag("recording.enabled", false) //disable recording

                    .build();
            JitsiMeetActivity.launch(activity, options);
        } catch (Exception e) {

        }
    }

    /**
     * Shows confirm dialog before accepting the meeting
     *
     * @param allowOverBooking       api response has auto_room_allocation YES, then passes allow_over_booking from api
     * @param fullName               full name of user involved in meeting
     * @param firstName              first name
     * @param lastName               last name
     * @param designation            designation of user
     * @param organisation           organisation name of user
     * @param profileImg             profile pic thumb url
     * @param profileImgOriginal     profile pic original url
     * @param targetId               target id
     * @param meetingId              id of meeting
     * @param status                 status of meeting
     * @param reason                 rejection reason if meeting is rejected
     * @param position               position of meeting in adapter
     * @param meetingIdForReschedule meetingId of meeting for rescheduling
     */
    private void showAcceptConfirmDialog(String allowOverBooking, String fullName, String firstName, String lastName, String designation, String organisation, String profileImg, String profileImgOriginal, String targetId, String meetingId, String status, String reason, int position, String meetingIdForReschedule) {
        // Two string sets. With "YES" the buttons offer reschedule and accept. With any other
        // value they offer reschedule and cancel, and that second button does nothing beyond what
        // the dialog helper does on its own.
        String title, message, rescheduleString, acceptString;
        if (allowOverBooking.equalsIgnoreCase("YES")) {
            title = activity.getResources().getString(R.string.meeting_accept_allow_comp_title);
            message = activity.getResources().getString(R.string.meeting_accept_allow_comp_message);
            rescheduleString = activity.getResources().getString(R.string.meeting_reschedule);
            acceptString = activity.getResources().getString(R.string.meeting_accept);
        } else {
            title = activity.getResources().getString(R.string.meeting_accept_not_allow_comp_title);
            message = activity.getResources().getString(R.string.meeting_accept_not_allow_comp_message);
            rescheduleString = activity.getResources().getString(R.string.meeting_reschedule);
            acceptString = activity.getResources().getString(R.string.meeting_cancel);
        }
        helper.showMeetingConfirmDialog(activity, context, title, message, rescheduleString, acceptString, new ConfirmDialogListener() {
            @Override
            public void onReschedule() {
                // Rescheduling opens the meeting-setup screen in reschedule mode with the
                // remembered person, the meeting id and the current tab. The position is the one
                // captured when accept was tapped.
                Intent intent = new Intent(context, SetMeetingActivity.class);
                intent.putExtra("cameFrom", "setMeeting");
                intent.putExtra("reschedule", "YES");
                intent.putExtra("name", fullName);
                intent.putExtra("firstname", firstName);
                intent.putExtra("lastname", lastName);
                intent.putExtra("designation", designation);
                intent.putExtra("organisation", organisation);
                intent.putExtra("profileImg", profileImg);
                intent.putExtra("profileImgOriginal", profileImgOriginal);
                intent.putExtra("targetId", targetId);
                intent.putExtra("meeting_id", meetingIdForReschedule);
                intent.putExtra("position", position);
                intent.putExtra("meetingTab", meetingTab);
                context.startActivity(intent);
            }

            @Override
            public void onAccept() {
                // Trace: accept tap sends accept_anyway unset, the response reports allocation and
                // overbooking, the dialog opens, and this accept resends with "YES". That second
                // response passes through the same checks, so the dialog can open again.
                if (allowOverBooking.equalsIgnoreCase("YES")) {
                    respondToMeeting(meetingId, status, reason.trim(), position, "YES");
                }
            }
        });
    }

    /**
     * Shows reject note dialog to capture meeting reject reason
     *
     * @param meetingId meeting id
     * @param position  position of meeting in adapter
     */
    private void showRejectNoteDialog(String meetingId, int position) {
        // Reuses the note-taking layout as a full-screen reject dialog. Save sends the rejection
        // and closes the dialog; the close icon dismisses without sending anything.
        Typeface typeface = helper.getTypeface(Utility.FONT_HEADING);
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_take_a_note);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the window behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Called after the hidden-state call with a new mode value. The window then resizes its
        // content when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        GeneralHelper.setStatusBarColor(context, dialog.getWindow(), true, R.color.transparent);
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        ImageView imageViewClose = dialog.findViewById(R.id.ivClose);
        TextView textViewTitle = toolbar.findViewById(R.id.toolbar_title);
        TextView textViewClear = dialog.findViewById(R.id.tvClear);
        RelativeLayout linTakeANote = dialog.findViewById(R.id.linear_take_a_note);
        RelativeLayout relProgress = dialog.findViewById(R.id.relProgress);
        relProgress.setVisibility(View.GONE);
        RelativeLayout relnoteMain = dialog.findViewById(R.id.relnoteMain);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relnoteMain.getLayoutParams();
        // The negative top margin equal to the status bar height pulls the content up under the
        // transparent status bar.
        layoutParams.setMargins(0, -helper.getStatusBarHeight(context), 0, 0);
        textViewClear.setVisibility(View.GONE);
        // Side padding is 16dp on tablets and 8dp on other devices, with no top or bottom padding.
        linTakeANote.setPadding(GeneralHelper.isTablet(context) ? helper.dpToPx(context, 16) : helper.dpToPx(context, 8), 0, GeneralHelper.isTablet(context) ? helper.dpToPx(context, 16) : helper.dpToPx(context, 8), 0);
        EditText editTextTakeANote = dialog.findViewById(R.id.edtTakeANote);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        textViewTitle.setText(context.getResources().getString(R.string.meeting_confirm_rejection));
        btnSave.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        editTextTakeANote.setTypeface(typeface);
        editTextTakeANote.clearFocus();
        editTextTakeANote.setHint(context.getResources().getString(R.string.meeting_rejection_placeholder));
        helper.setCursorColor(editTextTakeANote, Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
        btnSave.setText(context.getResources().getString(R.string.meeting_reject));
        editTextTakeANote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    textViewClear.setEnabled(true);
                    textViewClear.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    textViewClear.setEnabled(false);
                    textViewClear.setTextColor(Color.parseColor("#e3e3e3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextTakeANote.clearFocus();
                // An empty note is allowed and is sent as "". respondToMeeting does its own
                // network check and shows its own spinner after this dialog closes.
                respondToMeeting(meetingId, "NO", editTextTakeANote.getText().toString().trim(), position, "NO");
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        AnimationUtils.loadAnimation(context, R.anim.scale_text);
        editTextTakeANote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        dialog.show();
    }

    /**
     * Launches chat
     *
     * @param userId                 user id of chat user
     * @param firstName              first name
     * @param lastName               last name
     * @param designation            designation
     * @param organisation           organisation
     * @param profileImgOriginal     original size profile image
     * @param profileImg             thumb size profile image
     * @param position               position of meeting in adapter
     */
    public void onChatOpen(String userId, String firstName, String lastName, String designation, String organisation, String profileImgOriginal, String profileImg, int position) {
        // Each present part is trimmed. Example: firstName "Ana " and lastName null give "Ana".
        // The untrimmed parts still go into the intent extras.
        String display_name;
        if (firstName != null && lastName != null) {
            display_name = firstName.trim() + " " + lastName.trim();
        } else if (firstName != null) {
            display_name = firstName.trim();
        } else if (lastName != null) {
            display_name = lastName.trim();
        } else {
            display_name = "";
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // A logged-in user goes to the one-to-one chat screen. Otherwise the login screen
            // opens in a new task with its own source marker.
            if (helper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                Intent intent = new Intent(context, SingleUserChatActivity.class);
                intent.putExtra("cameFrom", "startChatList");
                intent.putExtra("name", display_name);
                intent.putExtra("designation", designation);
                intent.putExtra("organisation", organisation);
                intent.putExtra("targetId", userId);
                intent.putExtra("position", position);
                intent.putExtra("firstname", firstName);
                intent.putExtra("profileImg", profileImg);
                intent.putExtra("profileImgOriginal", profileImgOriginal);
                intent.putExtra("lastname", lastName);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                context.startActivity(intent);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, activity.getResources().getString(R.string.internet_err));
        }
    }

    @Override
    public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 are inflated without a parent, so their root layout_ attributes are not
        // applied and RecyclerView supplies default params. Type 2 uses the parent without
        // attaching. Any other type returns null.
        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meeting_timeline_single_row, null);
                return new MeetingViewHolder(v, 0);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reception_meeting_layout, null);
                return new MeetingViewHolder(v, 1);
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                return new MeetingViewHolder(v, 2);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Upcoming and pending show at most three rows. Example: with five meetings, getItemCount
        // returns 3 and only indexes 0 to 2 are bound.
        if (meetingTab.equalsIgnoreCase("upcoming") || meetingTab.equalsIgnoreCase("pending")) {
            return meetings.size() > 3 ? 3 : meetings.size();
        } else {
            return meetings.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("reception cam from2 " + meetingTab);
        // Upcoming and pending always use the compact row, so a loading placeholder in those tabs
        // would bind as a compact row.
        if (meetingTab.equalsIgnoreCase("upcoming") || meetingTab.equalsIgnoreCase("pending")) {
            return 1;
        } else {
            // The footer type needs both conditions. Example: four entries with hasLoadingItem
            // true make index 3 the footer and indexes 0 to 2 full rows.
            if (position == meetings.size() - 1 && hasLoadingItem) {
                return 2;
            } else {
                return 0;
            }
        }
    }


    /**
     * Fields are looked up per view type. Any view the inflated layout lacks stays null, and
     * binding touches only the views its own case expects.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView, statusView, sentStatusView, venueView, nameView, designationView, descriptionView, newMeetingView;
        private ImageView firstDotView, lastDotView;
        private CircularImageView profilePhotoView;
        private TableRow firstDotRow, bottomDotRow, requestsRow, dateStatusRow;
        private TextView requestDateView;
        private LinearLayout meetingHeadLayout, containerLayout;
        private TextView declineReasonView, declineReasonHeadView;
        private View dividerView, declineView, venueDividerView;
        private Button rejectButton, acceptButton;
        Button joinMeetingButton;
        /** The countdown running on joinMeetingButton, if any. */
        CountDownTimer joinTimer;
        private LinearLayout upcomingButtonsLayout;
        private RelativeLayout pendingLayout;
        private LinearLayout rightLayout, leftLayout;
        private Button chatButton, chatButton1;
        private ProgressBar progressBar;

        /**
         * Besides finding views, this replaces the adapter's shared helper and typefaces, so the
         * adapter's helper-dependent code works only after the first holder has been built.
         */
        public MeetingViewHolder(View itemView, int viewType) {
            super(itemView);
            helper = new GeneralHelper(itemView.getContext());
            headingTypeface = helper.getTypeface(Utility.FONT_HEADING);
            bodyTypeface = helper.getTypeface(Utility.FONT_BODY);
            // The full row is themed once here: heading typeface on text, the theme color on the
            // accept and join backgrounds and the reject text, and tinted timeline dots.
            if (viewType == 0) {
                dateView = itemView.findViewById(R.id.tvDate);
                statusView = itemView.findViewById(R.id.tvStatus);
                sentStatusView = itemView.findViewById(R.id.tvStatusSent);
                venueView = itemView.findViewById(R.id.tvMeetingVenue);
                nameView = itemView.findViewById(R.id.tvName);
                designationView = itemView.findViewById(R.id.tvDesignation);
                descriptionView = itemView.findViewById(R.id.tvDescription);
                newMeetingView = itemView.findViewById(R.id.tvNewMeeting);
                firstDotView = itemView.findViewById(R.id.ivCircleDot);
                lastDotView = itemView.findViewById(R.id.ivCircleDotLast);
                profilePhotoView = itemView.findViewById(R.id.ivProfilePhoto);
                firstDotRow = itemView.findViewById(R.id.tableDotFirst);
                bottomDotRow = itemView.findViewById(R.id.tableBottomDot);
                meetingHeadLayout = itemView.findViewById(R.id.linearMeetingHead);
                containerLayout = itemView.findViewById(R.id.linearContainer);
                requestsRow = itemView.findViewById(R.id.tablerowRequests);
                requestDateView = itemView.findViewById(R.id.tvDateRequest);
                dateStatusRow = itemView.findViewById(R.id.tableDateStatus);
                declineReasonView = itemView.findViewById(R.id.tvDeclineReason);
                declineReasonHeadView = itemView.findViewById(R.id.tvDeclineReasonHead);
                dividerView = itemView.findViewById(R.id.viewDivider);
                declineView = itemView.findViewById(R.id.viewDecline);
                venueDividerView = itemView.findViewById(R.id.viewVenueDivide);
                rejectButton = itemView.findViewById(R.id.btnReject);
                acceptButton = itemView.findViewById(R.id.btnAccept);
                joinMeetingButton = itemView.findViewById(R.id.btnJoinMeeting);
                if (nameView != null)
                    nameView.setTypeface(headingTypeface);
                if (designationView != null)
                    designationView.setTypeface(headingTypeface);
                if (statusView != null)
                    statusView.setTypeface(headingTypeface);
                if (descriptionView != null)
                    descriptionView.setTypeface(headingTypeface);
                if (acceptButton != null)
                    acceptButton.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                if (joinMeetingButton != null)
                    joinMeetingButton.setBackgroundColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                if (rejectButton != null)
                    rejectButton.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                if (firstDotView != null) {
                    // The cast assumes the dot background is a shape drawable. Its fill takes the
                    // theme color and its stroke a translucent variant of it.
                    GradientDrawable shape = (GradientDrawable) firstDotView.getBackground();
                    shape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    // Converts 5dp to pixels with the display density, truncated by the cast.
                    // Example: density 2.75 gives 13.75, which becomes 13 px.
                    int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()); // 5dp border width
                    int strokeColor = Color.parseColor(helper.getThemeColorWithAlpha("33"));
                    shape.setStroke(strokeWidth, strokeColor);
                }
                if (lastDotView != null) {
                    GradientDrawable shape = (GradientDrawable) lastDotView.getBackground();
                    shape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()); // 5dp border width
                    int strokeColor = Color.parseColor(helper.getThemeColorWithAlpha("33"));
                    shape.setStroke(strokeWidth, strokeColor);
                }
                if (newMeetingView != null) {
                    newMeetingView.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                    // Every compound drawable on the label, at any side, is tinted with SRC_IN so
                    // icons share the theme color while keeping their alpha.
                    for (Drawable drawable : newMeetingView.getCompoundDrawables()) {
                        if (drawable != null) {
                            int color = Color.parseColor(helper.getPreference(Utility.THEME_COLOR));
                            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                }
            } else if (viewType == 1) {
                // The compact row recolors its button backgrounds through GradientDrawable, so
                // those buttons must use shape backgrounds in that layout.
                requestDateView = itemView.findViewById(R.id.tvDateRequest);
                nameView = itemView.findViewById(R.id.tvName);
                designationView = itemView.findViewById(R.id.tvDesignation);
                profilePhotoView = itemView.findViewById(R.id.ivProfilePhoto);
                upcomingButtonsLayout = itemView.findViewById(R.id.upcommingMeetingsBtn);
                pendingLayout = itemView.findViewById(R.id.relPending);
                rightLayout = itemView.findViewById(R.id.linRight);
                leftLayout = itemView.findViewById(R.id.linLeft);
                sentStatusView = itemView.findViewById(R.id.tvStatusSent);
                rejectButton = itemView.findViewById(R.id.btnReject);
                acceptButton = itemView.findViewById(R.id.btnAccept);
                joinMeetingButton = itemView.findViewById(R.id.btnJoinMeeting);
                chatButton = itemView.findViewById(R.id.btnChatMeeting);
                chatButton1 = itemView.findViewById(R.id.btnChatMeeting1);
                if (nameView != null) {
                    nameView.setTypeface(headingTypeface);
                }
                if (designationView != null) {
                    designationView.setTypeface(headingTypeface);
                }
                if (acceptButton != null) {
                    GradientDrawable bgShape = (GradientDrawable) acceptButton.getBackground();
                    bgShape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                }

                if (joinMeetingButton != null) {
                    GradientDrawable bgShape = (GradientDrawable) joinMeetingButton.getBackground();
                    bgShape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                }
                if (rejectButton != null) {
                    rejectButton.setTextColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                }
                if (chatButton != null) {
                    GradientDrawable bgShape = (GradientDrawable) chatButton.getBackground();
                    bgShape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                }
                if (chatButton1 != null) {
                    GradientDrawable bgShape = (GradientDrawable) chatButton1.getBackground();
                    bgShape.setColor(Color.parseColor(helper.getPreference(Utility.THEME_COLOR)));
                }
            } else if (viewType == 2) {

                // The footer layout needs only its progress bar, which case 2 of the binding
                // tints.
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Counts down to the meeting start and toggles one join button. It keeps the button and the
     * raw start string so each tick can compare against the wall clock.
     */
    private class JoinCountdownTimer extends CountDownTimer {
        Button joinMeetingButton;
        String meetingStartTimeMilli;

        JoinCountdownTimer(long millisInFuture, long countDownInterval, Button joinMeetingButton, String meetingStartTimeMilli) {
            super(millisInFuture, countDownInterval);
            this.joinMeetingButton = joinMeetingButton;
            this.meetingStartTimeMilli = meetingStartTimeMilli;
        }

        @Override
        public void onFinish() {
            // The button text becomes the uppercased join label only when the countdown finishes.
            // Before that the layout's own text remains.
            joinMeetingButton.setText(activity.getResources().getString(R.string.join_session).toUpperCase());
            enableJoinButton(joinMeetingButton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-parses the start time and checks the current clock rather than
            // millisUntilFinished, so a clock change before the start can enable the button early.
            if ((System.currentTimeMillis() < Long.parseLong(meetingStartTimeMilli))) {
                disableJoinButton(joinMeetingButton);
            } else {
                enableJoinButton(joinMeetingButton);
            }
        }
    }
}
