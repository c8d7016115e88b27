/*
 * Filters the given profile fields once, in the constructor, into its own list, then inflates one
 * row per kept field and binds its name and value.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.gfc2021.R;
import com.torritra.models.statecall.offline.UserProfileField;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's own fields, label over value. Default fields (shown in the header) and fields
 * their owner hides from others are left out.
 */
public class CustomFieldsAdapter extends RecyclerView.Adapter<CustomFieldsAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The adapter's own list, so later changes to the caller's list do not change which rows are
     * shown.
     */
    private final List<UserProfileField> fields = new ArrayList<>();

    public CustomFieldsAdapter(Activity activity, Activity context, List<UserProfileField> allFields) {
        this.activity = activity;
        for (UserProfileField field : allFields) {
            // A field is kept only when it is not null, has a null or empty default-field id, is
            // marked "YES" for others in any case, and has a non-empty value; for example, a
            // public field with a default-field id of "3" is skipped.
            if (field != null && (field.getDefaultFieldId() == null || field.getDefaultFieldId().isEmpty())
                    && "YES".equalsIgnoreCase(field.getIsShowToOthers()) && field.getValue() != null && !field.getValue().isEmpty()) {
                fields.add(field);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the activity passed to the constructor, not with the parent's
        // context.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_custom_field, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameText.setText(fields.get(position).getFieldName());
        holder.valueText.setText(fields.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    /**
     * Holds the label and value views so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView valueText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvFieldName);
            valueText = itemView.findViewById(R.id.tvFieldValue);
        }
    }
}
