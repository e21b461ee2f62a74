/*
 * Declares the contracts of the group chat screens in a view, presenter and interactor split:
 * views show progress and data, presenters take the screen's requests, and interactors fetch or
 * send data. Every method is void, so results never come back as return values; an interactor
 * hands them to the nested listener that the presenter passed in. Several interactors take the
 * request data in one call (sentGroupChatsReq, sendMessageRequest, sentAttachMentRequest,
 * sentGrupInfoReq) and the listener in a separate one.
 */
package com.milevel.camu.mycamuapp.views;

import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;

import java.util.List;

/**
 * The views, presenters and interactors of the group chat screens.
 */
public interface MainContract {

    // Group list

    interface presenter {
        void onDestroy();

        void onRefreshBtn();

        void grupChatRequestDataFromServer();
    }

    interface MainChatGroupView {
        void showProgress();

        void hideProgress();

        void checkNetWorkAvailable();

        void checkDataAvailable();

        void setDataToRecyclerView(List<ChatGroupName> chatGroupNmList);
    }

    interface GetGrupNmIntractor {
        interface OnFinishedListener {
            void onFinished(List<ChatGroupName> chatGroupNmList);

            void onCheckNetwork();

            void onCheckDataAvailable();
        }

        /**
         * Takes only the listener; the group list arrives later through onFinished or one of the
         * other two callbacks.
         */
        void getGrupChatArrayList(OnFinishedListener onFinishedListener);
    }

    // Messages of a group

    interface ProgressView {
        void showProgressView();

        void hideProgressView();
    }

    interface GetMsgChatsPresenter {
        void getMsgChatsReq(ChatGroupName chatGroupDt);

        void getSendMessageRequest(String grupId, String msg, String MsgID);

        /**
         * Takes the group id, attachment, message text, attachment type, duration and message id
         * as strings, in that order, mirroring sentAttachMentRequest.
         */
        void getSentMessageAttachMentReq(String grupId, String attach, String lastMsg, String AttTyp, String AttDur, String MsgID);
    }

    interface GetGroupChatsIntrator {
        interface OnGroupChatsFinishedListener {
            void onFinished(List<GroupChatsMsg> mGroupChatsMsg);

            void onCheckChatsNetwork();
        }

        void sentGroupChatsReq(ChatGroupName chatGroupDt);

        /**
         * The messages come back as one list through onFinished, the same type
         * GetGroupChatsRecyclerViews takes.
         */
        void getGroupChats(OnGroupChatsFinishedListener onGroupChatsFinishedListener);
    }

    interface SendChatMessageIntrator {
        interface OnSendChatMessageFinishedListener {
            void onFinished();

            void onCheckSentMsgNetwork();

            void msgNotSentAlart();
        }

        void sendMessageRequest(String grupId, String msg, String msgID);

        void sentAttachMentRequest(String grupId, String attach, String msg, String attTyp, String AttDur, String MsgID);

        /**
         * Takes only the listener; the message data was given earlier to sendMessageRequest or
         * sentAttachMentRequest.
         */
        void sendChatMsgs(OnSendChatMessageFinishedListener onSendChatMessageFinishedListener);
    }

    interface GetGroupChatsRecyclerViews {
        void getIncomeMsgChatsRecyclerView(List<GroupChatsMsg> mGroupChatsMsg);
    }

    interface NetworkCheckAvailable {
        void isNetworkAvailable();
    }

    interface MessageNotSend {
        void msgNotSnd();
    }

    // Group details

    interface MsgChatInfoPresenter {
        void onDestroyMsgChat();

        void getgrupInfoReq(ChatGroupName chatGroupDt);
    }

    interface GetGrupChatInfoIntrator {
        interface OnGrupInfoFinishedListener {
            void onFinished(GrupInfoData grupInfoData);
        }

        void sentGrupInfoReq(ChatGroupName chatGroupDt);

        /**
         * Group details arrive as one GrupInfoData, while MsgGroupInfoRecyclerViews takes the
         * student and admin lists separately.
         */
        void getGrupInfo(OnGrupInfoFinishedListener onGrupInfoFinishedListener);
    }

    interface MsgGroupInfoRecyclerViews {
        void stutentListInfoRecyclerView(List<GrupStuInfos> stuIDs);

        void adminListRecyclerView(List<GrupAdminInfo> admnID);
    }

    // Member profile

    interface ProfileInfoView {
        void showProgress();

        void hideProgress();

        void checkNetWorkAvailable();

        void setDataToRecyclerView(GroupchatProfileInfo groupchatProfileInfo);
    }

    interface GetProfileInfoPresenter {
        void onDestroy();

        void requestDataFromServer();
    }

    interface GetProfileInfoIntractor {
        interface OnGetProfileInfoFinishedListener {
            void onFinished(GroupchatProfileInfo groupchatProfileInfo);

            void onNetworkNotAvailble();
        }

        /**
         * The profile arrives as one GroupchatProfileInfo, the same type
         * ProfileInfoView.setDataToRecyclerView takes whole.
         */
        void getProfileInfo(OnGetProfileInfoFinishedListener onGetProfileInfoFinishedListener);
    }
}
