/*
 * Binds each question as a numbered title with either a text field or a freshly built set of radio
 * buttons. Edits and option clicks go out with the row's position read at that moment. Text rows
 * guard against their own bind: the holder's single watcher ignores text set while binding is
 * true.
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torritra.fragment.SurveyQuestionFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.TextChangeWatcher;
import com.torritra.reponsemodels.SurveyQuestionList;

import java.util.ArrayList;

/**
 * A survey's questions: a TEXT question is answered in a text field, a RADIO question by picking
 * one of its options. Each change goes to SurveyQuestionFragment.currentInstance; a question that
 * is not enabled shows its answer read-only.
 */
public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.QuestionViewHolder> {
    private final Activity activity;
    private final ArrayList<SurveyQuestionList> displayedQuestions;

    public SurveyQuestionAdapter(Activity activity, Context context, String from, ArrayList<SurveyQuestionList> displayedQuestions, ArrayList<SurveyQuestionList> questions) {
        this.activity = activity;
        this.displayedQuestions = displayedQuestions;
    }

    /**
     * The cast requires the list's item animator to be a SimpleItemAnimator, as the default
     * animator is.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A changed row is bound again in place, so a text field keeps its focus while typing.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_survey_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        SurveyQuestionList question = displayedQuestions.get(position);
        // A null answer counts as empty, so the field shows blank and no option is checked unless
        // an option's text is empty.
        String answer = question.getAnswer() == null ? "" : question.getAnswer();
        // For example, a required first question "Name" shows as "1. Name *"; any value other than
        // YES, in any case, adds no star.
        boolean required = "YES".equalsIgnoreCase(question.getIsRequired());
        holder.questionText.setText((position + 1) + ". " + question.getQuestion() + (required ? " *" : ""));
        // Any type but RADIO, in any case, is shown as a text question.
        boolean radio = "RADIO".equalsIgnoreCase(question.getQuestionType());
        holder.answerText.setVisibility(radio ? View.GONE : View.VISIBLE);
        holder.options.setVisibility(radio ? View.VISIBLE : View.GONE);
        if (radio) {
            // The holder may have shown another question, so its old buttons are removed before
            // this question's are built.
            holder.options.removeAllViews();
            for (String option : question.getOptions()) {
                RadioButton button = new RadioButton(activity);
                button.setText(option);
                button.setEnabled(question.isFieldEnabled());
                holder.options.addView(button);
                // Checked after being added to the group, which then keeps only one option
                // checked.
                button.setChecked(option.equals(answer));
                button.setOnClickListener(v -> answerChanged(holder, option));
            }
        } else {
            // Text is replaced only when it differs, so rebinding a row whose stored answer
            // already matches what the user typed leaves the cursor and focus alone.
            if (!answer.equals(holder.answerText.getText().toString())) {
                holder.binding = true;
                holder.answerText.setText(answer);
                holder.binding = false;
            }
            holder.answerText.setEnabled(question.isFieldEnabled());
        }
    }

    /**
     * The position is read when the change happens; a row without a current place passes
     * NO_POSITION on unchanged.
     */
    private static void answerChanged(QuestionViewHolder holder, String answer) {
        if (SurveyQuestionFragment.currentInstance != null) {
            SurveyQuestionFragment.currentInstance.onAnswerChanged(holder.getAdapterPosition(), answer);
        }
    }

    @Override
    public int getItemCount() {
        return displayedQuestions.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        final TextView questionText;
        final EditText answerText;
        final RadioGroup options;
        /** set while the row shows a stored answer, which is no change by the user */
        boolean binding;

        QuestionViewHolder(View view) {
            super(view);
            questionText = view.findViewById(R.id.tvQuestion);
            answerText = view.findViewById(R.id.etAnswer);
            options = view.findViewById(R.id.rgOptions);
            // Added once per holder rather than per bind, so reused holders never stack watchers;
            // it reports for whatever question the row shows at that moment.
            answerText.addTextChangedListener(new TextChangeWatcher(() -> {
                if (!binding) {
                    answerChanged(this, answerText.getText().toString());
                }
            }));
        }
    }
}
