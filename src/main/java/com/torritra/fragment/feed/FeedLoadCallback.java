/*
 * Applies the response to one feed-page request to the fragment that made it, writing straight
 * into its package-visible fields. A page 0 response resets the list to the header row, rebuilds
 * the feature-switch preferences from the server and schedules a retry of failed posts. A
 * successful page appends its feeds, advances currentPage and decides allPagesLoaded from
 * totalPages. Both a response and an error end by choosing between the list and the empty-state
 * views.
 */
package com.torritra.fragment.feed;

import android.os.Handler;
import android.view.View;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.CommunityFunctionality;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;

/**
 * One instance per request; RetryFailedPostsTask reads its fields.
 */
class FeedLoadCallback implements ApiCallback
{
    final AllFeedFragment fragment;
    /**
     * The page this request asked for, fixed at creation, whereas the fragment's currentPage may
     * change in the meantime.
     */
    final int page;
    FeedLoadCallback(AllFeedFragment fragment,int page)
    {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        // The spinner, loading footer and refresh indicator are cleared whatever the response
        // holds, including a null one.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.feedList.setVisibility(View.VISIBLE);

        // A first page replaces everything. The list is cleared and reseeded with the header row,
        // typed HEADER for the main feed and UNKNOWN otherwise, before the new feeds are appended.
        if (page == 0 && fragment.feeds != null) {
            fragment.feeds.clear();
            Feed feed = new Feed();
            feed.setFeedType(fragment.cameFrom.equals("") ? "HEADER" : "UNKNOWN");
            fragment.feeds.add(feed);
            if (fragment.feedAdapter != null) {
                fragment.feedAdapter.notifyDataSetChanged();
            }
        }


        if (fragment.feedAdapter != null && fragment.feedAdapter.isLoadingAdded) {
            fragment.feedAdapter.removeLoadingFooter();
        }
        fragment.swipeRefresh.setRefreshing(false);

        if (mainResponse != null) {
            if (mainResponse.getStatus() == 200) {
                if (mainResponse.getData() != null) {
                    System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());

                    Data data = mainResponse.getData();
                    if (data != null) {

                        // A non-empty role from the response is stored under the USER_ROLE
                        // preference.
                        if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                            fragment.generalHelper.setPreference(Utility.USER_ROLE, data.getUserRole());
                        }

                        // making all function enabled
                        if (page == 0) {
                            fragment.generalHelper.setPreference("agenda_functionality", "YES");
                            fragment.generalHelper.setPreference("poll_functionality", "YES");
                            fragment.generalHelper.setPreference("post_functionality", "YES");
                            fragment.generalHelper.setPreference("vote_functionality", "YES");
                            fragment.generalHelper.setPreference("comment_functionality", "YES");
                            fragment.generalHelper.setPreference("photo_functionality", "YES");
                            fragment.generalHelper.setPreference("video_functionality", "YES");
                            fragment.generalHelper.setPreference("intro_functionality", "YES");
                        }

                        // Each flag is turned off only when the server reports "NO" for it; a
                        // missing or other value keeps the YES just written. The switches are
                        // therefore rebuilt from scratch on every first page.
                        if (page == 0 && data.getCommunityFunctionality() != null) {
                            CommunityFunctionality commFunctionality = data.getCommunityFunctionality();
                            if (commFunctionality.getAGENDA() != null && commFunctionality.getAGENDA().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("agenda_functionality", commFunctionality.getAGENDA());
                            }
                            if (commFunctionality.getPOLL() != null && commFunctionality.getPOLL().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("poll_functionality", commFunctionality.getPOLL());
                            }
                            if (commFunctionality.getPOST() != null && commFunctionality.getPOST().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("post_functionality", commFunctionality.getPOST());
                            }

                            if (commFunctionality.getVOTE() != null && commFunctionality.getVOTE().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("vote_functionality", commFunctionality.getVOTE());
                            }
                            if (commFunctionality.getCOMMENT() != null && commFunctionality.getCOMMENT().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("comment_functionality", commFunctionality.getCOMMENT());
                            }

                            if (commFunctionality.getPHOTO() != null && commFunctionality.getPHOTO().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("photo_functionality", commFunctionality.getPHOTO());
                            }
                            if (commFunctionality.getVIDEO() != null && commFunctionality.getVIDEO().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("video_functionality", commFunctionality.getVIDEO());
                            }
                            if (commFunctionality.getINTRO() != null && commFunctionality.getINTRO().equalsIgnoreCase("NO")) {
                                fragment.generalHelper.setPreference("intro_functionality", commFunctionality.getINTRO());
                            }

                        }

                        // Applies the flags just written to the create-post icons.
                        if (page == 0) {
                            fragment.updateCreatePostVisibility();
                        }

                        if (data.getFeeds() != null && data.getFeeds().size() > 0) {
                            fragment.feeds.addAll(data.getFeeds());
                            if (fragment.feedAdapter != null) {
                                // The insert range starts where the new rows begin. For example,
                                // 10 feeds appended after the header give a size of 11, which
                                // announces 10 items from index 1.
                                fragment.feedAdapter.notifyItemRangeInserted(fragment.feeds.size() - data.getFeeds().size(), data.getFeeds().size());
                            } else {
                                fragment.feedAdapter = new FeedAdapter(fragment.feeds, fragment.activity, fragment.context, "AllFeed", "", "AllEventFeedFragment");
                                fragment.feedList.setAdapter(fragment.feedAdapter);
                            }
                            fragment.loading = false;
                        } else if (page == 0 && fragment.feedAdapter == null) {
                            fragment.feedAdapter = new FeedAdapter(fragment.feeds, fragment.activity, fragment.context, "AllFeed", "", "AllEventFeedFragment");
                            fragment.feedList.setAdapter(fragment.feedAdapter);
                            fragment.loading = false;
                        } else if (page == 0 && fragment.feedAdapter != null) {
                            fragment.feedAdapter.notifyDataSetChanged();
                            fragment.loading = false;
                        }
                        // Scheduled after every successful response, 500 ms later, on the thread
                        // that created the Handler; RetryFailedPostsTask acts only when this was
                        // page 0.
                        new Handler().postDelayed(new RetryFailedPostsTask(this), 500);

                        if (page == 0) {
                            fragment.totalPages = 0;
                        }
                        if (data.getTotalPages() != null) {
                            fragment.totalPages = data.getTotalPages();
                        }

                        // With totalPages 3, page 0 moves currentPage to 1, page 1 moves it to 2,
                        // and page 2 sets allPagesLoaded because 3 - 1 equals currentPage. A total
                        // of 0 means there are no more pages. A missing total on a later page
                        // keeps the previous value.
                        if (fragment.totalPages == 0) {
                            fragment.allPagesLoaded = true;
                        } else if (fragment.totalPages - 1 != fragment.currentPage) {
                            fragment.currentPage++;
                            fragment.allPagesLoaded = false;
                        } else {
                            fragment.allPagesLoaded = true;
                        }
                    }
                }
            } else {
                // A non-200 status shows its code and message in an error dialog; the view state
                // below is still updated.
                fragment.generalHelper.showErrorDialog(fragment.activity, fragment.context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
            }
        }

