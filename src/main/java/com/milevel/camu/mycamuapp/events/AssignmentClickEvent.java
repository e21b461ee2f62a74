/*
 * Describes a click on an assignment item by its position, the ActionProcessButton involved and
 * whether the click asks to load more. With no constructor, position starts at zero and the button
 * reference at null until set.
 */
package com.milevel.camu.mycamuapp.events;

import com.dd.processbutton.iml.ActionProcessButton;

public class AssignmentClickEvent {

    int position;
    /**
     * Holds a reference to the button object itself, so whoever receives the event acts on that
     * same button.
     */
    ActionProcessButton actionProcessButton;
    boolean isLoadMore = false;

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public ActionProcessButton getActionProcessButton() {
        return actionProcessButton;
    }

    public void setActionProcessButton(ActionProcessButton actionProcessButton) {
        this.actionProcessButton = actionProcessButton;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
