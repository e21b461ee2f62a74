/*
 * Presenter for the group details screen. getgrupInfoReq shows progress, passes the chosen group
 * to the interactor and starts the fetch with this presenter as listener. onFinished then fills
 * the admin and student lists and hides progress. The activity plays both the progress-view and
 * list-view roles.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupchatDetailsActivity;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.views.GetGrupChatInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

public class GroupInfoPresenterImpl implements MainContract.MsgChatInfoPresenter,
    MainContract.GetGrupChatInfoIntrator.OnGrupInfoFinishedListener{
    MainContract.ProgressView progressView;
    MainContract.GetGrupChatInfoIntrator getGrupChatInfoIntrator;
    MainContract.MsgGroupInfoRecyclerViews msgGroupInfoRecyclerViews;

    public GroupInfoPresenterImpl(GroupchatDetailsActivity groupchatDetailsActivity, GetGrupChatInfoIntractorImpl getGrupChatInfoIntractor) {
        progressView = groupchatDetailsActivity;
        getGrupChatInfoIntrator = getGrupChatInfoIntractor;
        msgGroupInfoRecyclerViews = groupchatDetailsActivity;
    }

    @Override
    public void onDestroyMsgChat() {
    }

    @Override
    public void getgrupInfoReq(ChatGroupName chatGroupDt) {
        if (progressView != null){
            progressView.showProgressView();
        }
        // The group is handed to the interactor before getGrupInfo is called with this presenter
        // as the callback.
        getGrupChatInfoIntrator.sentGrupInfoReq(chatGroupDt);
        getGrupChatInfoIntrator.getGrupInfo(this);
    }
    @Override
    public void onFinished(GrupInfoData grupInfoData) {
        // Both view fields come from the same activity, so the list view is non-null whenever this
        // check passes.
        if (progressView != null){
            msgGroupInfoRecyclerViews.adminListRecyclerView(grupInfoData.getAdmnID());
            msgGroupInfoRecyclerViews.stutentListInfoRecyclerView(grupInfoData.getStuIDs());
            progressView.hideProgressView();
        }
    }
}
