/*
 * Shows each image path as a grid cell loaded with Glide, and marks the cells whose path is in the
 * selection list. That list is the caller's own and is changed in place. A tap toggles the tapped
 * path in that list, but an addition is refused with a snackbar once the list already holds the
 * limit. After each change the activity gets the new count and only the tapped cell is bound
 * again.
 */
package com.torritra.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.ImageSelectionGalleryActivity;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;

import java.util.ArrayList;

/**
 * The gallery's grid of images. Tapping an image selects or unselects it; no more than the limit
 * can be selected. The selection is kept in the list the activity hands back.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    private final ImageSelectionGalleryActivity activity;
    private final ArrayList<String> imagePaths;
    private final ArrayList<String> selectedImages;
    private final int selectionLimit;
    private final TextView countText;

    public ImageGridAdapter(ImageSelectionGalleryActivity activity, ArrayList<String> imagePaths, ArrayList<String> selectedImages, String selectionLimit, TextView countText) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.selectedImages = selectedImages;
        // Parsed once here, so a limit of "3" means a fourth unselected tap shows the snackbar and
        // changes nothing; text that is not a whole number throws NumberFormatException.
        this.selectionLimit = Integer.parseInt(selectionLimit);
        this.countText = countText;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String path = imagePaths.get(position);
        Glide.with(activity).load(path).into(holder.image);
        // Set on every bind because holders are reused; otherwise a reused cell would keep the
        // previous path's mark.
        holder.selectedMark.setVisibility(selectedImages.contains(path) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time, since the bound position can be stale after other
            // rows change; NO_POSITION means the row has no current place, so the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            String tapped = imagePaths.get(pos);
            if (selectedImages.contains(tapped)) {
                selectedImages.remove(tapped);
            } else if (selectedImages.size() >= selectionLimit) {
                new GeneralHelper(activity).showSnackbar((ViewGroup) countText.getParent(),
                        activity.getString(R.string.image_selection_limit_reached, selectionLimit));
                return;
            } else {
                selectedImages.add(tapped);
            }
            activity.updateCountText(selectedImages.size());
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selectedMark;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGalleryImage);
            selectedMark = itemView.findViewById(R.id.imgSelectedMark);
        }
    }
}