        // A size above 1 means real posts exist besides the header. Otherwise the empty state is
        // shown, with the create-post area only on the main feed.
        if (fragment.feeds != null && fragment.feeds.size() > 1) {
            fragment.feedList.setVisibility(View.VISIBLE);
            fragment.createPostMainLayout.setVisibility(View.GONE);
            fragment.noResultLayout.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.GONE);
        } else {
            fragment.feedList.setVisibility(View.GONE);

            if (fragment.cameFrom.equals("")) fragment.createPostMainLayout.setVisibility(View.VISIBLE);
            else fragment.createPostMainLayout.setVisibility(View.GONE);

            fragment.noResultLayout.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String message)
    {

        // Resets the progress views and the loading flag so that a later scroll or pull can
        // request again.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.loading = false;
        if (fragment.feedAdapter != null && fragment.feedAdapter.isLoadingAdded) {
            fragment.feedAdapter.removeLoadingFooter();
        }

        // The empty state appears only for a failed first page on an empty list; otherwise the
        // rows already loaded stay visible.
        if ((fragment.feeds == null || fragment.feeds.size() == 0) && page == 0) {
            fragment.feedList.setVisibility(View.GONE);
            if (fragment.cameFrom.equals("")) fragment.createPostMainLayout.setVisibility(View.VISIBLE);
            else fragment.createPostMainLayout.setVisibility(View.GONE);
            fragment.noResultLayout.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.feedList.setVisibility(View.VISIBLE);
            fragment.createPostMainLayout.setVisibility(View.GONE);
            fragment.noResultLayout.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.GONE);
        }
    }
}
