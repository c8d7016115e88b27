/*
 * Lists one status's surveys in a RecyclerView whose inner adapter reads the field shown directly.
 * The status comes from the arguments. The map comes from newInstance, and after each successful
 * "survey_list" request the map gets the loaded list under that status. updateSurveys then swaps
 * shown and notifies the adapter. Tapping a row starts SurveyQuestionListActivity with the
 * survey's title, id, position and status.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.SurveyQuestionListActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.SurveyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of the survey tabs: the user's surveys with the given status (UNANSWERED or ANSWERED),
 * loaded from the server into the map the tabs share. A row opens the survey; an answered row
 * opens the response it stands for.
 */
public class SurveyListFragment extends Fragment {
    private String status = "";
    /**
     * newInstance assigns the caller's own map object rather than putting it in the Bundle, so the
     * list stored here is seen by whoever holds that map.
     */
    private HashMap<String, List<SurveyList>> surveys = new HashMap<>();
    /**
     * What the rows show. The adapter counts and binds from it, so it changes only through
     * updateSurveys and its notify.
     */
    private List<SurveyList> shown = new ArrayList<>();
    private RecyclerView surveyList;
    private TextView noSurveysText;

    public static SurveyListFragment newInstance(String status, HashMap<String, List<SurveyList>> surveys) {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        fragment.surveys = surveys;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_list, container, false);
        // A missing argument gives status "", which is sent to the server as is.
        status = getArguments() == null ? "" : getArguments().getString("status", "");
        noSurveysText = view.findViewById(R.id.tvNoSurveys);
        surveyList = view.findViewById(R.id.rvSurveys);
        surveyList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached empty, so the list is blank until the response arrives.
        surveyList.setAdapter(new SurveyRowAdapter());
        loadSurveys();
        return view;
    }

    private void loadSurveys() {
        GeneralHelper helper = new GeneralHelper(requireContext());
        BodyParameterClass body = new BodyParameterClass(helper);
        body.status = status;
        ApiClient2.getInstance(getContext()).callApi(getActivity(), "survey_list", body, new ApiCallback() {
            @Override
            public void onResponse(MainResponse mainResponse) {
                // A response reaching a fragment that is no longer attached to an activity is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                    // A 200 reply without surveys still yields an empty list, which stores an
                    // empty entry and shows the no-surveys text.
                    List<SurveyList> loaded = new ArrayList<>();
                    if (mainResponse.getData() != null && mainResponse.getData().getSurveys() != null) {
                        loaded.addAll(mainResponse.getData().getSurveys());
                    }
                    // The status's entry is replaced, not merged with earlier results.
                    surveys.put(status, loaded);
                    updateSurveys(loaded);
                } else {
                    // Any other status keeps the current rows and shows the status code with the
                    // server's message.
                    helper.showErrorDialog(getActivity(), getContext(), "" + mainResponse.getStatus(), mainResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // The network error reuses the empty-state text view, shown over whatever rows are
                // present.
                if (noSurveysText != null) {
                    noSurveysText.setText(R.string.internet_err);
                    noSurveysText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the given surveys (none for null).
     */
    public void updateSurveys(List<SurveyList> surveys) {
        // The given list is kept by reference, and null becomes a new empty list.
        shown = surveys == null ? new ArrayList<>() : surveys;
        // Before onCreateView the views are null, so an early call only stores the list; the
        // adapter reads it once attached.
        if (surveyList != null) {
            surveyList.getAdapter().notifyDataSetChanged();
            // The text is reset on every update, so an earlier network-error message is replaced
            // once surveys arrive.
            noSurveysText.setText(R.string.no_surveys);
            noSurveysText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void openSurvey(int position) {
        SurveyList survey = shown.get(position);
        // Only the exact, case-sensitive status "ANSWERED" passes the survey's response id; any
        // other status passes an empty string.
        boolean answered = status.equals("ANSWERED");
        Intent intent = new Intent(getActivity(), SurveyQuestionListActivity.class);
        intent.putExtra("title", survey.getTitle());
        intent.putExtra("surveyId", survey.getId());
        intent.putExtra("position", position);
        intent.putExtra("status", status);
        intent.putExtra("responseId", answered ? survey.getResponseId() : "");
        startActivity(intent);
    }

    private class SurveyRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SurveyList survey = shown.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvSurveyTitle)).setText(survey.getTitle());
            TextView info = holder.itemView.findViewById(R.id.tvSurveyInfo);
            // A non-empty responseEndedAtMilli is parsed as epoch milliseconds and shown as the
            // day, short month name, year and 24-hour time.
            boolean hasEnded = survey.getResponseEndedAtMilli() != null && !survey.getResponseEndedAtMilli().isEmpty();
            // Visibility is set in both branches because rows are recycled, so a reused row would
            // otherwise keep the previous survey's line.
            info.setVisibility(hasEnded ? View.VISIBLE : View.GONE);
            if (hasEnded) {
                info.setText(getString(R.string.answered_on, DateFormat.format("d MMM yyyy, HH:mm", Long.parseLong(survey.getResponseEndedAtMilli()))));
            }
            // The position is read when the row is clicked, not when it is bound, so the click
            // opens the survey now at that row.
            holder.itemView.setOnClickListener(v -> openSurvey(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
