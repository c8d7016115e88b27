/*
 * Shows sponsors and exhibitors together in one RecyclerView list, with sponsors first and
 * exhibitors after them. listType picks a horizontal card layout or a vertical row layout, and
 * every row uses the same one. In horizontal mode, card size, name and bookmark visibility, and
 * edge margins depend on whether sourceFragment is the reception screen and on right-to-left
 * layout. Each filled row loads a logo through Glide, opens SpeakerProfileActivity when tapped,
 * and can toggle a bookmark. A bookmark tap flips the icon at once and sends the change through
 * apiManager using the adapter's shared bodyParams. The callback then stores the server's isFav
 * value in the model inside a Realm transaction, or restores the icon from the model on error.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Rows are indexed with sponsors first. Exhibitor rows subtract sponsors.size() from the adapter
 * position to find their index in the exhibitor list.
 */
public class ExhibitorSponsorAdapter extends RecyclerView.Adapter<ExhibitorSponsorAdapter.ViewHolder> {

    /**
     * Used for Glide requests, dp conversion and starting activities. activity supplies resources
     * and the content view that anchors snackbars.
     */
    Context context;
    Activity activity;
    /**
     * A value of 0 gives viewType 0, the horizontal layout, and any other value gives viewType 1,
     * the vertical layout, for every row alike.
     */
    private int listType;
    /**
     * Never null after the constructor. A null argument is replaced by an empty list.
     */
    private List<Exhibitor> exhibitors;
    private List<Sponsor> sponsors;
    /**
     * Reads preferences, logs, converts dp to px and shows snackbars and error dialogs for the
     * adapter and its listeners and callbacks.
     */
    GeneralHelper helper;
    /**
     * One instance is shared by every bookmark listener. Each click overwrites user_id, user_type
     * and bookmark just before sending, so a request carries only the latest click's values.
     */
    BodyParameterClass bodyParams;
    ApiClient2 apiManager;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Compared case-insensitively with "EventReceptionFragment" and "SessionStreamDetailFragment"
     * to choose card style, bookmark and stall visibility, and which extras the profile intent
     * carries.
     */
    private String sourceFragment = "";

    /**
     * The given lists are stored by reference, not copied, so changes the caller makes to them
     * show up after the adapter is notified.
     */
    public ExhibitorSponsorAdapter(Activity activity, Context context, String sourceFragment, List<Exhibitor> exhibitorList, List<Sponsor> sponsorList, int listType) {

        this.activity = activity;
        this.context = context;
        this.sourceFragment = sourceFragment;
        this.listType = listType;

        // Replacing null with an empty list lets getItemCount and getRowType call size() without
        // further checks.
        if (exhibitorList == null)
            exhibitorList = new ArrayList<>();

        if (sponsorList == null)
            sponsorList = new ArrayList<>();

        this.exhibitors = exhibitorList;
        this.sponsors = sponsorList;

        // helper must exist before bodyParams, which is built from it.
        helper = new GeneralHelper(context);
        bodyParams = new BodyParameterClass(helper);
        apiManager = ApiClient2.getInstance(context);

        // Both preference keys are initialised once here, ahead of the getPreference and
        // getBooleanPreference calls made while binding and on bookmark clicks.
        helper.initPreference(Utility.FIRST_PREF_KEY);
        helper.initPreference(Utility.SECOND_PREF_KEY);

        // Field-level Glide options: a wide placeholder and error image, high priority and center
        // crop.
        requestOptions.placeholder(R.drawable.section_image_placeholde_wide);
        requestOptions.error(R.drawable.section_image_placeholde_wide);
        requestOptions.priority(Priority.HIGH);
        requestOptions.centerCrop();

    }

