/*
 * Shows one message opened from an intent: header, linked body, sender photo, playable voice clips
 * and earlier replies, all read from intent extras. The user can send a reply through a background
 * POST, and a reply bubble is appended only when the server answers with success. The message is
 * marked read on the server, then through ReadStatusUpdater. That step starts in both onCreate and
 * onResume, so it runs twice on first open. All voice rows share one lazily created MediaPlayer,
 * one polling Handler/Runnable pair and the current* views of the row last started. Views must be
 * bound in onCreate before onLoad writes into them.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class Chat_Activity extends MyCamuBaseActivity {

    private TextView txtBody, txtTime, txtdate, txtSubj;
    /**
     * Filled from the ParentID, ToId and _id extras in onLoad and read by the background tasks
     * when building their JSON requests.
     */
    private String toId, parentId, txtMessage, UpdateRdIds;
    private EditText txtmsg;
    private ImageView backBtnImg, personimg, sendimg;
    /**
     * One player for every voice row, created on first use by getMediaPlayer and released on back,
     * up or destroy, so only one clip plays at a time.
     */
    public MediaPlayer mediaPlayer;
    private LinearLayout pLayout;
    private String audioId;
    private LinearLayout chatLayout;
    private RelativeLayout vmLayout;
    private TextView txtPersonName;
    String msgID;
    Message message;
    Progression progression;
    /**
     * The current* views point at the row whose clip was started last. A click on another row
     * first resets these controls, then onPrepared points them at the new row.
     */
    private ProgressBar currentProgressBar;
    private Chronometer currentChronometer;
    private SeekBar currentSeekBar;
    private ImageView currentPlayImg;
    private ImageView currentPauseImg;
    /**
     * Supplies the base URLs for images, audio, replies and read status.
     */
    Constants constants = new Constants();
    private Toolbar toolbar;
    /**
     * A single instance reused for every send; each send overwrites its fields before serialising.
     */
    MessageReply messageReply = new MessageReply();
    User user;
    MyCamuApplication mycamu = MyCamuApplication.getInstance();
    /**
     * Reassigned for every voice row in onLoad, so after the loop they hold the last row's pair.
     * updateSeekBar posts these same fields, which is why removeCallbacks on them stops the
     * polling.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Copies intent extras into the views, then builds one row per voice clip (AudioId0,
     * AudioDur0, …) and one bubble per earlier reply (reply0, replytime0, …). The loop counts come
     * from the AudioCount and count extras.
     */
    public void onLoad() {
        // The time and date views are filled only when a time extra was passed.
        if (getIntent().getStringExtra("time")!=null){
            txtTime.setText(MyCamuUtils.getDisplayTimeString(getIntent().getStringExtra("time")));
            txtdate.setText(MyCamuUtils.getDisplayDateString(getIntent().getStringExtra("time")));
        }


        Log.d("dtime",MyCamuUtils.getDisplayTimeString(getIntent().getStringExtra("time")));
        Log.d("ddate",MyCamuUtils.getDisplayDateString(getIntent().getStringExtra("time")));


        // StaffName
        if (getIntent().getStringExtra("FrNm") != null) {
            txtPersonName.setText(getIntent().getStringExtra("FrNm"));
        } else
            txtPersonName.setText(R.string.msg_name);


        // Body
        txtBody.setText(getIntent().getStringExtra("Body"));
        // Linkify.ALL makes web URLs, email addresses, phone numbers and map addresses in the body
        // clickable.
        Linkify.addLinks(
                txtBody,
                Linkify.ALL
        );
        // Title
        txtSubj.setText(getIntent().getStringExtra("Subj"));
        // Parentid

        parentId = getIntent().getStringExtra("ParentID");
        // The message's _id extra is kept here and sent as UpdateRdIds in the read-status request.
        UpdateRdIds = getIntent().getStringExtra("_id");
        toId = getIntent().getStringExtra("ToId");
        // Image
        if (getIntent().getStringExtra("PhotoImgID") != null)
            Picasso.with(getApplicationContext()).load(constants.getURL_GET_IMAGE_ATTACHMENT() + getIntent().getStringExtra("PhotoImgID")).fit().into(personimg);
        else
            personimg.setImageResource(R.drawable.man);

        // Both default to 0 when the extra is absent, so no rows are built.
        int count = getIntent().getIntExtra("count", 0);
        int audioCount = getIntent().getIntExtra("AudioCount", 0);
        for (int i = 0; i < audioCount; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the row is attached to pLayout at the end of the iteration.
            View voiceMessageLayout = inflater.inflate(R.layout.voicemessage_layout, null);
            final RelativeLayout layout = (RelativeLayout) voiceMessageLayout.findViewById(R.id.vmlayout);
            final ImageView playImageView = (ImageView) voiceMessageLayout.findViewById(R.id.playImageView);
            final ImageView pauseImageView = (ImageView) voiceMessageLayout.findViewById(R.id.pauseImageView);
            final SeekBar seekBar = (SeekBar) voiceMessageLayout.findViewById(R.id.seek_bar);
            final Chronometer chronometer = (Chronometer) voiceMessageLayout.findViewById(R.id.chronometer);
            final ProgressBar progressBar = (ProgressBar) voiceMessageLayout.findViewById(R.id.progress_loading);
            final TextView txtAudioDur = (TextView) voiceMessageLayout.findViewById(R.id.durationtxt);
            // Overwritten on every iteration, so after the loop it holds the last clip's ID. It is
            // only tested for null in the reply loop.
            audioId = getIntent().getStringExtra("AudioId" + i);
            txtAudioDur.setText(getIntent().getStringExtra("AudioDur" + i));
            chronometer.setVisibility(View.GONE);
            // Captured so each row's click handler loads its own AudioId extra rather than the
            // final value of i.
            final int finalI = i;
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    updateSeekBar();
                }
            };
            playImageView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Without a connection only the notice is shown; the player and the other rows
                    // are left untouched.
                    if(!NetworkUtil.isInternetAvailable()){
                        NetworkUtil.showNetworkNotAvailable(Chat_Activity.this);
                    }
                    else {
                        final MediaPlayer mediaPlayer = getMediaPlayer();
                        // On the very first click nothing is active yet, so the clicked row
                        // becomes the current one.
                        currentSeekBar = currentSeekBar == null ? seekBar : currentSeekBar;
                        currentPlayImg = currentPlayImg == null ? playImageView : currentPlayImg;
                        currentPauseImg = currentPauseImg == null ? pauseImageView : currentPauseImg;
                        currentChronometer = currentChronometer == null ? chronometer : currentChronometer;
                        currentProgressBar = currentProgressBar == null ? progressBar : currentProgressBar;
                        chronometer.setVisibility(View.VISIBLE);
                        txtAudioDur.setVisibility(View.GONE);
                        // Resets the previously active row's seek bar, buttons and timer before
                        // the shared player is reused for this row.
                        currentSeekBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        currentPlayImg.setVisibility(View.VISIBLE);
                        currentPauseImg.setVisibility(View.GONE);
                        currentChronometer.stop();
                        try {
                            // reset returns the player to its idle state, the only state in which
                            // setDataSource is allowed, even while another clip is playing.
                            mediaPlayer.reset();
                            // The stream URL is the audio base URL followed by this row's AudioId
                            // extra.
                            mediaPlayer.setDataSource(constants.getGET_MESSAGE_ADUIO() + getIntent().getStringExtra("AudioId" + finalI));
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The duration in milliseconds becomes the seek bar maximum,
                                    // so progress values are player positions. For example, a
                                    // 10,000 ms clip at 2,500 ms puts the bar a quarter of the way
                                    // along.
                                    int voiceDuration = mediaPlayer.getDuration();
                                    mediaPlayer.start();
                                    progressBar.setVisibility(View.GONE);
                                    playImageView.setVisibility(View.GONE);
                                    pauseImageView.setVisibility(View.VISIBLE);
                                    // The timer counts from zero when playback starts.
                                    chronometer.setBase(SystemClock.elapsedRealtime());
                                    chronometer.start();
                                    seekBar.setMax(voiceDuration);
                                    currentSeekBar = seekBar;
                                    currentPlayImg = playImageView;
                                    currentPauseImg = pauseImageView;
                                    currentChronometer = chronometer;
                                    // Starts the 100 ms polling loop that moves this row's seek
                                    // bar.
                                    updateSeekBar();

                                    // Registered again on each prepare, so completion always
                                    // resets the row that was started last.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            chronometer.stop();
                                            playImageView.setVisibility(View.VISIBLE);
                                            pauseImageView.setVisibility(View.GONE);
                                            seekBar.setProgress(0);
                                        }
                                    });
                                }
                            });
                            // Prepares in the background; the loading indicator stays visible
                            // until onPrepared runs.
                            mediaPlayer.prepareAsync();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Replaces any listener set by an earlier click on this row.
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // updateSeekBar's own setProgress calls arrive with fromUser
                                // false; this guard keeps them from seeking the player back to its
                                // own position.
                                if (mediaPlayer != null && fromUser) {
                                    mediaPlayer.seekTo(progress);
                                    seekBar.setProgress(progress);
                                    // Shifts the timer base back by the playback position so the
                                    // shown time matches the clip. At elapsedRealtime 50,000 ms
                                    // and position 12,000 ms, the base is 38,000 and the timer
                                    // shows 00:12.
                                    chronometer.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getCurrentPosition());
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mediaPlayer.start();
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });

                        // After pause, isPlaying is false, so the next updateSeekBar tick does not
                        // repost and the polling stops.
                        pauseImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playImageView.setVisibility(View.VISIBLE);
                                pauseImageView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                chronometer.stop();
                                mediaPlayer.pause();
                            }
                        });
                    }}
            });
            pLayout.addView(voiceMessageLayout);
        }
        // Adds one bubble per earlier reply, below the voice rows.
        for (int i = 0; i < count; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View replyLayout = inflater.inflate(R.layout.replymsg_list, null);
            TextView txtReplyMsg = (TextView) replyLayout.findViewById(R.id.SingleMessage);
            txtReplyMsg.setText(getIntent().getStringExtra("reply" + i));

            TextView txtReplyTime = (TextView) replyLayout.findViewById(R.id.replytimetxt);

            //Convert date format
            String sendTime = null;
            // The reply time is parsed with the input pattern and rewritten as hour and minute
            // with a leading space, for example " 14:05".
            final MyCamuSimpleDateFormat formatt = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            final MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat(" HH:mm");
            try {
                Date sendDate = null;
                sendDate = formatt.parse(getIntent().getStringExtra("replytime" + i));
                sendTime = Outformatt.format(sendDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            txtReplyTime.setText(sendTime);
            chatLayout.addView(replyLayout);
            if (audioId != null && vmLayout != null) {
                vmLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The layout is set and every view bound before onLoad runs, because onLoad writes into these
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        chatLayout = (LinearLayout) findViewById(R.id.replymsglist);
        txtBody = (TextView) findViewById(R.id.bodytxt);
        txtPersonName = (TextView) findViewById(R.id.txtname);
        txtTime = (TextView) findViewById(R.id.timetxt);
        txtdate = (TextView) findViewById(R.id.datetxt);
        backBtnImg = (ImageView) findViewById(R.id.backbtn);
        personimg = (ImageView) findViewById(R.id.img);
        sendimg = (ImageView) findViewById(R.id.sendmsg);
        txtSubj = (TextView) findViewById(R.id.subtxt);
        txtmsg = (EditText) findViewById(R.id.editmsg);
        // The edit box is not focusable at first, so the keyboard does not open when the screen
        // appears; the click listener below enables focus and shows the keyboard.
        txtmsg.setFocusableInTouchMode(false);
        pLayout = (LinearLayout) findViewById(R.id.voiceParent);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar();

// Chat message Trigger Edittext
        txtmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtmsg.setFocusableInTouchMode(true);
                txtmsg.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtmsg, InputMethodManager.SHOW_IMPLICIT);
            }
        });

