/*
 * Previews an image the user picked, takes an optional caption, and sends the image to a group
 * chat. onCreate reads the group id and the image Uri from the launching intent and decodes the
 * image into the preview. The send button starts an upload through AWSFileServices, and the
 * finished upload arrives later as a FileUploadSuccessEvent on EventBus. onEvent copies the local
 * file into the app's Groupchats folder, stores a GroupChatsMsg marked as not sent, reads back its
 * id, asks the presenter to send it when online, and closes the screen. txtMessage must be set by
 * the send click before the event arrives, because the stored message and the server request both
 * read it.
 */
package com.milevel.camu.mycamuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.Attach;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MessageChatsPresenterImpl;
import com.milevel.camu.mycamuapp.util.AWSFileServices;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.views.GetGroupChatsIntractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class GroupChatImageAttachActivity extends AppCompatActivity {

    private ImageView attachImg,sendBtn;
    private EditText msgText;
    private ProgressBar progressBar;

    private MainContract.GetMsgChatsPresenter mGetMsgChatsPresenter;

    private String groupId, txtMessage,imageDownloadUrl;

    private AWSFileServices awsFileServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_chat_image_attach);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Chosen Image");
            }
        }

        awsFileServices=new AWSFileServices("GROUPCHAT",getApplicationContext());
        // new presenter
        mGetMsgChatsPresenter = new MessageChatsPresenterImpl(this, new GetGroupChatsIntractorImpl());

        if (getIntent().getStringExtra("GroupId") != null){
            groupId = getIntent().getStringExtra("GroupId");
        }
        attachImg=findViewById(R.id.attach_img);
        sendBtn=findViewById(R.id.sendmsg);
        msgText=findViewById(R.id.editmsg);
        progressBar=findViewById(R.id.mprogressBar);
        sendBtn.setEnabled(true);

        Intent intent=getIntent();
        // The picked image's Uri travels as the data of the intent's selector, not of the intent
        // itself; the same selector intent is handed to uploadFile.
        final Intent imageReturnedIntent=intent.getSelector();
        if (imageReturnedIntent.getData() != null){
            Uri inmageUri=imageReturnedIntent.getData();
            Bitmap yourSelectedImage = null;
            try {
                InputStream imageStream = getContentResolver().openInputStream(inmageUri);
                // Decodes the image at full size for the preview; if openInputStream throws, the
                // preview stays empty but sending is still possible.
                yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                attachImg.setImageBitmap(yourSelectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        msgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus and the soft keyboard are requested only when the field is tapped.
                msgText.setFocusableInTouchMode(true);
                msgText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(msgText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"File being uploaded!",Toast.LENGTH_SHORT).show();

                progressBar.setVisibility(View.VISIBLE);
                // Disabled so a second tap cannot start another upload; nothing here enables it
                // again, and the screen finishes once the upload event arrives.
                sendBtn.setEnabled(false);

                txtMessage = msgText.getText().toString();

                // An empty caption is stored and sent as a single space; both branches upload the
                // same way, so only the text differs.
                if(TextUtils.isEmpty(txtMessage)){
                    txtMessage=" ";
                    awsFileServices.uploadFile(imageReturnedIntent,"GROUPCHAT");
                }else {
                    awsFileServices.uploadFile(imageReturnedIntent,"GROUPCHAT");
                }


            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered from the first resume until destroy, so an upload that completes while the
        // screen is paused or stopped is still delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FileUploadSuccessEvent event) {
        // An event without a file key is ignored, which leaves the spinner showing and the screen
        // open.
        if (event.getFileKey() != null) {
            // The uploaded file's key is used as the attachment URL in both the stored message and
            // the server request.
            imageDownloadUrl = event.getFileKey();

            AppDatabase mDatabase = AppDatabase.getDatabase(this);
            // copyToSentFolder returns null when the copy fails, and the message is then saved
            // with a null local path.
            GroupChatsMsg tempMsg = constructMessgeForLocalSave(copyToSentFolder(event.getLocalFileKey()));

            mDatabase.groupChatMessageDao().addMsg(tempMsg);

            // Reads the newest message id for this group, which right after addMsg is taken as the
            // id of tempMsg. The presenter gets it so the request can be linked to that stored
            // row.
            String MsgID = String.valueOf(mDatabase.groupChatMessageDao().getLastMessageID(tempMsg.GrpID));

            // When offline, the message stays stored with SentToServer "N" and the screen still
            // finishes.
            if (NetworkUtil.isInternetAvailable()) {
                mGetMsgChatsPresenter.getSentMessageAttachMentReq(groupId, imageDownloadUrl, txtMessage, "IMAGE", null,MsgID);
            }

            progressBar.setVisibility(View.GONE);
            finish();

        }

    }

    /**
     * Copies to <external storage>/<package>/Groupchats/<same file name>, overwriting any file of
     * that name. For example, …/IMG_1.jpg becomes …/<package>/Groupchats/IMG_1.jpg. Returns null
     * when the folder cannot be created or the copy throws.
     */
    private String copyToSentFolder(String currentPath) {
        File currentFilePath = new File(currentPath);
        File parentDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getApplicationContext().getPackageName() + File.separator + "Groupchats");
        if (!parentDir.exists()){
            if (parentDir.mkdirs()){
                File newfileName = new File(parentDir.getAbsolutePath() + File.separator + currentFilePath.getName());
                try {
                    copyFileUsingStream(currentFilePath,newfileName);
                    return newfileName.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else {
            File newfileName = new File(parentDir.getAbsolutePath() + File.separator + currentFilePath.getName());
            try {
                copyFileUsingStream(currentFilePath,newfileName);
                return newfileName.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Streams in 1024-byte chunks until read reports end of file. The nested finally blocks close
     * the output stream even when closing the input stream throws.
     */
    private static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
    }

    /**
     * Needs txtMessage, imageDownloadUrl and groupId to be set first, because all three are read
     * here.
     */
    private GroupChatsMsg constructMessgeForLocalSave(String localPath){

        final GroupChatsMsg msgObj = new GroupChatsMsg();

        final MyCamuApplication mycamu = MyCamuApplication.getInstance();

        msgObj.setMsg(txtMessage);

        // The sender type is "P" only when the user type is exactly "parent"; any other value,
        // including null, gives "S".
        if ("parent".equals(mycamu.getCurrentUser().getType())) {
            msgObj.setSndTyp("P");
        } else {
            msgObj.setSndTyp("S");
        }

        msgObj.setGrpID(groupId);

        Attach attach = new Attach();
        attach.setAttTyp("IMAGE");
        attach.setAttUrl(imageDownloadUrl);
        msgObj.setAttch(attach);

        msgObj.setSentToServer("N");
        // The sender and creator ids are both the current student's id, even when a parent is
        // signed in.
        msgObj.setSndID(mycamu.getCurrentStudent().getStuID());
        msgObj.setCrBy(mycamu.getCurrentStudent().getStuID());
        // The same moment is stored twice: once in the 24-hour display format as the sent time,
        // and once in the server format as the creation time.
        msgObj.setSntTm(MyCamuUtils.getDisplay24TimeFormat(new Date()));
        msgObj.setCrAt(MyCamuUtils.getServerDateFormat(new Date()));
        msgObj.setSntBy(mycamu.getCurrentStudent().getFNa() + " " + mycamu.getCurrentStudent().getLNa());
        msgObj.setLocalFilePath(localPath);
        return msgObj;

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
