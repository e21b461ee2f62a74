/*
 * Shows a chat group's details: its title, its staff members, and its students with a count.
 * onCreate reads the group passed under chatGrupDt, sets up a collapsed app bar and toolbar, and
 * asks a presenter for the group's info. The presenter answers through the progress and list
 * callbacks. Without a group no request is made and the lists stay empty.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.adapters.GroupAdminInformationAdapter;
import com.milevel.camu.mycamuapp.adapters.GroupStuInfoAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.presenters.GroupInfoPresenterImpl;
import com.milevel.camu.mycamuapp.views.GetGrupChatInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class GroupchatDetailsActivity extends MyCamuBaseActivity implements MainContract.ProgressView,MainContract.MsgGroupInfoRecyclerViews {

    MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private ProgressBar mprogressBar;
    private MainContract.MsgChatInfoPresenter msgChatInfoPresenter;
    private RecyclerView staffDtlsRecyclerView;
    private GroupAdminInformationAdapter groupInformationAdapter;
    private GroupStuInfoAdapter groupStuInfoAdapter;
    private RecyclerView stuDtlsRecyclerView;
    private  ChatGroupName chatGroupDt;
    private TextView studentCntTxt,groupNm;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat_details);
        mprogressBar = (ProgressBar) findViewById(R.id.mprogressBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        staffDtlsRecyclerView =(RecyclerView)findViewById(R.id.teach_staff_view);
        stuDtlsRecyclerView =(RecyclerView)findViewById(R.id.student_dtls_view);
        studentCntTxt=(TextView)findViewById(R.id.stud_cnt);
        groupNm=(TextView)findViewById(R.id.grpTitleFull);
        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar);

        // The app bar starts collapsed instead of expanded.
        appBarLayout.setExpanded(false);

        // Each check guards the next: a missing intent, missing extras or missing key all leave
        // chatGroupDt null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("chatGrupDt")) {
            chatGroupDt = (ChatGroupName) getIntent().getExtras().getSerializable("chatGrupDt");
        }

        if (this.toolbar != null) {
            setSupportActionBar(toolbar);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's own title is hidden, and the group name is shown in the grpTitleFull
            // text view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The title comes from the passed group; without one it stays empty.
            if (chatGroupDt != null) {
                groupNm.setText(chatGroupDt.getGrpNm());
            }
        }

        // This activity is the presenter's view for both the progress callbacks and the two list
        // callbacks.
        msgChatInfoPresenter = new GroupInfoPresenterImpl(this, new GetGrupChatInfoIntractorImpl());

       if (chatGroupDt!= null) {
            msgChatInfoPresenter.getgrupInfoReq(chatGroupDt);
        }
    }

    @Override
    public void showProgressView() {
        mprogressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgressView() {
        mprogressBar.setVisibility(View.GONE);
    }

    /**
     * A null list leaves the section untouched. Otherwise the count is the list size, so three
     * students show "3", and a new adapter replaces any earlier one.
     */
    @Override
    public void stutentListInfoRecyclerView(List<GrupStuInfos> stuIDs) {
        if (stuIDs != null) {
            studentCntTxt.setText("" + stuIDs.size());
            groupStuInfoAdapter = new GroupStuInfoAdapter(myCamu.getApplicationContext(), stuIDs);
            stuDtlsRecyclerView.setAdapter(groupStuInfoAdapter);
            stuDtlsRecyclerView.setHasFixedSize(true);
            stuDtlsRecyclerView.setLayoutManager(new LinearLayoutManager(myCamu.getApplicationContext()));
            // Nested scrolling is turned off, so the list does not dispatch nested scroll events
            // to its parent layout.
            stuDtlsRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Follows the same pattern as the student list, without a count: null is ignored and each call
     * installs a new adapter.
     */
    @Override
    public void adminListRecyclerView(List<GrupAdminInfo> admnID) {
        if (admnID != null) {
            groupInformationAdapter = new GroupAdminInformationAdapter(myCamu.getApplicationContext(), admnID);
            staffDtlsRecyclerView.setAdapter(groupInformationAdapter);
            staffDtlsRecyclerView.setHasFixedSize(true);
            staffDtlsRecyclerView.setLayoutManager(new LinearLayoutManager(myCamu.getApplicationContext()));
            staffDtlsRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Up finishes this activity, returning to the screen below it in the back stack.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
