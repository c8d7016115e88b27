/*
 * Turns a "contest_list" server response into a dialog of contest names. Picking a name starts
 * ContestFeedPostActivity with that contest's id, name, start time and end time as extras. A
 * response that is not 200, or has no data, shows an error dialog instead. A failed call shows a
 * connection snackbar.
 */
package com.torritra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.torritra.api.ApiCallback;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.reponsemodels.ContestInfo;
import com.torritra.reponsemodels.MainResponse;

import java.util.List;

/**
 * Handles the "contest_list" response: offers the event's contests, and opens the chosen one's
 * entries with its id, name and times.
 */
class ContestListCallback implements ApiCallback {
    /**
     * Used as the context for the helper, both dialogs and the started screen.
     */
    private final Activity activity;

    ContestListCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MainResponse mainResponse) {
        // Status is tested for null before it is compared with 200, so the comparison never
        // unboxes null; the status then shows as text in the error dialog.
        if (mainResponse.getStatus() == null || mainResponse.getStatus() != 200 || mainResponse.getData() == null) {
            new GeneralHelper(activity).showErrorDialog(activity, activity, "" + mainResponse.getStatus(), mainResponse.getMessage());
            return;
        }
        List<ContestInfo> contests = mainResponse.getData().getContests();
        // Names are copied in list order, so the index the dialog reports as which maps straight
        // back to the same contest in contests.
        String[] names = new String[contests.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contests.get(i).getContest_name();
        }
        new AlertDialog.Builder(activity).setTitle(R.string.contests).setItems(names, (dialog, which) -> {
            Intent intent = new Intent(activity, ContestFeedPostActivity.class);
            intent.putExtra("contestId", contests.get(which).getId());
            intent.putExtra("contest_name", contests.get(which).getContest_name());
            intent.putExtra("start_milli", contests.get(which).getStartMili());
            intent.putExtra("end_milli", contests.get(which).getEndMili());
            activity.startActivity(intent);
        }).show();
    }

    @Override
    public void onError(String error) {
        // The server's own error text is not shown here; every failure gives the same connection
        // message.
        new GeneralHelper(activity).showSnackbar(null, activity.getString(R.string.internet_err));
    }
}
