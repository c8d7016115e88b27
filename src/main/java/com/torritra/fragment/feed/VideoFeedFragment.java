/*
 * Shows the video posts. The list starts with a placeholder Feed of type "UNKNOWN" at index 0, and
 * the page fetched from "paginate_feed" with current_page "0" and selected_feed "VIDEO" is
 * appended after it. The static postAddListener points to the fragment whose view was created
 * last, and it puts a new post directly under the placeholder. A failed request leaves only the
 * placeholder.
 */
package com.torritra.fragment.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.listeners.PostAddListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's video posts, as a tab of the feed; a new video post is added at the top.
 */
public class VideoFeedFragment extends Fragment implements PostAddListener {
    public static PostAddListener postAddListener;
    private final List<Feed> feeds = new ArrayList<>();
    private FeedAdapter feedAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView feedList = (RecyclerView) inflater.inflate(R.layout.fragment_video_feed, container, false);
        postAddListener = this;
        // The list field outlives the view, so without clearing it a recreated view would hold a
        // second placeholder and repeat the posts.
        feeds.clear();
        Feed header = new Feed();
        header.setFeedType("UNKNOWN");
        feeds.add(header);
        feedAdapter = new FeedAdapter(feeds, getActivity(), getContext(), "VIDEO", "", "VideoFeedFragment");
        feedList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        feedList.setAdapter(feedAdapter);
        BodyParameterClass params = new BodyParameterClass(new GeneralHelper(requireActivity()));
        params.current_page = "0";
        params.selected_feed = "VIDEO";
        ApiClient2.getInstance(getContext()).callApi(getActivity(), "paginate_feed", params, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                if (mainResponse.getData() != null && mainResponse.getData().getFeeds() != null) {
                    feeds.addAll(mainResponse.getData().getFeeds());
                    // The range starts at 1 because index 0 is the placeholder; a page of 10 posts
                    // fills positions 1 to 10.
                    feedAdapter.notifyItemRangeInserted(1, mainResponse.getData().getFeeds().size());
                }
            }

            @Override
            public void onError(String error) {
            }
        });
        return feedList;
    }

    @Override
    public void onPostAdded(Feed feed) {
        // Inserting at 1 keeps the placeholder first and puts the newest post above all others.
        feeds.add(1, feed);
        feedAdapter.notifyItemInserted(1);
    }
}
