package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.adapter.CustomFieldsAdapter;
import com.torritra.adapter.InterestsAdapter;
import com.torritra.adapter.MutualConnectionAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallManager;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.AgendaFragment;
import com.torritra.fragment.FeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollState;
import com.torritra.helper.scrolling.callbacks.ScrollCallbacks;
import com.torritra.listeners.AgendaUpdateListener;
import com.torritra.listeners.ConfirmDialogListener;
import com.torritra.listeners.NoteUpdateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.MainResponse;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

public class AttendeeProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollCallbacks, NoteUpdateListener {
    /**
     * Set to the newest instance in onCreate so code outside this class can deliver note changes
     * to onNoteUpdate; nothing in this class clears it.
     */
    public static NoteUpdateListener currentActivity;
    private Toolbar toolbar;
    private CircularImageView profileImage;
    private ImageView backgroundImage;
    private TextView nameText;
    private TextView designationText;
    private TextView companyText;
    private TextView lookingForText;
    private TextView lookingForDetailText;
    private TextView offeringText;
    private TextView offeringDetailText;
    private TextView interestsText;
    private ExpandableGridView interestGrid;
    private TextView industryText;
    private TextView industryDetailText;
    private TextView exhibitorNameText;
    private TextView sponsorNameText;
    private TextView connectText;
    private TextView scoreText;
    private TextView emailText;
    private TextView phoneText;
    /**
     * Divider that goes with the email row; only loadProfile changes its visibility, always
     * together with the email row.
     */
    private View emailDivider;

    /**
     * Other-profile and my-profile variants live in one layout; initViews always hides the
     * my-profile parts and shows the other-profile block only for a logged-in user.
     */
    private LinearLayout otherProfileLayout;
    private LinearLayout myProfileLayout;
    private LinearLayout otherInterestsLayout;
    private LinearLayout myInterestsLayout;

    private TextView facebookText;
    private TextView twitterText;
    private TextView linkedinText;
    private TextView instagramText;
    private TextView whatsappText;
    private TextView takeNoteText;
    private TextView bookmarkText;
    private TextView editProfileText;
    private LinearLayout contactLayout;

    private ImageView backButton;

    private ObservableScrollView scrollView;

    private ExpandableTextView aboutText;
    private ExpandableTextView myDescriptionText;
    private TextView mutualConnectionText;
    private RecyclerView mutualConnectionList;
    private RecyclerView customFieldsList;
    private FrameLayout exhibitorFrame;
    private TextView exhibitorTeamText;
    private ImageView exhibitorImage;
    private FrameLayout sponsorFrame;
    private TextView sponsorTeamText;
    private ImageView sponsorImage;
    private TextView contactText;

    private ImageView lookingForIcon;
    private ImageView interestsIcon;
    private ImageView industryIcon;

    /**
     * Row holding the meet and chat buttons; initViews hides it for guests, and each button is
     * then also gated by its own preference.
     */
    private TableRow bottomBarRow;
    private Button meetButton;
    private Button chatButton;
    private Button viewAllButton;

    /**
     * Interest chips from createInterestChip are appended here; the interest grid gets an adapter
     * too, but the binders keep the grid hidden and show this flow instead.
     */
    public FlowLayout interestsFlow;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    private LinearLayout lookingForLayout;
    private LinearLayout offeringLayout;
    private LinearLayout industryLayout;
    private LinearLayout aboutInterestLayout;
    private LinearLayout interestLayout;
    private LinearLayout offeringMainLayout;
    /**
     * Its selected state is the on-screen record of whether this attendee is bookmarked; both
     * binders set it from isFav and toggleBookmark reads it to decide which value to send.
     */
    private LinearLayout bookmarkLayout;
    private LinearLayout businessCardLayout;
    private LinearLayout takeNoteLayout;
    private LinearLayout myActivitiesLayout;
    private View lookingForDivider;

    /**
     * Shown only when user_interaction returns at least five recommendations, one per
     * recommendation image below.
     */
    private LinearLayout recommendationLayout;
    /**
     * Backing frames for the five recommendation images; applyThemeColor hides them and
     * loadUserInteractions shows them and tints their backgrounds white.
     */
    private LinearLayout shadowLayout1;
    private LinearLayout shadowLayout2;
    private LinearLayout shadowLayout3;
    private LinearLayout shadowLayout4;
    private LinearLayout shadowLayout5;

    private ImageView recommendationImage1;
    private ImageView recommendationImage2;
    private ImageView recommendationImage3;
    private ImageView recommendationImage4;
    private ImageView recommendationImage5;
    /**
     * Last blurred header bitmap; loadBlurredBackground puts the same bitmap into both the
     * background image and the toolbar image.
     */
    private Bitmap blurredBitmap;
    private View dividerLine;

    private LinearLayout shadowLayout;
    private TextView expandableText;
    private TextView myActivitiesText;
    private TextView feedCountText;

    private ImageView takeNoteIcon;

    private ImageView bookmarkIcon;
    private Typeface typeface;
    /**
     * Faded in by onScrollChanged as the header scrolls out of view, using the same blurred bitmap
     * as the background.
     */
    private ImageView toolbarImage;
    /**
     * Created and shown only by loadProfile; it is closed by the user_interaction callbacks or by
     * loadProfile's onError, and stays null if loadProfile never runs.
     */
    private LoadingDialog loadingDialog;
    private ImageView noUserImage;

    //other variables
    private String themeColor, displayName = "", placeholderUrl = "", profileImageUrl = "", designationValue = "", organisationValue = "";
    /**
     * Filled only by loadProfile from the server response: each stays null until then and is set
     * to "" when the response has no value, and onClick opens a link only when its value is
     * non-empty.
     */
    private String facebookUrl, twitterUrl, linkedinUrl, instagramUrl, whatsappUrl;
    private GeneralHelper generalHelper;
    /**
     * Pixel distance over which the toolbar fades in; read from a dimension in initViews and used
     * as the divisor in onScrollChanged.
     */
    private int scrollRange;
    /**
     * ACTION_CALL intent created once; callPhone sets its tel: data and onRequestPermissionsResult
     * starts the same object after permission is granted, so the number survives the permission
     * round trip.
     */
    private Intent callIntent;
    /**
     * Value of the "cameFrom" extra: an empty value sends a guest to the login screen, and
     * "NotificationListAdapter" makes a failed load show the not-found state.
     */
    private String sourceScreen = "";
    private Activity activity;
    /**
     * targetId is the attendee being shown; the two image names are bare file names (not URLs)
     * passed to the meeting and chat screens, and firstName and lastName hold only the name parts
     * that are shown.
     */
    private String targetId = "", thumbImageName = "", originalImageName = "", firstName = "", lastName = "";
    /**
     * Show flags from the profile fields, compared case-insensitively with "YES". They start as
     * "YES" so every part is shown when no field overrides it, and they are not reset between the
     * offline and online binders.
     */
    private String showFirstName = "YES", showLastName = "YES", showOrganisation = "YES", showDesignation = "YES", showAbout = "YES";
    private TextView toolbarTitle;
    private ApiClient2 profileApi;
    private StateCallManager stateApi;
    /**
     * Detached copy of the cached attendee, or a new object made by loadProfile when nothing was
     * cached; loadProfile updates it from the response and saves it back to Realm.
     */
    private Attendee attendee;
    private Sponsor sponsor;
    private Exhibitor exhibitor;
    /**
     * Cached custom fields for this attendee; bindOfflineProfile uses them when there is no
     * network, and they stay null when no id was given.
     */
    private RealmResults<UserProfileField> userProfileFields;
    /**
     * Row position in the calling list, -1 when no "position" extra was passed; forwarded to child
     * screens and bookmark listeners so they can update that row.
     */
    private int listPosition = -1;
    /**
     * Request body reused by every bookmark toggle; toggleBookmark overwrites user_id, user_type
     * and bookmark on it each time.
     */
    private BodyParameterClass requestParams;
    /**
     * Listeners taken from static fields of other screens in initViews; toggleBookmark notifies
     * them only when they are non-null.
     */
    private AgendaUpdateListener feedFragment;
    private AgendaUpdateListener peopleActivity;
    private CustomFieldsAdapter customFieldsAdapter;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GeneralHelper(this).setupActivity(AttendeeProfileActivity.this, this);
        setContentView(R.layout.activity_attendee_profile2);
        // activity is this instance, used as the context in callbacks and listeners;
        // currentActivity publishes it for note updates from other code.
        activity = AttendeeProfileActivity.this;
        currentActivity = AttendeeProfileActivity.this;

        //initialising variables
        targetId = "";
        displayName = "";
        placeholderUrl = "";
        profileImageUrl = "";
        designationValue = "";
        organisationValue = "";

        generalHelper = new GeneralHelper(getApplicationContext());

        GeneralHelper.setStatusBarColor(getApplicationContext(), getWindow(), true, R.color.transparent);
        // themeColor must be a string that Color.parseColor accepts, such as "#FF5722"; every
        // parseColor call on it in this class throws IllegalArgumentException otherwise.
        themeColor = generalHelper.getPreference(Utility.THEME_COLOR);

        typeface = generalHelper.getTypeface(Utility.FONT);

        // Created before any click so callPhone and onRequestPermissionsResult share one intent
        // object.
        callIntent = new Intent(Intent.ACTION_CALL);

