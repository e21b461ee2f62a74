// Stand-in for the BottomDialogs library (com.github.javiersantos:BottomDialogs; not served here):
// shows a real android.app.AlertDialog at the bottom of the screen with the title, content and
// buttons it is given.
package com.github.javiersantos.bottomdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Button;

public class BottomDialog {

    private final Builder builder;
    private AlertDialog dialog;

    private BottomDialog(Builder builder) {
        this.builder = builder;
    }

    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    /** The title shown, or null. */
    public CharSequence getTitle() {
        return builder.title;
    }

    /** The content shown, or null. */
    public CharSequence getContent() {
        return builder.content;
    }

    /** The android dialog that shows this one. */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void show() {
        final Activity activity = builder.activity;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        if (builder.title != null) {
            alert.setTitle(builder.title);
        }
        if (builder.content != null) {
            alert.setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(BottomDialog.this);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            // The negative button only closes the dialog: there is no onNegative callback here,
            // unlike the library.
            alert.setNegativeButton(builder.negativeText, null);
        }
        dialog = alert.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();

        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            if (builder.positiveBackgroundColorRes != 0) {
                positive.setBackgroundColor(ContextCompat.getColor(activity, builder.positiveBackgroundColorRes));
            }
            if (builder.positiveTextColorRes != 0) {
                positive.setTextColor(ContextCompat.getColor(activity, builder.positiveTextColorRes));
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveBackgroundColorRes;
        private int positiveTextColorRes;
        private ButtonCallback onPositive;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(activity.getString(titleRes));
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int contentRes) {
            return setContent(activity.getString(contentRes));
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            return setPositiveText(activity.getString(textRes));
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int colorRes) {
            this.positiveBackgroundColorRes = colorRes;
            return this;
        }

        public Builder setPositiveTextColorResource(int colorRes) {
            this.positiveTextColorRes = colorRes;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * The library also has build(); here show() is the only way to get a dialog.
         */
        public BottomDialog show() {
            BottomDialog bottomDialog = new BottomDialog(this);
            bottomDialog.show();
            return bottomDialog;
        }
    }
}
