/*
 * Backs a RecyclerView of messages with interleaved date header rows. A row becomes a header when
 * its date label is set; every other row binds sender, subject, body, time, photo, audio icon and
 * unread markers. Two narrowing modes rebuild the displayed list while keeping a date header only
 * if at least one message under it survives: a search on sender name through CustomFilter, and
 * getReadUnRead on recipient read flags. Both produce copies of the rows, and the filter replaces
 * allMessage outright. Tapping a message row packs its fields into Intent extras and opens
 * Chat_Activity.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Chat_Activity;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.MessageAudioModel;
import com.milevel.camu.mycamuapp.models.MessageStatus;
import com.milevel.camu.mycamuapp.models.ReplyMessage;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * List currently shown and bound. publishResults swaps in a new list, and addMessage and
     * clearMessage change whichever list is current at that moment.
     */
    ArrayList<Message> allMessage;
    /**
     * Source the search filter scans. The constructor points it at the very same list object as
     * allMessage, so an empty search hands that original list back.
     */
    ArrayList<Message> filterList;
    private CustomFilter filter;
    Message clickedMessage;
    /**
     * Scratch slot shared by CustomFilter and getReadUnRead. It first holds a copy of a date
     * header waiting for a match, then each copied matching message.
     */
    Message filterMsg;
    private Context activityContext;
    public static final int MESSAGE_VIEW = 0;
    public static final int DATE_VIEW = 1;
    private final String UNREAD_STATUS = "UR";
    private final String TODAY = "Today";
    private final String YESTERDAY = "Yesterday";
    // Name matched by the search filter for messages without a sender name
    private final String GET_NAME = "Admin";
    /**
     * Scratch field that holds the read flag of the recipient status being checked in
     * getReadUnRead.
     */
    private String readStatus;
    /**
     * Localized R.string.yes text. A message whose isView equals it counts as read, so no unread
     * markers are shown.
     */
    private String sReadStatus;
    Constants constants = new Constants();

    public MessageAdapter(ArrayList<Message> allMessage, Context activityContext) {

        this.allMessage = allMessage;
        this.activityContext = activityContext;
        filterList = allMessage;
        sReadStatus = activityContext.getResources().getString(R.string.yes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than MESSAGE_VIEW or DATE_VIEW. getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder returnViewholder = null;

        LayoutInflater inflater = LayoutInflater.from(activityContext);
        switch (viewType) {
            case MESSAGE_VIEW:
                View messageView = inflater.inflate(R.layout.message_details, parent, false);
                // The holder is handed the list that is current when it is created. Its click
                // handler reads allMessage instead, so it still sees lists swapped in later.
                returnViewholder = new MessageDetails(messageView, activityContext, allMessage);
                break;
            case DATE_VIEW:
                View dateView = inflater.inflate(R.layout.date_layout, parent, false);
                returnViewholder = new DateDetails(dateView);
                break;
        }

        return returnViewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case MESSAGE_VIEW:
                //Get MessageDetails view holder
                final MessageDetails messagedetails = (MessageDetails) holder;
                //Getting message details one by one and store to configMessageDetails
                final Message configMessageDetails = allMessage.get(position);
                //Check weather message containing audio or not
                if (configMessageDetails != null && configMessageDetails.getAudio() != null && configMessageDetails.getAudio().size() > 0) {
                    //Set audio icon visible
                    messagedetails.speakImageView.setVisibility(View.VISIBLE);
                } else {
                    //Set audio icon Gone
                    messagedetails.speakImageView.setVisibility(View.GONE);
                }
                //Check weather name is there or not, if available set name to textview
                if (configMessageDetails != null && configMessageDetails.getFrNm() != null) {
                    messagedetails.txtName.setText(configMessageDetails.getFrNm());
                } else {
                    //Set default name
                    messagedetails.txtName.setText(R.string.msg_name);
                }
                // check if subject of the message  available or not, if not set as "No Subject"
                if (configMessageDetails != null && configMessageDetails.getSubj() != null && !configMessageDetails.getSubj().trim().isEmpty()) {
                    //Set Subject Visible
                    messagedetails.txtSub.setVisibility(View.VISIBLE);
                    //Set Subject to textview
                    messagedetails.txtSub.setText(configMessageDetails.getSubj());
                } else {
                    //Set Subject Text as "No Subject"
                    messagedetails.txtSub.setText(activityContext.getResources().getString(R.string.no_subject));
                }
                //Check weather Message body is available or not,
                // if available then convert its URLs to hyper links
                if (configMessageDetails != null && configMessageDetails.getBody() != null) {
                    //Setting the Message body to the Text view
                    messagedetails.txtBody.setText(configMessageDetails.getBody());
                    //Converting any url content in the message body and
                    //converting it to the link (clickable)
                    Linkify.addLinks(messagedetails.txtBody, Linkify.ALL);
                } else {
                    // The text is cleared explicitly because recycled holders would otherwise keep
                    // the previous row's body.
                    messagedetails.txtBody.setText("");
                }
                //Check weather Message created time available or not, if available show it as display time
                if (configMessageDetails != null && configMessageDetails.getCrAt() != null) {
                    messagedetails.txtTime.setText(MyCamuUtils.getDisplayTimeString(configMessageDetails.getCrAt()));
                } else {
                    // Cleared for the same reason: a recycled holder would show another message's
                    // time.
                    messagedetails.txtTime.setText("");
                }
                // When the sender has a photo
                if (allMessage.get(position).getPhotoImgID() != null) {
                    //Loading image from the attachment URL using PhotoImgID
                    Picasso.with(activityContext.getApplicationContext())
                            .load(constants.getURL_GET_IMAGE_ATTACHMENT()+allMessage.get(position).getPhotoImgID())
                            .fit()
                            .into(messagedetails.personimg);
                } else {
                    //setting default image
                    messagedetails.personimg.setImageResource(R.drawable.man);
                }

                // checking the message status at Read or not and setting UIs based on message status
                if (configMessageDetails != null && configMessageDetails.getIsView() != null && !configMessageDetails.getIsView().equals(sReadStatus)) {
                    // The unread markers show only when isView is present and differs from
                    // sReadStatus. A null isView is treated as read and hides them.
                    messagedetails.leftsideLine.setVisibility(View.VISIBLE);
                    messagedetails.rightsideLine.setVisibility(View.VISIBLE);

                } else {
                    // Set Additional UI Elemnts Gone
                    messagedetails.leftsideLine.setVisibility(View.GONE);
                    messagedetails.rightsideLine.setVisibility(View.GONE);
                }

                break;
            case DATE_VIEW:
                DateDetails datemsg = (DateDetails) holder;
                // Rows reach this branch only with a non-null date label, because getItemViewType
                // picks DATE_VIEW on that alone.
                Message datmessage = allMessage.get(position);
                // The raw labels Today and Yesterday are replaced with their string resources. Any
                // other label is shown as it is.
                if (datmessage.getDateLable().equals(TODAY)) {
                    datemsg.txtDate.setText(R.string.today);
                } else if (datmessage.getDateLable().equals(YESTERDAY)) {
                    datemsg.txtDate.setText(R.string.yesterday);
                } else {
                    datemsg.txtDate.setText(datmessage.getDateLable());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing instead of failing.
        return allMessage == null ? 0 : allMessage.size();
    }

    // Return the View Type

    @Override
    public int getItemViewType(int position) {
        // A row's type comes only from whether its date label is set. The date rows and message
        // rows share the Message class.
        return allMessage.get(position).getDateLable() != null ? DATE_VIEW : MESSAGE_VIEW;
    }

    //Add to Messages
    public void addMessage(List<Message> msg) {
        allMessage.addAll(msg);
        // The inserted range starts where the new items begin. For example, 10 existing plus 3
        // added gives a size of 13, a start of 13 − 3 = 10 and a count of 3.
        notifyItemRangeInserted(allMessage.size() - msg.size(), msg.size());

    }

    public void clearMessage() {
        int size = allMessage.size();
        if (size > 0) {
            // Removes index 0 once for each original element, which empties the list in place.
            // Nothing is notified when the list was already empty.
            for (int i = 0; i < size; i++) {
                allMessage.remove(0);
            }
            notifyDataSetChanged();
        }

    }


    @Override
    public Filter getFilter() {

        // Created on first request and reused afterwards, so later searches share one filter
        // instance.
        if (filter == null) {
            filter = new CustomFilter();
        }

        return filter;
    }


    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            boolean addDate = false;
            // A null or zero-length constraint skips matching and takes the else branch, which
            // restores filterList.
            if (constraint != null && constraint.length() > 0) {
                // The query is upper-cased to match the upper-cased sender names, so the search
                // ignores case.
                constraint = constraint.toString().toUpperCase();
                ArrayList<Message> filters = new ArrayList<>();

                // Single pass in list order. A date header is only remembered (addDate) and is
                // written out just before the first matching message that follows it. This way a
                // header whose messages all fail to match never appears.
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getDateLable() != null) {

                        // The header is copied, not reused. The constructor takes no audio, so the
                        // copy has none, which header rows never need.
                        filterMsg = new Message(filterList.get(i).getSubj(), filterList.get(i).getBody(),
                                filterList.get(i).getFrNm(), filterList.get(i).getPhotoImgID(), filterList.get(i).getCrAt(),
                                filterList.get(i).getToIds(), filterList.get(i).getDateLable(), filterList.get(i).getParentID(),
                                filterList.get(i).getReply(), filterList.get(i).get_id(), filterList.get(i).getIsView(),filterList.get(i).getCmId());
                        addDate = true;
                    } else if (filterList.get(i).getFrNm() != null) {
                       // A substring match on the sender name, for example the query "an" becomes
                       // "AN" and matches "DIANA".
                       if (filterList.get(i).getFrNm().toUpperCase().contains(constraint)) {
                            // The pending header goes in first, then the flag is reset so it is
                            // added only once per group.
                            if (addDate) {
                                filters.add(filterMsg);
                                addDate = false;
                            }
                            filterMsg = new Message(filterList.get(i).getSubj(), filterList.get(i).getBody(),
                                    filterList.get(i).getFrNm(), filterList.get(i).getPhotoImgID(), filterList.get(i).getCrAt(),
                                    filterList.get(i).getToIds(), filterList.get(i).getDateLable(), filterList.get(i).getParentID(),
                                    filterList.get(i).getReply(), filterList.get(i).get_id(), filterList.get(i).getIsView(),filterList.get(i).getCmId());
                            // Audio is set separately because the copying constructor has no audio
                            // argument. Without this line the audio icon would vanish in results.
                            filterMsg.setAudio(filterList.get(i).getAudio());

                            filters.add(filterMsg);
                        }
                    } else if (GET_NAME.toUpperCase().contains(constraint)) {
                        if (addDate) {

                            filters.add(filterMsg);
                            addDate = false;
                        }
                        filterMsg = new Message(filterList.get(i).getSubj(), filterList.get(i).getBody(),
                                filterList.get(i).getFrNm(), filterList.get(i).getPhotoImgID(), filterList.get(i).getCrAt(),
                                filterList.get(i).getToIds(), filterList.get(i).getDateLable(), filterList.get(i).getParentID(),
                                filterList.get(i).getReply(), filterList.get(i).get_id(), filterList.get(i).getIsView(),filterList.get(i).getCmId());
                        filterMsg.setAudio(filterList.get(i).getAudio());

                        filters.add(filterMsg);

                    }

                }

                results.count = filters.size();
                results.values = filters;

            } else {
                // With no query, the whole source list is published, including every header.
                results.count = filterList.size();
                results.values = filterList;

            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The field now points at the result list. Later addMessage and clearMessage calls
            // change this list, not the original.
            allMessage = (ArrayList<Message>) results.values;
            notifyDataSetChanged();
        }
    }

    public void getReadUnRead(List<Message> filterList, String readStatus) {
        // The shown list is emptied first. The result is then built from the caller's list, not
        // from allMessage.
        clearMessage();
        ArrayList<Message> filters = new ArrayList<>();
        boolean addDate = false;

        // Uses the same pending-header scheme as the search filter, but a message is kept when a
        // recipient status's read flag equals the readStatus argument.
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getDateLable() != null) {

                filterMsg = new Message(filterList.get(i).getSubj(), filterList.get(i).getBody(),
                        filterList.get(i).getFrNm(), filterList.get(i).getPhotoImgID(), filterList.get(i).getCrAt(),
                        filterList.get(i).getToIds(), filterList.get(i).getDateLable(), filterList.get(i).getParentID(),
                        filterList.get(i).getReply(), filterList.get(i).get_id(), filterList.get(i).getIsView(),filterList.get(i).getCmId());

                addDate = true;
            } else {

                for (MessageStatus messagestatus : filterList.get(i).getToIds()) {
                    this.readStatus = messagestatus.getRead();
                    if (MessageAdapter.this.readStatus.equals(readStatus)) {
                        if (addDate) {

                            filters.add(filterMsg);
                            addDate = false;
                        }
                        filterMsg = new Message(filterList.get(i).getSubj(), filterList.get(i).getBody(),
                                filterList.get(i).getFrNm(), filterList.get(i).getPhotoImgID(), filterList.get(i).getCrAt(),
                                filterList.get(i).getToIds(), filterList.get(i).getDateLable(), filterList.get(i).getParentID(),
                                filterList.get(i).getReply(), filterList.get(i).get_id(), filterList.get(i).getIsView(),filterList.get(i).getCmId());
                        filterMsg.setAudio(filterList.get(i).getAudio());

                        filters.add(filterMsg);
                    }
                }
            }

        }
        // addMessage reports the inserted range, and the full refresh after it also rebinds the
        // rows that were cleared.
        addMessage(filters);
        notifyDataSetChanged();

    }

    public void all(List<Message> filterList) {
        // Empties the shown list, then appends the given list unfiltered, so every header and
        // message is shown again.
        clearMessage();


        addMessage(filterList);
        notifyDataSetChanged();

    }

    // Message Details of the list
    public class MessageDetails extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtName, txtSub, txtBody, leftsideLine, rightsideLine, txtTime;
        private ImageView speakImageView;
        private ImageView personimg;
        ArrayList<Message> messages = new ArrayList<>();
        Context activityContext;


        //Constructor
        public MessageDetails(View itemView, Context activityContext, ArrayList<Message> messages) {
            super(itemView);
            this.messages = messages;
            this.activityContext = activityContext;
            // The whole row is the click target. A tap is handled by onClick in this holder.
            itemView.setOnClickListener(MessageDetails.this);
            //Sender Name
            txtName = (TextView) itemView.findViewById(R.id.txtname);
            //Message Subject
            txtSub = (TextView) itemView.findViewById(R.id.txtsubj);
            //Message Body
            txtBody = (TextView) itemView.findViewById(R.id.txtmsg);
            //Message Time
            txtTime = (TextView) itemView.findViewById(R.id.timetxt);
            //Message unread UI representation
            leftsideLine = (TextView) itemView.findViewById(R.id.leftside);
            rightsideLine = (TextView) itemView.findViewById(R.id.rightside);
            // Image view
            personimg = (ImageView) itemView.findViewById(R.id.img);
            //Audio indicator
            speakImageView = (ImageView) itemView.findViewById(R.id.speakImageView);
        }

        @Override
        public void onClick(View v) {
            // The holder's current position in the adapter, used to index the displayed list.
            int position = getAdapterPosition();
            // Use the currently displayed list, which may have been replaced by the filter
            clickedMessage = allMessage.get(position);
            Intent intent = new Intent(activityContext, Chat_Activity.class);
            intent.putExtra("FrNm", clickedMessage.getFrNm());
            intent.putExtra("PhotoImgID", clickedMessage.getPhotoImgID());
            // The same blank-subject fallback as in binding, so Chat_Activity never receives an
            // empty subject.
            if (clickedMessage.getSubj() != null && !clickedMessage.getSubj().trim().isEmpty()) {
                intent.putExtra("Subj", clickedMessage.getSubj());
            } else {

                intent.putExtra("Subj", activityContext.getResources().getString(R.string.no_subject));
            }
            intent.putExtra("Body", clickedMessage.getBody());
            intent.putExtra("time", clickedMessage.getCrAt());
            intent.putExtra("ParentID", clickedMessage.getParentID());
            intent.putExtra("_id", clickedMessage.get_id());
            intent.putExtra("msgId",clickedMessage.getCmId());
            intent.putExtra("readStatus", allMessage.get(position).getIsView());
            // Audio extras are numbered from zero. For example, two clips give AudioId0,
            // AudioDur0, AudioId1, AudioDur1 and AudioCount 2. AudioCount is put only when the
            // audio list is non-null.
            int audiocount=0;
            if(clickedMessage.getAudio()!=null) {
                for (MessageAudioModel messageaudiomodel : clickedMessage.getAudio()) {
                    intent.putExtra("AudioId"+audiocount, messageaudiomodel.getAttchID());
                    intent.putExtra("AudioDur"+audiocount, messageaudiomodel.getDuration());
                    audiocount++;
                }
                intent.putExtra("AudioCount",audiocount);
            }
            // Earlier replies, numbered from zero as Chat_Activity reads them: reply0, replytime0, ... and count.
            int replycount=0;
            // With a null reply list, neither reply extras nor count are put.
            if(clickedMessage.getReply()!=null) {
                for (ReplyMessage replymessage : clickedMessage.getReply()) {
                    intent.putExtra("reply"+replycount, replymessage.getBody());
                    intent.putExtra("replytime"+replycount, replymessage.getCrAt());
                    replycount++;
                }
                intent.putExtra("count",replycount);
            }
            if (clickedMessage.getToIds() != null) {
                for (MessageStatus messagestatus : clickedMessage.getToIds()) {
                    // Each pass overwrites the same two keys, so only the last recipient status's
                    // ToId and read flag reach Chat_Activity.
                    intent.putExtra("ToId", messagestatus.getToId());
                    intent.putExtra("read", messagestatus.getRead());

                }
            }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. With the flag, the start works whichever context was passed
            // in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityContext.startActivity(intent);



        }
    }

    //Date Layout

    public class DateDetails extends RecyclerView.ViewHolder {
        private TextView txtDate;

        public DateDetails(View itemView) {
            super(itemView);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }
}
