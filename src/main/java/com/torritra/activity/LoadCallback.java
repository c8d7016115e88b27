/*
 * Receives the reply to one contest_by_id request; its page is fixed when loadFeeds creates it.
 * onResponse stops the spinners and, for page 0, empties the list. It then copies contest info
 * into ContestFeedPostActivity's fields and header views, appends entries, schedules pending posts
 * and updates the paging fields. Finally it sets the empty state and may start the winner
 * confetti. onError only resets indicators and paging. CaptionLineCheck, CaptionToggleListener,
 * PendingPostsRunnable and ConfettiRunnable reach the activity through this object.
 */
package com.torritra.activity;

import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.application.ImageLoader;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.PreferenceStore;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.ContestInfo;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

class LoadCallback implements ApiCallback {
    final ContestFeedPostActivity activity;
    final int page;

    LoadCallback(ContestFeedPostActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        activity.progressBar.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        // Page 0 replaces the list; clearing before the add keeps a refresh or sort change from
        // stacking duplicates.
        if (page == 0 && activity.feeds != null)
            activity.feeds.clear();
        if (page == 0 && activity.feedAdapter != null)
            activity.feedAdapter.notifyDataSetChanged();
        // Removes the footer that the scroll listener added for this request.
        if (activity.feedAdapter != null && activity.feedAdapter.isLoadingAdded)
            activity.feedAdapter.removeLoadingFooter();

        // The refresh spinner stops whatever the outcome.
        activity.swipeRefresh.setRefreshing(false);
        // A null reply skips everything below, including the empty-state check.
        if (mainResponse != null) {
            if (mainResponse.getStatus() == 200) {
                if (mainResponse.getData() != null) {
                    System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                    final Data data = mainResponse.getData();
                    if (data != null) {
                        if (data.getContestInfo() != null) {
                            ContestInfo contestInfo = data.getContestInfo();

                            String contestImgText = "";
                            if (contestInfo.getContent() != null && !contestInfo.getContent().isEmpty()) {
                                // A missing width or height stays 0. The sizes go to
                                // helper.getScaledHeight to set the image height before loading.
                                int imgWidth = 0, imgHeight = 0;
                                if (contestInfo.getWidth() != null && !contestInfo.getWidth().isEmpty())
                                    imgWidth = Integer.parseInt(contestInfo.getWidth());
                                if (contestInfo.getHeight() != null && !contestInfo.getHeight().isEmpty())
                                    imgHeight = Integer.parseInt(contestInfo.getHeight());
                                activity.contestImage.getLayoutParams().height = activity.helper.getScaledHeight(
                                        activity.hostActivity, imgHeight, imgWidth);
                                activity.photoCardLayout.setVisibility(View.VISIBLE);
                                contestImgText = contestInfo.getContent();

                                // The image URL is BASE_URL + "contest/" + event id + "/" +
                                // content, so content "a.jpg" for event 7 gives BASE_URL +
                                // "contest/7/a.jpg".
                                String url = ApiClient.BASE_URL + "contest/" + activity.helper.getPreference(Utility.KEY_EVENT_ID) + "/" + contestImgText;
                                new ImageLoader(activity.contestImage, activity.photoProgressBar).load(url,
                                        activity.requestOptions, activity.hostActivity, activity.appContext);
                            } else
                                activity.photoCardLayout.setVisibility(View.GONE);
                            String caption;
                            if (contestInfo.getCaption() != null && !contestInfo.getCaption().isEmpty()) {

                                caption = contestInfo.getCaption();
                                activity.captionView.setText(Html.fromHtml(GeneralHelper.formatHtml(caption)));
                                activity.captionView.setVisibility(View.VISIBLE);

                                // Posted so the line count is read after layout; before layout,
                                // TextView.getLineCount returns 0.
                                activity.captionView.post(new CaptionLineCheck(this));
                                // Reassigned on each reply. The listener reads the toggle's label,
                                // not any stored state.
                                activity.expandTextView.setOnClickListener(new CaptionToggleListener(this));
                            } else {
                                caption = "";
                                activity.captionView.setVisibility(View.GONE);
                                activity.expandTextView.setVisibility(View.GONE);
                            }
                            // The header hides only when there is neither image nor caption; the
                            // empty-state checks read this visibility.
                            if (contestImgText.isEmpty() && caption.isEmpty())
                                activity.contestTextLayout.setVisibility(View.GONE);
                            else
                                activity.contestTextLayout.setVisibility(View.VISIBLE);

                            // Applies the same status rules as onCreate, now with the server's
                            // times, and sets the toolbar subtitle directly because initViews
                            // already ran. A later match overrides an earlier one, so "ENDED" wins
                            // over "ONGOING".
                            if (contestInfo.getStartMili() != null && !contestInfo.getStartMili().isEmpty()) {
                                activity.startMilli = contestInfo.getStartMili();
                                if (activity.helper.isFuture(Long.parseLong(activity.startMilli))) {
                                    activity.status = "UPCOMING";
                                    activity.subTitle = activity.getResources().getString(R.string.starts_at) + " " + activity.helper.formatMillis(activity.startMilli, activity.helper.getPreference(Utility.KEY_DATE_FORMAT));
                                    activity.toolbarSubTitle.setText(activity.subTitle);
                                }
                            }
                            if (contestInfo.getEndMili() != null && !contestInfo.getEndMili().isEmpty()) {
                                activity.endMilli = contestInfo.getEndMili();
                                if (!activity.startMilli.isEmpty() && !activity.endMilli.isEmpty())
                                    if (activity.helper.isOngoing(Long.parseLong(activity.startMilli), Long.parseLong(activity.endMilli))) {
                                        activity.status = "ONGOING";
                                        activity.subTitle = activity.helper.getTimeLeftText(activity, Long.valueOf(activity.endMilli.trim()),true);
                                        activity.toolbarSubTitle.setText(activity.subTitle);
                                    }

                                if (!activity.endMilli.isEmpty())
                                    if (activity.helper.isPast(Long.parseLong(activity.endMilli))) {
                                        activity.status = "ENDED";
                                        activity.subTitle = activity.getResources().getString(R.string.ended_on) + " " + activity.helper.formatMillis(activity.endMilli, activity.helper.getPreference(Utility.KEY_DATE_FORMAT));
                                        activity.toolbarSubTitle.setText(activity.subTitle);
                                    }
                            }

                            // A documentation file turns the document menu item on, both directly
                            // and through invalidateOptionsMenu. custom_web_link, when present, is
                            // parsed as the document type. Without a file, the type resets to -1
                            // and the URL is emptied.
                            if (contestInfo.getDocumentationFile() != null && !contestInfo.getDocumentationFile().isEmpty()) {
                                activity.documentUrl = data.getContestInfo().getDocumentationFile();
                                if (activity.documentMenuItem != null)
                                    activity.documentMenuItem.setVisible(true);
                                activity.hasDocument = true;
                                activity.invalidateOptionsMenu();
                                if (contestInfo.getCustom_web_link() != null && !contestInfo.getCustom_web_link().isEmpty())
                                    activity.documentType = Integer.parseInt(contestInfo.getCustom_web_link());
                            } else {
                                activity.documentType = -1;
                                activity.documentUrl = "";
                                if (activity.documentMenuItem != null)
                                    activity.documentMenuItem.setVisible(false);
                                activity.hasDocument = false;
                                activity.invalidateOptionsMenu();
                            }

                            // How participate is decided. isMultipleEntries 0 with isPosted "YES"
                            // hides it. 0 with "NO" shows it only while "ONGOING". Any other case,
                            // including 0 with isPosted null or another value, counts as multiple
                            // entries and shows it only while "ONGOING". A null isMultipleEntries
                            // hides it.
                            if (contestInfo.getIsMultipleEntries() != null) {
                                if (contestInfo.getIsMultipleEntries() == 0 && contestInfo.getIsPosted() != null && contestInfo.getIsPosted().equalsIgnoreCase("YES")) {
                                    activity.participateHidden = true;
                                    activity.multipleEntriesAllowed = false;

                                    activity.participateLayout.setVisibility(View.GONE);
                                } else if (contestInfo.getIsMultipleEntries() == 0 && contestInfo.getIsPosted() != null && contestInfo.getIsPosted().equalsIgnoreCase("NO")) {
                                    activity.multipleEntriesAllowed = false;
                                    if (activity.status.equalsIgnoreCase("ONGOING")) {
                                        activity.participateHidden = false;
                                        activity.participateLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        activity.participateHidden = true;
                                        activity.participateLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    activity.multipleEntriesAllowed = true;
                                    if (activity.status.equalsIgnoreCase("ONGOING")) {
                                        activity.participateHidden = false;
                                        activity.participateLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        activity.participateHidden = true;
                                        activity.participateLayout.setVisibility(View.GONE);
                                    }
                                }

                            }  else {
                                activity.participateHidden = true;
                                activity.participateLayout.setVisibility(View.GONE);
                            }

                            // Missing limits become "0" before they reach the entry-creation
                            // screen.
                            if (contestInfo.getMaxChar() != null && !contestInfo.getMaxChar().isEmpty())
                                activity.maxChar = contestInfo.getMaxChar();
                            else
                                activity.maxChar = "0";
                            if (contestInfo.getMinChar() != null && !contestInfo.getMinChar().isEmpty())
                                activity.minChar = contestInfo.getMinChar();
                            else
                                activity.minChar = "0";
                            // Null values leave the previous setting in place.
                            if (contestInfo.getIsAttachmentMandatory() != null)
                                activity.isAttachmentMandatory = contestInfo.getIsAttachmentMandatory();
                            if (contestInfo.getIsAttendeeCanComment() != null)
                                activity.isAttendeeCanComment = contestInfo.getIsAttendeeCanComment();
                            if (contestInfo.getAttachmentType() != null && !contestInfo.getAttachmentType().isEmpty())
                                activity.attachmentType = contestInfo.getAttachmentType();
                            if (contestInfo.getVideoDuration() != null && !contestInfo.getVideoDuration().isEmpty())
                                activity.videoDuration = contestInfo.getVideoDuration();
                        }
                        if (data.getFeeds() != null && data.getFeeds().size() > 0) {

                            // Entries are appended. The first batch creates the adapter, and later
                            // ones notify the inserted range. With 20 entries and 10 new, feeds
                            // holds 30 and the range starts at 30 - 10 = 20 with count 10.
                            // loadingMore is cleared here only when the page had entries.
                            activity.feeds.addAll(data.getFeeds());
                            if (activity.feedAdapter == null) {
                                activity.feedAdapter = new FeedAdapter(activity.feeds, activity.hostActivity, activity.appContext,
                                        activity.isAttendeeCanComment, activity.recyclerView, activity.layoutManager, "EntryContest",
                                        activity.status, activity.endMilli, activity.contestId);
                                activity.recyclerView.setAdapter(activity.feedAdapter);
                            } else
                                activity.feedAdapter.notifyItemRangeInserted(activity.feeds.size() - data.getFeeds().size(),
                                        data.getFeeds().size());
                            activity.loadingMore = false;
                        }
                        // Scheduled after every successful reply, but PendingPostsRunnable acts
                        // only for page 0.
                        new Handler().postDelayed(new PendingPostsRunnable(this), 500);

                        // Page 0 resets totalPages first, so a reply without a page count leaves 0
                        // and ends paging.
                        if (page == 0)
                            activity.totalPages = 0;

                        // Re-evaluates the filter item now that the item count may have changed.
                        activity.invalidateOptionsMenu();

                        if (data.getTotalPages() != null)
                            activity.totalPages = data.getTotalPages();

                        // With participate hidden, the adapter gets (1, 0); otherwise it gets this
                        // page and the total.
                        if (activity.feedAdapter != null)
                            if (activity.participateLayout.getVisibility() == View.GONE)
                                activity.feedAdapter.setPagination(1, 0);
                            else
                                activity.feedAdapter.setPagination(page, activity.totalPages);

                        // Example with totalPages 3. After page 0, currentPage becomes 1; after
                        // page 1, it becomes 2. The page 2 reply finds 3 - 1 == 2, so reachedEnd
                        // is true and currentPage stays 2. A totalPages of 0 ends paging at once,
                        // and -1 never ends it.
                        activity.reachedEnd = activity.totalPages == 0 || (activity.totalPages != -1 && (activity.totalPages - 1) == activity.currentPage);
                        if (!activity.reachedEnd)
                            activity.currentPage++;
                    }
                }
            } else {
                // Any status other than 200 shows the server's code and message in an error
                // dialog.
                activity.helper.showErrorDialog(activity.hostActivity, activity.appContext,
                        mainResponse.getStatus() + "", mainResponse.getMessage() + "");
            }

            // Runs for both success and server error. The empty layout shows only when the header
            // is hidden too.
            if (activity.feeds == null || activity.feeds.size() == 0) {
                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyResultLayout.setVisibility(activity.contestTextLayout.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
            } else {
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.emptyResultLayout.setVisibility(View.GONE);
                PreferenceStore store = PreferenceStore.getInstance(activity.appContext);
                // Confetti rules, page 0 only. An intent "YES" always plays it. Otherwise it plays
                // when it has not been shown here, the contest is not recorded in PreferenceStore,
                // the status is "ENDED" and the server reports the winner as declared with "1".
                boolean isAlreadyDeclared = store.contains("WINNER_ANIMATION", activity.contestId, "CONTEST_ENTRY");
                boolean showConfetti= mainResponse.getData() != null &&
                        mainResponse.getData().getContestInfo() != null &&
                        mainResponse.getData().getContestInfo().getIsWinnerDeclared() != null &&
                        mainResponse.getData().getContestInfo().getIsWinnerDeclared().equalsIgnoreCase("1");
                if (page == 0 && (activity.showWinnerAnimation.equalsIgnoreCase("YES") ||
                        (!activity.winnerShown && !isAlreadyDeclared && activity.status.equalsIgnoreCase("ENDED")
                                && showConfetti))) {
                    // From the intent, winnerShown is set and nothing is saved. From the automatic
                    // path, the contest is saved so it does not play again. Clearing
                    // showWinnerAnimation stops a later refresh from replaying it.
                    if (activity.showWinnerAnimation.equalsIgnoreCase("YES"))
                        activity.winnerShown = true;
                    activity.showWinnerAnimation = "NO";
                    if (!activity.winnerShown)
                        store.save("WINNER_ANIMATION", activity.contestId, "CONTEST_ENTRY");
                    activity.showWinnerAnimation = "NO";
                    // The confetti starts half a second later.
                    new Handler().postDelayed(new ConfettiRunnable(this), 500);
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.loadingMore = false;
        if (activity.feedAdapter != null && activity.feedAdapter.isLoadingAdded) {
            activity.feedAdapter.removeLoadingFooter();
        }

        if (activity.feeds == null || activity.feeds.size() == 0) {
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyResultLayout.setVisibility(View.VISIBLE);
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyResultLayout.setVisibility(View.GONE);
        }
    }
}
