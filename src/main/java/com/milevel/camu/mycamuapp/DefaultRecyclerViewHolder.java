/*
 * Holds one RecyclerView row whose layout must contain a TextView with id txtDefault, found once
 * in the constructor; setDefaultText makes that view visible and sets its text.
 */
package com.milevel.camu.mycamuapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class DefaultRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected TextView txtDefault;

    public DefaultRecyclerViewHolder(View itemView) {
        super(itemView);
        txtDefault = (TextView) itemView.findViewById(R.id.txtDefault);
    }

    public void setDefaultText(String text) {
        txtDefault.setVisibility(View.VISIBLE);
        txtDefault.setText(text);
    }

}
