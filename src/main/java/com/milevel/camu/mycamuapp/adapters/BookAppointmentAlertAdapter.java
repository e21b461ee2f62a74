/*
 * Lists staff in an alert, one row each, showing a name and, when available, a bracketed list of
 * subjects. Tapping a row posts a StaffSelectionEvent on the default EventBus with that staff
 * member's ID and display name. The staff list is kept in the adapter's own field rather than
 * handed to ArrayAdapter, so getCount and getView both read from that field.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.StaffSelectionEvent;
import com.milevel.camu.mycamuapp.models.Staff;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BookAppointmentAlertAdapter extends ArrayAdapter<Staff>  {

    private Constants mConstants;
    private List<Staff> Staff;
    Context context;

    public BookAppointmentAlertAdapter(Activity context, List<Staff> sStaff) {
        super(context, R.layout.alert_staff_list_item);
        mConstants = new Constants();
        this.context = context;
        this.Staff = sStaff;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_staff_list_item, null, true);
        TextView staffNameTextView = (TextView) rowView.findViewById(R.id.txtStffNm);
        TextView subjNmTextView = (TextView) rowView.findViewById(R.id.txtSubjNm);
        staffNameTextView.setText(Staff.get(position).getFoNa() + " " + Staff.get(position).getSuNa());

        // The subject line is shown only when getSubjectNames returns some text.
        if (getSubjectNames(Staff.get(position).getSubjNm()).length() >0) {
            subjNmTextView.setVisibility(View.VISIBLE);
            subjNmTextView.setText("( " + getSubjectNames(Staff.get(position).getSubjNm()) + ")");

        }
        else
        {
            subjNmTextView.setVisibility(View.GONE);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display name sent is the same getFoNa and getSuNa pair, joined by a space,
                // that the row shows.
                EventBus.getDefault().post(new StaffSelectionEvent(Staff.get(position).getStaffID(),Staff.get(position).getFoNa() + " " + Staff.get(position).getSuNa()));
            }
        });



        return rowView;
    }

    /**
     * Joins subjects with ", ". A null list, an empty list, or any entry that is null, "null" or
     * empty gives an empty string. Only the last comma is removed, which leaves a trailing space:
     * ["Math", "Art"] becomes "Math, Art ", shown as "( Math, Art )".
     */
    private String getSubjectNames(List<String> subjects) {
        StringBuilder subjectsList = new StringBuilder();
        if (subjects != null) {

            int size = subjects.size();
            if (size > 0) {
                for (String subject : subjects) {
                    if (subject == null || subject.equals("null") || subject.equals("")) {
                        subjectsList = new StringBuilder();
                        break;
                    }
                    subjectsList.append(subject);
                    subjectsList.append(", ");
                }
            }
        }
        //Removing the Comma End of the subjects
        if (subjectsList.length() > 0) {
            subjectsList.deleteCharAt(subjectsList.lastIndexOf(","));

        }
        return subjectsList.toString();
    }

    /**
     * Counts from the field's list, because the superclass was given no items.
     */
    @Override
    public int getCount() {
        return Staff.size();
    }

}