    @Override
    public int getItemCount() {
        // The total is the sum of both lists. For example, 2 sponsors and 3 exhibitors give 5
        // rows.
        return exhibitors.size() + sponsors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position argument is ignored. The layout depends only on listType, so horizontal and
        // vertical rows are never mixed in one list.
        int viewType = 0;
        if (listType == 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    // Sponsors are listed before exhibitors: 2 = sponsor row, 1 = exhibitor row, -1 = no data
    public int getRowType(int position) {
        // Worked example with 2 sponsors and 3 exhibitors: positions 0 and 1 give 2, and positions
        // 2 to 4 give 1. When only one list has items, every position gets that list's type. When
        // both are empty, the result is -1.
        int type = 0;
        if (exhibitors.size() > 0 && sponsors.size() > 0) {

            // Prints the sizes used for the split to standard output on every call.
            System.out.println("Postion = " + position + " Exhi size = " + exhibitors.size() + " spons size = " + sponsors.size());
            if (position < sponsors.size())
                type = 2;
            else
                type = 1;
        } else {
            if (sponsors.size() > 0) {
                type = 2;
            } else if (exhibitors.size() > 0) {
                type = 1;
            } else {
                type = -1;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int type = getItemViewType(position);
        // Read from a boolean resource. It decides which side of the first and last cards gets the
        // wider outer margin.
        boolean isRtl = activity.getResources().getBoolean(R.bool.is_right_to_left);
        if (0 == type) {
            int leftMargin, rightMargin;

            // The reception variant shows 150dp cards with a one-line, end-ellipsized name and a
            // visible bookmark icon.
            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.nameText.setMaxLines(1);
                holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameText.setMinLines(1);

                // The width in pixels. It serves as the card width and as the base for the logo
                // height set a few lines below.
                int mainItemWidth = helper.dpToPx(context, 150);
                holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_shape_white_bg));
                holder.nameText.setVisibility(View.VISIBLE);

                // The height given here is replaced after setLayoutParams by the 0.5625 ratio
                // height.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainItemWidth);
                // Padding values are raw pixels, not dp.
                holder.mainLayout.setPadding(8, 8, 8, 8);
                linearLayoutParams.setMargins((int) activity.getResources().getDimension(R.dimen._4dp), (int) activity.getResources().getDimension(R.dimen._4dp),
                        (int) activity.getResources().getDimension(R.dimen._4dp), (int) activity.getResources().getDimension(R.dimen._4dp));
                holder.sponsorLayout.setLayoutParams(linearLayoutParams);
                // 0.5625 is 9/16, which gives a 16:9 logo area. For example, a 300px card width
                // gives a height of 168px after the int cast.
                holder.sponsorLayout.getLayoutParams().height = (int) (mainItemWidth * 0.5625);
                holder.sponsorLayout.setPadding(8, 8, 8, 8);
                holder.sponsorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_f8f8f8));
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mainItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                // One item gets 12dp on both sides. In a longer list, the first item has 12dp on
                // its outer edge (left in LTR, right in RTL) and 6dp on its inner edge, the last
                // item is mirrored, and middle items get 6dp on each side. This makes neighbouring
                // cards 6+6=12dp apart, matching the outer edges.
                if (getItemCount() == 1) {
                    leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                    rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                } else {
                    if (position == 0) {
                        if (isRtl) {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                        } else {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        }
                    } else if (position == getItemCount() - 1) {
                        if (!isRtl) {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                        } else {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        }
                    } else {
                        leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                    }
                }

                // Only horizontal margins are set. Top and bottom stay 0.
                relativeParams.setMargins(leftMargin, 0, rightMargin, 0);
                holder.mainLayout.setLayoutParams(relativeParams);
            } else {
                // Other hosts show a small 83x55dp logo tile with a 12dp bottom margin, with no
                // name and no bookmark.
                int mainItemWidth = helper.dpToPx(context, 83);
                int mainItemHeight = helper.dpToPx(context, 55);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(mainItemWidth, mainItemHeight);
                linearLayoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen._12dp));
                holder.sponsorLayout.setLayoutParams(linearLayoutParams);
                holder.sponsorLayout.setPadding(8, 8, 8, 8);
                holder.sponsorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_f8f8f8));
                holder.nameText.setVisibility(View.GONE);
                holder.bookmarkIcon.setVisibility(View.GONE);

                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mainItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Uses the same edge-margin scheme as the reception branch, applied to the
                // narrower tile width.
                if (getItemCount() == 1) {
                    leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                    rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                } else {
                    if (position == 0) {
                        if (isRtl) {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                        } else {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        }
                    } else if (position == getItemCount() - 1) {
                        if (!isRtl) {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                        } else {
                            leftMargin = (int) activity.getResources().getDimension(R.dimen._12dp);
                            rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        }
                    } else {
                        leftMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                        rightMargin = (int) activity.getResources().getDimension(R.dimen._6dp);
                    }
                }

                relativeParams.setMargins(leftMargin, 0, rightMargin, 0);
                holder.mainLayout.setLayoutParams(relativeParams);
            }
        } else {
            // In the vertical layout, the divider is hidden only under the last row. Both branches
            // set visibility because holders are recycled.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // getRowType is evaluated here and again in the else-if below. Both calls give the same
        // answer for a position while the lists are unchanged.
        if (getRowType(position) == 2) {
            System.out.println("Postion = orignal = " + position);
            // Sponsors never show a stall number. Clearing the text also removes any value left
            // over from a recycled exhibitor row.
            holder.stallText.setText("");
            holder.stallText.setVisibility(View.GONE);
            // Guards against a position outside the sponsor list or a null entry, which falls
            // through to the placeholder branch.
            if (sponsors.size() > position && sponsors.get(position) != null) {

                Sponsor sponsor = sponsors.get(position);
                // An empty pImage later makes Glide load the placeholder resource instead of a
                // URL.
                String pImage = "";
                String name = "";
                if (sponsor.getImgFileName() != null && !sponsor.getImgFileName().equals("")) {
                    String imgName = sponsor.getImgFileName();
                    // Example: folder "f1" and file "logo.png" give IMAGE_BASE_URL +
                    // "sponsor/f1/150/logo.png".
                    pImage = ApiClient.IMAGE_BASE_URL + "sponsor/" + helper.getPreference(Utility.IMAGE_FOLDER_KEY) + "/150/" + imgName;
                }
                // The name is trimmed, so a name made only of whitespace counts as empty.
                if (sponsor.getName() != null && !sponsor.getName().trim().equals("")) {
                    name = sponsor.getName().trim();
                    helper.log("Name", "Name = " + name);
                }
                // Text is set even when empty, so a recycled holder never keeps the previous row's
                // name.
                if (!name.isEmpty())
                    holder.nameText.setText(name);
                else
                    holder.nameText.setText("");

                // This overrides the visibility set in the layout branch above, so the bookmark
                // shows only on the reception screen.
                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }

                // "YES" is matched case-insensitively. The filled icon is tinted with the theme
                // color preference, which must be a string that Color.parseColor accepts, such as
                // "#RRGGBB".
                if (sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES")) {
                    holder.bookmarkIcon.setSelected(true);
                    holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                    holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
                } else {
                    holder.bookmarkIcon.setSelected(false);
                    holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                    holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                }

                // Local options that replace the field options for this load. Target.SIZE_ORIGINAL
                // stops Glide from scaling the bitmap to the view size.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                requestOptions.override(Target.SIZE_ORIGINAL);

                (
                        !pImage.isEmpty() ? Glide.with(context).asBitmap().load(pImage)
                                : Glide.with(context).asBitmap().load(R.drawable.exhibitor_placeholder)).apply(requestOptions).into(holder.image);

                // The listener is created on each bind and captures this row's sponsor and
                // position at bind time.
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        Intent intent = new Intent(context, SpeakerProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // From these two hosts, the intent carries only a type code (23 here, 21
                        // for exhibitors) and the id as a string, not the sponsor object. It is
                        // sent only when a network is available. Otherwise a snackbar appears and
                        // nothing opens.
                        if (sourceFragment != null && (sourceFragment.equalsIgnoreCase("SessionStreamDetailFragment") || sourceFragment.equalsIgnoreCase("EventReceptionFragment"))) {
                            intent.putExtra("camefrom", "NotificationMessage");
                            intent.putExtra("type", "23");
                            intent.putExtra("id", "" + sponsor.getId());

                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                // The first child of android.R.id.content is the root of the
                                // activity's own layout, used as the snackbar anchor.
                                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                ViewGroup rootView = ((ViewGroup) viewGroup.getChildAt(0));
                                helper.showSnackbar(rootView, activity.getResources().getString(R.string.internet_err));
                                return;
                            }
                        } else {
                            // Other hosts pass the whole Sponsor as an extra, which Intent accepts
                            // only for Parcelable or Serializable values. They also pass the
                            // adapter position and the type "sponsor".
                            intent.putExtra("cameFrom", "SponsorListFragmentAdapter");
                            intent.putExtra("sponsor", sponsor);
                            intent.putExtra("position", position);
                            intent.putExtra("type", "sponsor");
                        }

                        context.startActivity(intent);
                    }
                });

                // A new listener on each bind ties the bookmark to this row's sponsor and holder,
                // so a recycled holder never toggles a previous row's item.
                holder.bookmarkIcon.setOnClickListener(new SponsorBookmarkClickListener(this, sponsor, holder));

            } else {

                // There is no sponsor at this position, so a wide placeholder and a blank name are
                // shown.
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
                holder.nameText.setText("");
            }
        } else if (getRowType(position) == 1) {

            // Worked example with 2 sponsors: adapter position 4 maps to exhibitor index 2.
            int ePos = position - sponsors.size();
            if (exhibitors.size() > ePos && exhibitors.get(ePos) != null) {

                Exhibitor exhibitor = exhibitors.get(ePos);
                String pImage = "";
                String name = "";
                // Builds the same URL pattern as sponsors but under "exhibitor/", using the image
                // folder preference and the 150 size segment.
                if (exhibitor.getProfileImg() != null && !exhibitor.getProfileImg().equals("")) {
                    String imgName = exhibitor.getProfileImg();
                    pImage = ApiClient.IMAGE_BASE_URL + "exhibitor/" + helper.getPreference(Utility.IMAGE_FOLDER_KEY) + "/150/" + imgName;
                }
                // Only the empty string is rejected before trimming. A whitespace-only name trims
                // to empty and shows blank text.
                if (exhibitor.getName() != null && !exhibitor.getName().equals("")) {
                    name = exhibitor.getName().trim();
                }
                if (!name.isEmpty())
                    holder.nameText.setText(name);
                else
                    holder.nameText.setText("");

                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }

                // On the reception screen, a stall number is shown as HTML: the label in #a8a8a8
                // followed by the number in the theme color. Without a number the view is
                // INVISIBLE, which still reserves its space. Other hosts use GONE, which removes
                // the space.
                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    if (exhibitor.getStallNo() != null && !exhibitor.getStallNo().isEmpty()) {

                        holder.stallText.setVisibility(View.VISIBLE);
                        String stallHtml = "<font color=#a8a8a8>" + activity.getResources().getString(R.string.stall_num) + "</font>"
                                + " <font color=" + helper.getPreference(Utility.THEME_COLOR_KEY) + ">" + exhibitor.getStallNo() + "</font>";
                        holder.stallText.setText(Html.fromHtml(stallHtml));

                    } else {
                        holder.stallText.setText("");
                        holder.stallText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.stallText.setText("");
                    holder.stallText.setVisibility(View.GONE);
                }

                if (exhibitor.getIsFav() != null && exhibitor.getIsFav().equalsIgnoreCase("YES")) {
                    holder.bookmarkIcon.setSelected(true);
                    holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                    holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getPreference(Utility.THEME_COLOR_KEY)));
                } else {
                    holder.bookmarkIcon.setSelected(false);
                    holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                    holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                }

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                requestOptions.error(R.drawable.exhibitor_placeholder);
                requestOptions.override(Target.SIZE_ORIGINAL);

                (
                        !pImage.isEmpty() ? Glide.with(context).asBitmap().load(pImage)
                                : Glide.with(context).asBitmap().load(R.drawable.exhibitor_placeholder)).apply(requestOptions).into(holder.image);

                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SpeakerProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Same rule as the sponsor click: the id-only intent is used for these two
                        // hosts and needs a network, while other hosts get the full Exhibitor
                        // object.
                        if (sourceFragment != null && (sourceFragment.equalsIgnoreCase("SessionStreamDetailFragment") || sourceFragment.equalsIgnoreCase("EventReceptionFragment"))) {
                            intent.putExtra("camefrom", "NotificationMessage");
                            intent.putExtra("type", "21");
                            intent.putExtra("id", "" + exhibitor.getId());

                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                ViewGroup rootView = ((ViewGroup) viewGroup.getChildAt(0));
                                helper.showSnackbar(rootView, activity.getResources().getString(R.string.internet_err));
                                return;
                            }
                        } else {
                            intent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                            intent.putExtra("exhibitor", exhibitor);
                            // The exhibitor-list index ePos is passed, not the combined adapter
                            // position.
                            intent.putExtra("position", ePos);
                            intent.putExtra("type", "exhibitor");
                        }

                        context.startActivity(intent);
                    }
                });

                // Binds the bookmark to this row's exhibitor and holder for the optimistic toggle
                // and for rollback on error.
                holder.bookmarkIcon.setOnClickListener(new ExhibitorBookmarkClickListener(this, exhibitor, holder));

            } else {
                // There is no exhibitor at this index, so a placeholder is shown. Bookmark
                // visibility is still set by host so recycled holders stay consistent.
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.exhibitor_placeholder));
                holder.nameText.setText("");

                if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
            }

        } else {
            // Row type -1, when both lists are empty, shows a wide placeholder and a blank name.
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.section_image_placeholde_wide));
            holder.nameText.setText("");

            if (sourceFragment.equalsIgnoreCase("EventReceptionFragment")) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkIcon.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 or 1, which choose the horizontal or vertical item
        // layout. Case 2 inflates a loader layout.
        ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                // Inflated with a null root, so the XML root's layout attributes are not turned
                // into LayoutParams here. The horizontal bind sets explicit params on the inner
                // layouts.
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_sponsorby_item_horizontal, null);
                viewHolder = new ViewHolder(viewItem, 0);
                break;
            }

            case 1: {
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_sponsorby_item_verticle, null);
                viewHolder = new ViewHolder(viewItem, 1);
                break;
            }

            case 2: {
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_item_loader, parent, false);
                viewHolder = new ViewHolder(viewItem, 2);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * Types 0 and 1 look up the same view ids, so both item layouts need those ids for binding to
     * find them. Type 2 looks up only the progress bar.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, bookmarkIcon;
        TextView nameText;
        TextView stallText;
        RelativeLayout mainLayout, sponsorLayout;
        LinearLayout linearLayout;
        ProgressBar progressBar;
        View divider;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if (0 == viewType || 1 == viewType) {
                image = itemView.findViewById(R.id.ivImage);
                bookmarkIcon = itemView.findViewById(R.id.ivExhibitorBookmark);
                nameText = itemView.findViewById(R.id.txtSponsorByName);
                stallText = itemView.findViewById(R.id.txtStallNmber);
                mainLayout = itemView.findViewById(R.id.relSponsorByMain);
                sponsorLayout = itemView.findViewById(R.id.relSponsorBy);
                linearLayout = itemView.findViewById(R.id.linSponsorByMain);
                divider = itemView.findViewById(R.id.divider);
            } else if (2 == viewType) {
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Handles a bookmark tap on an exhibitor. It checks the network first, then login, then flips
     * the icon at once and sends the new state. The server's answer reaches
     * ExhibitorBookmarkCallback.
     */
    class ExhibitorBookmarkClickListener implements View.OnClickListener {
        final ExhibitorSponsorAdapter adapter;
        final Exhibitor exhibitor;
        final ViewHolder holder;

        ExhibitorBookmarkClickListener(ExhibitorSponsorAdapter adapter, Exhibitor exhibitor, ViewHolder holder) {
            this.adapter = adapter;
            this.exhibitor = exhibitor;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            // When offline, a snackbar is shown and both the icon and the model stay unchanged.
            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                ViewGroup viewGroup = adapter.activity.findViewById(android.R.id.content);
                ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
                adapter.helper.showSnackbar(rootView, adapter.context.getResources().getString(R.string.internet_err));
                return;
            }

            // A logged-out user is sent to LoginActivity instead.
            if (adapter.helper.getBooleanPreference(Utility.IS_LOGGED_IN_KEY)) {

                // A null or empty id makes the tap do nothing.
                if (exhibitor.getId() != null && !exhibitor.getId().equals("")) {

                    // Written into the adapter-wide bodyParams right before sending, so the values
                    // belong to this click only.
                    adapter.bodyParams.user_id = "" + exhibitor.getId();
                    adapter.bodyParams.user_type = "EXHIBITOR";

                    // The icon's selected state holds the current bookmark state. The request asks
                    // for the opposite state, "No" to remove and "YES" to add, and the icon shows
                    // the result before the server replies.
                    if (holder.bookmarkIcon.isSelected()) {
                        adapter.bodyParams.bookmark = "No";
                        holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(adapter.context, R.color.unbookmark));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkIcon.setSelected(false);
                    } else {
                        adapter.bodyParams.bookmark = "YES";
                        holder.bookmarkIcon.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        holder.bookmarkIcon.setSelected(true);
                    }

                    // prepareRequest is called before every sendBookmark.
                    adapter.apiManager.prepareRequest();
                    adapter.apiManager.sendBookmark(adapter.activity, adapter.bodyParams, new ExhibitorBookmarkCallback(this));
                }
            } else {
                // Opens the login screen with NEW_TASK because context may not be an Activity.
                Intent intent = new Intent(adapter.activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                adapter.context.startActivity(intent);
            }
        }
    }
    /**
     * Same flow as the exhibitor listener with user type "SPONSER". Login is checked before the
     * network here, so a logged-out user reaches the login screen even when offline.
     */
    class SponsorBookmarkClickListener implements View.OnClickListener {
        final ExhibitorSponsorAdapter adapter;
        final Sponsor sponsor;
        final ViewHolder holder;

        SponsorBookmarkClickListener(ExhibitorSponsorAdapter adapter, Sponsor sponsor, ViewHolder holder) {
            this.adapter = adapter;
            this.sponsor = sponsor;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            if (adapter.helper.getBooleanPreference(Utility.IS_LOGGED_IN_KEY)) {

                if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                    ViewGroup viewGroup = adapter.activity.findViewById(android.R.id.content);
                    ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
                    adapter.helper.showSnackbar(rootView, adapter.context.getResources().getString(R.string.internet_err));
                    return;
                }

                // A null or empty sponsor id leaves the icon untouched and sends nothing.
                if (sponsor.getId() != null && !sponsor.getId().equals("")) {

                    adapter.bodyParams.user_id = "" + sponsor.getId();
                    adapter.bodyParams.user_type = "SPONSER";

                    if (holder.bookmarkIcon.isSelected()) {
                        adapter.bodyParams.bookmark = "No";
                        holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(adapter.context, R.color.unbookmark));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkIcon.setSelected(false);
                    } else {
                        adapter.bodyParams.bookmark = "YES";
                        holder.bookmarkIcon.setColorFilter(Color.parseColor(adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        holder.bookmarkIcon.setSelected(true);
                    }

                    adapter.apiManager.prepareRequest();
                    adapter.apiManager.sendBookmark(adapter.activity, adapter.bodyParams, new SponsorBookmarkCallback(this));
                }
            } else {
                Intent intent = new Intent(adapter.activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                adapter.context.startActivity(intent);
            }
        }
    }

    /**
     * Receives the result of an exhibitor bookmark request. Status 200 shows any server message
     * and saves the returned isFav on the exhibitor. Any other status shows an error dialog and
     * leaves the icon as toggled. onError resets the icon from the exhibitor's stored isFav.
     */
    class ExhibitorBookmarkCallback implements ApiCallback {
        final ExhibitorBookmarkClickListener listener;

        ExhibitorBookmarkCallback(ExhibitorBookmarkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(MainResponse response) {
            // A null response is ignored, so the icon stays toggled.
            if (response != null) {

                if (response.getStatus() == 200) {

                    if (response.getMessage() != null && !response.getMessage().equals("")) {
                        ViewGroup viewGroup = listener.adapter.activity.findViewById(android.R.id.content);
                        ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
                        listener.adapter.helper.showSnackbar(rootView, response.getMessage());
                    }

                    // The model is updated only when the response carries data with an isFav
                    // value.
                    if (response.getData() != null && response.getData().getIsFav() != null) {

                        // Realm's beginTransaction throws if a transaction is already open on this
                        // thread, so any open one is cancelled first. The setter runs inside the
                        // transaction so a Realm-managed exhibitor can be written. The instance is
                        // closed afterwards.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        this.listener.exhibitor.setIsFav(response.getData().getIsFav());
                        realm.commitTransaction();
                        realm.close();
                    }
                    // Logs the server message after the snackbar and any model update.
                    listener.adapter.helper.log("Bookmark_response", response.getMessage());
                } else {
                    // Concatenation with "" turns the status into a string, for example 401 into
                    // "401", and a null message into "null".
                    listener.adapter.helper.showErrorDialog(listener.adapter.activity, listener.adapter.context, response.getStatus() + "", response.getMessage() + "");
                }
            }
        }

        @Override
        public void onError(String error) {
            // The model changes only on a successful response, so its isFav still holds the state
            // from before the tap. Redrawing from it undoes the icon's toggle.
            listener.adapter.helper.log("Bookmark_response_err", error + "");

            if (listener.exhibitor.getIsFav() == null || !listener.exhibitor.getIsFav().equalsIgnoreCase("YES")) {
                listener.holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(listener.adapter.context, R.color.unbookmark));
                listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                listener.holder.bookmarkIcon.setSelected(false);
            } else {
                listener.holder.bookmarkIcon.setColorFilter(Color.parseColor(listener.adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                listener.holder.bookmarkIcon.setSelected(true);
            }
        }
    }

    /**
     * Sponsor counterpart of ExhibitorBookmarkCallback. It writes the returned isFav to the
     * sponsor on status 200 and restores the icon from the sponsor's stored isFav on error.
     */
    class SponsorBookmarkCallback implements ApiCallback {
        final SponsorBookmarkClickListener listener;

        SponsorBookmarkCallback(SponsorBookmarkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(MainResponse response) {
            if (response != null) {

                if (response.getStatus() == 200) {

                    if (response.getMessage() != null && !response.getMessage().equals("")) {
                        ViewGroup viewGroup = listener.adapter.activity.findViewById(android.R.id.content);
                        ViewGroup rootView = (ViewGroup) viewGroup.getChildAt(0);
                        listener.adapter.helper.showSnackbar(rootView, response.getMessage());
                    }

                    if (response.getData() != null && response.getData().getIsFav() != null) {

                        // Any open transaction is cancelled before beginning, because nested
                        // beginTransaction calls throw. The instance is closed after the commit.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        this.listener.sponsor.setIsFav(response.getData().getIsFav());
                        realm.commitTransaction();
                        realm.close();
                    }
                    listener.adapter.helper.log("Bookmark_response", response.getMessage());
                } else {
                    // A non-200 status shows a dialog with the status and message as strings. The
                    // icon keeps its toggled state.
                    listener.adapter.helper.showErrorDialog(listener.adapter.activity, listener.adapter.context, response.getStatus() + "", response.getMessage() + "");
                }
            }
        }

        @Override
        public void onError(String error) {
            // The icon is redrawn from the sponsor's isFav, which still holds the state from
            // before the tap, because it changes only on success.
            listener.adapter.helper.log("Bookmark_response_err", error + "");

            if (listener.sponsor.getIsFav() == null || !listener.sponsor.getIsFav().equalsIgnoreCase("YES")) {
                listener.holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(listener.adapter.context, R.color.unbookmark));
                listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                listener.holder.bookmarkIcon.setSelected(false);
            } else {
                listener.holder.bookmarkIcon.setColorFilter(Color.parseColor(listener.adapter.helper.getPreference(Utility.THEME_COLOR_KEY)));
                listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                listener.holder.bookmarkIcon.setSelected(true);
            }
        }
    }
}
