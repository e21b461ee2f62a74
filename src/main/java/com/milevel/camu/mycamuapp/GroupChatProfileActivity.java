/*
 * Shows one person's profile in a group chat: name, department, photo, and either their messages
 * or their parents' names. onCreate reads the ProfileInfoRequest extra, hands it to a presenter
 * and interactor, and asks for data. The presenter answers through setDataToRecyclerView, which
 * picks which section is visible. The progress and network callbacks do nothing, so this screen
 * shows no spinner or offline notice.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.adapters.MsgChatsAdapter;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.presenters.GetProfileInfoPresenterImpl;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.views.GetProfileInfoIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;
import com.squareup.picasso.Picasso;

public class GroupChatProfileActivity extends MyCamuBaseActivity implements MainContract.ProfileInfoView {


    private Constants constant;
    private Toolbar toolbar;

    private ImageView propic;
    private TextView name;
    private TextView dept;
    private TextView msgsLabel;
    private TextView parLabel;
    private TextView fatNa;
    private TextView motNa;

    private View div1;
    private View div2;
    private View div3;
    private View div4;

    private AWSFileServices awsFileServices;

    private RecyclerView recyclerView;

    private ProfileInfoRequest profileInfoRequest;

    private MainContract.GetProfileInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_profile);

        // Supplies the base URL that the photo id is appended to in setDataToRecyclerView.
        constant = new Constants();

        propic = (ImageView)findViewById(R.id.propic);
        name = (TextView)findViewById(R.id.prof_name);

        dept = (TextView)findViewById(R.id.dept);
        msgsLabel = (TextView)findViewById(R.id.msgslabel);

        parLabel = (TextView)findViewById(R.id.par_label);
        fatNa = (TextView)findViewById(R.id.fat_na);
        motNa = (TextView)findViewById(R.id.mot_na);

        div1 = findViewById(R.id.div1);
        div2 = findViewById(R.id.div2);
        div3 = findViewById(R.id.div3);
        div4 = findViewById(R.id.div4);

        recyclerView = (RecyclerView) findViewById(R.id.msg_list_view);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Created once here and passed to the message adapter when the profile carries messages.
        awsFileServices = new AWSFileServices("GROUPCHAT",getApplicationContext());

        // Without a proInfoReq extra the request stays null and is still passed to the interactor.
        if (getIntent() != null  && getIntent().getSerializableExtra("proInfoReq") != null) {
            profileInfoRequest = (ProfileInfoRequest) getIntent().getSerializableExtra("proInfoReq");
        }

        presenter = new GetProfileInfoPresenterImpl(this, new GetProfileInfoIntractorImpl(profileInfoRequest));
        presenter.requestDataFromServer();

    }


    /**
     * Up behaves like Back, returning to whatever screen opened this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void checkNetWorkAvailable() {

    }


    @Override
    public void setDataToRecyclerView(GroupchatProfileInfo groupchatProfileInfo) {
        // This method chooses between three layouts. With a message list, the messages label, the
        // list and dividers 1–2 show and the parent section hides. With no messages but a father's
        // name, the parent names and dividers 3–4 show instead. With neither, both sections are
        // hidden and only name, department and photo remain. A non-null message list counts even
        // when it is empty.
        name.setText(groupchatProfileInfo.getFNa() + " " + groupchatProfileInfo.getLNa());
        dept.setText(groupchatProfileInfo.getDept());
        if (groupchatProfileInfo.getMsgs() != null) {
            msgsLabel.setVisibility(View.VISIBLE);
            div1.setVisibility(View.VISIBLE);
            div2.setVisibility(View.VISIBLE);

            parLabel.setVisibility(View.GONE);
            fatNa.setVisibility(View.GONE);
            motNa.setVisibility(View.GONE);
            div3.setVisibility(View.GONE);
            div4.setVisibility(View.GONE);

            // A new layout manager and adapter are set on each call, replacing any earlier list.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            MsgChatsAdapter msgChatsAdapter = new MsgChatsAdapter(getApplicationContext(), groupchatProfileInfo.getMsgs(),null,recyclerView,awsFileServices);
            recyclerView.setAdapter(msgChatsAdapter);
        } else {
            msgsLabel.setVisibility(View.GONE);
            div1.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);

            if (groupchatProfileInfo.getFatNa() != null) {
                parLabel.setVisibility(View.VISIBLE);
                fatNa.setVisibility(View.VISIBLE);
                motNa.setVisibility(View.VISIBLE);
                div3.setVisibility(View.VISIBLE);
                div4.setVisibility(View.VISIBLE);
                fatNa.setText(groupchatProfileInfo.getFatNa());
                // Visibility depends only on the father's name. The mother's field is shown
                // alongside it with whatever getMotNa returns.
                motNa.setText(groupchatProfileInfo.getMotNa());
            } else {
                parLabel.setVisibility(View.GONE);
                fatNa.setVisibility(View.GONE);
                motNa.setVisibility(View.GONE);
                div3.setVisibility(View.GONE);
                div4.setVisibility(View.GONE);
            }

        }

        // The photo URL is the base attachment URL followed directly by the photo id, scaled to
        // fit the image view. This runs in every branch.
        Picasso.with(getApplicationContext()).load(constant.getURL_GET_IMAGE_ATTACHMENT() + groupchatProfileInfo.getPhotoImgID()).fit().into(propic);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
