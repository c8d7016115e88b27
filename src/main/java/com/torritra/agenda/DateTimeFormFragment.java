package com.torritra.agenda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.TextChangeWatcher;

/**
 * A form with a title, a venue, a type, two dates and two times. Its submit button starts
 * disabled; the date and time listeners and the text fields' watchers enable it once every field
 * is set.
 */
public class DateTimeFormFragment extends Fragment {
    Context context;
    GeneralHelper helper;
    DatePicker datePicker;
    TimePicker timePicker;
    Button btnOk, btnCancel;
    TextView dateText, timeText, pickedDateText, secondTimeText;
    String dateValue, timeValue, pickedDate, secondTimeValue;
    boolean titleFilled, venueFilled, typeFilled, dateSelected, timeSelected, dateTimeSelected, pickedDateSelected, secondTimeSelected;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_time_form, container, false);
        context = requireContext();
        helper = new GeneralHelper(context);
        dateText = view.findViewById(R.id.tvFormDate);
        timeText = view.findViewById(R.id.tvFormTime);
        pickedDateText = view.findViewById(R.id.tvFormSecondDate);
        secondTimeText = view.findViewById(R.id.tvFormSecondTime);
        Button submit = view.findViewById(R.id.btnFormSubmit);
        submit.setEnabled(false);
        submit.setTextColor(context.getResources().getColor(R.color.white_translucent));
        EditText title = view.findViewById(R.id.etFormTitle), venue = view.findViewById(R.id.etFormVenue), type = view.findViewById(R.id.etFormType);
        TextChangeWatcher textWatcher = new TextChangeWatcher(() -> {
            titleFilled = filled(title);
            venueFilled = filled(venue);
            typeFilled = filled(type);
            applyGate(submit);
        });
        title.addTextChangedListener(textWatcher);
        venue.addTextChangedListener(textWatcher);
        type.addTextChangedListener(textWatcher);
        dateText.setOnClickListener(new DateDialogClickListener(this, submit));
        timeText.setOnClickListener(new TimePickerClickListener(this, submit));
        pickedDateText.setOnClickListener(new DatePickerClickListener(this, submit));
        secondTimeText.setOnClickListener(new SecondTimePickerClickListener(this, submit));
        return view;
    }

    /**
     * The pickers' rule, applied when a text field changes: the submit button is only enabled once
     * every field of the form is set.
     */
    private void applyGate(Button submit) {
        boolean complete = titleFilled && venueFilled && typeFilled && dateSelected && timeSelected && dateTimeSelected && pickedDateSelected && secondTimeSelected;
        submit.setEnabled(complete);
        submit.setTextColor(context.getResources().getColor(complete ? R.color.white : R.color.white_translucent));
    }

    /**
     * Whether the field's text is not blank.
     */
    private static boolean filled(EditText field) {
        return !field.getText().toString().trim().isEmpty();
    }
}
