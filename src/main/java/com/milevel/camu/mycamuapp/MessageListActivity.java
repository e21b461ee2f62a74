/*
 * Shows one group chat's messages and lets the user send text, a picked image or a recorded voice
 * clip to it. The group comes from the launching intent, and the presenter fetches its messages.
 * Fetched rows are merged into the local database in getIncomeMsgChatsRecyclerView, then re-read,
 * given date headers and shown newest at the bottom. Outgoing messages are saved locally first
 * with sentToServer "N", added to the adapter and the in-memory list, and sent only when the
 * network is up. Voice clips are sent later, when the upload's FileUploadSuccessEvent arrives on
 * the EventBus.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milevel.camu.mycamuapp.adapters.MsgChatsAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ConfigReceivedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Attach;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MessageChatsPresenterImpl;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemLongClickListener;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the presenter's view: the presenter calls back into it for progress, fetched messages,
 * missing network and a failed send.
 */
public class MessageListActivity extends MyCamuBaseActivity implements MainContract.ProgressView, MainContract.GetGroupChatsRecyclerViews, MainContract.NetworkCheckAvailable,MainContract.MessageNotSend {

    /**
     * Gives the current student and user, whose IDs and names are stamped on each outgoing
     * message.
     */
    MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private CardView sendMsgViews;

	/**
	 * Every message row loaded so far for the group, with the newest at index 0. New sends are
	 * inserted at index 0, and each load-more appends older rows at the end. Copies are reversed
	 * before display.
	 */
	private List<GroupChatsMsg> masterMsgList;

    private ProgressBar mprogressBar;

    private MsgChatsAdapter mMessageChatsAdapter;

    private RecyclerView groupChatsRecyclerView;

    private TextView groupNm;

    private ImageView groupImg;

    private EditText mMsgTypePart;

    private ImageView mSentMsg;

    private ImageView mAudioRecord;
    private ImageView mAudioRecordRed;

    private LinearLayout mMsgPushLayout;

    private MainContract.GetMsgChatsPresenter mGetMessageChatsPresenter;

    private ImageView mAttach;

    private View mdivider;

    private MediaRecorder mediaRecorder;

    private boolean isRecording = false;

    private File recordedFile;

    private AWSFileServices awsFileServices;

    /**
     * Stays null when the intent carries neither set of extras; then no list is requested and
     * sends only clear the text box.
     */
    private ChatGroupName chatGroupDt;

    /**
     * Group id passed to the database queries for the loaded and load-more rows.
     */
    private String GrpID = null;

	private Toolbar toolbar;

	/**
	 * Row offset of the last page read for load-more. It is reset to 0 on each full reload and
	 * grows by 100 per load-more.
	 */
	private int currentOffset = 0;


	/**
	 * Text being sent. The constructors below copy it into the new message.
	 */
	private String txtMessage;

	/**
	 * True between building a message for local save and the next resume or reload broadcast;
	 * while set, fetched lists are not redrawn.
	 */
	private boolean isMsgSending = false;


    /**
     * Attachment category passed to the upload service, both at construction and for each voice
     * upload.
     */
    private final String ATTCH_TYP = "GROUPCHAT";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        sendMsgViews        = (CardView)findViewById(R.id.msgtype);
		groupImg            = (ImageView)findViewById(R.id.groupImg);
        groupNm             = (TextView)findViewById(R.id.groupNm);
        toolbar             = (Toolbar)findViewById(R.id.messageChatToolbar);
        mMsgTypePart        = (EditText) findViewById(R.id.editmsg);
        mSentMsg            = (ImageView) findViewById(R.id.sendmsg);
        mAudioRecord        = (ImageView) findViewById(R.id.audio);
        mAudioRecordRed     = (ImageView) findViewById(R.id.audio_rec);
        mAttach             = (ImageView) findViewById(R.id.imgAttach);
        mdivider            = findViewById(R.id.divider);
        mprogressBar        = (ProgressBar) findViewById(R.id.mprogressBar);
        groupChatsRecyclerView = (RecyclerView) findViewById(R.id.group_chats_recycler_view);



