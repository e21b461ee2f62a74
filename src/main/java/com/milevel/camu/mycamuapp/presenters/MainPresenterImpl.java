/*
 * Presenter for the group chat list fragment. Refresh and initial load both show progress and ask
 * the interactor for the group list, with this presenter as listener. The interactor reports back
 * through onFinished, onCheckNetwork or onCheckDataAvailable. onDestroy drops the view reference,
 * and each of those callbacks checks it for null, so results arriving after destroy are ignored.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatListFragment;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.views.GetGroupNmInteractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class MainPresenterImpl implements MainContract.presenter,
        MainContract.GetGrupNmIntractor.OnFinishedListener{
    private MainContract.MainChatGroupView mainChatGroupView;
    private MainContract.GetGrupNmIntractor getGrupNmIntractor;
    public MainPresenterImpl(GroupChatListFragment chatGroupFragment, GetGroupNmInteractorImpl getGroupNmIntractor) {
        mainChatGroupView = chatGroupFragment;
        this.getGrupNmIntractor = getGroupNmIntractor;
    }


    @Override
    public void onDestroy() {
        // Clearing the view turns later callbacks into no-ops instead of calls on a fragment that
        // is gone.
        mainChatGroupView = null;
    }

    @Override
    public void onRefreshBtn() {
        if (mainChatGroupView != null){
            mainChatGroupView.showProgress();
        }
        // The request is still sent when the view is null; its result is then dropped by the null
        // checks in the callbacks.
        getGrupNmIntractor.getGrupChatArrayList(this);
    }

    @Override
    public void grupChatRequestDataFromServer() {
        if (mainChatGroupView != null){
            mainChatGroupView.showProgress();
        }
        getGrupNmIntractor.getGrupChatArrayList(this);
    }

    @Override
    public void onFinished(List<ChatGroupName> chatGroupNmList) {
        if (mainChatGroupView != null){
            // Each callback that ends a request hides the progress shown when that request
            // started.
            mainChatGroupView.setDataToRecyclerView(chatGroupNmList);
            mainChatGroupView.hideProgress();
        }
    }

    @Override
    public void onCheckNetwork() {
        if (mainChatGroupView != null){
            // A network problem also ends the request, so progress is hidden here as well.
            mainChatGroupView.checkNetWorkAvailable();
            mainChatGroupView.hideProgress();
        }
    }

    @Override
    public void onCheckDataAvailable() {
        if (mainChatGroupView != null){
            mainChatGroupView.checkDataAvailable();
            mainChatGroupView.hideProgress();
        }
    }
}
