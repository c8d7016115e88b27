/*
 * Feeds a RecyclerView of custom sections, each drawn as an image with a title, plus a loader
 * footer while the next page loads. The caller's list is used as is: showLoadMore appends a
 * placeholder entry and sets loadingMore, which makes getItemViewType report type 1 for the last
 * position, and hideLoadMore later removes that entry. onCreateViewHolder and SectionViewHolder
 * pick their views by that type, and onBindViewHolder fills them, loading images through Glide
 * from a URL built from stored preferences. Taps go out through the fragment's static
 * itemClickListener and are ignored while clickable is false.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.api.ApiClient;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.TwoLevelCircularProgressBar;
import com.torritra.helper.Utility;
import com.torritra.helper.image_gallery_recyclerview.ImageGalleryHelper;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.ArrayList;
import java.util.List;

public class CustomSectionAdapter extends RecyclerView.Adapter<CustomSectionAdapter.SectionViewHolder> {

    /**
     * Held by reference from the constructor, so entries added or removed here also change the
     * caller's list.
     */
    public List<ListCustomSection> sections = new ArrayList<>();
    public Activity activity;
    public GeneralHelper helper;
    public Context context;

    /**
     * Told about every created and bound row, with the position and item count, before the row's
     * own content is set.
     */
    private ImageGalleryHelper galleryHelper = new ImageGalleryHelper();
    /**
     * True between showLoadMore and hideLoadMore; getItemViewType reads it to turn the last row
     * into the footer.
     */
    public boolean loadingMore = false;
    /**
     * Cleared while a page is loading so image taps do nothing until hideLoadMore runs.
     */
    public boolean clickable = true;

    public CustomSectionAdapter(CustomSectionFragment customSectionFragment, Activity activity, Context context, List<ListCustomSection> sections) {
        this.activity = activity;
        this.context = context;
        this.sections = sections;
        // The settings preferences supply the image folder for URLs and the theme color for the
        // footer spinner.
        helper = new GeneralHelper(context);
        helper.initPreference(Utility.PREF_SETTINGS);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    // while more items are loading, the last row is a loader footer
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 entries and loadingMore true, position 9 is type 1 and positions 0 to 8
        // are type 0; with loadingMore false every row is type 0.
        return (position == (sections.size() - 1) && loadingMore) ? 1 : 0;
    }

    /**
     * Appends a blank entry marked LOAD_MORE, redraws the whole list and blocks taps; calling it
     * twice appends two placeholders.
     */
    public void showLoadMore() {
        loadingMore = true;
        ListCustomSection load = new ListCustomSection();
        load.setViewType("LOAD_MORE");
        sections.add(sections.size(), load);
        notifyDataSetChanged();
        clickable = false;
    }

    /**
     * Must follow showLoadMore, since it removes whatever entry is last without checking its view
     * type. On a null or empty list only loadingMore changes and taps stay blocked; a null last
     * entry is kept, but taps are re-enabled.
     */
    public void hideLoadMore() {
        loadingMore = false;

        if (sections != null && sections.size() > 0) {
            int lastIndex = sections.size() - 1;
            ListCustomSection load = sections.get(lastIndex);
            if (load != null) {
                sections.remove(lastIndex);
                notifyDataSetChanged();
            }
            clickable = true;
        }
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {

        int itemType = getItemViewType(position);
        galleryHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        if (itemType == 0) {
            if (sections.get(position) != null) {
                // A LOAD_MORE entry bound as type 0, which happens when loadingMore is false or
                // the entry is not last, gets the footer look: empty title, no card background and
                // a visible spinner.
                if (sections.get(position).getViewType() != null && sections.get(position).getViewType().equalsIgnoreCase("LOAD_MORE")) {
                    holder.title.setText("");
                    holder.secondaryLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background1));
                    holder.cardLayout.setBackground(null);
                    holder.image.setVisibility(View.VISIBLE);
                    // Resource id 0 clears any image left from a recycled row, once its
                    // request, which may still be loading, is cancelled.
                    Glide.with(context).clear(holder.image);
                    holder.image.setImageResource(0);
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                } else {
                    // Real section: restores the card styling that a recycled footer row may have
                    // changed.
                    holder.secondaryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.shadow_profile_card));
                    holder.loadMoreProgress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);

                    RequestOptions requestOptions = new RequestOptions().
                            error(R.drawable.section_image_placeholde_square).
                            priority(Priority.HIGH);

                    // Stays empty when there is no file name, which selects the placeholder branch
                    // below.
                    String imageFullUrl = "";

                    // Example: image folder preference f and file a.png give BASE_URL followed by
                    // custom_image/f/300/a.png.
                    if (sections.get(position).getImgFileName() != null && !sections.get(position).getImgFileName().equals(""))
                        imageFullUrl = ApiClient.BASE_URL + "custom_image/" + helper.getPreference(Utility.PREF_IMAGE_FOLDER) + "/300/" + sections.get(position).getImgFileName();

                    if (sections.get(position).getName() != null && !sections.get(position).getName().trim().equals("")) {
                        // Names are trimmed; a null or blank name sets an empty title, so a
                        // recycled row's old text never stays.
                        holder.title.setText(sections.get(position).getName().trim());
                    } else {
                        holder.title.setText("");
                    }

                    if (!imageFullUrl.isEmpty()) {
                        // A failed load shows the square placeholder that was set as the error
                        // image above.
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(imageFullUrl).into(holder.image);
                    } else {
                        // A recycled row's image may still be loading; its request is cancelled
                        // so that it does not replace the placeholder later.
                        Glide.with(context).clear(holder.image);
                        holder.image.setImageResource(R.drawable.section_image_placeholde_square);
                    }
                }
            }

            // Set again on every bind so the captured position matches this row; a tap reports the
            // position first, then scrolls the parent list to it.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        // Read at tap time from a static field, so a listener set after binding is
                        // still used; with none set, only the scroll happens.
                        ItemClickListener clickListener = CustomSectionFragment.itemClickListener;
                        if (clickListener != null)
                            clickListener.onItemClick(position);
                        ((RecyclerView) holder.itemView.getParent()).smoothScrollToPosition(position);
                    }
                }
            });
        } else if (itemType == 1) {
            // The footer spinner takes the theme color; parseColor throws IllegalArgumentException
            // if the stored preference is not a valid color string.
            holder.loadingProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(
                    helper.getPreference(Utility.PREF_THEME_COLOR)), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 returns null.
        SectionViewHolder sectionViewHolder = null;
        switch (viewType) {
            case 0: {
                View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_image_title, parent, false);
                galleryHelper.onCreateViewHolder(parent, sectionView);
                sectionViewHolder = new SectionViewHolder(sectionView, 0);
                break;
            }

            case 1: {
                // The footer is inflated with the adapter's context rather than the parent's.
                LayoutInflater footerInflater = LayoutInflater.from(context);
                View loadMoreView = footerInflater.inflate(R.layout.custom_section_image_loader_item, parent, false);
                galleryHelper.onCreateViewHolder(parent, loadMoreView);
                sectionViewHolder = new SectionViewHolder(loadMoreView, 1);
                break;
            }
        }
        return sectionViewHolder;
    }


    /**
     * Reached through CustomSectionFragment.itemClickListener; the position passed is the adapter
     * position captured at bind time.
     */
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Fields are filled by type: type 0 sets the image-row views, any other type only
     * loadingProgress, so the rest stay null in a footer holder and binding must use the same
     * type.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout mainLayout;
        RelativeLayout secondaryLayout;
        RelativeLayout cardLayout;
        TwoLevelCircularProgressBar circularProgress;
        ProgressBar loadingProgress,loadMoreProgress;

        public SectionViewHolder(View view, int type) {
            super(view);

            if (type == 0) {
                title = view.findViewById(R.id.tvTitle);
                image = view.findViewById(R.id.ivImage);
                mainLayout = view.findViewById(R.id.linMain);
                loadMoreProgress = view.findViewById(R.id.loadMoreProgress);
                secondaryLayout = view.findViewById(R.id.relMain2);
                cardLayout = view.findViewById(R.id.relMain);
                circularProgress = view.findViewById(R.id.progressBar);
            } else {
                // The footer layout's spinner has the same progressBar id that type 0 maps to
                // circularProgress.
                loadingProgress = view.findViewById(R.id.progressBar);
            }
        }
    }
}
