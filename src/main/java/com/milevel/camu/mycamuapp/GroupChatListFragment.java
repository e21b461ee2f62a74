/*
 * Shows the user's chat groups in a swipe-to-refresh list with a search box, backed by a presenter
 * that fetches the groups from the server and calls back into this view. The presenter is created
 * in onCreateView and asked for data at once. onResume and each pull-down ask again, and onDestroy
 * releases the presenter. When groups arrive, any group lacking a last message is filled from the
 * local database before a new adapter is bound, and the search box is rewired to filter that
 * adapter. Tapping a group opens the message screen with that group as an extra.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.milevel.camu.mycamuapp.adapters.ChatGroupRecyclerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MainPresenterImpl;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemClickListener;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.views.GetGroupNmInteractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class GroupChatListFragment extends Fragment implements MainContract.MainChatGroupView,SwipeRefreshLayout.OnRefreshListener {

    MyCamuApplication mycamu = MyCamuApplication.getInstance();

    private Intent incomingIntent;

    private RecyclerView groupRecyclerView;
    private View errorMsg;
    private MainContract.presenter presenter;
    private ProgressBar mprogressBar;
    private ChatGroupRecyclerAdapter chatGroupAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Activity activity;

    private Toolbar toolbar;
    private SearchView groupSearchView;

    public void intiFragment(GroupChatListActivity groupChatActivity,Intent intent) {
        this.activity =groupChatActivity;
        incomingIntent = intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_chat_list, container, false);
        groupRecyclerView = (RecyclerView) rootView.findViewById(R.id.groupRecyclerView);
        mprogressBar = (ProgressBar) rootView.findViewById(R.id.mprogressBar);
        toolbar = (Toolbar) rootView.findViewById(R.id.groupchatToolbar);
        groupSearchView = (SearchView) rootView.findViewById(R.id.searchGroup);
        errorMsg = rootView.findViewById(R.id.linearErrormsg);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.grup_msg_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The casts below require the host activity to be an AppCompatActivity. The fragment's own
        // toolbar becomes that activity's action bar, with the Up arrow shown.
        if (this.toolbar != null) {
            this.toolbar.setTitle(getResources().getString(R.string.title_grp));
            ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The presenter gets this fragment as its view and reports back through the view callbacks
        // below.
        presenter = new MainPresenterImpl(this, new GetGroupNmInteractorImpl());
        presenter.grupChatRequestDataFromServer();

        return rootView;
    }

    @Override
    public void showProgress() {
        mprogressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgress() {
        mprogressBar.setVisibility(View.GONE);
    }

    @Override
    public void checkNetWorkAvailable() {
        NetworkUtil.showNetworkNotAvailable(getActivity());
    }

    /**
     * Swaps the list for the error panel. setDataToRecyclerView swaps them back on the next
     * successful load.
     */
    @Override
    public void checkDataAvailable() {
        errorMsg.setVisibility(View.VISIBLE);
        groupRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Passed to each new adapter. The tapped group travels under the key chatGrupDt, the same key
     * GroupchatDetailsActivity reads with getSerializable.
     */
    private RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener() {

        @Override
        public void onItemClick(ChatGroupName chatGroupDetails) {
            Intent chatActivityIntent = new Intent(getActivity(), MessageListActivity.class);
            chatActivityIntent.putExtra("chatGrupDt",chatGroupDetails);
            startActivity(chatActivityIntent);
        }

    };

    @Override
    public void setDataToRecyclerView(List<ChatGroupName> chatGroupNmList) {
        groupRecyclerView.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.GONE);

        // Groups whose last message came back null are filled from the stored messages for that
        // group id. If none are stored, all three fields become empty strings, so a filled group
        // carries no null in them. Example: a group with lMsg null and no local rows ends with
        // lMsg, lMsgFr and lMsgTm all equal to "".
        AppDatabase appDatabase = AppDatabase.getDatabase(getContext());
        GroupChatsMsg lastMessage = null;
        //Setting last messages to each group

        for (ChatGroupName groupDetail : chatGroupNmList) {
            if (groupDetail.getlMsg() == null) {
                lastMessage = appDatabase.groupChatMessageDao().getLastMessage(groupDetail.get_id());
                if (lastMessage != null) {
                    groupDetail.setlMsg(lastMessage.getMsg());
                    groupDetail.setlMsgFr(lastMessage.getSntBy());
                    groupDetail.setlMsgTm(lastMessage.getSntTm());
                } else {
                    groupDetail.setlMsg("");
                    groupDetail.setlMsgFr("");
                    groupDetail.setlMsgTm("");
                }
            }
        }

        // A fresh adapter is built on each load, so the search listener below is attached again to
        // point at it.
        chatGroupAdapter = new ChatGroupRecyclerAdapter(mycamu.getApplicationContext(), chatGroupNmList, recyclerItemClickListener);
        groupRecyclerView.setAdapter(chatGroupAdapter);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(mycamu.getApplicationContext()));
        groupSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the current list on every keystroke. Returning false in both callbacks
                // leaves the SearchView's default handling in place, including on submit.
                chatGroupAdapter.getFilter().filter(newText);
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * The swipe spinner is stopped immediately instead of waiting for the reply, and then a new
     * server request starts.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.grupChatRequestDataFromServer();
    }

    /**
     * Each return to the foreground fetches the group list again, for example after coming back
     * from the message screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