        // The action bar title is cleared, so the group's name and image are shown by the
        // toolbar's own views.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created before the first button-state update, because msgNotEnterState reads its config.
        awsFileServices = new AWSFileServices(ATTCH_TYP, getApplicationContext());


        // First launch form: the group id, the "InId" value, the title and the image id arrive as
        // separate string extras. Both GrpID and InId must be present.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("GrpID") && getIntent().getExtras().containsKey("InId")) {
                chatGroupDt   = new ChatGroupName(
                getIntent().getStringExtra("GrpID"),
                getIntent().getStringExtra("InId"),
                getIntent().getStringExtra("title"),
                getIntent().getStringExtra("GpImId")
                );

                GrpID = getIntent().getStringExtra("GrpID");

        } else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("chatGrupDt")) {

                // Second launch form: a serialized ChatGroupName, the same extra that the toolbar
                // click passes to the details screen.
                chatGroupDt = (ChatGroupName) getIntent().getExtras().getSerializable("chatGrupDt");

                GrpID       = chatGroupDt.get_id();

        }


        if (chatGroupDt != null) {
	        groupNm.setText(chatGroupDt.getGrpNm());
	        groupNm.setEllipsize(TextUtils.TruncateAt.END);
	        // Members who have left the group get no compose card, so they cannot type, attach or
	        // record.
	        if (chatGroupDt.isLeft()) {
		        sendMsgViews.setVisibility(View.GONE);
	        } else {
		        sendMsgViews.setVisibility(View.VISIBLE);
	        }

		}


		// Opens the group details screen with the current group, if there is one.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent groupInfoActivityIntent = new Intent(MessageListActivity.this, GroupchatDetailsActivity.class);
				if (chatGroupDt != null) {
					groupInfoActivityIntent.putExtra("chatGrupDt", chatGroupDt);
				}
				startActivity(groupInfoActivityIntent);
			}
		});

        // The presenter calls back into this activity through the contract methods, above all
        // getIncomeMsgChatsRecyclerView.
        mGetMessageChatsPresenter = new MessageChatsPresenterImpl(this, new GetGroupChatsIntractorImpl());

        // This first request is what builds the adapter; onResume reloads only once an adapter
        // exists.
        if (chatGroupDt != null) {
            mGetMessageChatsPresenter.getMsgChatsReq(chatGroupDt);
        }

        // Clicking the text box makes it focusable, focuses it and asks for the soft keyboard.
        mMsgTypePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgTypePart.setFocusableInTouchMode(true);
                mMsgTypePart.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mMsgTypePart, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mMsgTypePart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // A length of 0 before a change means the first character is being typed, so the
                // send button replaces the attach and record buttons.
                if (s.length() == 0) {
                    msgEnterState();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box after a change, for example after deleting or sending, restores the
                // attach and record buttons when uploads are configured.
                if (s.length() == 0) {
                    msgNotEnterState();
                }
            }
        });


		mSentMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Until the chat's first load has built the adapter, nothing is sent and the text
				// stays in the box.
				if (mMessageChatsAdapter == null) {
					return;
				}
				// The text is kept in a field, not a local, so constructMessgeForLocalSave can
				// copy it into the message.
				txtMessage = mMsgTypePart.getText().toString();

				if (!TextUtils.isEmpty(txtMessage)) {

					// The row is added to the database before its id is read back, so
					// getLastMessageID returns this new row's id. That id goes with the send
					// request.
					if (chatGroupDt != null && chatGroupDt.get_id() != null) {
						AppDatabase appDatabase = AppDatabase.getDatabase(getApplicationContext());
						GroupChatsMsg newMsg = constructMessgeForLocalSave();
						appDatabase.groupChatMessageDao().addMsg(newMsg);
						final String MsgID = String.valueOf(appDatabase.groupChatMessageDao().getLastMessageID(newMsg.GrpID));
						mMessageChatsAdapter.addLastSentMsg(newMsg);
						// Kept in the loaded rows too, so the next load-more rebuild still shows it.
						masterMsgList.add(0, newMsg);
						displayMessage();
						// Offline, the row stays in the database marked as not sent to the server,
						// and no request is made.
						if (NetworkUtil.isInternetAvailable()) {
							mGetMessageChatsPresenter.getSendMessageRequest(chatGroupDt.get_id(), txtMessage,MsgID);
						}
					}

					// The text box and field are cleared even when there is no group. The empty
					// box then triggers msgNotEnterState through the watcher.
					mMsgTypePart.setText("");
					txtMessage = "";
					MyCamuUtils.hideKeyboard(MessageListActivity.this);
				}
			}
		});


        mAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission(false);
            }
        });

        // Each of the two record buttons acts only in its matching state, so a double tap cannot
        // start two recorders or stop one twice.
        mAudioRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRecording) {
                    initializeRecording();
                }
            }
        });

        mAudioRecordRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isRecording) {
                    stopAudioRecording();
                }
            }
        });


    }

    /**
     * Flag, stop, upload, release, then swap the buttons back. The duration string is read from
     * the finished file before upload. When the upload succeeds, the FileUploadSuccessEvent
     * handler sends the message.
     */
    private void stopAudioRecording() {
        try {
            isRecording = false;
            mediaRecorder.stop();
            awsFileServices.uploadFile(recordedFile, ATTCH_TYP, getAudioDuration(recordedFile.toString()));

            mediaRecorder.release();
            mediaRecorder = null;
            mAudioRecordRed.clearAnimation();
            mAudioRecordRed.setVisibility(View.INVISIBLE);
            mAudioRecord.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission checks only open the request dialogs and do not wait for an answer. Recording
     * goes ahead at once on the current grants.
     */
    private void initializeRecording() {
        try {
            checkStoragePermission(true);

            checkPermission();

            mediaRecorder = new MediaRecorder();

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // Clips go to a "Groupchats" folder under the app's package name on external storage.
            String voiceStoragePath = Environment.getExternalStorageDirectory().toString() + File.separator + getApplicationContext().getPackageName() + File.separator + "Groupchats/";

            // The name is six random lowercase letters. Only the name is new, so the file may
            // still exist.
            recordedFile = new File(voiceStoragePath + generateVoiceFilename(6)  + ".mp3");

            File audioVoice = new File(voiceStoragePath);
            // Recording starts only if the folder exists or can be made. Otherwise the
            // storage-permission toast is shown and no recording starts.
            if (audioVoice.exists()) {
                setAudioPath(recordedFile);
            } else {
                if(audioVoice.mkdirs()) {
                    setAudioPath(recordedFile);
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.provide_storage_perm), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createNewFile returns false for a name that already exists, and then recording does not
     * start; the user must tap again.
     */
    private void setAudioPath(File recordedFile) {
        try {
            if(recordedFile.createNewFile()) {
                mediaRecorder.setOutputFile(recordedFile.getPath());
                startAudioRecording();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for microphone access when it is not already granted.
     */
    private void checkPermission(){
        PermissionRequester pm = new PermissionRequester(MessageListActivity.this,Manifest.permission.RECORD_AUDIO);
        if(!pm.hasPermission()){
            pm.openGetPermissiondialog();
        }

    }

    /**
     * With true, this only asks for storage access. With false, when access is granted it also
     * opens the image picker with request code 100, which onActivityResult handles.
     */
    private void checkStoragePermission(boolean onlyGetPermission){
        PermissionRequester pm = new PermissionRequester(MessageListActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(pm.hasPermission() && !onlyGetPermission){
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 100);
        }
        if(!pm.hasPermission()){
            pm.openGetPermissiondialog();
        }

    }



    /**
     * Builds len random letters from a-z. With 6 there are 26^6 names, so clashes are possible but
     * rare.
     */
    private String generateVoiceFilename(int len) {
        String AB = "abcdefghijklmnopqrstuvwxyz";
        Random rnd = new Random();

        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * isRecording is set before start(). If prepare or start throws, the flag goes back to false,
     * but the red button is left in place.
     */
    private void startAudioRecording() {
        try {
            mediaRecorder.prepare();
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.blinking_animation);
            mAudioRecord.setVisibility(View.INVISIBLE);
            mAudioRecordRed.setVisibility(View.VISIBLE);
            mAudioRecordRed.startAnimation(mAnimation);
            isRecording = true;
            mediaRecorder.start();
        } catch (Exception e) {
            isRecording = false;
            e.printStackTrace();
        }
    }

    /**
     * Shown while the box has text: only the send button is visible.
     */
    public void msgEnterState() {
        mSentMsg.setVisibility(View.VISIBLE);
        mAttach.setVisibility(View.GONE);
        mAudioRecord.setVisibility(View.GONE);
        mdivider.setVisibility(View.GONE);
    }

    /**
     * The attach, record and divider views appear only when the upload config has a bucket name, a
     * region code and a URL. Until then the send button stays visible and files cannot be sent.
     */
    public void msgNotEnterState() {
        if(awsFileServices.getConfig() != null && awsFileServices.getConfig().getBucketName() != null && awsFileServices.getConfig().getBucketRegionCode() != null && awsFileServices.getConfig().getUrl() != null) {
            mSentMsg.setVisibility(View.GONE);
            mAttach.setVisibility(View.VISIBLE);
            mAudioRecord.setVisibility(View.VISIBLE);
            mdivider.setVisibility(View.VISIBLE);
        } else {
            mSentMsg.setVisibility(View.VISIBLE);
            mAttach.setVisibility(View.GONE);
            mAudioRecord.setVisibility(View.GONE);
            mdivider.setVisibility(View.GONE);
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
     * Scrolls to the last adapter position, where the newest message sits. It needs the adapter to
     * exist.
     */
    public void displayMessage() {
        groupChatsRecyclerView.scrollToPosition(mMessageChatsAdapter.getItemCount() - 1);
    }

    @Override
    public void isNetworkAvailable() {
        NetworkUtil.showNetworkNotAvailable(this);
    }

    @Override
    public void msgNotSnd() {
        Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.msg_not_snd),Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 100 comes from the picker opened in checkStoragePermission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 100:
                try {
                    // A cancelled pick or a result with no data URI does nothing.
                    if(resultCode == RESULT_OK && imageReturnedIntent.getData() != null) {
                        Intent groupImageAttachIntent = new Intent(getApplicationContext(),GroupChatImageAttachActivity.class);
                        if (chatGroupDt != null  && chatGroupDt.get_id() != null) {
                            groupImageAttachIntent.putExtra("GroupId",chatGroupDt.get_id());
                        }
                        // The picker's result intent is passed as the selector, so the attach
                        // screen gets the chosen image's URI with the group id.
                        groupImageAttachIntent.setSelector(imageReturnedIntent);
                        startActivity(groupImageAttachIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The adapter check skips the reload on the first resume, because onCreate has already
     * requested the list. A resume clears isMsgSending, so a send holds off reloads only until
     * the screen is resumed again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isMsgSending = false;
        if (chatGroupDt != null && mMessageChatsAdapter != null && !isMsgSending) {
            mGetMessageChatsPresenter.getMsgChatsReq(chatGroupDt);
		}

		// EventBus events reach this screen only between resume and pause, so uploads or config
		// that finish while paused are not handled here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
    }

    @Override
    public void onPause() {
        super.onPause();
		EventBus.getDefault().unregister(this);
    }

	/**
	 * Once the upload config arrives, the buttons are re-evaluated and the list is redrawn, since
	 * the adapter holds the same upload service.
	 */
	@SuppressWarnings("unused")
	public void onEvent(ConfigReceivedEvent event) {
		msgNotEnterState();
		if (mMessageChatsAdapter != null) {
			mMessageChatsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs when a voice upload finishes; a null key means nothing is saved or sent.
	 */
	@SuppressWarnings("unused")
	public void onEvent(FileUploadSuccessEvent event) {
		if(event.getFileKey() != null) {
            try {

                String fileKey = event.getFileKey();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The uploaded file key is used as the attachment URL in both the saved row and the
            // send request.
            String audioUrl = event.getFileKey();
			AppDatabase appDatabase = AppDatabase.getDatabase(this);
			GroupChatsMsg newMsg = constructAudioMsgForLocalSave(event);
			appDatabase.groupChatMessageDao().addMsg(newMsg);
			mMessageChatsAdapter.addLastSentMsg(newMsg);
			masterMsgList.add(0, newMsg);
			// The id is read after addMsg, so it belongs to the audio row just saved, and it is
			// sent with the attachment request.
			final String MsgID = String.valueOf(appDatabase.groupChatMessageDao().getLastMessageID(newMsg.GrpID));
			displayMessage();
			if (NetworkUtil.isInternetAvailable()) {
				// Sent as an "AUDIO" attachment with no text, carrying the duration worked out
				// before upload.
				mGetMessageChatsPresenter.getSentMessageAttachMentReq(chatGroupDt.get_id(), audioUrl, null, "AUDIO", event.getAttDur(),MsgID);
			}
		}
	}



	/**
	 * Turns the clip's duration in milliseconds into "mm:ss". For 65000 ms, the seconds are (65000
	 * % 60000) / 1000 = 5, padded to "05", and the minutes are "0" + 1 = "01", giving "01:05". For
	 * 754000 ms the minutes are 12 with no pad, giving "12:34". parseLong throws if the duration
	 * metadata is missing.
	 */
	private String getAudioDuration(String voiceStoragePath) {

		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

		mediaMetadataRetriever.setDataSource(voiceStoragePath);
		long dur = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

		String seconds = String.valueOf((dur % 60000 ) / 1000);
		// A leading "0" is added only under ten minutes (600000 ms). At 60 minutes or more the
		// value shows three digits, for example "60".
		String minutes = (dur < 600000 ? "0" : "") + (dur / 60000);

		String out = "";
		if (seconds.length() == 1) {

			out = minutes + ":" + ("0" + seconds);

		} else {
			out = minutes + ":" + seconds;
		}

		try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { // release() declares IOException from API 29 on
		}

		return out;
	}


	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * Presenter callback with the fetched messages. The passed list is cleared and refilled with
	 * the database rows, so the caller's list ends up holding the display order.
	 */
	@Override
	public void getIncomeMsgChatsRecyclerView(List<GroupChatsMsg> mGroupChatsMsg) {

		final AppDatabase appDatabase = AppDatabase.getDatabase(getApplicationContext());

		// While a send is pending, the fetched rows are neither stored nor shown.
		if (!isMsgSending) {



			// Rows already stored (fetched before, or sent from here and marked with the server
			// _id) are not inserted again.
			List<String> storedIds = new ArrayList<>();
			// Only ids in the first page returned for offset 0 count as already stored. Each
			// fetched row with another id is inserted.
			for (GroupChatsMsg storedMsg : appDatabase.groupChatMessageDao().getNextMsg(GrpID, 0)) {
				storedIds.add(storedMsg.get_id());
			}
			for (GroupChatsMsg curMsg  : mGroupChatsMsg) {
				if (!storedIds.contains(curMsg.get_id())) {
					appDatabase.groupChatMessageDao().addMsgToGrp(curMsg);
				}
			}

			// After the merge the database is the single source: the shown list is re-read from
			// it, not taken from the fetch.
			masterMsgList = appDatabase.groupChatMessageDao().getAllMsg(GrpID);
			// The reloaded rows are the newest page again, so load-more starts after them.
			currentOffset = 0;

			mGroupChatsMsg.clear();
			mGroupChatsMsg.addAll(masterMsgList);

			// Rows come from the database with the newest at index 0. Reversing puts the oldest
			// first, to match the layout below, which stacks from the end.
			Collections.reverse(mGroupChatsMsg);

			// Adds the date header rows before the list goes to the adapter.
			List<GroupChatsMsg> list = constructMsgList(mGroupChatsMsg);


			groupChatsRecyclerView.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCamuApplication.getInstance().getApplicationContext());
			// Stacking from the end keeps a short list pinned to the bottom, as chat lists are
			// shown.
			linearLayoutManager.setStackFromEnd(true);
			groupChatsRecyclerView.setLayoutManager(linearLayoutManager);

			// A new adapter is built on every reload, so any per-adapter state such as scroll or
			// loading flags starts fresh.
			mMessageChatsAdapter = new MsgChatsAdapter(MyCamuApplication.getInstance().getApplicationContext(), list, recyclerItemLongClickListener, groupChatsRecyclerView, awsFileServices);


			// Load-more waits one second on the main thread, then swaps in the full older list
			// from loadData and ends the loading state.
			mMessageChatsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mMessageChatsAdapter.addmsg(loadData());
							mMessageChatsAdapter.setLoading();
						}
					},1000);
				}
			});



			groupChatsRecyclerView.setAdapter(mMessageChatsAdapter);

			groupChatsRecyclerView.scrollToPosition(mMessageChatsAdapter.getItemCount() - 1);
		}
	}

	/**
	 * Reads the next page of older rows, appends them to masterMsgList and returns the whole list,
	 * reversed and with date headers, not just the new rows. The first call reads offset 100 and
	 * the next reads 200.
	 */
	private List<GroupChatsMsg> loadData() {

		currentOffset = currentOffset + 100;

		AppDatabase appDatabase = AppDatabase.getDatabase(getApplicationContext());

		List<GroupChatsMsg> newUnformattedMsgList = appDatabase.groupChatMessageDao().getNextMsg(GrpID, currentOffset);

		List<GroupChatsMsg> tempList = new ArrayList<>();

		// Older rows go at the end because masterMsgList is newest-first; after the reverse below
		// they appear at the top.
		masterMsgList.addAll(masterMsgList.size(), newUnformattedMsgList);

		tempList.addAll(masterMsgList);

		Collections.reverse(tempList);

		return constructMsgList(tempList);
	}

	/**
	 * Inserts a header row holding only a display date before the first message of each new date,
	 * and changes the given list in place. Example: [A Mon, B Mon, C Tue] becomes [Mon, A, B, Tue,
	 * C].
	 */
	private List<GroupChatsMsg> constructMsgList (List<GroupChatsMsg> msgList) {
		GroupChatsMsg newDateMsg;
		String lastDate = null;
		for (int i = 0; i < msgList.size(); i++) {
			GroupChatsMsg currMsg = msgList.get(i);

			// Header rows have no creation time, so the null check skips them. After an insert the
			// loop reaches the same message again at i + 1, and its date now equals lastDate, so
			// no second header is added.
			if (currMsg.getCrAt() != null && !MyCamuUtils.getDisplayDateString(currMsg.getCrAt()).equals(lastDate)) {
				newDateMsg = new GroupChatsMsg();
				lastDate = MyCamuUtils.getDisplayDateString(currMsg.getCrAt());
				newDateMsg.setDate(lastDate);
				msgList.add(i, newDateMsg);
			}
		}

		return msgList;
	}
	/**
	 * A long press on a message offers the sender's profile or their messages. Both open the same
	 * profile screen, told apart by the type "PROF" or "MSG" set on the request.
	 */
	private RecyclerItemLongClickListener recyclerItemLongClickListener =
			new RecyclerItemLongClickListener() {
				@Override
				public void onLongClick(final ProfileInfoRequest profileInfoRequest, View v) {
					PopupMenu popup = new PopupMenu(MessageListActivity.this, v);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.popup_menu, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.Profile:
									Intent profileActivityIntent = new Intent(getApplicationContext(), GroupChatProfileActivity.class);
									profileInfoRequest.setType("PROF");
									profileActivityIntent.putExtra("proInfoReq", profileInfoRequest);
									startActivity(profileActivityIntent);
									return true;

								case R.id.Messages:
									Intent messagesIntent = new Intent(getApplicationContext(), GroupChatProfileActivity.class);
									profileInfoRequest.setType("MSG");
									messagesIntent.putExtra("proInfoReq", profileInfoRequest);
									startActivity(messagesIntent);
									return true;

								default:
									return false;
							}
						}
					});
					popup.show();
				}
			};

	/**
	 * A RELOAD_MSG_LIST broadcast clears isMsgSending (as a resume does), which is set when a
	 * message is built for local save. Calling onResume() then reloads the list.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isMsgSending = false;
			onResume();
		}
	};

	/**
	 * The reload receiver listens only from start to stop, so a RELOAD_MSG_LIST broadcast sent
	 * while the screen is stopped is missed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("RELOAD_MSG_LIST"));

	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

	}

	/**
	 * Marks a send in progress, so list reloads are held off until the next resume or reload broadcast.
	 */
	private GroupChatsMsg constructAudioMsgForLocalSave(FileUploadSuccessEvent event) {
		// The text field is copied in as it stands, and the sender type is always "S", unlike text
		// messages.
		isMsgSending = true;
		GroupChatsMsg groupChatsMsg = new GroupChatsMsg();
		groupChatsMsg.setMsg(txtMessage);
		groupChatsMsg.setSndTyp("S");
		groupChatsMsg.setSndID(myCamu.getCurrentStudent().getStuID());
		groupChatsMsg.setCrBy(myCamu.getCurrentStudent().getStuID());
		groupChatsMsg.setGrpID(chatGroupDt.get_id());
		groupChatsMsg.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
		groupChatsMsg.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
		groupChatsMsg.setSntBy(myCamu.getCurrentStudent().getFNa() + " " +myCamu.getCurrentStudent().getLNa());

		Attach attach = new Attach();
		attach.setAttUrl(event.getFileKey());
		attach.setAttTyp("AUDIO");
		attach.setAttDur(event.getAttDur());

		groupChatsMsg.setAttch(attach);
		// The local file path is kept with the row along with the uploaded file key.
		groupChatsMsg.setLocalFilePath(event.getLocalFileKey());
		// "N" marks the row as stored only on the device, as for text messages.
		groupChatsMsg.setSentToServer("N");
		return groupChatsMsg;
	}

	/**
	 * The sender type is "P" for parent accounts and "S" otherwise. Setting isMsgSending here
	 * holds off list reloads until the next resume or reload broadcast.
	 */
	private GroupChatsMsg constructMessgeForLocalSave() {
		isMsgSending = true;
		GroupChatsMsg groupChatsMsg = new GroupChatsMsg();
		groupChatsMsg.setSntBy(myCamu.getCurrentStudent().getFNa() + " " +myCamu.getCurrentStudent().getLNa());
		groupChatsMsg.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
		groupChatsMsg.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
		groupChatsMsg.setMsg(txtMessage);
		// Only the user type string "parent" gives "P"; any other value, or null, gives "S".
		if("parent".equals(myCamu.getCurrentUser().getType())) {
			groupChatsMsg.setSndTyp("P");
		} else {
			groupChatsMsg.setSndTyp("S");
		}

		groupChatsMsg.setSndID(myCamu.getCurrentStudent().getStuID());
		groupChatsMsg.setSntBy(myCamu.getCurrentStudent().getFNa() + " " +myCamu.getCurrentStudent().getLNa());
		groupChatsMsg.setCrBy(myCamu.getCurrentStudent().getStuID());
		groupChatsMsg.setGrpID(chatGroupDt.get_id());
		groupChatsMsg.setSentToServer("N");
		return groupChatsMsg;
	}
}
