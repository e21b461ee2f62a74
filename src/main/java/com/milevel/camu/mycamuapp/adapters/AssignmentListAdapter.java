/*
 * Binds Assignment objects into assignment_item rows through the wishlist SingleTypeAdapter, which
 * reaches child views by their index in getChildViewIds. Each update draws a round badge from the
 * subject's first letter and its generated color, and reformats the due date. It then shows a
 * rating bar, a submitted label or a not-submitted label, depending on the verified and submitted
 * flags.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AssignmentListAdapter extends SingleTypeAdapter<Assignment> {

    private static String TAG = AssignmentListAdapter.class.getSimpleName();

    public AssignmentListAdapter(LayoutInflater inflater,
                                 List<Assignment> items) {
        super(inflater, R.layout.assignment_item);
        setItems(items);
    }

    public AssignmentListAdapter(LayoutInflater inflater) {
        this(inflater, null);
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The order of these ids matters: imageView(0), setText(1), setText(2), setText(3), view(4)
     * and view(5) in update refer to them by position in this array.
     */
    @Override
    protected int[] getChildViewIds() {
        return new int[]{
                R.id.circle_imgView,
                R.id.txtAssignmentTitle,
                R.id.txtDueDate,
                R.id.txtSubject,
                R.id.assignmentRating,
                R.id.assgnmStatus
        };
    }

    @Override
    protected void update(int position, Assignment assignment) {
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
        // generate color based on a key (same key returns the same color), useful for list/grid views
        int textColor = generator.getColor(assignment.getSubNa());
        //create a string based on the Subject; an empty subject name gives an empty badge letter
        String SubjStartText = assignment.getSubNa().length() > 0 ? assignment.getSubNa().substring(0, 1) : "";
        TextDrawable drawable = TextDrawable.builder().buildRound(SubjStartText, textColor);

        ImageView image = imageView(0);
        image.setImageDrawable(drawable);

        // The stored due date is parsed as a timestamp with literal T and Z characters and
        // rewritten as day, short month name and year. A value that fails to parse is only logged,
        // and the due-date text is not set on this bind.
        MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        MyCamuSimpleDateFormat Outformat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
        Date dt = null;
        try {
            dt = format.parse(assignment.getAssgnDueDt());
            setText(2, Outformat.format(dt));
        } catch (ParseException e) {
            Log.d(TAG, e.toString());
        }

        setText(1, assignment.getTitle());
        setText(3, assignment.getSubNa());

        RatingBar ratingBar = ((RatingBar) view(4).findViewById(R.id.assignmentRating));

        // The status text and the rating bar are both hidden first so a recycled row never keeps
        // the previous assignment's state. Exactly one of them is shown again below.
        view(5).setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        // Verified takes priority over submitted. A null or non-numeric rating falls back to 0, so
        // "3.5" shows three and a half stars while "abc" shows none.
        if (assignment.getVerified()) {
            Float Rtng = 0F;
            try {
                if (assignment.getRtng() != null) {
                    Rtng = Float.parseFloat(assignment.getRtng());
                }
            } catch (NumberFormatException nfe) {
                Log.d(TAG, nfe.toString());
            }

            ratingBar.setRating(Rtng);
            ratingBar.setVisibility(View.VISIBLE);
        } else if (assignment.getSubmitted()) {
            setText(5, R.string.submitted);
            view(5).setVisibility(View.VISIBLE);
        } else {

            setText(5, R.string.not_submitted);
            view(5).setVisibility(View.VISIBLE);
        }

    }


}