//      Message readStatus Update
        SetMessageUpdateStatus setMessageUpdateStatus = new SetMessageUpdateStatus();
        // Starts the read-status update; onResume starts it again.
        setMessageUpdateStatus.execute();
        onLoad();


//        Reply msg using MessageReply Class
        sendimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMessage = txtmsg.getText().toString();
                // Empty input is ignored. The text is passed to ReplytMsg, which sends it in the
                // background.
                if (!TextUtils.isEmpty(txtMessage)) {
                    ReplytMsg replytMsg = new ReplytMsg();
                    replytMsg.execute(txtMessage);
                }
            }
        });

        // backbtnClick
        backBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the player and the polling before leaving, so no callback touches this
                // activity after it closes.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mHandler.removeCallbacks(mRunnable);
                }
                finish();
            }
        });


    }


    /**
     * Creates the player on first use and returns the same instance afterwards, so every voice row
     * shares it.
     */
    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * While playing, copies the position into the active seek bar and reposts itself after 100 ms.
     * The loop ends on the first tick where the player is paused or finished.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                currentSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                mHandler.postDelayed(mRunnable, 100);
            }
        }
    }

    /**
     * Shows the toolbar with an up arrow, handled by onSupportNavigateUp, and the fixed title
     * "Message".
     */
    private void setToolBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Message");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //again update the message status
        SetMessageUpdateStatus setMessageUpdateStatus = new SetMessageUpdateStatus();
        setMessageUpdateStatus.execute();
    }

    /**
     * Serialised by Gson, with its field names as the JSON keys. Read has no caller here and stays
     * null, and Gson leaves null fields out by default.
     */
    private class MessageStatus {
        private String ID, Read, UpdateRdIds;

        public MessageStatus() {
        }

        public void setRead(String read) {
            this.Read = read;
        }

        public void setID(String ID) {
            this.ID = ID;
        }


        public void setUpdateRdIds(String updateRdIds) {
            this.UpdateRdIds = updateRdIds;
        }
    }

    /**
     * Posts the read-status JSON in the background. onPostExecute then calls updateReadStatus on
     * the main thread, whatever the network or the server answered.
     */
    class SetMessageUpdateStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            updateReadStatus();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            if(NetworkUtil.isInternetAvailable()) {
                try {
                    MessageStatus messageStatus = new MessageStatus();
                    messageStatus.setID(toId);
                    messageStatus.setUpdateRdIds(UpdateRdIds);

                    String messageStatusRequestGson = new Gson().toJson(messageStatus, MessageStatus.class);


                    // The body is the JSON of a MessageStatus carrying ToId as ID and the _id
                    // extra as UpdateRdIds, sent with a token header.
                    HttpRequest request = HttpRequest.post(constants.getPOST_UPDATE_READSTATUS())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(messageStatusRequestGson);
                    if (request.ok()) {
                        request.body();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; onPostExecute does not inspect it.
            return null;
        }
    }

    /**
     * Uses the msgId extra, which is separate from the _id sent to the server, and the fixed type
     * code. It does nothing unless both the current user and the student's progression are known.
     */
    private void updateReadStatus(){
        String type = "11";
        String msgID = getIntent().getStringExtra("msgId");
        MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
        ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
        if (myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getCurrentUser() != null) {
            Progression progression = myCamuApp.getProgessionForCurrentStudent();
            readStatusUpdater.updateReadStatus(myCamuApp.getCurrentUser().get_id(), progression.getStuID(), msgID, type);
        }
    }

    /**
     * The reply payload for Gson: field names become JSON keys, and fields without a setter stay
     * null and are left out of the JSON.
     */
    private class MessageReply {
        private String ParentID, LoginID, ToIdType, FrmIdType;
        private String Body, Type;
        private String FromId, InId, CrBy, MdBy, CamuSync;
        private Date CrAt, MoAt;

        public MessageReply(){}


        public void setParentID(String parentID) {
            ParentID = parentID;
        }

        public void setLoginID(String loginID) {
            LoginID = loginID;
        }

        public void setToIdType(String toIdType) {
            ToIdType = toIdType;
        }

        public void setFrmIdType(String frmType) {
            FrmIdType = frmType;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }

        public void setFromId(String fromId) {
            FromId = fromId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }
    }

    /**
     * Result 0 means no connectivity, 1 that the server accepted the reply, and 2 that it refused it
     * or the request failed.
     */
    public class ReplytMsg extends AsyncTask<Object, Object, Integer> {

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // 0 and 2 show a toast and keep the typed text; any other value, meaning 1, appends
            // the bubble.
            if (integer == 0) {
                Toast.makeText(getApplicationContext(), "No internet available", Toast.LENGTH_LONG).show();
            } else if (integer == 2) {
                Toast.makeText(getApplicationContext(), R.string.msg_not_snd, Toast.LENGTH_LONG).show();
            } else {
                //Get Reply msg list
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View replyLayout = inflater.inflate(R.layout.replymsg_list, null);
                TextView txtReplyMsg = (TextView) replyLayout.findViewById(R.id.SingleMessage);
                TextView txtReplyTime = (TextView) replyLayout.findViewById(R.id.replytimetxt);
                //Set current date and time for reply msg
                txtReplyMsg.setText(txtmsg.getText());
                // Shows the current time in the device locale's short style, such as "2:05 PM".
                txtReplyTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
                txtmsg.setText("");
                chatLayout.addView(replyLayout);

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... strings) {
            // Checked first, so no request is built when offline and the result is 0.
            Boolean hasInternet = NetworkUtil.isInternetAvailable();
            if (hasInternet) {
                try {
                    // Refreshed on every send. A null user or progression throws inside the try
                    // and ends as result 2.
                    user = mycamu.getCurrentUser();
                    progression = mycamu.getProgessionForCurrentStudent();
                    messageReply.setParentID(parentId);
                    messageReply.setLoginID(user.getEmail());
                    // Fixed roles: the reply goes from the student's ID to the staff side of the
                    // thread named by ParentID.
                    messageReply.setToIdType("StaffId");
                    messageReply.setFrmIdType("StudentId");
                    // The text handed to execute by the send button.
                    messageReply.setBody((String) strings[0]);
                    messageReply.setFromId(progression.getStuID());
                    messageReply.setInId(progression.getInId());
                    messageReply.setType("R");

                    String messageRequestGson = new Gson().toJson(messageReply, MessageReply.class);


                    HttpRequest request = HttpRequest.post(constants.getPOST_REPLY_MESSAGE_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(messageRequestGson);
                    // ok() is true only for HTTP status 200; any other status falls through to
                    // result 2.
                    if (request.ok()) {
                        return 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Refused, or a caught exception: no bubble is added and the text stays in the box.
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Handles the toolbar up arrow by closing the screen and stopping playback and polling;
     * returning true marks the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
        return true;
    }

    /**
     * The back key closes the screen and releases the player the same way the back image and the
     * up arrow do.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the system closes the screen (rotation, memory), not only back or up.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        }
    }

}
