/*
 * Binds a group chat's message list to a RecyclerView using five row layouts: a date separator,
 * sent and received text rows with an optional image attachment, and sent and received audio
 * clips. getItemViewType classifies each item by its date, its attachment type and whether its
 * sender ID matches the current student, and onBindViewHolder fills the matching holder. A remote
 * image is shown through a Picasso instance that adds a Referer header and is also queued for
 * download; a broadcast receiver writes each finished file's path to the database. Audio rows in
 * one adapter share a single MediaPlayer and a set of "current" view fields, and a handler loop
 * moves the playing row's seek bar. Scrolling up near the top asks the load-more listener for
 * older messages, and setLoading re-arms that trigger.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.OnLoadMoreListener;
import com.milevel.camu.mycamuapp.ProfileImageViewerActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.AWSConfig;
import com.milevel.camu.mycamuapp.models.DownloadResponse;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemLongClickListener;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getItemViewType returns one of the view type constants below, or -1 when the item has no date
 * and there is no current user or student; onCreateViewHolder and onBindViewHolder switch on these
 * values.
 */
public class MsgChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Application singleton that supplies the current user and student, the server URL sent as the
     * Referer header, and the application context used for local image loads.
     */
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private Context context;
    /**
     * Refreshed from the current student each time getItemViewType classifies a non-date row, then
     * compared with each item's sender ID.
     */
    private String stuId = null;
    /**
     * The values only need to be distinct. The same number is returned by getItemViewType and
     * switched on when holders are created and bound.
     */
    private static final int INCOME_MESSAGE_VIEW = 1;
    private static final int SEND_MESSAGE_VIEW = 0;
    private static final int DATE_VIEW = 4;
    private static final int AUDIO_SEND_MESSAGE_VIEW = 2;
    private static final int AUDIO_INCOME_MESSAGE_VIEW = 3;
    /**
     * Static: each new adapter replaces it, so every instance works on the list passed to the most
     * recently built adapter.
     */
    private static List<GroupChatsMsg> dataList;
    private Constants constants = new Constants();
    /**
     * When non-null at holder creation, each text and audio row gets a long-press handler that
     * builds a ProfileInfoRequest for the item's sender and hands it to this listener.
     */
    private RecyclerItemLongClickListener recyclerItemLongClickListener;
    /**
     * Holds the most recently enqueued attachment download; downloads keeps each enqueued one
     * with the message it is for, until it completes.
     */
    private DownloadResponse downloadResponse;
    /**
     * The receiver does not look entries up by key. It walks the key set and compares each
     * download ID with the ID carried in the broadcast.
     */
    private Map<DownloadResponse, GroupChatsMsg> downloads = new HashMap<>();
    private long downloadRefID = -1;

    // Group Chats
    private int offsetThreshold = 20; // Load more once the first fully visible item is within this many positions of the top.
    /**
     * Set only by the scroll listener. lastVisibleItem actually holds the first completely visible
     * position, because the near-top check depends on that value.
     */
    private int totalItemCount, lastVisibleItem;
    private int visibleThreshold = 10;
    /**
     * Becomes true when the load-more trigger fires. Only setLoading clears it, so a burst of
     * scroll events near the top requests one page.
     */
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView mRecyclerView;
    private AWSFileServices awsFileServices;
    /**
     * May be null until the storage config is available. It is reread at every bind, and the image
     * and audio URLs are built only when it is set.
     */
    private AWSConfig config;

    /**
     * These fields point at the views of the row whose clip is loaded in currentMediaPlayer.
     * Player callbacks and the seek loop update whatever they point to, and they are switched when
     * play is pressed on a different clip.
     */
    private ImageView currentPauseImg;
    private ImageView currentPlayImg;
    private SeekBar currentSeekBar;
    private MediaPlayer currentMediaPlayer;
    private TextView curentDurTxt;
    /**
     * Identifies the clip held by the player. Pressing play on a row with an equal URL resumes
     * that clip instead of reloading it. The field is cleared when playback completes and when the
     * list leaves its window.
     */
    private String currentUrl;
    private Chronometer currentChronometer;
    /**
     * Both are replaced at every audio bind. updateSeekBar posts mRunnable on mHandler, so the
     * most recently created pair drives the 100 ms seek-bar loop.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Each field holds the item from the most recent long press on a text or audio row;
     * profileInfoRequest is the request handed to the long-click listener.
     */
    private GroupChatsMsg msgViewLongClickData;
    private GroupChatsMsg audioViewLongClick;
    private ProfileInfoRequest profileInfoRequest;


    /**
     * May be left unset. The scroll listener then still marks a load as in progress but calls
     * nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast here. Each
     * constructed adapter adds its own scroll listener, and one that releases its player, to the
     * view.
     */
    public MsgChatsAdapter(Context applicationContext, List<GroupChatsMsg> mGroupChatsMsg, RecyclerItemLongClickListener recyclerItemLongClickListener, RecyclerView recyclerView, AWSFileServices awsFileServices) {
        context = applicationContext;
        this.awsFileServices = awsFileServices;
        // The config may still be null at this point; onBindViewHolder reads it again before each
        // use.
        this.config = awsFileServices.getConfig();

        // The caller's list object itself is kept. addmsg and addLastSentMsg therefore change that
        // same list, and so does every other adapter instance.
        dataList = mGroupChatsMsg;

        this.mRecyclerView = recyclerView;
        this.recyclerItemLongClickListener = recyclerItemLongClickListener;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only lastVisibleItem is used by the check below.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // This fires when the user scrolls up (toward older messages) and the first fully
                // visible row is at index 20 or less. For example, after scrolling up so that row
                // 18 is the top full row, it fires. NO_POSITION (-1) also passes, since -1 <= 20.
                // It fires once per load and is re-armed only by setLoading().
                if (!isLoading && dy < 0 && lastVisibleItem <= offsetThreshold) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so the trigger stays off until
                    // setLoading is called.
                    isLoading = true;
                }
            }
        });
        // The list leaves its window when the screen is destroyed: the shared player is released
        // then.
        mRecyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Nulling the field makes the next play build a fresh MediaPlayer. Clearing
                // currentUrl keeps the released clip from being treated as resumable.
                if (currentMediaPlayer != null) {
                    currentMediaPlayer.release();
                    currentMediaPlayer = null;
                    currentUrl = null;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type with no case below, such as the -1 that getItemViewType
        // returns when there is no current user or student.
        RecyclerView.ViewHolder holder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case SEND_MESSAGE_VIEW:
                view = inflater.inflate(R.layout.send_msg_layout, parent, false);
                // The sent and incoming text layouts are both read through the same view IDs, so
                // one holder class serves both.
                holder = new MsgChatsViewHolder(view, context);
                break;
            case INCOME_MESSAGE_VIEW:
                view = inflater.inflate(R.layout.income_msg_layout, parent, false);
                holder = new MsgChatsViewHolder(view, context);
                break;
            case AUDIO_SEND_MESSAGE_VIEW:
                view = inflater.inflate(R.layout.out_audio_layout, parent, false);
                // Both audio layouts share one holder class. Its play, pause and seek listeners
                // are attached at bind time.
                holder = new AudioChatsViewHolder(view, context);
                break;
            case AUDIO_INCOME_MESSAGE_VIEW:
                view = inflater.inflate(R.layout.in_audio_layout, parent, false);
                holder = new AudioChatsViewHolder(view, context);
                break;
            case DATE_VIEW:
                view = inflater.inflate(R.layout.date_lable, parent, false);
                holder = new DateViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Reads the item at position from the static list and fills the holder for its view type. Text
     * rows set message, time and attachment image. Audio rows set labels and attach play, pause
     * and seek handlers that act on the shared player. Date rows show only the date string.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read at each bind: the storage config may arrive after the adapter was built; until it
        // does, remote images wait, and the screen rebinds the rows when it comes.
        config = awsFileServices.getConfig();
        switch (holder.getItemViewType()) {
            case SEND_MESSAGE_VIEW:
                MsgChatsViewHolder msgChatsViewHolder = (MsgChatsViewHolder) holder;
                final GroupChatsMsg groupChatsMsg = dataList.get(position);
                if (groupChatsMsg != null) {
                    if (groupChatsMsg.getMsg() != null) {
                        msgChatsViewHolder.txtMsg.setText(groupChatsMsg.getMsg());
                    }
                    if (groupChatsMsg.getSntTm() != null) {
                        // Parsing only checks the format, and tm is never used. A value that
                        // parses, such as 2:40, is shown exactly as stored. A value that fails to
                        // parse ends up in the catch and the label is not set.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                        try {
                            Date d = sdf.parse(groupChatsMsg.getSntTm()); // something like `2:40'
                            String tm = new SimpleDateFormat("hh:mm").format(d);
                            msgChatsViewHolder.txtTime.setText(groupChatsMsg.getSntTm());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // Error time parsing
                        }
                    } else {
                        msgChatsViewHolder.txtTime.setText(" - ");
                    }
                    // The image view is shown only when the message has an attachment with a URL.
                    if ((groupChatsMsg.getAttch() != null) && (groupChatsMsg.getAttch().getAttUrl() != null)) {
                        msgChatsViewHolder.attachImg.setVisibility(View.VISIBLE);
                        // When there is no local copy and the config is known, the file is both
                        // enqueued for download to disk and loaded over the network for display.
                        // Each such bind enqueues a new download and records it in downloads.
                        if (groupChatsMsg.getLocalFilePath() == null && config != null) {
                            String imageDownloadUrl = groupChatsMsg.getAttch().getAttUrl();
                            // The remote address is <url>/<bucket>/<attUrl>. The row position is
                            // passed to the downloader along with it.
                            downloadResponse = awsFileServices.downloadFileWithDownloader(config.getUrl() + "/" + config.getBucketName() + "/" + imageDownloadUrl, position);
                            downloads.put(downloadResponse, groupChatsMsg);
                            // Registered on the adapter's context; the receiver unregisters itself
                            // once downloads is empty.
                            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            new Picasso.Builder(context);
                            // The custom downloader adds a Referer header carrying the app's
                            // server URL to every image request it opens. A new Picasso instance
                            // is built for each such bind.
                            final Picasso picasso = new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context) {
                                @Override
                                protected HttpURLConnection openConnection(Uri path) throws IOException {
                                    final HttpURLConnection connection = super.openConnection(path);
                                    connection.setRequestProperty("Referer", myCamu.getUrlServer());
                                    return connection;
                                }
                            }).build();
                            String imageUrl = Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + imageDownloadUrl).toString();
                            // The thumbnail is scaled to 150 by 150 pixels before it is set on the
                            // view.
                            picasso.load(imageUrl).resize(150, 150).into(msgChatsViewHolder.attachImg);
                        }
                        if (groupChatsMsg.getLocalFilePath() != null) {
                            Picasso.with(myCamu.getApplicationContext()).load("file://" + groupChatsMsg.getLocalFilePath()).resize(150, 150).into(msgChatsViewHolder.attachImg);
                        }
                        // A tap opens the image viewer with the local file URI when there is one,
                        // and otherwise with the remote URL.
                        msgChatsViewHolder.attachImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (groupChatsMsg.getLocalFilePath() != null) {
                                    Intent imageIntent = new Intent(context, ProfileImageViewerActivity.class);
                                    imageIntent.putExtra("imgId", "file://" + groupChatsMsg.getLocalFilePath());
                                    // startActivity needs this flag when the context passed to the
                                    // adapter is not an Activity.
                                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(imageIntent);
                                } else if (config != null) {
                                    // The storage address is known only once the config has arrived.
                                    Intent imageIntent = new Intent(context, ProfileImageViewerActivity.class);
                                    imageIntent.putExtra("imgId", Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + groupChatsMsg.getAttch().getAttUrl()).toString());
                                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(imageIntent);
                                }
                            }
                        });
                    } else {
                        // Hidden so that a recycled holder does not keep showing an image from an
                        // earlier row.
                        msgChatsViewHolder.attachImg.setVisibility(View.GONE);
                    }
                }
                break;
            case INCOME_MESSAGE_VIEW:
                // Incoming text rows also show the sender's name above the message.
                MsgChatsViewHolder Vholder = (MsgChatsViewHolder) holder;
                final GroupChatsMsg groupChat = dataList.get(position);
                Vholder.txtNm.setVisibility(View.VISIBLE);
                if (groupChat != null) {
                    if (groupChat.getMsg() != null) {
                        Vholder.txtMsg.setText(groupChat.getMsg());
                    }
                    Vholder.txtNm.setVisibility(View.VISIBLE);
                    if (groupChat.getSntBy() != null) {
                        // A sender of type "P" is labelled through the student, so a sntBy of N is
                        // shown as "Parent of N". Any other type shows the name as stored.
                        if ("P".equals(groupChat.getSndTyp())) {
                            Vholder.txtNm.setText("Parent of " + groupChat.getSntBy());
                        } else {
                            Vholder.txtNm.setText(groupChat.getSntBy());
                        }
                    } else Vholder.txtNm.setText(" - ");
                    if (groupChat.getSntTm() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                        try {

                            Date d = sdf.parse(groupChat.getSntTm()); // something like `2:40'
                            String tm = new SimpleDateFormat("hh:mm").format(d);

                            // here tm would be in 12-hour format string
                            Vholder.txtTime.setText(groupChat.getSntTm());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // Error time parsing
                        }


                    } else {
                        Vholder.txtTime.setText(" - ");
                    }
                    if ((groupChat.getAttch() != null) && (groupChat.getAttch().getAttUrl() != null)) {
                        Vholder.attachImg.setVisibility(View.VISIBLE);
                        // Same download-and-display path as the sent branch, drawn into this
                        // holder's image view.
                        if (groupChat.getLocalFilePath() == null && config != null) {
                            String imageDownloadUrl = groupChat.getAttch().getAttUrl();
                            downloadResponse = awsFileServices.downloadFileWithDownloader(config.getUrl() + "/" + config.getBucketName() + "/" + imageDownloadUrl, position);
                            downloads.put(downloadResponse, groupChat);
                            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                            new Picasso.Builder(context);
                            Picasso picasso = new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context) {
                                @Override
                                protected HttpURLConnection openConnection(Uri path) throws IOException {
                                    HttpURLConnection connection = super.openConnection(path);
                                    connection.setRequestProperty("Referer", myCamu.getUrlServer());
                                    return connection;
                                }
                            }).build();
                            String imageUrl = Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + imageDownloadUrl).toString();
                            picasso.load(imageUrl).resize(150, 150).into(Vholder.attachImg);

                        }
                        if (groupChat.getLocalFilePath() != null) {
                            Vholder.attachImg.setVisibility(View.VISIBLE);
                            Picasso.with(myCamu.getApplicationContext()).load("file://" + groupChat.getLocalFilePath()).resize(150, 150).into(Vholder.attachImg);
                        }
                        Vholder.attachImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (groupChat.getLocalFilePath() != null) {
                                    Intent imageIntent = new Intent(context, ProfileImageViewerActivity.class);
                                    imageIntent.putExtra("imgId", "file://" + groupChat.getLocalFilePath());
                                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(imageIntent);
                                } else if (config != null) {
                                    // The storage address is known only once the config has arrived.
                                    Intent imageIntent = new Intent(context, ProfileImageViewerActivity.class);
                                    imageIntent.putExtra("imgId", Uri.parse(config.getUrl() + "/" + config.getBucketName() + "/" + groupChat.getAttch().getAttUrl()).toString());
                                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(imageIntent);
                                }
                            }
                        });

                    } else {
                        Vholder.attachImg.setVisibility(View.GONE);
                    }
                }

                break;
            // The whole bind sits in this try. An exception anywhere inside, for example from a
            // missing attachment, stops the rest of the setup and is only printed.
            case AUDIO_SEND_MESSAGE_VIEW:
                try {
                    AudioChatsViewHolder audioChatsViewHolder = (AudioChatsViewHolder) holder;
                    final GroupChatsMsg audioMsg = dataList.get(position);
                    // The runnable always calls updateSeekBar, which reads the shared current
                    // fields, so it does not matter which row's bind created it.
                    mHandler = new Handler();
                    //Make sure you update Seekbar on UI thread
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar();
                        }
                    };
                    // The send time is shown raw here, with no hh:mm check as in the text rows.
                    audioChatsViewHolder.timeTxt.setText(audioMsg.getSntTm());
                    if ("P".equals(audioMsg.getSndTyp())) {
                        audioChatsViewHolder.sndNmTxt.setText("Parent of " + audioMsg.getSntBy());
                    } else {
                        audioChatsViewHolder.sndNmTxt.setText(audioMsg.getSntBy());
                    }
                    // Idle state: the stored duration is shown and the chronometer is hidden.
                    // Starting a clip swaps the two, and completion swaps them back.
                    audioChatsViewHolder.chronometer.setVisibility(View.GONE);
                    audioChatsViewHolder.durTxt.setVisibility(View.VISIBLE);
                    audioChatsViewHolder.durTxt.setText(audioMsg.getAttch().getAttDur());
                    // Sent audio plays from its local file when one is stored, and otherwise, as
                    // incoming audio does, from the bucket URL.
                    final String url = audioUrl(audioMsg);
                    audioChatsViewHolder.playImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For the clip already loaded, a tap only resumes playback that is
                            // paused past its start; a position of 1 ms or less does not count.
                            // For example, a clip paused at 5000 ms resumes from there. A tap
                            // while the clip is playing or still preparing does nothing.
                            if (url.equals(currentUrl)) {
                                if (currentMediaPlayer != null && !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1) {
                                    resumeAudio();
                                }
                            } else {
                                // For a different clip, the existing player is stopped and reset,
                                // or created if there is none. startNewAudio resets it again
                                // before setting the new source.
                                if (currentMediaPlayer != null) {
                                    currentMediaPlayer.stop();
                                    currentMediaPlayer.reset();
                                } else {
                                    currentMediaPlayer = new MediaPlayer();
                                }
                                audioChatsViewHolder.durTxt.setVisibility(View.GONE);
                                // Points the shared fields at this row's views so that player
                                // callbacks and the seek loop update this row from now on.
                                currentPauseImg = audioChatsViewHolder.pauseImg;
                                currentPlayImg = audioChatsViewHolder.playImg;
                                currentSeekBar = audioChatsViewHolder.seekBar;
                                // The row's listener field is assigned further down in this bind.
                                // The click reads it only when the click happens, by which time it
                                // is set. Only the current row's seek bar gets a listener.
                                currentSeekBar.setOnSeekBarChangeListener(audioChatsViewHolder.seekBarChangeListener);
                                currentChronometer = audioChatsViewHolder.chronometer;
                                curentDurTxt = audioChatsViewHolder.durTxt;
                                // Must be set before startNewAudio, which loads the clip from
                                // currentUrl.
                                currentUrl = url;
                                currentChronometer.setVisibility(View.VISIBLE);
                                if (currentSeekBar != null) {
                                    // Progress starts at zero and the play icon stays visible
                                    // until onPrepared switches to the pause icon.
                                    currentSeekBar.setProgress(0);
                                }
                                if (currentPauseImg != null) {
                                    currentPauseImg.setVisibility(View.GONE);
                                }
                                if (currentPlayImg != null) {
                                    currentPlayImg.setVisibility(View.VISIBLE);
                                }
                                if (currentChronometer != null) {
                                    currentChronometer.stop();
                                    // A base of now makes the chronometer read 00:00 until
                                    // onPrepared starts it.
                                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                                    currentChronometer.setVisibility(View.VISIBLE);
                                }
                                startNewAudio();
                            }
                        }
                    });
                    // Pausing also stops the chronometer. The seek loop ends at its next run
                    // because isPlaying is then false.
                    audioChatsViewHolder.pauseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentMediaPlayer.pause();
                            currentChronometer.stop();
                            currentPlayImg.setVisibility(View.VISIBLE);
                            currentPauseImg.setVisibility(View.GONE);
                        }
                    });
                    // Set on the seek bar when this row's clip becomes the current one.
                    audioChatsViewHolder.seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                        // Records whether playback was paused mid-clip when the drag began, so
                        // that onStopTrackingTouch can restore that state.
                        boolean isPaused = false;

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user seek. The setProgress calls from
                            // updateSeekBar arrive with fromUser false, so they do not seek back
                            // into the player.
                            if (fromUser) {
                                try {
                                    currentSeekBar.setProgress(progress);
                                    currentMediaPlayer.seekTo(progress);
                                    // Progress is in milliseconds, because setMax uses the clip's
                                    // duration. Seeking to 30000 puts the base 30 s in the past,
                                    // so the chronometer shows 00:30.
                                    currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Playback runs during the drag; onStopTrackingTouch pauses it again
                            // if it was paused before.
                            isPaused = !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1;
                            try {
                                currentMediaPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            //toggle pause here if user was paused before dragging slider
                            try {
                                if (isPaused) {
                                    currentMediaPlayer.pause();
                                } else {
                                    currentMediaPlayer.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same setup as sent audio, except that the sender name label is forced visible.
            case AUDIO_INCOME_MESSAGE_VIEW:
                try {
                    AudioChatsViewHolder audioChatsViewHolder = (AudioChatsViewHolder) holder;
                    final GroupChatsMsg audioMsg = dataList.get(position);
                    audioChatsViewHolder.sndNmTxt.setVisibility(View.VISIBLE);
                    // Same as the sent-audio bind: the latest handler and runnable drive the
                    // shared seek loop.
                    mHandler = new Handler();
                    //Make sure you update Seekbar on UI thread
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateSeekBar();
                        }
                    };
                    audioChatsViewHolder.timeTxt.setText(audioMsg.getSntTm());
                    if ("P".equals(audioMsg.getSndTyp())) {
                        audioChatsViewHolder.sndNmTxt.setText("Parent of " + audioMsg.getSntBy());
                    } else {
                        audioChatsViewHolder.sndNmTxt.setText(audioMsg.getSntBy());
                    }
                    audioChatsViewHolder.chronometer.setVisibility(View.GONE);
                    audioChatsViewHolder.durTxt.setVisibility(View.VISIBLE);
                    audioChatsViewHolder.durTxt.setText(audioMsg.getAttch().getAttDur());
                    // A malformed URL throws here, and the outer catch abandons the rest of the bind.
                    final String url = audioUrl(audioMsg);
                    audioChatsViewHolder.playImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as sent audio: the loaded clip resumes only when paused
                            // past its start; a new clip replaces the player's source.
                            if (url.equals(currentUrl)) {
                                if (currentMediaPlayer != null && !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1) {
                                    resumeAudio();
                                }
                            } else {
                                if (currentMediaPlayer != null) {
                                    currentMediaPlayer.stop();
                                    currentMediaPlayer.reset();
                                } else {
                                    currentMediaPlayer = new MediaPlayer();
                                }
                                audioChatsViewHolder.durTxt.setVisibility(View.GONE);
                                currentPauseImg = audioChatsViewHolder.pauseImg;
                                currentPlayImg = audioChatsViewHolder.playImg;
                                currentSeekBar = audioChatsViewHolder.seekBar;
                                // The listener field is assigned later in this bind and read when
                                // the click happens.
                                currentSeekBar.setOnSeekBarChangeListener(audioChatsViewHolder.seekBarChangeListener);
                                currentChronometer = audioChatsViewHolder.chronometer;
                                curentDurTxt = audioChatsViewHolder.durTxt;
                                currentUrl = url;
                                currentChronometer.setVisibility(View.VISIBLE);
                                if (currentSeekBar != null) {
                                    currentSeekBar.setProgress(0);
                                }
                                if (currentPauseImg != null) {
                                    currentPauseImg.setVisibility(View.GONE);
                                }
                                if (currentPlayImg != null) {
                                    currentPlayImg.setVisibility(View.VISIBLE);
                                }
                                if (currentChronometer != null) {
                                    currentChronometer.stop();
                                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                                    currentChronometer.setVisibility(View.VISIBLE);
                                }
                                startNewAudio();
                            }
                        }
                    });
                    audioChatsViewHolder.pauseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentMediaPlayer.pause();
                            currentChronometer.stop();
                            currentPlayImg.setVisibility(View.VISIBLE);
                            currentPauseImg.setVisibility(View.GONE);
                        }
                    });
                    // Same drag behaviour as the sent-audio listener, acting on whichever player
                    // and seek bar are current.
                    audioChatsViewHolder.seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                        boolean isPaused = false;

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                try {
                                    currentSeekBar.setProgress(progress);
                                    currentMediaPlayer.seekTo(progress);
                                    currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            isPaused = !currentMediaPlayer.isPlaying() && currentMediaPlayer.getCurrentPosition() > 1;
                            try {
                                currentMediaPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            //toggle pause here if user was paused before dragging slider
                            try {
                                if (isPaused) {
                                    currentMediaPlayer.pause();
                                } else {
                                    currentMediaPlayer.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case DATE_VIEW:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                GroupChatsMsg dateMsg = dataList.get(position);
                // Date rows show only the item's date string; getItemViewType chose this type
                // because that string is non-empty.
                dateViewHolder.dtTxt.setText(dateMsg.getDate());
                break;
        }

    }

    /**
     * A local copy is preferred when its path is non-empty; otherwise the item streams from
     * <url>/<bucket>/<attUrl>.
     */
    private String audioUrl(GroupChatsMsg audioMsg) throws MalformedURLException {
        if (audioMsg.getLocalFilePath() != null && audioMsg.getLocalFilePath().length() > 0) {
            return "file://" + audioMsg.getLocalFilePath();
        }
        // Building a URL object makes a malformed address throw MalformedURLException. It needs
        // config to be non-null; when it is null the call throws and the bind's catch ends the
        // setup.
        return new URL(config.getUrl() + "/" + config.getBucketName() + "/" + audioMsg.getAttch().getAttUrl()).toString();
    }

    /**
     * Loads currentUrl into the shared player asynchronously; playback begins in onPrepared.
     * Callers must set currentUrl and the current view fields first, because both callbacks use
     * them.
     */
    private void startNewAudio() {
        try {
            if (currentMediaPlayer == null) {
                currentMediaPlayer = new MediaPlayer();
            }
            // Returns the player to the idle state so that setDataSource can be called whether the
            // player is fresh, stopped or completed.
            currentMediaPlayer.reset();
            Map<String, String> headers = new HashMap<String, String>();
            // The stream request carries the same Referer header as the image requests.
            headers.put("Referer", myCamu.getUrlServer());
            currentMediaPlayer.setDataSource(context, Uri.parse(currentUrl.toString()), headers);
            currentMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentMediaPlayer.start();
                    currentPauseImg.setVisibility(View.VISIBLE);
                    currentPlayImg.setVisibility(View.GONE);
                    // The maximum is the duration in milliseconds, so seek-bar progress,
                    // getCurrentPosition and seekTo all use the same unit.
                    currentSeekBar.setMax(mp.getDuration());
                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                    currentChronometer.start();
                    // Starts the 100 ms loop that keeps the seek bar in step with playback.
                    updateSeekBar();
                }
            });
            currentMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentPlayImg.setVisibility(View.VISIBLE);
                    currentPauseImg.setVisibility(View.GONE);
                    currentSeekBar.setProgress(0);
                    // The reset leaves the player idle. Clearing currentUrl makes the next tap on
                    // this row reload the clip through startNewAudio instead of trying to resume
                    // it.
                    currentMediaPlayer.reset();
                    currentChronometer.stop();
                    currentChronometer.setBase(SystemClock.elapsedRealtime());
                    currentChronometer.setVisibility(View.GONE);
                    curentDurTxt.setVisibility(View.VISIBLE);
                    currentUrl = null;
                }
            });
            // Preparation runs in the background. An exception thrown before this point, for
            // example by setDataSource, shows the toast below.
            currentMediaPlayer.prepareAsync();

        } catch (Exception ex) {
            Toast.makeText(context, "Error occurred, please try again!!!", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * The icons switch before the null check. The chronometer base is set so that it continues
     * from the player's position: a clip paused at 12000 ms shows 00:12 and counts on from there.
     */
    private void resumeAudio() {
        currentPauseImg.setVisibility(View.VISIBLE);
        currentPlayImg.setVisibility(View.GONE);
        if (currentMediaPlayer != null) {
            currentMediaPlayer.start();
            updateSeekBar();
            currentChronometer.setBase(SystemClock.elapsedRealtime() - currentMediaPlayer.getCurrentPosition());
            currentChronometer.start();
        }
    }

    /**
     * A self-rescheduling step: it copies the position into the seek bar and posts itself again.
     * It stops on the first run after pause or completion, and onPrepared or resumeAudio start it
     * again.
     */
    private void updateSeekBar() {
        if (currentMediaPlayer != null && currentMediaPlayer.isPlaying()) {
            currentSeekBar.setProgress(currentMediaPlayer.getCurrentPosition());
            mHandler.postDelayed(mRunnable, 100); //run again after 0.1 second (100miliseconds)
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        if (dataList != null) {

            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (dataList.get(position).getDate() != null && !("".equals(dataList.get(position).getDate()))) {
            viewType = DATE_VIEW;
        } else if (myCamu.getCurrentUser() != null && myCamu.getCurrentUser().getInId() != null && myCamu.getCurrentStudent() != null && myCamu.getCurrentStudent() != null && myCamu.getCurrentStudent().getStuID() != null) {
            stuId = myCamu.getCurrentStudent().getStuID();
            viewType = (dataList != null && dataList.get(position).getAttch() != null && dataList.get(position).getAttch().getAttTyp() != null  && dataList.get(position).getAttch().getAttTyp().equals("AUDIO") && dataList != null && dataList.get(position).getSndID() != null && stuId.equals(dataList.get(position).getSndID())) ? AUDIO_SEND_MESSAGE_VIEW : (dataList != null && dataList.get(position).getAttch() != null && dataList.get(position).getAttch().getAttTyp() != null && dataList.get(position).getAttch().getAttTyp().equals("AUDIO")) ? AUDIO_INCOME_MESSAGE_VIEW : (dataList != null && dataList.get(position).getSndID() != null && stuId.equals(dataList.get(position).getSndID())) ? SEND_MESSAGE_VIEW : INCOME_MESSAGE_VIEW;
        }
        return viewType;
    }

    /**
     * Inner class, so the long-press handler can read the static list and the adapter's listener
     * and request fields.
     */
    public class MsgChatsViewHolder extends RecyclerView.ViewHolder {

        Context context;
        ImageView attachImg;
        TextView txtTime;
        TextView txtMsg, txtNm;
        ImageView personImg;


        public MsgChatsViewHolder(View itemView, final Context context) {
            super(itemView);
            this.context = context;

            txtTime = (TextView) itemView.findViewById(R.id.txtime);
            txtMsg = (TextView) itemView.findViewById(R.id.txtIncomeMsg);
            txtNm = (TextView) itemView.findViewById(R.id.name);
            attachImg = (ImageView) itemView.findViewById(R.id.imgAttach);

            // The listener field is set in the constructor, before any holder exists, so the
            // handler is attached whenever a listener was passed.
            if (recyclerItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The position is read at the moment of the press, so it matches the row's
                        // current place in the list rather than the place it had at bind time.
                        int position = getAdapterPosition();
                        msgViewLongClickData = dataList.get(position);
                        profileInfoRequest = new ProfileInfoRequest();
                        if (msgViewLongClickData != null) {
                            // Any sender type other than "S" or "P" is treated as staff, so "T"
                            // sets the staff ID. Both "S" and "P" set the student ID, because
                            // parent messages are keyed by the student.
                            if (!"S".equals(msgViewLongClickData.getSndTyp()) && !"P".equals(msgViewLongClickData.getSndTyp())) {
                                profileInfoRequest.setStaffID(msgViewLongClickData.getSndID());
                            } else {
                                profileInfoRequest.setStudID(msgViewLongClickData.getSndID());
                            }
                            // This needs a current user; getItemViewType only builds text and
                            // audio rows when one exists.
                            profileInfoRequest.setInId(myCamu.getCurrentUser().getInId());
                            profileInfoRequest.setGrpId(msgViewLongClickData.getGrpID());
                        }
                        // The time label is passed as the view tied to the long press. Returning
                        // false reports the press as not consumed.
                        recyclerItemLongClickListener.onLongClick(profileInfoRequest, txtTime);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one audio row. seekBarChangeListener is rebuilt at every bind and
     * attached to the seek bar only when this row's clip becomes the current one.
     */
    public class AudioChatsViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView playImg;
        ImageView pauseImg;
        TextView sndNmTxt;
        TextView timeTxt;
        TextView durTxt;
        SeekBar seekBar;
        SeekBar.OnSeekBarChangeListener seekBarChangeListener;
        Chronometer chronometer;

        public AudioChatsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.playImg = (ImageView) itemView.findViewById(R.id.playImageView);
            this.pauseImg = (ImageView) itemView.findViewById(R.id.pauseImageView);
            this.seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            // SRC_ATOP tints the thumb and the progress track with the app's primary and dark
            // primary colours while keeping their shapes.
            this.seekBar.getThumb().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            this.seekBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
            this.sndNmTxt = (TextView) itemView.findViewById(R.id.sndNm);
            this.timeTxt = (TextView) itemView.findViewById(R.id.time);
            this.durTxt = (TextView) itemView.findViewById(R.id.durationtxt);
            this.chronometer = (Chronometer) itemView.findViewById(R.id.chronometer);

            if (recyclerItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        int position = getAdapterPosition();
                        audioViewLongClick = dataList.get(position);
                        profileInfoRequest = new ProfileInfoRequest();
                        if (audioViewLongClick != null) {
                            if (!"S".equals(audioViewLongClick.getSndTyp()) && !"P".equals(audioViewLongClick.getSndTyp())) {
                                profileInfoRequest.setStaffID(audioViewLongClick.getSndID());
                            } else {
                                profileInfoRequest.setStudID(audioViewLongClick.getSndID());
                            }
                            profileInfoRequest.setInId(myCamu.getCurrentUser().getInId());
                            profileInfoRequest.setGrpId(audioViewLongClick.getGrpID());
                        }
                        // For audio rows the sender-name label is passed as the view tied to the
                        // long press.
                        recyclerItemLongClickListener.onLongClick(profileInfoRequest, sndNmTxt);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Each enqueued download in downloads is matched by its ID. Other completion broadcasts are
     * ignored, and the receiver stays registered until every enqueued download has completed. A
     * missing extra reads as -1.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            for (DownloadResponse downloadResponse : downloads.keySet()) {
                if (downloadResponse.getDownloadREfID() == id) {
                    // The message was recorded when the download was enqueued, so its row gets the
                    // path even if the list changed since then. Only the database row is updated:
                    // the in-memory item keeps a null local path until the list is reloaded.
                    setLocalPath(downloads.remove(downloadResponse).getId(), downloadResponse.getLocalPath());
                    if (downloads.isEmpty()) {
                        context.unregisterReceiver(this);
                    }
                    // The loop must stop here, because the entry was just removed from the map it
                    // is iterating; going on would fail with a concurrent modification error.
                    break;
                }
            }
        }
    };

    /**
     * Shows only the date text of a date row, and has no click handling.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dtTxt;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.dtTxt = (TextView) itemView.findViewById(R.id.dtTxt);
        }
    }

    /**
     * Replaces the contents in place, so the caller's list and the static list stay the same
     * object, and redraws the rows.
     */
    public void addmsg(List<GroupChatsMsg> newMsglist) {
        dataList.clear();
        dataList.addAll(newMsglist);
        notifyDataSetChanged();
    }

    /**
     * Adds the item at the end, where the newest messages sit, and notifies only that new row.
     */
    public void addLastSentMsg(GroupChatsMsg groupChatsMsg) {
        dataList.add(groupChatsMsg);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Re-arms the load-more trigger. Until it is called, scrolling near the top does not ask for
     * another page.
     */
    public void setLoading() {
        isLoading = false;
    }

    /**
     * Writes the path to the database row of the message with this ID.
     */
    public static void setLocalPath(long msgID, String localPath) {
        // Static so that the download receiver can use it without any row state. It runs on the
        // calling thread.
        AppDatabase appDatabase = AppDatabase.getDatabase(MyCamuApplication.getInstance().getApplicationContext());
        appDatabase.groupChatMessageDao().updateLocalFilePathByMsgID(msgID,localPath);
    }
}
