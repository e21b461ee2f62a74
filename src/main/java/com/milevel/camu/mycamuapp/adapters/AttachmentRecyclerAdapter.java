/*
 * Shows attachments as cards, each with the attachment name and a rounded badge carrying its type
 * in upper case. The adapter copies the given list at construction and never changes it
 * afterwards. A card slides in from the left the first time a position beyond every
 * earlier-animated one is bound. Taps on the title or the download icon are forwarded, with the
 * tapped view and the adapter position, to the listener set through setOnItemClickListener.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentRecyclerAdapter extends RecyclerView.Adapter<AttachmentRecyclerAdapter.AttachmentViewHolder> {

    private List<Attachment> attachments;
    /**
     * Highest position animated so far. Starting at -1 means position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    protected OnItemClickListener mItemClickListener;
    Context context;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = AttachmentRecyclerAdapter.class.getSimpleName();


    public AttachmentRecyclerAdapter(Context context, List<Attachment> attachments) {
        this.attachments = new ArrayList<>();
        this.attachments.addAll(attachments);
        this.context = context;
    }



    @Override
    public AttachmentRecyclerAdapter.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_card_view, parent, false);
        return new AttachmentRecyclerAdapter.AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentRecyclerAdapter.AttachmentViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        holder.titleText.setText(attachment.getAttchName());

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The colour is keyed on the attachment type, so attachments of the same type share a
        // badge colour.
        int textColor = generator.getColor(attachment.getAttchType());

        // The badge label is the type string in upper case, drawn bold at font size 30 on a
        // rounded rectangle with corner radius 5.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .fontSize(30)
                .bold()
                .endConfig()
                .buildRoundRect(attachment.getAttchType().toUpperCase(), textColor, 5);
        holder.cardImage.setImageDrawable(drawable);
        setAnimation(holder.card, position);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // The animation is loaded with the application instance as its context, not the
            // context passed to the constructor.
            Animation animation = AnimationUtils.loadAnimation(myCamuApp,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.mItemClickListener = Listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView titleText;
        protected ImageView cardImage;
        protected ImageView downloadImageView;
        protected CardView card;
        private String TAG = AttachmentViewHolder.class.getSimpleName();
        public AttachmentViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title);
            this.cardImage = (ImageView) view.findViewById(R.id.card_view_square_Img);
            this.downloadImageView = (ImageView) view.findViewById(R.id.downloadImageView);
            this.card = (CardView) view;
            // Only the title and the download icon take clicks; the rest of the card does not.
            titleText.setOnClickListener(this);
            downloadImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both cases pass the tapped view, so the listener can tell them apart by the view's
            // id.
            switch (v.getId()) {
                case R.id.title :
                    mItemClickListener.onItemClick(v, this.getAdapterPosition());
                    break;
                case R.id.downloadImageView:
                    mItemClickListener.onItemClick(v, this.getAdapterPosition());
                    break;
            }
        }
    }
}