        // Every extra is optional; a missing key leaves its field at the default set just above.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("cameFrom")) {
                sourceScreen = getIntent().getExtras().getString("cameFrom");
            }

            // The three id keys are read in this order and each overwrites the last, so when
            // several are present "userId" wins over "id", which wins over "targetId".
            if (getIntent().getExtras().containsKey("targetId")) {
                targetId = getIntent().getExtras().getString("targetId");
            }

            if (getIntent().getExtras().containsKey("id")) {
                targetId = getIntent().getExtras().getString("id");
            }

            if (getIntent().getExtras().containsKey("userId")) {
                targetId = getIntent().getExtras().getString("userId");
            }

            if (getIntent().getExtras().containsKey("name")) {
                displayName = getIntent().getExtras().getString("name");
            }

            if (getIntent().getExtras().containsKey("designation")) {
                designationValue = getIntent().getExtras().getString("designation");
            }

            if (getIntent().getExtras().containsKey("organisation")) {
                organisationValue = getIntent().getExtras().getString("organisation");
            }

            if (getIntent().getExtras().containsKey("profileImg")) {
                // A URL whose file name is a single letter, or that has no .png/.jpg/.jpeg in its
                // file name, counts as no photo. For example ".../profile/A.png" becomes "A",
                // length 1, so profileImageUrl is cleared and the placeholder logic in initViews
                // takes over.
                profileImageUrl = getIntent().getExtras().getString("profileImg");
                if (isPlaceholderImage(profileImageUrl)) {
                    profileImageUrl = "";
                }
            }

            if (getIntent().getExtras().containsKey("activity_score")) {
                getIntent().getExtras().getString("activity_score");
            }

            if (getIntent().getExtras().containsKey("position")) {
                // getInt is only reached when the key exists, so listPosition stays -1 when the
                // caller passed no position.
                listPosition = getIntent().getExtras().getInt("position");
            }
        }

        // The instance is kept in a field and reused by bindOfflineProfile and the loadProfile
        // callbacks. Every block in this class checks isInTransaction() and calls cancelTransaction()
        // before beginTransaction(), and ends with commitTransaction().
        realm = Realm.getDefaultInstance();

        // With no id, no cache lookup happens, so attendee and userProfileFields stay null and the
        // offline binder will do nothing.
        if (targetId != null && !targetId.isEmpty()) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            // Only a row matching this id, the current event and organiser, and with is_deactive 0
            // is taken; a deactivated attendee counts as not cached.
            RealmQuery<Attendee> attendeeQuery = realm.where(Attendee.class);
            attendeeQuery.equalTo("id", targetId);
            attendeeQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
            attendeeQuery.equalTo("organiser_id", generalHelper.getPreference(Utility.ORGANISER_ID));
            attendeeQuery.equalTo("is_deactive", 0);
            Attendee storedAttendee = attendeeQuery.findFirst();
            if (storedAttendee != null) {
                // copyFromRealm gives a detached object, so loadProfile can call its setters
                // freely and later save it with copyToRealmOrUpdate.
                attendee = realm.copyFromRealm(storedAttendee);
            }
            realm.commitTransaction();

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            // Custom fields are matched on attendee_id rather than id, with the same event and
            // organiser filters; findAll gives an empty result, not null, when nothing matches.
            RealmQuery<UserProfileField> fieldQuery = realm.where(UserProfileField.class);
            fieldQuery.equalTo("attendee_id", targetId);
            fieldQuery.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
            fieldQuery.equalTo("organiser_id", generalHelper.getPreference(Utility.ORGANISER_ID));
            userProfileFields = fieldQuery.findAll();
            realm.commitTransaction();
        }

        requestParams = new BodyParameterClass(generalHelper);

        // initViews must run before the note styling below, because it looks up takeNoteIcon and
        // takeNoteText; it also starts the online or offline profile load.
        initViews();

        // A cached note of "YES" (any case) tints the note action in the theme color; any other
        // value, or no cached attendee, uses the neutral colors.
        if (attendee != null && attendee.getNote() != null && attendee.getNote().equalsIgnoreCase("YES")) {
            takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
            takeNoteIcon.setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
            takeNoteText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        } else {
            takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
            takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
            takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
        }

        // These headings are set after initViews, so they replace whatever it left in these views;
        // each is the i_am string, a space and a name from preferences, and the offering heading
        // also ends with the to_you string.
        industryText.setText(generalHelper.getPreference("industry_name"));
        lookingForText.setText(getResources().getString(R.string.i_am) + " " + generalHelper.getPreference("looking_for_name"));
        offeringText.setText(getResources().getString(R.string.i_am) + " " + generalHelper.getPreference("offering_name") + " " + getResources().getString(R.string.to_you));
    }

    /**
     * Initialise views and set listeners/colors etc
     */
    private void initViews() {
        // profileApi serves user_interaction and bookmark calls, stateApi serves the
        // view_profile_v2 state call; both are fetched as shared instances.
        profileApi = ApiClient2.getInstance(this);
        stateApi = StateCallManager.getInstance(this);
        // The listeners are read once here, so toggleBookmark notifies whatever those static
        // fields held when this screen opened.
        feedFragment = FeedFragment.listener;
        peopleActivity = PeopleYouShouldKnowActivity.listener;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // onScrollChanged divides the scroll offset by this fixed height, so the toolbar is fully
        // faded in once the view has scrolled this far.
        scrollRange = getResources().getDimensionPixelSize(R.dimen._220dp);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarImage = toolbar.findViewById(R.id.toolbar_image);
        // The toolbar shows its own title view and image instead of the action bar title, and no
        // up arrow; the navigation click just finishes the screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        interestsFlow = findViewById(R.id.flow);
        noUserImage = findViewById(R.id.no_user_found_img);
        backgroundImage = findViewById(R.id.ivBackground);
        takeNoteIcon = findViewById(R.id.imgTakeNote);
        takeNoteText = findViewById(R.id.tvTakeNote);
        backButton = findViewById(R.id.ivBackButton);
        lookingForIcon = findViewById(R.id.ivLookingFor);
        interestsIcon = findViewById(R.id.ivInterests);
        industryIcon = findViewById(R.id.ivIndustry);
        viewAllButton = findViewById(R.id.btnViewAll);
        emailDivider = findViewById(R.id.viewEmail);

        expandableText = findViewById(R.id.expandable_text);
        myActivitiesText = findViewById(R.id.tvMyActivities);
        feedCountText = findViewById(R.id.txtFeedCount);

        // Links inside the expandable text stay clickable and are drawn in the theme color; the
        // activity label uses the same color.
        expandableText.setClickable(false);
        expandableText.setLinksClickable(true);
        myActivitiesText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        expandableText.setLinkTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        scrollView = findViewById(R.id.scrollView);
        // Scroll positions are reported to this activity's onScrollChanged, which drives the
        // toolbar fade.
        scrollView.setScrollViewCallbacks(this);

        myProfileLayout = findViewById(R.id.linearMyProfile);
        myInterestsLayout = findViewById(R.id.linearMyProfileInterests);

        otherProfileLayout = findViewById(R.id.linearOtherProfile);
        otherInterestsLayout = findViewById(R.id.linearOtherProfileInterests);

        shadowLayout = findViewById(R.id.linearShadow);

        nameText = findViewById(R.id.tvAttendeeName);
        designationText = findViewById(R.id.tvDesignation);
        companyText = findViewById(R.id.tvCompany);

        myDescriptionText = findViewById(R.id.tvMyDescription);

        profileImage = findViewById(R.id.ivAttendeeProfile);

        aboutText = findViewById(R.id.tvAbout);
        mutualConnectionText = findViewById(R.id.tvMutualConnection);

        bookmarkIcon = findViewById(R.id.ivAttendeeBookmark);
        bookmarkText = findViewById(R.id.tvAttendeeeBookmark);

        interestLayout = findViewById(R.id.linearInterestMain);
        // The grid is set to three stretched columns at full height, but the binders keep it
        // hidden and show the interest chips in interestsFlow instead.
        interestGrid = findViewById(R.id.gridInterest);
        interestGrid.setExpanded(true);
        interestGrid.setColumnWidth(GridView.AUTO_FIT);
        interestGrid.setNumColumns(3);
        interestGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        lookingForLayout = findViewById(R.id.linearLookingFor);
        offeringLayout = findViewById(R.id.linearOffering);
        offeringMainLayout = findViewById(R.id.linearMainLoogkingOffering);
        myActivitiesLayout = findViewById(R.id.linearMyActivities);

        lookingForDivider = findViewById(R.id.viewLookingFor);
        dividerLine = findViewById(R.id.dividerLine);
        lookingForDetailText = findViewById(R.id.tvLookingForDetail);
        offeringDetailText = findViewById(R.id.tvOfferingDetail);
        industryDetailText = findViewById(R.id.tvIndustryDetail);

        industryLayout = findViewById(R.id.linearMainIndusty);

        recommendationLayout = findViewById(R.id.linearRecommendationMain);
        shadowLayout1 = findViewById(R.id.linearShadow1);
        shadowLayout2 = findViewById(R.id.linearShadow2);
        shadowLayout3 = findViewById(R.id.linearShadow3);
        shadowLayout4 = findViewById(R.id.linearShadow4);
        shadowLayout5 = findViewById(R.id.linearShadow5);
        recommendationImage1 = findViewById(R.id.ivRecomendation1);
        recommendationImage2 = findViewById(R.id.ivRecomendation2);
        recommendationImage3 = findViewById(R.id.ivRecomendation3);
        recommendationImage4 = findViewById(R.id.ivRecomendation4);
        recommendationImage5 = findViewById(R.id.ivRecomendation5);

        bookmarkLayout = findViewById(R.id.linearAttendeeBookmark);
        businessCardLayout = findViewById(R.id.linearAttendeeBusinessCard);
        takeNoteLayout = findViewById(R.id.linearAttendeeTakeNote);

        emailLayout = findViewById(R.id.linearEmailContainer);
        phoneLayout = findViewById(R.id.linearPhoneContainer);

        contactLayout = findViewById(R.id.linearContactMain);
        emailText = findViewById(R.id.tvEmailDetail);
        phoneText = findViewById(R.id.tvPhoneDetail);
        contactText = findViewById(R.id.tvContact);

        aboutInterestLayout = findViewById(R.id.linearAboutAndInterest);

        mutualConnectionList = findViewById(R.id.rvMutualConnection);
        customFieldsList = findViewById(R.id.rvCustomFields);
        mutualConnectionList.setLayoutManager(new WrapContentLinearLayoutManager(AttendeeProfileActivity.this));
        customFieldsList.setLayoutManager(new WrapContentLinearLayoutManager(AttendeeProfileActivity.this));

        connectText = findViewById(R.id.tvConnect);
        facebookText = findViewById(R.id.tvFacebook);
        twitterText = findViewById(R.id.tvTwitter);
        linkedinText = findViewById(R.id.tvLinkedin);
        instagramText = findViewById(R.id.tvInstagram);
        whatsappText = findViewById(R.id.tvWhatsApp);
        scoreText = findViewById(R.id.tvScore);

        lookingForText = findViewById(R.id.tvLookingFor);
        offeringText = findViewById(R.id.tvOffering);
        interestsText = findViewById(R.id.tvInterests);
        industryText = findViewById(R.id.tvIndustry);

        editProfileText = findViewById(R.id.tvEditProfile);

        bottomBarRow = findViewById(R.id.rowOtherAttendeeBottomBar);
        meetButton = findViewById(R.id.btnMeet);
        chatButton = findViewById(R.id.btnChat);
        viewAllButton = findViewById(R.id.btnViewAll);

        exhibitorFrame = findViewById(R.id.frmExhibitors);
        exhibitorImage = findViewById(R.id.ivExhibitorImage);
        exhibitorTeamText = findViewById(R.id.tvTeamMember);
        exhibitorTeamText.setTextColor(Color.parseColor(themeColor));
        exhibitorNameText = findViewById(R.id.tvExhibitorName);

        sponsorFrame = findViewById(R.id.frmSponsors);
        sponsorImage = findViewById(R.id.ivSponsorImage);
        sponsorTeamText = findViewById(R.id.tvTeamMemberSponsor);
        sponsorTeamText.setTextColor(Color.parseColor(themeColor));
        sponsorNameText = findViewById(R.id.tvSponsorName);

        // Opens the exhibitor's profile with the exhibitor object that loadProfile stored; before
        // a successful load that field is still null.
        exhibitorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent exhibitorIntent = new Intent(activity, SpeakerProfileActivity.class);
                exhibitorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                exhibitorIntent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                exhibitorIntent.putExtra("exhibitor", exhibitor);
                exhibitorIntent.putExtra("position", listPosition);
                exhibitorIntent.putExtra("type", "exhibitor");
                startActivity(exhibitorIntent);
            }
        });

        // Same flow as the exhibitor frame, using the sponsor object stored by loadProfile.
        sponsorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sponsorIntent = new Intent(activity, SpeakerProfileActivity.class);
                sponsorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sponsorIntent.putExtra("cameFrom", "SponsorListFragmentAdapter");
                sponsorIntent.putExtra("sponsor", sponsor);
                sponsorIntent.putExtra("position", listPosition);
                sponsorIntent.putExtra("type", "exhibitor");
                startActivity(sponsorIntent);
            }
        });

        // Designation and organisation from the extras are shown right away; the loaded profile
        // later replaces or hides them.
        if (designationValue != null && !designationValue.trim().isEmpty()) {
            designationText.setText(designationValue.trim());
        }
        if (organisationValue != null && !organisationValue.trim().isEmpty()) {
            companyText.setText(organisationValue.trim());
        }

        // Only the value "NO" (any case) hides a section; any other preference value keeps it
        // visible. The binders apply the same rule again with the loaded data.
        if (generalHelper.getPreference("interest_is_active").equalsIgnoreCase("NO")) {
            interestLayout.setVisibility(View.GONE);
        }else{
            interestLayout.setVisibility(View.VISIBLE);
        }

        if (generalHelper.getPreference("looking_for_is_active").equalsIgnoreCase("NO")) {
            lookingForDetailText.setVisibility(View.GONE);
            lookingForLayout.setVisibility(View.GONE);
        } else {
            lookingForDetailText.setVisibility(View.VISIBLE);
            lookingForLayout.setVisibility(View.VISIBLE);
        }

        if (generalHelper.getPreference("offering_is_active").equalsIgnoreCase("NO")) {
            offeringDetailText.setVisibility(View.GONE);
            offeringLayout.setVisibility(View.GONE);
        } else {
            offeringDetailText.setVisibility(View.VISIBLE);
            offeringLayout.setVisibility(View.VISIBLE);
        }

        /**
         * set background colors and drawables etc
         */
        ((GradientDrawable) meetButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) chatButton.getBackground()).setColor(Color.parseColor(themeColor));
        ((GradientDrawable) viewAllButton.getBackground()).setColor(Color.parseColor(themeColor));

        // Sets the back arrow to full opacity (255 of 255).
        backButton.getDrawable().setAlpha(255);

        /**
         * Set listeners
         */
        backButton.setOnClickListener(this);
        // Every control below sends its clicks to onClick, which picks the action by view id.
        viewAllButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        facebookText.setOnClickListener(this);
        twitterText.setOnClickListener(this);
        linkedinText.setOnClickListener(this);
        instagramText.setOnClickListener(this);
        whatsappText.setOnClickListener(this);
        takeNoteLayout.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        meetButton.setOnClickListener(this);
        myActivitiesLayout.setOnClickListener(this);
        businessCardLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        // Runs only after every view it touches has been found; it also hides the five
        // recommendation frames until loadUserInteractions shows them.
        applyThemeColor();

        // Guests see the interests block but not the other-profile block or the meet and chat bar.
        otherInterestsLayout.setVisibility(View.VISIBLE);
        if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
            otherProfileLayout.setVisibility(View.VISIBLE);
        } else {
            otherProfileLayout.setVisibility(View.GONE);
        }

        if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
            bottomBarRow.setVisibility(View.VISIBLE);
        } else {
            bottomBarRow.setVisibility(View.GONE);
        }

        // Only the other-attendee variant is used here, so the my-profile parts, edit link and two
        // icons are always hidden, and the activity section waits for a feed count.
        myProfileLayout.setVisibility(View.GONE);
        myInterestsLayout.setVisibility(View.GONE);
        editProfileText.setVisibility(View.GONE);
        lookingForIcon.setVisibility(View.GONE);
        industryIcon.setVisibility(View.GONE);
        myActivitiesLayout.setVisibility(View.GONE);

        // A name from the extras is shown trimmed; an empty name still leaves the name view
        // visible.
        if (displayName != null) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(displayName.trim());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // The placeholder uses the upper-cased first character of the trimmed name when it is a
        // letter; for example "  maria" gives "M", while "7 Seas" or an empty name gets the
        // generic placeholder.
        if (displayName != null && !displayName.trim().equals("") && GeneralHelper.isLetter("" + displayName.trim().charAt(0))) {
            placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, ("" + displayName.trim().charAt(0)).toUpperCase(), true);
        } else {
            placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
        }

        // Three cases: placeholder with no photo, placeholder with a photo, and no placeholder at
        // all (only when getPlaceholderImageUrl returns an empty string).
        if (!placeholderUrl.isEmpty()) {
            profileImage.setVisibility(View.VISIBLE);
            // With no real photo, the placeholder is both the main image and its thumbnail, and
            // the image can't be tapped.
            if (profileImageUrl.isEmpty()) {
                profileImage.setClickable(false);
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(placeholderUrl)
                        .thumbnail(Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderUrl))
                        .into(profileImage);

                loadBlurredBackground(placeholderUrl, "");
            } else {
                // With a real photo, the placeholder loads as the thumbnail while the photo loads,
                // and a tap opens a preview titled with the toolbar text.
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(profileImageUrl)
                        .thumbnail(Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderUrl))
                        .into(profileImage);
                loadBlurredBackground(placeholderUrl, profileImageUrl);
                profileImage.setClickable(true);

                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", placeholderUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                    }
                });


            }
        } else {
            // With neither a placeholder nor a photo, the image is made INVISIBLE, so it keeps its
            // layout space.
            if (profileImageUrl.isEmpty()) {
                if (placeholderUrl.isEmpty() && profileImageUrl.isEmpty()) {
                    profileImage.setClickable(false);
                    profileImage.setVisibility(View.INVISIBLE);
                }
            } else {
                profileImage.setVisibility(View.VISIBLE);
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(profileImageUrl)
                        .into(profileImage);
                loadBlurredBackground("", profileImageUrl);
                profileImage.setClickable(true);

                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                    }
                });

            }
        }

        // Each action below needs its preference to be "1" and the target not to be the logged-in
        // user; for example, when USER_ID equals targetId all five actions are hidden.
        if (generalHelper.getPreference("attendee_is_meeting_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            meetButton.setVisibility(View.VISIBLE);
        } else {
            meetButton.setVisibility(View.GONE);
        }

        if (generalHelper.getPreference("attendee_is_chat_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }

        if (generalHelper.getPreference("attendee_is_business_card_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            businessCardLayout.setVisibility(View.VISIBLE);
        } else {
            businessCardLayout.setVisibility(View.GONE);
        }

        if (generalHelper.getPreference("attendee_is_bookmark_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            bookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            bookmarkLayout.setVisibility(View.GONE);
        }

        if (generalHelper.getPreference("attendee_is_note_list_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            takeNoteLayout.setVisibility(View.VISIBLE);
        } else {
            takeNoteLayout.setVisibility(View.GONE);
        }

        // A logged-in user gets a live fetch when online and the cached copy otherwise; a guest
        // gets neither, and keeps only what the extras filled in.
        if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadProfile(targetId);
            } else {
                bindOfflineProfile(attendee, userProfileFields);
            }
        } else {
            // A guest who came with no cameFrom extra is sent to the login screen, which opens on
            // top of this one.
            if (sourceScreen.equalsIgnoreCase("")) {
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
            }
        }

        // The configured font is applied to every text view listed; chips made later get it in
        // createInterestChip.
        toolbarTitle.setTypeface(typeface);
        contactText.setTypeface(typeface);
        editProfileText.setTypeface(typeface);
        scoreText.setTypeface(typeface);
        lookingForText.setTypeface(typeface);
        lookingForDetailText.setTypeface(typeface);
        offeringText.setTypeface(typeface);
        offeringDetailText.setTypeface(typeface);
        interestsText.setTypeface(typeface);
        industryText.setTypeface(typeface);
        industryDetailText.setTypeface(typeface);
        emailText.setTypeface(typeface);
        phoneText.setTypeface(typeface);
        nameText.setTypeface(typeface);
        designationText.setTypeface(typeface);
        companyText.setTypeface(typeface);
        mutualConnectionText.setTypeface(typeface);
        connectText.setTypeface(typeface);
        facebookText.setTypeface(typeface);
        twitterText.setTypeface(typeface);
        designationText.setTypeface(typeface);
        linkedinText.setTypeface(typeface);
        instagramText.setTypeface(typeface);
        whatsappText.setTypeface(typeface);
        bookmarkText.setTypeface(typeface);
        expandableText.setTypeface(typeface);
    }

    //load local attendee profile
    private void bindOfflineProfile(Attendee attendeeRealm, List<UserProfileField> list) {
        // A null attendee (no cache hit or no id) leaves the screen as initViews set it from the
        // extras.
        if (attendeeRealm != null) {

            if (list != null && !list.isEmpty()) {
                // The helper prepares the list before the adapter gets it, and the same list then
                // sets the show flags below.
                generalHelper.prepareProfileFields(list);
                customFieldsAdapter = new CustomFieldsAdapter(activity, activity, list);
                customFieldsList.setAdapter(customFieldsAdapter);
                customFieldsList.setVisibility(View.VISIBLE);

                // Default field ids map to flags: 1 first name, 2 last name, 6 about, 7
                // designation, 8 organisation. A null isShowToOthers leaves a flag unchanged, and
                // a later field with the same id overrides an earlier one.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        if (list.get(i).getDefaultFieldId() != null && list.get(i).getDefaultFieldId().equalsIgnoreCase("1") && list.get(i).getIsShowToOthers() != null) {
                            showFirstName = list.get(i).getIsShowToOthers();
                        }

                        if (list.get(i).getDefaultFieldId() != null && list.get(i).getDefaultFieldId().equalsIgnoreCase("2") && list.get(i).getIsShowToOthers() != null) {
                            showLastName = list.get(i).getIsShowToOthers();
                        }

                        if (list.get(i).getDefaultFieldId() != null && list.get(i).getDefaultFieldId().equalsIgnoreCase("7") && list.get(i).getIsShowToOthers() != null) {
                            showDesignation = list.get(i).getIsShowToOthers();
                        }

                        if (list.get(i).getDefaultFieldId() != null && list.get(i).getDefaultFieldId().equalsIgnoreCase("8") && list.get(i).getIsShowToOthers() != null) {
                            showOrganisation = list.get(i).getIsShowToOthers();
                        }

                        if (list.get(i).getDefaultFieldId() != null && list.get(i).getDefaultFieldId().equalsIgnoreCase("6") && list.get(i).getIsShowToOthers() != null) {
                            showAbout = list.get(i).getIsShowToOthers();
                        }
                    }
                }
            } else {
                customFieldsList.setVisibility(View.GONE);
            }

            // The block opened here stays open through all the view binding below and is ended by
            // the commitTransaction() at the end of the method.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();

            // With both parts present: both flags YES gives "First Last", only the last name
            // allowed gives "Last", only the first gives "First", neither hides the name and
            // empties displayName. Example: first "Ann ", last "Lee", showFirstName "NO" shows
            // "Lee".
            if (attendeeRealm.getFirstName() != null && attendeeRealm.getLastName() != null) {
                nameText.setVisibility(View.VISIBLE);
                if (showFirstName.equalsIgnoreCase("YES") && showLastName.equalsIgnoreCase("YES")) {
                    nameText.setText(attendeeRealm.getFirstName().trim() + " " + attendeeRealm.getLastName().trim());
                    displayName = attendeeRealm.getFirstName().trim() + " " + attendeeRealm.getLastName().trim();
                    firstName = attendeeRealm.getFirstName();
                    lastName = attendeeRealm.getLastName();
                } else if (!showFirstName.equalsIgnoreCase("YES")) {
                    if (showLastName.equalsIgnoreCase("YES")) {
                        nameText.setText(attendeeRealm.getLastName().trim());
                        displayName = attendeeRealm.getLastName().trim();
                        lastName = attendeeRealm.getLastName();
                    } else {
                        nameText.setVisibility(View.GONE);
                        nameText.setText("");
                        displayName = "";
                    }
                } else {
                    nameText.setText(attendeeRealm.getFirstName().trim());
                    displayName = attendeeRealm.getFirstName().trim();
                    firstName = attendeeRealm.getFirstName();
                }
            } else {
                // With only one name part present, that part's own flag alone decides whether the
                // name view is shown.
                if (attendeeRealm.getFirstName() != null) {
                    if (showFirstName.equalsIgnoreCase("YES")) {
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setText(attendeeRealm.getFirstName().trim());
                        displayName = attendeeRealm.getFirstName().trim();
                        firstName = attendeeRealm.getFirstName();
                    } else {
                        nameText.setVisibility(View.GONE);
                    }
                } else {
                    if (attendeeRealm.getLastName() != null) {
                        if (showLastName.equalsIgnoreCase("YES")) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(attendeeRealm.getLastName().trim());
                            displayName = attendeeRealm.getLastName().trim();
                            lastName = attendeeRealm.getLastName();
                        } else {
                            nameText.setVisibility(View.GONE);
                        }
                    } else {
                        nameText.setVisibility(View.GONE);
                        nameText.setText("");
                        displayName = "";
                    }
                }
            }

            // displayName becomes the toolbar title, which onScrollChanged fades in and image
            // previews use as their title.
            toolbarTitle.setText(displayName);

            // Designation is shown only when it is non-empty and field id 7 allows it; the same
            // rule with id 8 applies to the organisation below.
            if (attendeeRealm.getDesignation() != null && !attendeeRealm.getDesignation().equalsIgnoreCase("") && showDesignation.equalsIgnoreCase("YES")) {
                designationText.setVisibility(View.VISIBLE);
                designationText.setText(attendeeRealm.getDesignation().trim());
            } else {
                designationText.setVisibility(View.GONE);
            }

            if (attendeeRealm.getOrganisationName() != null && !attendeeRealm.getOrganisationName().equalsIgnoreCase("") && showOrganisation.equalsIgnoreCase("YES")) {
                companyText.setText(attendeeRealm.getOrganisationName().trim());
                companyText.setVisibility(View.VISIBLE);
            } else {
                companyText.setVisibility(View.GONE);
            }

            // The placeholder follows the shown name, so a hidden name ("" displayName) gives the
            // generic placeholder even when the stored name starts with a letter.
            if (!displayName.equals("") && GeneralHelper.isLetter("" + displayName.charAt(0))) {
                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, ("" + displayName.charAt(0)).toUpperCase(), true);
            } else {
                placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
            }

            String thumbImageUrl = "";

            // The thumbnail URL is the base URL plus "profile/thumb/" plus the file name, e.g.
            // "a1.jpg" gives base + "profile/thumb/a1.jpg"; thumbImageName keeps just "a1.jpg" for
            // the meet and chat screens.
            if ((attendeeRealm.getProfilePictures() != null && attendeeRealm.getProfilePictures().getThumb() != null) && !attendeeRealm.getProfilePictures().getThumb().equals("")) {
                thumbImageUrl = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendeeRealm.getProfilePictures().getThumb();
                thumbImageName = attendeeRealm.getProfilePictures().getThumb();
            }

            if (attendeeRealm.getProfilePictures() != null && attendeeRealm.getProfilePictures().getOrignal() != null) {
                originalImageName = attendeeRealm.getProfilePictures().getOrignal();
            } else {
                originalImageName = "";
            }

            // If the cached record has no original picture, profileImageUrl keeps whatever the
            // extras gave it.
            if ((attendeeRealm.getProfilePictures() != null && attendeeRealm.getProfilePictures().getOrignal() != null) && !attendeeRealm.getProfilePictures().getOrignal().equals("")) {
                profileImageUrl = ApiClient.IMAGE_BASE_URL + "profile/" + attendeeRealm.getProfilePictures().getOrignal();
            }

            // A count of exactly "1" uses the singular post string and any other non-empty count
            // the plural, so "3" reads "3 " followed by the posts string. The label says
            // my_activity only when the target is the logged-in user.
            if (attendeeRealm.getFeedCount() != null && !attendeeRealm.getFeedCount().equals("")) {
                myActivitiesLayout.setVisibility(View.VISIBLE);

                if (attendeeRealm.getFeedCount().equals("1")) {
                    feedCountText.setText(attendeeRealm.getFeedCount() + " " + getResources().getString(R.string.post));
                    if (targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        myActivitiesText.setText(getResources().getString(R.string.my_activity));
                    } else {
                        myActivitiesText.setText(getResources().getString(R.string.user_activity));
                    }
                } else {
                    feedCountText.setText(attendeeRealm.getFeedCount() + " " + getResources().getString(R.string.posts));
                    if (targetId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        myActivitiesText.setText(getResources().getString(R.string.my_activity));
                    } else {
                        myActivitiesText.setText(getResources().getString(R.string.user_activity));
                    }
                }

            } else {
                myActivitiesLayout.setVisibility(View.GONE);
            }

            // Same three image cases as initViews, except that with no original photo a stored
            // thumbnail is used as Glide's thumbnail request for the placeholder.
            if (!placeholderUrl.isEmpty()) {
                profileImage.setVisibility(View.VISIBLE);
                if (profileImageUrl.isEmpty()) {
                    profileImage.setClickable(false);
                    if (!thumbImageUrl.isEmpty()) {
                        Glide
                                .with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderUrl)
                                .thumbnail(Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(thumbImageUrl))
                                .into(profileImage);
                    } else {
                        Glide
                                .with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderUrl)
                                .thumbnail(Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(placeholderUrl))
                                .into(profileImage);
                    }

                    loadBlurredBackground(placeholderUrl, "");
                } else {
                    Glide
                            .with(getApplicationContext())
                            .asBitmap()
                            .load(profileImageUrl)
                            .thumbnail(Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(placeholderUrl))
                            .into(profileImage);
                    loadBlurredBackground(placeholderUrl, profileImageUrl);
                    profileImage.setClickable(true);

                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", placeholderUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                        }
                    });


                }
            } else {
                if (profileImageUrl.isEmpty()) {
                    if (placeholderUrl.isEmpty() && profileImageUrl.isEmpty()) {
                        profileImage.setVisibility(View.INVISIBLE);
                        profileImage.setClickable(false);
                    }
                } else {
                    profileImage.setClickable(true);
                    profileImage.setVisibility(View.VISIBLE);
                    Glide
                            .with(getApplicationContext())
                            .asBitmap()
                            .load(profileImageUrl)
                            .into(profileImage);
                    loadBlurredBackground("", profileImageUrl);

                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                        }
                    });

                }
            }

            // The score text goes through formatActivityLevel; a missing level shows ": 0" but
            // leaves the score view's visibility as it was.
            if (attendeeRealm.getActivity_level() != null && !attendeeRealm.getActivity_level().isEmpty()) {
                scoreText.setText(getResources().getString(R.string.activity_score) + " : " + generalHelper.formatActivityLevel(attendeeRealm.getActivity_level()));
                scoreText.setVisibility(View.VISIBLE);
            } else {
                scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
            }

            // For this one fixed event id the score line is always hidden, whatever the level.
            if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                scoreText.setVisibility(View.GONE);
            }

            // About text needs a non-empty value and field id 6 allowing it.
            if (attendeeRealm.getAbout() != null && !attendeeRealm.getAbout().equalsIgnoreCase("") && showAbout.equalsIgnoreCase("YES")) {
                aboutText.setText(attendeeRealm.getAbout());

                aboutText.setVisibility(View.VISIBLE);
            } else {
                aboutText.setVisibility(View.GONE);
            }

            // Looking-for is shown only with a value and with looking_for_is_active not "NO"; its
            // divider follows the same rule.
            if (attendeeRealm.getLookingFor() != null && !attendeeRealm.getLookingFor().equalsIgnoreCase("")) {
                lookingForDetailText.setText(attendeeRealm.getLookingFor());
                if (!generalHelper.getPreference("looking_for_is_active").equalsIgnoreCase("NO")) {
                    lookingForDetailText.setVisibility(View.VISIBLE);
                    lookingForLayout.setVisibility(View.VISIBLE);
                    lookingForDivider.setVisibility(View.VISIBLE);
                } else {
                    lookingForDetailText.setVisibility(View.GONE);
                    lookingForLayout.setVisibility(View.GONE);
                    lookingForDivider.setVisibility(View.GONE);
                }
            } else {
                lookingForDetailText.setVisibility(View.GONE);
                lookingForLayout.setVisibility(View.GONE);
                lookingForDivider.setVisibility(View.GONE);
            }

            if (attendeeRealm.getOffering() != null && !attendeeRealm.getOffering().equalsIgnoreCase("")) {
                offeringDetailText.setText(attendeeRealm.getOffering());
                if (!generalHelper.getPreference("offering_is_active").equalsIgnoreCase("NO")) {
                    offeringDetailText.setVisibility(View.VISIBLE);
                    offeringLayout.setVisibility(View.VISIBLE);
                } else {
                    offeringDetailText.setVisibility(View.GONE);
                    offeringLayout.setVisibility(View.GONE);
                }
            } else {
                offeringDetailText.setVisibility(View.GONE);
                offeringLayout.setVisibility(View.GONE);
            }

            // The looking-for/offering container is hidden only when both of its rows are gone.
            if (offeringLayout.getVisibility() == View.GONE && lookingForLayout.getVisibility() == View.GONE) {
                offeringMainLayout.setVisibility(View.GONE);
            } else {
                offeringMainLayout.setVisibility(View.VISIBLE);
            }

            // Industry has its own preference, industry_is_active, checked only here and in
            // loadProfile.
            if (attendeeRealm.getIndustry() != null && !attendeeRealm.getIndustry().equalsIgnoreCase("")) {
                industryDetailText.setText(attendeeRealm.getIndustry());
                if (!generalHelper.getPreference("industry_is_active").equalsIgnoreCase("NO")) {
                    industryLayout.setVisibility(View.VISIBLE);
                } else {
                    industryLayout.setVisibility(View.GONE);
                }
            } else {
                industryLayout.setVisibility(View.GONE);
            }

            // Bookmarked means isFav "YES" (any case): filled icon and theme color, and
            // bookmarkLayout selected so toggleBookmark will send an unbookmark next.
            if (attendeeRealm.getIsFav() != null && attendeeRealm.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkText.setTextColor(Color.parseColor(themeColor));
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                bookmarkLayout.setSelected(true);
            } else {
                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                bookmarkLayout.setSelected(false);
            }

            // Each interest becomes a chip appended to the flow; the grid gets an adapter for the
            // same list but stays hidden.
            if (attendeeRealm.getIntrests() != null && !attendeeRealm.getIntrests().isEmpty()) {
                InterestsAdapter adapter = new InterestsAdapter(activity, attendeeRealm.getIntrests());
                interestGrid.setAdapter(adapter);
                interestGrid.setVisibility(View.GONE);
                interestsFlow.setVisibility(View.VISIBLE);
                for (int i = 0; i < attendeeRealm.getIntrests().size(); i++) {
                    interestsFlow.addView(createInterestChip(attendeeRealm.getIntrests().get(i)));
                }
            } else {
                interestsFlow.setVisibility(View.GONE);
                interestGrid.setVisibility(View.GONE);
            }

            // The about-and-interests block is hidden only when both parts are gone; the divider
            // between them is shown only when both are visible.
            if (aboutText.getVisibility() == View.GONE && interestsFlow.getVisibility() == View.GONE) {
                aboutInterestLayout.setVisibility(View.GONE);
            } else {
                aboutInterestLayout.setVisibility(View.VISIBLE);
            }

            if (aboutText.getVisibility() == View.GONE || interestsFlow.getVisibility() == View.GONE) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            // This binder doesn't change the social links, so the connect heading follows their
            // current visibility from the layout.
            if (facebookText.getVisibility() == View.VISIBLE || twitterText.getVisibility() == View.VISIBLE || linkedinText.getVisibility() == View.VISIBLE || instagramText.getVisibility() == View.VISIBLE || whatsappText.getVisibility() == View.VISIBLE) {
                connectText.setVisibility(View.VISIBLE);
            } else {
                connectText.setVisibility(View.GONE);
            }

            realm.commitTransaction();
        }
    }

    //load the profile of the given user from the server
    private void loadProfile(String userId) {
        // An empty or null id skips the request and shows the not-found state without an error
        // dialog.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            // The dialog can't be cancelled by the user; it is closed by the user_interaction
            // callbacks after a response, or by onError.
            loadingDialog = new LoadingDialog(activity, false);
            loadingDialog.show();
            loadingDialog.setCancelable(false);

            // A fresh body whose target is this id; the callbacks compare bodyParams.target with
            // USER_ID to choose the activity label.
            BodyParameterClass bodyParams = new BodyParameterClass(generalHelper);
            bodyParams.target = userId;
            stateApi.fetchState("view_profile_v2", bodyParams, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    if (response != null) {
                        // The state-call status is a string compared with "200"; the bookmark call
                        // further down compares an int instead.
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            Data data = response.getData();
                            if (data != null) {

                                if (data.getUserProfileFields() != null && !data.getUserProfileFields().isEmpty()) {
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();

                                    // Each field is stamped with the attendee, event and organiser
                                    // ids before it goes to realm.insertOrUpdate. These are the three keys the
                                    // UserProfileField query in onCreate filters on. Without them,
                                    // the stored fields would not be found on a later offline
                                    // open.
                                    for (int i = 0; i < data.getUserProfileFields().size(); i++) {
                                        if (data.getUserProfileFields().get(i) != null) {
                                            data.getUserProfileFields().get(i).setAttendee_id(userId);
                                            data.getUserProfileFields().get(i).setEvent_id(generalHelper.getPreference(Utility.EVENT_ID));
                                            data.getUserProfileFields().get(i).setOrganiser_id(generalHelper.getPreference(Utility.ORGANISER_ID));
                                        }
                                    }

                                    realm.insertOrUpdate(data.getUserProfileFields());
                                    realm.commitTransaction();
                                    // The adapter and the show-flag loop use the response's own
                                    // list, which insertOrUpdate doesn't attach to Realm.
                                    RealmList<UserProfileField> tempFields = data.getUserProfileFields();
                                    generalHelper.prepareProfileFields(tempFields);
                                    customFieldsAdapter = new CustomFieldsAdapter(activity, activity, tempFields);
                                    customFieldsList.setAdapter(customFieldsAdapter);
                                    customFieldsList.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < data.getUserProfileFields().size(); i++) {
                                        if (data.getUserProfileFields().get(i) != null) {
                                            if (data.getUserProfileFields().get(i).getDefaultFieldId() != null && data.getUserProfileFields().get(i).getDefaultFieldId().equalsIgnoreCase("1") && data.getUserProfileFields().get(i).getIsShowToOthers() != null) {
                                                showFirstName = data.getUserProfileFields().get(i).getIsShowToOthers();
                                            }

                                            if (data.getUserProfileFields().get(i).getDefaultFieldId() != null && data.getUserProfileFields().get(i).getDefaultFieldId().equalsIgnoreCase("2") && data.getUserProfileFields().get(i).getIsShowToOthers() != null) {
                                                showLastName = data.getUserProfileFields().get(i).getIsShowToOthers();
                                            }

                                            if (data.getUserProfileFields().get(i).getDefaultFieldId() != null && data.getUserProfileFields().get(i).getDefaultFieldId().equalsIgnoreCase("7") && data.getUserProfileFields().get(i).getIsShowToOthers() != null) {
                                                showDesignation = data.getUserProfileFields().get(i).getIsShowToOthers();
                                            }

                                            if (data.getUserProfileFields().get(i).getDefaultFieldId() != null && data.getUserProfileFields().get(i).getDefaultFieldId().equalsIgnoreCase("8") && data.getUserProfileFields().get(i).getIsShowToOthers() != null) {
                                                showOrganisation = data.getUserProfileFields().get(i).getIsShowToOthers();
                                            }

                                            if (data.getUserProfileFields().get(i).getDefaultFieldId() != null && data.getUserProfileFields().get(i).getDefaultFieldId().equalsIgnoreCase("6") && data.getUserProfileFields().get(i).getIsShowToOthers() != null) {
                                                showAbout = data.getUserProfileFields().get(i).getIsShowToOthers();
                                            }
                                        }
                                    }
                                } else {
                                    customFieldsList.setVisibility(View.GONE);
                                }

                                // The exhibitor and sponsor writes below happen inside the
                                // transaction opened here, together with the view binding.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();

                                // With nothing cached, a new attendee is built with the same three
                                // keys that onCreate queries on, so the saved row is found on a
                                // later offline open.
                                if (attendee == null) {
                                    attendee = new Attendee();
                                    attendee.setId(userId);
                                    attendee.setEvent_id(generalHelper.getPreference(Utility.EVENT_ID));
                                    attendee.setOrganiser_id(generalHelper.getPreference(Utility.ORGANISER_ID));
                                }

                                // The exhibitor is saved and kept for the frame's click handler.
                                if (data.getExhibitorDetails() != null) {
                                    exhibitor = data.getExhibitorDetails();
                                    realm.insertOrUpdate(exhibitor);
                                    // The frame is shown only for a non-empty name; a nameless
                                    // exhibitor is still saved and its image still loaded.
                                    if (data.getExhibitorDetails().getName() != null && !data.getExhibitorDetails().getName().isEmpty()) {
                                        exhibitorFrame.setVisibility(View.VISIBLE);
                                        exhibitorNameText.setText(data.getExhibitorDetails().getName());
                                    }

                                    String exhibitorImageUrl = "";

                                    if (data.getExhibitorDetails().getProfileImg() != null && !data.getExhibitorDetails().getProfileImg().equals("")) {
                                        // Exhibitor logos are read from base + "exhibitor/" +
                                        // organiser id + "/150/" + file name; e.g. organiser "42"
                                        // and "logo.png" give base + "exhibitor/42/150/logo.png".
                                        exhibitorImageUrl = ApiClient.IMAGE_BASE_URL + "exhibitor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/150/" + data.getExhibitorDetails().getProfileImg();
                                    }

                                    // The placeholder drawable is shown while loading and on
                                    // error, and SIZE_ORIGINAL keeps the source size instead of
                                    // the view size.
                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                    requestOptions.error(R.drawable.exhibitor_placeholder);
                                    requestOptions.override(Target.SIZE_ORIGINAL);
                                    if (!exhibitorImageUrl.isEmpty()) {
                                        Glide
                                                .with(activity)
                                                .asBitmap()
                                                .load(exhibitorImageUrl)
                                                .apply(requestOptions)
                                                .into(exhibitorImage);
                                    } else {
                                        Glide
                                                .with(activity)
                                                .asBitmap()
                                                .load(R.drawable.exhibitor_placeholder)
                                                .apply(requestOptions)
                                                .into(exhibitorImage);
                                    }
                                } else {
                                    exhibitorFrame.setVisibility(View.GONE);
                                }

                                // Same pattern as the exhibitor, using the "sponsor/" folder and
                                // the sponsor's image file name.
                                if (data.getSponsorDetails() != null) {
                                    sponsor = data.getSponsorDetails();
                                    realm.insertOrUpdate(sponsor);
                                    if (data.getSponsorDetails().getName() != null && !data.getSponsorDetails().getName().isEmpty()) {
                                        sponsorFrame.setVisibility(View.VISIBLE);
                                        sponsorNameText.setText(data.getSponsorDetails().getName());
                                    }

                                    String sponsorImageUrl = "";

                                    if (data.getSponsorDetails().getImgFileName() != null && !data.getSponsorDetails().getImgFileName().equals("")) {
                                        sponsorImageUrl = ApiClient.IMAGE_BASE_URL + "sponsor/" + generalHelper.getPreference(Utility.ORGANISER_ID) + "/150/" + data.getSponsorDetails().getImgFileName();
                                    }

                                    RequestOptions requestOptions = new RequestOptions();
                                    requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                    requestOptions.error(R.drawable.exhibitor_placeholder);
                                    requestOptions.override(Target.SIZE_ORIGINAL);
                                    if (!sponsorImageUrl.isEmpty()) {
                                        Glide
                                                .with(activity)
                                                .asBitmap()
                                                .load(sponsorImageUrl)
                                                .apply(requestOptions)
                                                .into(sponsorImage);
                                    } else {
                                        Glide
                                                .with(activity)
                                                .asBitmap()
                                                .load(R.drawable.exhibitor_placeholder)
                                                .apply(requestOptions)
                                                .into(sponsorImage);
                                    }
                                } else {
                                    sponsorFrame.setVisibility(View.GONE);
                                }

                                // Names from the response are stored on attendee even when a flag
                                // hides them; only the shown text follows the flags, with the same
                                // rules as the offline binder.
                                if (data.getFirstName() != null && data.getLastName() != null) {
                                    nameText.setVisibility(View.VISIBLE);
                                    attendee.setFirstName(data.getFirstName());
                                    attendee.setLastName(data.getLastName());
                                    if (showFirstName.equalsIgnoreCase("YES") && showLastName.equalsIgnoreCase("YES")) {
                                        nameText.setText(data.getFirstName().trim() + " " + data.getLastName().trim());
                                        displayName = data.getFirstName().trim() + " " + data.getLastName().trim();
                                        firstName = data.getFirstName();
                                        lastName = data.getLastName();
                                    } else if (!showFirstName.equalsIgnoreCase("YES")) {
                                        if (showLastName.equalsIgnoreCase("YES")) {
                                            nameText.setText(data.getLastName().trim());
                                            displayName = data.getLastName().trim();
                                            lastName = data.getLastName();
                                        } else {
                                            nameText.setVisibility(View.GONE);
                                            nameText.setText("");
                                            displayName = "";
                                        }
                                    } else {
                                        nameText.setText(data.getFirstName().trim());
                                        displayName = data.getFirstName().trim();
                                        firstName = data.getFirstName();
                                    }
                                } else {
                                    if (data.getFirstName() != null) {
                                        attendee.setFirstName(data.getFirstName());
                                        if (showFirstName.equalsIgnoreCase("YES")) {
                                            nameText.setVisibility(View.VISIBLE);
                                            nameText.setText(data.getFirstName().trim());
                                            displayName = data.getFirstName().trim();
                                            firstName = data.getFirstName();
                                        } else {
                                            nameText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (data.getLastName() == null) {
                                            nameText.setVisibility(View.GONE);
                                            nameText.setText("");
                                            displayName = "";
                                        } else {
                                            attendee.setLastName(data.getLastName());
                                            if (showLastName.equalsIgnoreCase("YES")) {
                                                nameText.setVisibility(View.VISIBLE);
                                                nameText.setText(data.getLastName().trim());
                                                displayName = data.getLastName().trim();
                                                lastName = data.getLastName();
                                            } else {
                                                nameText.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                toolbarTitle.setText(displayName);

                                // Designation is saved on attendee only when it is also shown; a
                                // hidden designation leaves the cached value unchanged. The
                                // organisation below follows the same rule.
                                if (data.getDesignation() != null && !data.getDesignation().equalsIgnoreCase("") && showDesignation.equalsIgnoreCase("YES")) {
                                    attendee.setDesignation(data.getDesignation());
                                    designationText.setVisibility(View.VISIBLE);
                                    designationText.setText(data.getDesignation().trim());
                                } else {
                                    designationText.setVisibility(View.GONE);
                                }

                                if (data.getOrganisationName() != null && !data.getOrganisationName().equalsIgnoreCase("") && showOrganisation.equalsIgnoreCase("YES")) {
                                    attendee.setOrganisationName(data.getOrganisationName());
                                    companyText.setText(data.getOrganisationName().trim());
                                    companyText.setVisibility(View.VISIBLE);
                                } else {
                                    companyText.setVisibility(View.GONE);
                                }

                                // The placeholder follows the trimmed shown name; a name starting
                                // with a digit or a hidden name gives the generic placeholder.
                                if (!displayName.trim().equals("") && GeneralHelper.isLetter("" + displayName.trim().charAt(0))) {
                                    placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, ("" + displayName.trim().charAt(0)).toUpperCase(), true);
                                } else {
                                    placeholderUrl = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                                }

                                String thumbImageUrl = "";

                                if ((data.getProfilePictures() != null && data.getProfilePictures().getThumb() != null) && !data.getProfilePictures().getThumb().equals("")) {
                                    thumbImageUrl = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + data.getProfilePictures().getThumb();
                                    thumbImageName = data.getProfilePictures().getThumb();
                                }

                                // Unlike the offline binder, an empty original name also resets
                                // originalImageName to "".
                                if (data.getProfilePictures() != null && data.getProfilePictures().getOrignal() != null && !data.getProfilePictures().getOrignal().equals("")) {
                                    originalImageName = data.getProfilePictures().getOrignal();
                                } else {
                                    originalImageName = "";
                                }

                                if ((data.getProfilePictures() != null && data.getProfilePictures().getOrignal() != null) && !data.getProfilePictures().getOrignal().equals("")) {
                                    profileImageUrl = ApiClient.IMAGE_BASE_URL + "profile/" + data.getProfilePictures().getOrignal();
                                }

                                // Picture names are always written to the cached attendee, empty
                                // names included, so the cache follows the latest response.
                                if (attendee.getProfilePictures() == null) {
                                    attendee.setProfilePictures(new ProfilePictures());
                                }
                                attendee.getProfilePictures().setOrignal(originalImageName);
                                attendee.getProfilePictures().setThumb(thumbImageName);

                                // Same count and label rules as the offline binder; the count is
                                // also saved on attendee.
                                if (data.getFeedCount() != null && !data.getFeedCount().equals("")) {
                                    attendee.setFeedCount(data.getFeedCount());
                                    myActivitiesLayout.setVisibility(View.VISIBLE);
                                    if (data.getFeedCount().equals("1")) {
                                        feedCountText.setText(data.getFeedCount() + " " + getResources().getString(R.string.post));
                                        if (bodyParams.target.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            myActivitiesText.setText(getResources().getString(R.string.my_activity));
                                        } else {
                                            myActivitiesText.setText(getResources().getString(R.string.user_activity));
                                        }
                                    } else {
                                        feedCountText.setText(data.getFeedCount() + " " + getResources().getString(R.string.posts));
                                        if (bodyParams.target.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            myActivitiesText.setText(getResources().getString(R.string.my_activity));
                                        } else {
                                            myActivitiesText.setText(getResources().getString(R.string.user_activity));
                                        }
                                    }
                                } else {
                                    myActivitiesLayout.setVisibility(View.GONE);
                                }

                                if (!placeholderUrl.isEmpty()) {
                                    profileImage.setVisibility(View.VISIBLE);
                                    // With no real photo, the placeholder becomes the tappable
                                    // preview image and is used for the blurred background as
                                    // well, unlike the offline binder where the image can't be
                                    // tapped.
                                    if (profileImageUrl.isEmpty()) {
                                        Glide
                                                .with(getApplicationContext())
                                                .asBitmap()
                                                .load(placeholderUrl)
                                                .thumbnail(Glide.with(getApplicationContext())
                                                        .asBitmap()
                                                        .load(placeholderUrl))
                                                .into(profileImage);

                                        loadBlurredBackground(placeholderUrl, placeholderUrl);
                                        profileImage.setClickable(true);

                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                GeneralHelper.openImagePreview(AttendeeProfileActivity.this, placeholderUrl, "AttendeeProfileActivity", placeholderUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                                            }
                                        });
                                    } else {
                                        Glide
                                                .with(getApplicationContext())
                                                .asBitmap()
                                                .load(profileImageUrl)
                                                .thumbnail(Glide.with(getApplicationContext())
                                                        .asBitmap()
                                                        .load(placeholderUrl))
                                                .into(profileImage);
                                        loadBlurredBackground(placeholderUrl, profileImageUrl);
                                        profileImage.setClickable(true);

                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", placeholderUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                                            }
                                        });


                                    }
                                } else {
                                    if (profileImageUrl.isEmpty()) {
                                        if (placeholderUrl.isEmpty() && profileImageUrl.isEmpty()) {
                                            profileImage.setVisibility(View.INVISIBLE);
                                            profileImage.setClickable(false);
                                        }
                                    } else {
                                        profileImage.setClickable(true);
                                        profileImage.setVisibility(View.VISIBLE);
                                        Glide
                                                .with(getApplicationContext())
                                                .asBitmap()
                                                .load(profileImageUrl)
                                                .into(profileImage);
                                        loadBlurredBackground("", profileImageUrl);

                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                GeneralHelper.openImagePreview(AttendeeProfileActivity.this, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                                            }
                                        });

                                    }
                                }

                                // The activity level is saved only when it is present; a missing
                                // level shows ": 0" and leaves the stored level alone.
                                if (data.getActivityLevel() != null && !data.getActivityLevel().isEmpty()) {
                                    attendee.setActivity_level(data.getActivityLevel());
                                    scoreText.setText(getResources().getString(R.string.activity_score) + " : " + generalHelper.formatActivityLevel(data.getActivityLevel()));
                                    scoreText.setVisibility(View.VISIBLE);
                                } else {
                                    scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
                                }

                                if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                                    scoreText.setVisibility(View.GONE);
                                }

                                if (data.getAbout() != null && !data.getAbout().equalsIgnoreCase("") && showAbout.equalsIgnoreCase("YES")) {
                                    attendee.setAbout(data.getAbout());
                                    aboutText.setText(data.getAbout());

                                    aboutText.setVisibility(View.VISIBLE);
                                } else {
                                    aboutText.setVisibility(View.GONE);
                                }

                                // Email and phone are only ever shown by this online binder; the
                                // offline binder leaves them as the layout has them.
                                if (data.getEmail() != null && !data.getEmail().equalsIgnoreCase("")) {
                                    emailLayout.setVisibility(View.VISIBLE);
                                    emailText.setText(data.getEmail());
                                    emailDivider.setVisibility(View.VISIBLE);
                                } else {
                                    emailDivider.setVisibility(View.GONE);
                                    emailLayout.setVisibility(View.GONE);
                                }

                                // The phone code is put straight in front of the number with no
                                // separator, e.g. code "+1" and number "5550100" show "+15550100",
                                // which is also the string callPhone dials.
                                if (data.getPhone() != null && !data.getPhone().equalsIgnoreCase("")) {
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    phoneText.setText(data.getPhone());

                                    if (data.getPhoneCode() != null && !data.getPhoneCode().equalsIgnoreCase("")) {
                                        phoneText.setText(data.getPhoneCode() + data.getPhone());
                                    }
                                } else {
                                    phoneLayout.setVisibility(View.GONE);
                                }

                                // The contact heading and block are hidden only when neither email
                                // nor phone is shown.
                                if (phoneLayout.getVisibility() == View.GONE && emailLayout.getVisibility() == View.GONE) {
                                    contactText.setVisibility(View.GONE);
                                    contactLayout.setVisibility(View.GONE);
                                } else {
                                    contactText.setVisibility(View.VISIBLE);
                                    contactLayout.setVisibility(View.VISIBLE);
                                }

                                if (data.getLookingfor() != null && !data.getLookingfor().equalsIgnoreCase("")) {
                                    lookingForDetailText.setText(data.getLookingfor());
                                    if (generalHelper.getPreference("looking_for_is_active").equalsIgnoreCase("NO")) {
                                        lookingForDetailText.setVisibility(View.GONE);
                                        lookingForLayout.setVisibility(View.GONE);
                                        lookingForDivider.setVisibility(View.GONE);
                                    }
                                }

                                // This block decides the final looking-for text, visibility and
                                // divider, and saves the value on attendee.
                                if (data.getLookingfor() != null && !data.getLookingfor().equalsIgnoreCase("")) {
                                    lookingForDetailText.setText(data.getLookingfor());
                                    attendee.setLookingFor(data.getLookingfor());

                                    if (!generalHelper.getPreference("looking_for_is_active").equalsIgnoreCase("NO")) {
                                        lookingForDetailText.setVisibility(View.VISIBLE);
                                        lookingForLayout.setVisibility(View.VISIBLE);
                                        lookingForDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        lookingForDetailText.setVisibility(View.GONE);
                                        lookingForLayout.setVisibility(View.GONE);
                                        lookingForDivider.setVisibility(View.GONE);
                                    }
                                } else {
                                    lookingForDetailText.setVisibility(View.GONE);
                                    lookingForLayout.setVisibility(View.GONE);
                                    lookingForDivider.setVisibility(View.GONE);
                                }

                                // Offering is saved only when present, and shown only when
                                // offering_is_active isn't "NO".
                                if (data.getOffering() != null && !data.getOffering().equalsIgnoreCase("")) {
                                    attendee.setOffering(data.getOffering());
                                    offeringDetailText.setText(data.getOffering());
                                    if (!generalHelper.getPreference("offering_is_active").equalsIgnoreCase("NO")) {
                                        offeringDetailText.setVisibility(View.VISIBLE);
                                        offeringLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        offeringDetailText.setVisibility(View.GONE);
                                        offeringLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    offeringDetailText.setVisibility(View.GONE);
                                    offeringLayout.setVisibility(View.GONE);
                                }

                                if (offeringLayout.getVisibility() == View.GONE && lookingForLayout.getVisibility() == View.GONE) {
                                    offeringMainLayout.setVisibility(View.GONE);
                                } else {
                                    offeringMainLayout.setVisibility(View.VISIBLE);
                                }

                                if (data.getIndustry() != null && !data.getIndustry().equalsIgnoreCase("")) {
                                    attendee.setIndustry(data.getIndustry());
                                    industryDetailText.setText(data.getIndustry());
                                    if (!generalHelper.getPreference("industry_is_active").equalsIgnoreCase("NO")) {
                                        industryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        industryLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    industryLayout.setVisibility(View.GONE);
                                }

                                // Any isFav other than "YES" is saved as "NO", so the cached
                                // attendee always holds one of the two values after a load.
                                if (data.getIsFav() != null && data.getIsFav().equalsIgnoreCase("YES")) {
                                    attendee.setIsFav(data.getIsFav());
                                    bookmarkText.setTextColor(Color.parseColor(themeColor));
                                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                                    bookmarkLayout.setSelected(true);
                                } else {
                                    attendee.setIsFav("NO");
                                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                                    bookmarkLayout.setSelected(false);
                                }

                                // Interests are saved and shown as chips; an empty list is saved
                                // as null.
                                if (data.getIntrests() != null && !data.getIntrests().isEmpty()) {
                                    attendee.setIntrests(data.getIntrests());
                                    InterestsAdapter adapter = new InterestsAdapter(activity, data.getIntrests());
                                    interestGrid.setAdapter(adapter);
                                    interestGrid.setVisibility(View.GONE);
                                    interestsFlow.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < data.getIntrests().size(); i++) {
                                        interestsFlow.addView(createInterestChip(data.getIntrests().get(i)));
                                    }
                                } else {
                                    attendee.setIntrests(null);
                                    interestsFlow.setVisibility(View.GONE);
                                    interestGrid.setVisibility(View.GONE);
                                }

                                if (aboutText.getVisibility() == View.GONE && interestsFlow.getVisibility() == View.GONE) {
                                    aboutInterestLayout.setVisibility(View.GONE);
                                } else {
                                    aboutInterestLayout.setVisibility(View.VISIBLE);
                                }

                                if (aboutText.getVisibility() == View.GONE || interestsFlow.getVisibility() == View.GONE) {
                                    dividerLine.setVisibility(View.GONE);
                                } else {
                                    dividerLine.setVisibility(View.VISIBLE);
                                }

                                // Each social link keeps its value for onClick and is shown only
                                // when non-empty; a missing value is saved as "" so the click
                                // handler skips it.
                                if (data.getFacebookUrl() != null && !data.getFacebookUrl().equalsIgnoreCase("")) {
                                    facebookUrl = data.getFacebookUrl();
                                    facebookText.setVisibility(View.VISIBLE);
                                } else {
                                    facebookText.setVisibility(View.GONE);
                                    facebookUrl = "";
                                }

                                if (data.getTwitterUrl() != null && !data.getTwitterUrl().equalsIgnoreCase("")) {
                                    twitterUrl = data.getTwitterUrl();
                                    twitterText.setVisibility(View.VISIBLE);
                                } else {
                                    twitterText.setVisibility(View.GONE);
                                    twitterUrl = "";
                                }

                                if (data.getLinkdinUrl() != null && !data.getLinkdinUrl().equalsIgnoreCase("")) {
                                    linkedinUrl = data.getLinkdinUrl();
                                    linkedinText.setVisibility(View.VISIBLE);
                                } else {
                                    linkedinText.setVisibility(View.GONE);
                                    linkedinUrl = "";
                                }

                                if (data.getInstagram_url() != null && !data.getInstagram_url().equalsIgnoreCase("")) {
                                    instagramUrl = data.getInstagram_url();
                                    instagramText.setVisibility(View.VISIBLE);
                                } else {
                                    instagramText.setVisibility(View.GONE);
                                    instagramUrl = "";
                                }

                                if (data.getWhatsapp_no() != null && !data.getWhatsapp_no().equalsIgnoreCase("")) {
                                    whatsappUrl = data.getWhatsapp_no();
                                    whatsappText.setVisibility(View.VISIBLE);
                                } else {
                                    whatsappText.setVisibility(View.GONE);
                                    whatsappUrl = "";
                                }

                                if (facebookText.getVisibility() == View.VISIBLE || twitterText.getVisibility() == View.VISIBLE || linkedinText.getVisibility() == View.VISIBLE || instagramText.getVisibility() == View.VISIBLE || whatsappText.getVisibility() == View.VISIBLE) {
                                    connectText.setVisibility(View.VISIBLE);
                                } else {
                                    connectText.setVisibility(View.GONE);
                                }

                                // A note other than "YES" is saved as "", which onCreate treats as
                                // no note on the next open.
                                if (data.getNote() != null && data.getNote().equalsIgnoreCase("YES")) {
                                    attendee.setNote(data.getNote());
                                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                                    takeNoteIcon.setColorFilter(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                    takeNoteText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                } else {
                                    attendee.setNote("");
                                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                                    takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                                    takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
                                }

                                realm.commitTransaction();

                                // Once every view is bound, attendee is passed to realm.copyToRealmOrUpdate inside
                                // its own beginTransaction()/commitTransaction() pair. That pair
                                // comes after the commitTransaction() that closes
                                // the block opened above. attendee is either the object read in
                                // onCreate or the new one created below when nothing was stored.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(attendee);
                                realm.commitTransaction();
                            }
                        } else {
                            // For any status other than "200", the scroll content is hidden and
                            // the toolbar becomes a solid "user not found" bar in the theme color.
                            // showErrorDialog then receives the status and message as strings.
                            // The null-response branch below does the same without calling the
                            // error handler.
                            scrollView.setVisibility(View.GONE);
                            toolbarTitle.setVisibility(View.VISIBLE);
                            toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                            toolbarTitle.setAlpha(1.0f);
                            noUserImage.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                            scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
                            if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                                scoreText.setVisibility(View.GONE);
                            }
                            aboutText.setVisibility(View.GONE);
                            offeringDetailText.setVisibility(View.GONE);
                            offeringLayout.setVisibility(View.GONE);
                            offeringMainLayout.setVisibility(View.GONE);
                            industryLayout.setVisibility(View.GONE);
                            aboutInterestLayout.setVisibility(View.GONE);
                            facebookText.setVisibility(View.GONE);
                            linkedinText.setVisibility(View.GONE);
                            instagramText.setVisibility(View.GONE);
                            whatsappText.setVisibility(View.GONE);
                            twitterText.setVisibility(View.GONE);
                            connectText.setVisibility(View.GONE);
                            recommendationLayout.setVisibility(View.GONE);
                            generalHelper.showErrorDialog(activity, AttendeeProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                        }
                    } else {
                        scrollView.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                        toolbarTitle.setAlpha(1.0f);
                        noUserImage.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                        scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
                        if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                            scoreText.setVisibility(View.GONE);
                        }
                        aboutText.setVisibility(View.GONE);
                        offeringDetailText.setVisibility(View.GONE);
                        offeringLayout.setVisibility(View.GONE);
                        offeringMainLayout.setVisibility(View.GONE);
                        industryLayout.setVisibility(View.GONE);
                        aboutInterestLayout.setVisibility(View.GONE);
                        facebookText.setVisibility(View.GONE);
                        linkedinText.setVisibility(View.GONE);
                        instagramText.setVisibility(View.GONE);
                        whatsappText.setVisibility(View.GONE);
                        twitterText.setVisibility(View.GONE);
                        connectText.setVisibility(View.GONE);
                        recommendationLayout.setVisibility(View.GONE);
                    }
                    // Runs after every response, including non-200 and null ones, and its
                    // callbacks are what close the loading dialog opened above.
                    loadUserInteractions();
                }

                @Override
                public void onError(String error) {
                    // Closing is wrapped in a try so a dialog whose window is already gone can't
                    // crash the error path.
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a screen opened from the notification list shows the not-found state on
                    // a network error; otherwise the values from the extras stay on screen.
                    if (sourceScreen.equals("NotificationListAdapter")) {
                        scrollView.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                        toolbarTitle.setAlpha(1.0f);
                        noUserImage.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                        scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
                        if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                            scoreText.setVisibility(View.GONE);
                        }
                        aboutText.setVisibility(View.GONE);
                        offeringDetailText.setVisibility(View.GONE);
                        offeringLayout.setVisibility(View.GONE);
                        offeringMainLayout.setVisibility(View.GONE);
                        industryLayout.setVisibility(View.GONE);
                        aboutInterestLayout.setVisibility(View.GONE);
                        facebookText.setVisibility(View.GONE);
                        linkedinText.setVisibility(View.GONE);
                        instagramText.setVisibility(View.GONE);
                        whatsappText.setVisibility(View.GONE);
                        twitterText.setVisibility(View.GONE);
                        connectText.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Same not-found state as a failed response, but without a loading dialog or error
            // dialog.
            toolbarTitle.setText(getResources().getString(R.string.user_not_found));
            scrollView.setVisibility(View.GONE);
            noUserImage.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
            scoreText.setText(getResources().getString(R.string.activity_score) + " : 0");
            if (generalHelper.getPreference(Utility.EVENT_ID).equalsIgnoreCase("1279")) {
                scoreText.setVisibility(View.GONE);
            }
            aboutText.setVisibility(View.GONE);
            offeringDetailText.setVisibility(View.GONE);
            offeringLayout.setVisibility(View.GONE);
            offeringMainLayout.setVisibility(View.GONE);
            industryLayout.setVisibility(View.GONE);
            aboutInterestLayout.setVisibility(View.GONE);
            facebookText.setVisibility(View.GONE);
            linkedinText.setVisibility(View.GONE);
            instagramText.setVisibility(View.GONE);
            whatsappText.setVisibility(View.GONE);
            twitterText.setVisibility(View.GONE);
            connectText.setVisibility(View.GONE);
            recommendationLayout.setVisibility(View.GONE);
        }
    }

    //load feed count, recommendations and mutual connections
    private void loadUserInteractions() {
        // Nothing happens offline, so the feed count, recommendations and mutual connections keep
        // their earlier state.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            BodyParameterClass bodyParams = new BodyParameterClass(generalHelper);
            bodyParams.target = targetId;
            // The request targets the same attendee as the profile; the response fills three
            // separate sections.
            profileApi.callApi(this, "user_interaction", bodyParams, new ApiCallback() {
                @Override
                public void onResponse(MainResponse response) {

                    if (response.getData() != null) {

                        // Here a count of "0" also hides the activity section, and this result
                        // overrides what loadProfile showed; "1" uses the singular string and any
                        // other count the plural.
                        if (response.getData().getFeedCount() != null && !response.getData().getFeedCount().equals("") && !response.getData().getFeedCount().equals("0")) {
                            myActivitiesLayout.setVisibility(View.VISIBLE);
                            if (response.getData().getFeedCount().equals("1")) {
                                feedCountText.setText(response.getData().getFeedCount() + " " + getResources().getString(R.string.post));
                            } else {
                                feedCountText.setText(response.getData().getFeedCount() + " " + getResources().getString(R.string.posts));
                            }
                            if (bodyParams.target.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                myActivitiesText.setText(getResources().getString(R.string.my_activity));
                            } else {
                                myActivitiesText.setText(getResources().getString(R.string.user_activity));
                            }
                        } else {
                            myActivitiesLayout.setVisibility(View.GONE);
                        }

                        if (response.getData().getRecomendedList() != null) {
                            // At least five recommendations are needed and only the first five are
                            // shown, one per image; with four or fewer the whole section is
                            // hidden.
                            if (response.getData().getRecomendedList().size() >= 5) {
                                recommendationLayout.setVisibility(View.VISIBLE);
                                // A null first name is passed as "", so loadProfileImage falls
                                // back to the generic placeholder for that face.
                                if (response.getData().getRecomendedList().get(0).getFirstName() != null) {
                                    loadProfileImage(response.getData().getRecomendedList().get(0).getFirstName(), recommendationImage1, response.getData().getRecomendedList().get(0).getProfilePictures());
                                } else {
                                    loadProfileImage("", recommendationImage1, response.getData().getRecomendedList().get(0).getProfilePictures());
                                }
                                if (response.getData().getRecomendedList().get(1).getFirstName() != null) {
                                    loadProfileImage(response.getData().getRecomendedList().get(1).getFirstName(), recommendationImage2, response.getData().getRecomendedList().get(1).getProfilePictures());
                                } else {
                                    loadProfileImage("", recommendationImage2, response.getData().getRecomendedList().get(1).getProfilePictures());
                                }
                                if (response.getData().getRecomendedList().get(2).getFirstName() != null) {
                                    loadProfileImage(response.getData().getRecomendedList().get(2).getFirstName(), recommendationImage3, response.getData().getRecomendedList().get(2).getProfilePictures());
                                } else {
                                    loadProfileImage("", recommendationImage3, response.getData().getRecomendedList().get(2).getProfilePictures());
                                }
                                if (response.getData().getRecomendedList().get(3).getFirstName() != null) {
                                    loadProfileImage(response.getData().getRecomendedList().get(3).getFirstName(), recommendationImage4, response.getData().getRecomendedList().get(3).getProfilePictures());
                                } else {
                                    loadProfileImage("", recommendationImage4, response.getData().getRecomendedList().get(3).getProfilePictures());
                                }
                                if (response.getData().getRecomendedList().get(4).getFirstName() != null) {
                                    loadProfileImage(response.getData().getRecomendedList().get(4).getFirstName(), recommendationImage5, response.getData().getRecomendedList().get(4).getProfilePictures());
                                } else {
                                    loadProfileImage("", recommendationImage5, response.getData().getRecomendedList().get(4).getProfilePictures());
                                }

                                // The frames hidden by applyThemeColor are shown again and their
                                // backgrounds tinted white with SRC_IN.
                                shadowLayout1.setVisibility(View.VISIBLE);
                                shadowLayout2.setVisibility(View.VISIBLE);
                                shadowLayout3.setVisibility(View.VISIBLE);
                                shadowLayout4.setVisibility(View.VISIBLE);
                                shadowLayout5.setVisibility(View.VISIBLE);

                                shadowLayout1.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout2.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout3.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout4.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout5.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                            } else {
                                recommendationLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recommendationLayout.setVisibility(View.GONE);
                        }

                        // Mutual connections fill the list through their adapter; with none, both
                        // the list and its heading are hidden.
                        if (response.getData().getMutual() != null && !response.getData().getMutual().isEmpty()) {
                            MutualConnectionAdapter mutualAdapter = new MutualConnectionAdapter(activity, response.getData().getMutual());
                            mutualConnectionList.setAdapter(mutualAdapter);
                            mutualConnectionText.setVisibility(View.VISIBLE);
                        } else {
                            mutualConnectionList.setVisibility(View.GONE);
                            mutualConnectionText.setVisibility(View.GONE);
                        }
                    } else {
                        mutualConnectionText.setVisibility(View.GONE);
                    }

                    // Closes the dialog opened in loadProfile whatever this response contained;
                    // the null check covers a dialog that was never created.
                    try {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed interaction request only closes the dialog; the sections keep what
                    // loadProfile showed.
                    try {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //create a chip for an interest
    private TextView createInterestChip(String interestText) {
        // Builds one chip in the configured font with 12sp centered text on the profile card
        // drawable; padding comes from the left 12sdp, top 6sdp, right 10sdp and bottom 8sdp
        // dimensions, converted to whole pixels.
        final TextView interestChip = new TextView(activity);
        interestChip.setTypeface(typeface);
        interestChip.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
        interestChip.setBackground(activity.getResources().getDrawable(R.drawable.attendee_profile_card));
        interestChip.setTextColor(activity.getResources().getColor(R.color.event_feed_textPrimary));
        interestChip.setTextSize(12.0f);
        interestChip.setText(interestText);
        interestChip.setGravity(Gravity.CENTER);
        int paddingLeft = (int) getResources().getDimension(R.dimen._12sdp);
        int paddingTop = (int) getResources().getDimension(R.dimen._6sdp);
        int paddingRight = (int) getResources().getDimension(R.dimen._10sdp);
        int paddingBottom = (int) getResources().getDimension(R.dimen._8sdp);
        interestChip.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return interestChip;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper before the activity uses it, so resources
        // load in the chosen language.
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the locale again each time the screen comes back to the front.
        LocaleHelper.applyLocale(AttendeeProfileActivity.this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the toolbar fade for the restored scroll offset so the header matches the
        // scroll position.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onBackPressed() {
        // When the application reports this class as the running activity name, back clears this
        // task's activities and opens the main side-panel screen; otherwise normal back handling
        // runs.
        ChatApplication application = (ChatApplication) getApplication();
        if (application.getRunningActivityName(AttendeeProfileActivity.class.getName()).equalsIgnoreCase(AttendeeProfileActivity.class.getName())) {
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // The back button calls the base onBackPressed directly, so it skips the main-screen check
        // above.
        switch (v.getId()) {
            case R.id.ivBackButton:
                super.onBackPressed();
                break;
            // Bookmarking needs a network; a guest is sent to login instead of toggling.
            case R.id.linearAttendeeBookmark:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                        toggleBookmark();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intent);
                    }
                } else {
                    // The snackbar is anchored to the first child of the content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            case R.id.linearAttendeeBusinessCard:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    generalHelper.openBusinessCard(activity, getApplicationContext(), targetId);
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // A note needs a network, a login and a target id; the note dialog receives firstName,
            // which is "" when the first name is hidden.
            case R.id.linearAttendeeTakeNote:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                        if (targetId != null && !targetId.isEmpty()) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                            bodyParameterClass.target = targetId;
                            bodyParameterClass.note_type = "ATTENDEE";
                            generalHelper.openNoteDialog(activity, getApplicationContext(), bodyParameterClass, listPosition, firstName);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intent);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // Each social link opens only when loadProfile stored a non-empty value for it.
            case R.id.tvFacebook:
                if (facebookUrl != null && !facebookUrl.isEmpty()) {
                    generalHelper.openSocialProfile(activity, "facebook", facebookUrl, null, null);
                }
                break;
            case R.id.tvTwitter:
                if (twitterUrl != null && !twitterUrl.isEmpty()) {
                    generalHelper.openSocialProfile(activity, "twitter", twitterUrl, null, null);
                }
                break;
            case R.id.tvLinkedin:
                if (linkedinUrl != null && !linkedinUrl.isEmpty()) {
                    generalHelper.openSocialProfile(activity, "linkedin", linkedinUrl, null, null);
                }
                break;
            case R.id.tvInstagram:
                if (instagramUrl != null && !instagramUrl.isEmpty()) {
                    generalHelper.openSocialProfile(activity, "instagram", instagramUrl, null, null);
                }
                break;
            case R.id.tvWhatsApp:
                if (whatsappUrl != null && !whatsappUrl.isEmpty()) {
                    generalHelper.openSocialProfile(activity, "whatsapp", whatsappUrl, null, null);
                }
                break;
            // Opens the recommendations screen for this attendee.
            case R.id.btnViewAll:
                Intent intent = new Intent(AttendeeProfileActivity.this, PeopleYouShouldKnowActivity.class);
                intent.putExtra("targetId", targetId);
                startActivity(intent);
                break;
            // The shown email is used only if it matches Patterns.EMAIL_ADDRESS; an invalid
            // address does nothing on tap.
            case R.id.tvEmailDetail:
            case R.id.linearEmailContainer:
                if (emailText != null && !emailText.getText().toString().trim().isEmpty()) {
                    if (isValidEmail(emailText.getText().toString().trim())) {
                        GeneralHelper.sendEmail(activity, emailText.getText().toString().trim());
                    }
                }
                break;
            // A tap on a non-empty phone number asks for confirmation in callPhone before
            // dialling.
            case R.id.tvPhoneDetail:
            case R.id.linearPhoneContainer:
                if (phoneText != null && !phoneText.getText().toString().trim().equalsIgnoreCase("")) {
                    callPhone(phoneText.getText().toString().trim());
                }
                break;
            // Opens the attendee's feed, titled with the current activity label, so it reads
            // my_activity or user_activity.
            case R.id.linearMyActivities:
                Intent intentMyFeed = new Intent(getApplicationContext(), MyFeedActivity.class);
                intentMyFeed.putExtra("camefrom", "AttendeeProfileFragment");
                intentMyFeed.putExtra("target", targetId);
                intentMyFeed.putExtra("title", myActivitiesText.getText().toString().trim());
                startActivity(intentMyFeed);
                break;
            // Meeting requires a network and a login; designationValue and organisationValue come
            // only from the extras, while names and picture names reflect the loaded profile.
            case R.id.btnMeet:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {

                    if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                        Intent intentSetMeet = new Intent(AttendeeProfileActivity.this, SetMeetingActivity.class);
                        intentSetMeet.putExtra("cameFrom", "setMeeting");
                        intentSetMeet.putExtra("name", displayName);
                        intentSetMeet.putExtra("firstname", firstName);
                        intentSetMeet.putExtra("lastname", lastName);
                        intentSetMeet.putExtra("designation", designationValue);
                        intentSetMeet.putExtra("organisation", organisationValue);
                        intentSetMeet.putExtra("profileImg", thumbImageName);
                        intentSetMeet.putExtra("profileImgOriginal", originalImageName);
                        intentSetMeet.putExtra("position", listPosition);
                        intentSetMeet.putExtra("targetId", targetId);
                        startActivity(intentSetMeet);
                    } else {
                        Intent intentLogin = new Intent(activity, LoginActivity.class);
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentLogin.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intentLogin);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // Chat uses the same checks and the same extras as the meeting screen.
            case R.id.btnChat:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {

                    if (generalHelper.getBooleanPreference(Utility.IS_LOGGED_IN)) {
                        Intent intentChat = new Intent(AttendeeProfileActivity.this, SingleUserChatActivity.class);
                        intentChat.putExtra("cameFrom", "startChatList");
                        intentChat.putExtra("name", displayName);
                        intentChat.putExtra("firstname", firstName);
                        intentChat.putExtra("lastname", lastName);
                        intentChat.putExtra("designation", designationValue);
                        intentChat.putExtra("organisation", organisationValue);
                        intentChat.putExtra("profileImg", thumbImageName);
                        intentChat.putExtra("profileImgOriginal", originalImageName);
                        intentChat.putExtra("position", listPosition);
                        intentChat.putExtra("targetId", targetId);
                        startActivity(intentChat);
                    } else {
                        Intent intentLogin = new Intent(activity, LoginActivity.class);
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentLogin.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intentLogin);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
        }
    }

    //toggle the bookmark of this attendee
    public void toggleBookmark() {
        // The view is switched before the request is sent, and the callbacks leave it as is;
        // requestParams.bookmark keeps the value that was sent.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (targetId != null && !targetId.equals("")) {
                requestParams.user_id = "" + targetId;
                requestParams.user_type = "ATTENDEE";

                profileApi.prepareRequest();
                // A selected layout means currently bookmarked, so the request sends "No";
                // otherwise it sends "YES".
                if (bookmarkLayout.isSelected()) {
                    requestParams.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                    bookmarkLayout.setSelected(false);
                } else {
                    requestParams.bookmark = "YES";
                    bookmarkText.setTextColor(Color.parseColor(themeColor));
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                    bookmarkIcon.setColorFilter(Color.parseColor(themeColor));
                    bookmarkLayout.setSelected(true);
                }

                profileApi.sendBookmark(activity, requestParams, new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse response) {
                        if (response != null) {
                            // Listeners and the snackbar are used only for status 200 with a
                            // non-empty message; other statuses open the error dialog.
                            if (response.getStatus() == 200) {
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    // Each screen's listener gets the user type, bookmark type,
                                    // list position, id and new value, so it can update the
                                    // matching row.
                                    if (feedFragment != null) {
                                        feedFragment.onBookmarkUpdate(requestParams.user_type, Utility.BOOKMARK_TYPE, listPosition, targetId, requestParams.bookmark);
                                    }

                                    if (peopleActivity != null) {
                                        peopleActivity.onBookmarkUpdate(requestParams.user_type, Utility.BOOKMARK_TYPE, listPosition, targetId, requestParams.bookmark);
                                    }

                                    if (AgendaFragment.listener != null) {
                                        AgendaFragment.listener.onBookmarkUpdate(requestParams.user_type, Utility.BOOKMARK_TYPE, listPosition, "" + targetId, requestParams.bookmark);
                                    }

                                    if (FavouriteListingActivity.listener != null) {
                                        FavouriteListingActivity.listener.onBookmarkUpdate(requestParams.user_type, Utility.BOOKMARK_TYPE, listPosition, "" + targetId, requestParams.bookmark);
                                    }

                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showSnackbar(viewGroup, response.getMessage());
                                }
                                generalHelper.log("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.showErrorDialog(activity, AttendeeProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors are only logged.
                        generalHelper.log("Bookmark_response_err", "" + error);
                    }
                });
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    @Override
    public void onNoteUpdate(int position, String targetId, String targetType, String note) {
        // Only notes for attendees (or with no type) and for the attendee shown here are handled;
        // any other update is ignored.
        if (targetType.equalsIgnoreCase("") || targetType.equalsIgnoreCase("ATTENDEE")) {
            if (targetId.equalsIgnoreCase(this.targetId)) {
                // A separate Realm instance is used for this update and closed at the end.
                Realm noteRealm = Realm.getDefaultInstance();
                if (noteRealm.isInTransaction()) {
                    noteRealm.cancelTransaction();
                }
                noteRealm.beginTransaction();
                RealmQuery<Attendee> query = noteRealm.where(Attendee.class);
                query.equalTo("id", targetId);
                query.equalTo("event_id", generalHelper.getPreference(Utility.EVENT_ID));
                query.equalTo("organiser_id", generalHelper.getPreference(Utility.ORGANISER_ID));
                Attendee storedAttendee = query.findFirst();
                if (storedAttendee != null) {
                    // The stored attendee is detached, its note changed, then written back with
                    // copyToRealmOrUpdate; with no stored row only the icon and text colors
                    // change.
                    storedAttendee = noteRealm.copyFromRealm(storedAttendee);
                }
                // A non-empty note marks the attendee "YES" and tints the note action; an empty
                // note marks it "NO" and resets the colors.
                if (!note.isEmpty()) {
                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                    takeNoteIcon.setColorFilter(Color.parseColor(themeColor));
                    takeNoteText.setTextColor(Color.parseColor(themeColor));
                    if (storedAttendee != null) {
                        storedAttendee.setNote("YES");
                    }
                } else if (note.isEmpty()) {
                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                    takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                    takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
                    if (storedAttendee != null) {
                        storedAttendee.setNote("NO");
                    }
                }
                if (storedAttendee != null) {
                    noteRealm.copyToRealmOrUpdate(storedAttendee);
                }
                noteRealm.commitTransaction();
                noteRealm.close();
            }
        }
    }

    //checks whether the image url is missing or points to a single-letter placeholder image
    public boolean isPlaceholderImage(String photo) {
        // photo must be non-null. lastIndexOf gives -1 when there is no slash, so the whole string
        // is checked. Examples: ".../B.jpg" gives "B", true; ".../abc12.png" gives "abc12", false;
        // "photo.gif" or "" have none of the listed extensions, true.
        String fileName = photo.substring(photo.lastIndexOf('/') + 1);
        if (fileName.contains(".png") || fileName.contains(".jpg") || fileName.contains(".jpeg")) {
            fileName = fileName.replace(".png", "").replace(".jpg", "").replace(".jpeg", "");

            if (fileName.length() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Validate Email address
     */
    public boolean isValidEmail(CharSequence target) {
        // Null or anything not matching the platform email pattern is invalid.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Initiate phone call
     */
    public void callPhone(final String telephone) {

        // The number is shown as the dialog message; only the positive button dials.
        generalHelper.showConfirmDialog(activity, AttendeeProfileActivity.this, "", telephone, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {

                // On Android 6.0 and later, CALL_PHONE is checked at runtime; without it the
                // request uses code 556, which onRequestPermissionsResult handles by starting the
                // same callIntent.
                callIntent.setData(Uri.parse("tel:" + telephone));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 556);
                    } else {
                        startActivity(callIntent);
                    }
                } else {
                    startActivity(callIntent);
                }
            }
        });
    }

    /**
     * get confirmation after requesting permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 556, the call permission, is handled.
        switch (requestCode) {
            case 556:
                // Granted starts the saved call intent; denied offers to open this app's settings
                // page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callIntent != null) {
                        startActivity(callIntent);
                    }
                } else {
                    generalHelper.showConfirmDialog(activity, AttendeeProfileActivity.this, getResources().getString(R.string.permission), getResources().getString(R.string.call_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // scaleFactor is scrollY over scrollRange, capped at 1. With a range of 440 px, scrollY
        // 110 gives 0.25: image alpha 0.25, title hidden; scrollY 330 gives 0.75: image 0.75,
        // title 0.95.
        float flexibleRange = scrollRange;
        float scaleFactor = Math.min(1.0f, scrollY / flexibleRange);

        toolbarImage.setAlpha(scaleFactor);

        // scaleFactor / 2 >= 0.25 means the title appears once half the range is scrolled, jumping
        // from 0 straight to 0.7.
        if (scaleFactor / 2f >= 0.25) {
            toolbarTitle.setAlpha((float) (scaleFactor + 0.2));
        } else {
            toolbarTitle.setAlpha(0f);
        }
    }

    /**
     * Required by ScrollCallbacks; only the scroll position is used.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    //load the blurred profile background
    public void loadBlurredBackground(String placeholder, String url) {
        // Logs both URLs, then loads a bitmap and blurs it with radius 10 into the header
        // background and toolbar image.
        generalHelper.log("image_url", "placholder = " + placeholder + " image url = " + url);
        // With no placeholder the URL is its own thumbnail; otherwise the placeholder is the
        // thumbnail while the URL loads.
        if (placeholder.isEmpty()) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .thumbnail(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(url))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }
                    });
        } else {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .thumbnail(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(placeholder))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }
                    });
        }
    }

    //apply theme color
    public void applyThemeColor() {
        // Every parseColor here needs themeColor to be a valid color string.
        scoreText.setTextColor(Color.parseColor(themeColor));
        lookingForText.setTextColor(Color.parseColor(themeColor));
        offeringText.setTextColor(Color.parseColor(themeColor));
        interestsText.setTextColor(Color.parseColor(themeColor));
        industryText.setTextColor(Color.parseColor(themeColor));

        lookingForIcon.getDrawable().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
        interestsIcon.getDrawable().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
        industryIcon.getDrawable().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);

        viewAllButton.getBackground().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);

        // getCompoundDrawables returns four slots (start/left, top, end/right, bottom) for both
        // views, so one index covers both arrays; empty slots are null and skipped.
        Drawable emailDrawable[] = emailText.getCompoundDrawables();
        Drawable phoneDrawable[] = phoneText.getCompoundDrawables();

        for (int i = 0; i < emailDrawable.length; i++) {
            if (emailDrawable[i] != null) {
                emailDrawable[i].setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
            }

            if (phoneDrawable[i] != null) {
                phoneDrawable[i].setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
            }
        }

        // The recommendation frames stay hidden until loadUserInteractions has at least five
        // recommendations.
        shadowLayout1.setVisibility(View.GONE);
        shadowLayout2.setVisibility(View.GONE);
        shadowLayout3.setVisibility(View.GONE);
        shadowLayout4.setVisibility(View.GONE);
        shadowLayout5.setVisibility(View.GONE);
    }

    /**
     * @param name           showing initials if there are no profile picture
     * @param facePile       for facepile
     * @param profilePicture for user profile
     */
    private void loadProfileImage(String name, ImageView facePile, com.torritra.reponsemodels.ProfilePictures profilePicture) {
        // name must be non-null; callers pass "" for a missing first name. The placeholder uses
        // the upper-cased first letter, e.g. "lee" gives "L", otherwise the generic image.
        String placeholderImage = "";
        if (!name.trim().equals("") && GeneralHelper.isLetter("" + name.trim().charAt(0))) {
            placeholderImage = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, ("" + name.trim().charAt(0)).toUpperCase(), true);
        } else {
            placeholderImage = GeneralHelper.getPlaceholderImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
        }

        String profileImage = "";

        // Only a non-empty thumb name gives a real image: base + "profile/thumb/" + name.
        if ((profilePicture != null && profilePicture.getThumb() != null) && !profilePicture.getThumb().equals("")) {
            profileImage = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + profilePicture.getThumb();
        }

        // A face with a real thumbnail is tappable and previews that thumbnail; a placeholder-only
        // face isn't tappable.
        if (!placeholderImage.isEmpty()) {
            if (profileImage.isEmpty()) {
                facePile.setClickable(false);
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(placeholderImage)
                        .thumbnail(Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderImage))
                        .into(facePile);
            } else {
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(profileImage)
                        .thumbnail(Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(placeholderImage))
                        .into(facePile);
                facePile.setClickable(true);

                // Copied into a local so the click listener captures the final URL.
                String finalProfileImage = profileImage;
                facePile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GeneralHelper.openImagePreview(AttendeeProfileActivity.this, finalProfileImage, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), facePile);
                    }
                });
            }
        } else {
            // With no placeholder and no thumbnail, nothing is loaded into the face.
            if (!profileImage.isEmpty()) {
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(profileImage)
                        .into(facePile);
                facePile.setClickable(true);

                String finalProfileImage = profileImage;
                facePile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GeneralHelper.openImagePreview(AttendeeProfileActivity.this, finalProfileImage, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), facePile);
                    }
                });
            }
        }
    }
}
