/*
 * Presenter linking the group chat profile screen to its interactor. requestDataFromServer hands
 * this object to the interactor as its completion listener, and onFinished forwards the returned
 * profile info to the activity, which acts as the view. The destroy and no-network callbacks do
 * nothing.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatProfileActivity;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.views.MainContract;

public class GetProfileInfoPresenterImpl implements MainContract.GetProfileInfoPresenter,
        MainContract.GetProfileInfoIntractor.OnGetProfileInfoFinishedListener{
    private MainContract.ProfileInfoView profileInfoView;
    private GroupChatProfileActivity groupChatProfileActivity;
    private MainContract.GetProfileInfoIntractor getProfileInfoIntractor;

    public GetProfileInfoPresenterImpl(GroupChatProfileActivity groupChatProfileActivity, MainContract.GetProfileInfoIntractor getProfileInfoIntractor) {
        this.groupChatProfileActivity = groupChatProfileActivity;
        this.getProfileInfoIntractor = getProfileInfoIntractor;
        // The same activity is kept twice: once as its concrete type, and once as the view
        // interface that onFinished calls.
        profileInfoView = groupChatProfileActivity;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestDataFromServer() {
        getProfileInfoIntractor.getProfileInfo(this);
    }
    @Override
    public void onFinished(GroupchatProfileInfo groupchatProfileInfo) {
        profileInfoView.setDataToRecyclerView(groupchatProfileInfo);
    }

    @Override
    public void onNetworkNotAvailble() {

    }
}
