/*
 * Resolves one exhibitor or sponsor from the intent, prefers the copy stored in the local Realm
 * database, and fills the screen from it. onCreate picks which table to search and which record
 * wins, then hands that record's plain fields to show. show sets the title, name, stall line,
 * bookmark badge and image for both record types.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;

import io.realm.Realm;

/**
 * The profile of an exhibitor or sponsor: its stored record, found by the id and type ("21"
 * exhibitor, "23" sponsor) the reception sends or by the object the attendee profile's card
 * sends; its image, name, stall number and bookmark.
 */
public class SpeakerProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_profile);
        // Both extras are read, so a passed object can give the id and also serve as the fallback
        // when the database has no match.
        Exhibitor exhibitor = (Exhibitor) getIntent().getSerializableExtra("exhibitor");
        Sponsor sponsor = (Sponsor) getIntent().getSerializableExtra("sponsor");
        // The id comes from the passed exhibitor, else the passed sponsor, else the plain "id"
        // extra.
        String id = exhibitor != null ? exhibitor.getId() : sponsor != null ? sponsor.getId() : getIntent().getStringExtra("id");
        Realm realm = Realm.getDefaultInstance();
        // A passed exhibitor or a type of "21" searches exhibitors; every other case, including a
        // missing type, searches sponsors.
        if (exhibitor != null || "21".equals(getIntent().getStringExtra("type"))) {
            Exhibitor stored = realm.where(Exhibitor.class).equalTo("id", id).findFirst();
            // The stored record wins when one is found, so fields such as the bookmark flag come
            // from the database; otherwise the passed object, or null, stays.
            exhibitor = stored != null ? stored : exhibitor;
        } else {
            Sponsor stored = realm.where(Sponsor.class).equalTo("id", id).findFirst();
            sponsor = stored != null ? stored : sponsor;
        }
        // When neither record is found, nothing is set and the layout keeps its defaults.
        if (exhibitor != null) {
            show(exhibitor.getName(), "exhibitor/", exhibitor.getProfileImg(), exhibitor.getStallNo(), exhibitor.getIsFav());
        } else if (sponsor != null) {
            // A sponsor has no stall number, so the empty value makes show hide that line.
            show(sponsor.getName(), "sponsor/", sponsor.getImgFileName(), "", sponsor.getIsFav());
        }
    }

    /**
     * Takes plain values so both record types share one path; imageFolder picks the server folder
     * the image lives in.
     */
    private void show(String name, String imageFolder, String image, String stallNo, String isFav) {
        setTitle(name);
        ((TextView) findViewById(R.id.txtName)).setText(name);
        TextView stallText = findViewById(R.id.txtStallNmber);
        stallText.setText(getString(R.string.stall_num) + " " + stallNo);
        // The label is set first and then hidden when there is no number, so the label does not
        // appear on its own.
        stallText.setVisibility(stallNo == null || stallNo.isEmpty() ? View.GONE : View.VISIBLE);
        // Only an isFav of "YES", in any case, shows the badge; null or anything else hides it.
        findViewById(R.id.txtBookmarked).setVisibility("YES".equalsIgnoreCase(isFav) ? View.VISIBLE : View.GONE);
        // Without an image name the placeholder drawable is loaded directly; otherwise the URL is
        // the base, the folder, the image-folder preference, "/150/" and the name, for example
        // exhibitor/ then the preference then /150/logo.png, with the placeholder shown while
        // loading and on failure.
        Glide.with(this).load(image == null || image.isEmpty() ? (Object) R.drawable.exhibitor_placeholder
                : ApiClient.IMAGE_BASE_URL + imageFolder + new GeneralHelper(this).getPreference(Utility.IMAGE_FOLDER_KEY) + "/150/" + image).placeholder(R.drawable.exhibitor_placeholder)
                .error(R.drawable.exhibitor_placeholder).into((ImageView) findViewById(R.id.ivImage));
    }
}
