/*
 * Asks "user_interaction" about the attendee in the targetId extra. When the reply carries a
 * recommended list, it is shown through MutualConnectionAdapter; otherwise the list stays empty.
 */
package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.adapter.MutualConnectionAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.listeners.AgendaUpdateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

/**
 * The attendees recommended on a profile; a tap opens one's profile.
 */
public class PeopleYouShouldKnowActivity extends AppCompatActivity {
    public static AgendaUpdateListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_you_should_know);
        setTitle(R.string.people_you_should_know);
        RecyclerView list = findViewById(R.id.rvPeople);
        list.setLayoutManager(new WrapContentLinearLayoutManager(this));
        BodyParameterClass body = new BodyParameterClass(new GeneralHelper(this));
        // The request is tied to the profile being viewed; a missing extra leaves the target null.
        body.target = getIntent().getStringExtra("targetId");
        ApiClient2.getInstance(this).callApi(this, "user_interaction", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                // The adapter is set only once data arrives. An error, or a reply without a list,
                // leaves the screen blank with no message.
                if (mainResponse.getData() != null && mainResponse.getData().getRecomendedList() != null) {
                    list.setAdapter(new MutualConnectionAdapter(PeopleYouShouldKnowActivity.this, mainResponse.getData().getRecomendedList()));
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
