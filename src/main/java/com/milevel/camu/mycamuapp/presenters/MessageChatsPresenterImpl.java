/*
 * Presenter for the message list screen. It fetches a group's messages through one interactor and
 * sends text or attachment messages through the same object, used as a sender. Fetch results reach
 * onFinished(List), while network and not-sent signals go to the activity, which plays the
 * progress, list, network and not-sent roles. The image attach constructor sets only the sender.
 * On that path only the send methods can be used, and the view callbacks skip their work because
 * the view fields stay null.
 */
package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.GroupChatImageAttachActivity;
import com.milevel.camu.mycamuapp.MessageListActivity;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class MessageChatsPresenterImpl implements MainContract.GetMsgChatsPresenter,
        MainContract.GetGroupChatsIntrator.OnGroupChatsFinishedListener,
        MainContract.SendChatMessageIntrator.OnSendChatMessageFinishedListener{

    private MainContract.ProgressView mprogressView;
    private MainContract.GetGroupChatsIntrator mGetGroupChatsIntrator;
    private MainContract.SendChatMessageIntrator mSendChatMessageIntrator;
    private MainContract.GetGroupChatsRecyclerViews mGetGroupChatsRecyclerViews;
    private MainContract.NetworkCheckAvailable networkCheckAvailable;
    private MainContract.MessageNotSend mMessageNotSend;

    public MessageChatsPresenterImpl(MessageListActivity messageChatActivity, GetGroupChatsIntractorImpl getGroupChatsIntractor) {
        mprogressView = messageChatActivity;
        mGetGroupChatsIntrator = getGroupChatsIntractor;
        // One activity fills every view role, so these fields are either all set or, with the
        // other constructor, all null.
        mGetGroupChatsRecyclerViews = messageChatActivity;
        mSendChatMessageIntrator = getGroupChatsIntractor;
        networkCheckAvailable = messageChatActivity;
        mMessageNotSend = messageChatActivity;
    }
    public MessageChatsPresenterImpl(GroupChatImageAttachActivity groupChatImageAttachActivity, GetGroupChatsIntractorImpl getGroupChatsIntractorImpl) {
        mSendChatMessageIntrator = getGroupChatsIntractorImpl;
    }
    @Override
    public void getMsgChatsReq(ChatGroupName chatGroupDt) {
        if (mprogressView != null){
            mprogressView.showProgressView();
        }
        mGetGroupChatsIntrator.sentGroupChatsReq(chatGroupDt);
        mGetGroupChatsIntrator.getGroupChats(this);
    }

    @Override
    public void getSendMessageRequest(String grupId, String msg, String MsgID) {
        // The message is queued only when group id and text are both present, but sendChatMsgs
        // runs either way.
        if (grupId != null && msg != null){
            mSendChatMessageIntrator.sendMessageRequest(grupId,msg,MsgID);
        }
        mSendChatMessageIntrator.sendChatMsgs(this);
    }

    @Override
    public void getSentMessageAttachMentReq(String grupId, String attach, String lastMsg, String AttTyp, String AttDur, String MsgID) {
        // Attachment fields are forwarded as given, then the send is started with this presenter
        // as listener.
        mSendChatMessageIntrator.sentAttachMentRequest(grupId,attach,lastMsg,AttTyp,AttDur,MsgID);
        mSendChatMessageIntrator.sendChatMsgs(this);
    }

    @Override
    public void onFinished(List<GroupChatsMsg> mGroupChatsMsg) {
        // The list view comes from the same activity as the progress view, so it is set whenever
        // this check passes.
        if (mprogressView != null){
            mGetGroupChatsRecyclerViews.getIncomeMsgChatsRecyclerView(mGroupChatsMsg);
            mprogressView.hideProgressView();
        }
    }

    @Override
    public void onCheckChatsNetwork() {
        if (networkCheckAvailable != null){
            networkCheckAvailable.isNetworkAvailable();
        }
    }

    /**
     * Send completion carries no data and triggers no view update.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void onCheckSentMsgNetwork() {
        if (networkCheckAvailable != null){
            networkCheckAvailable.isNetworkAvailable();
        }
    }

    @Override
    public void msgNotSentAlart() {
        if (mMessageNotSend != null){
            mMessageNotSend.msgNotSnd();
        }
    }
}
