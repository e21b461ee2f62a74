/*
 * Feeds a RecyclerView with bill cards. The adapter keeps its own copy of the bills and binds each
 * bill's amounts, dates and status colours into a BillViewHolder; callers can also clear the list
 * or append to it. Tapping a card toggles an in-place height animation that reveals a detail
 * section. The first expansion of an unseen bill posts its read status and marks it seen in the
 * list, which rebinds the card without its unread lines. Tapping the payer icon instead posts a
 * ShowOutstandingPayerClickEvent on the default EventBus, carrying the card's adapter position.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.ShowOutstandingPayerClickEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.ReadStatusUpdater;
import com.milevel.camu.mycamuapp.util.Strings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BillRecyclerAdapter extends RecyclerView.Adapter<BillRecyclerAdapter.BillViewHolder> {

    MyCamuApplication myCamuApp;
    private String TAG = BillRecyclerAdapter.class.getSimpleName();
    /**
     * The adapter's own list. The constructor and addBills add into it, so later changes to a list
     * the caller passed in do not show up here.
     */
    private List<Bill> bills = new ArrayList<>();
    private Context activityContext;
    private Context thisContext;
    /**
     * Read from resources in the constructor. A bill counts as read when its isView value equals
     * this string, and this is the value written back when the card is first expanded.
     */
    private String SEEN;

    public BillRecyclerAdapter(List<Bill> bills, Context context) {
        myCamuApp = MyCamuApplication.getInstance();
        this.bills.addAll(bills);
        this.activityContext = context;
        SEEN = context.getResources().getString(R.string.yes);
    }

    /**
     * Empties the list by removing the head element once for each item in the original size, then
     * sends a single full refresh. An already empty list sends no notification.
     */
    public void clearBills() {
        int size = this.bills.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                bills.remove(0);
            }
            this.notifyDataSetChanged();
        }
    }


    /**
     * Appends the new bills and reports only the new range, starting at the old size. For example,
     * with 10 bills held and 5 added, positions 10 to 14 are announced as inserted.
     */
    public void addBills(List<Bill> bills)
    {
        int start = this.bills.size();
        this.bills.addAll(bills);
        notifyItemRangeInserted(start, bills.size());
    }


    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.bill_item, parent, false);
        return new BillViewHolder(itemView);
    }

    /**
     * Every view whose state varies per bill is set again on each bind, because holders are reused
     * across positions.
     */
    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {

        Bill bill = bills.get(position);
        if (bill !=null) {

            // The currency symbol comes from the current student's progression and is applied to
            // both the scheduled and the pending amounts.
            String currencySymbol = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
            String schdAmount = Strings.getCurrencyFormat(bill.getSchdAmount(), currencySymbol);
            String billDesc = bill.getBillItemDesc() + " ( " + schdAmount + " )";
            holder.mTxtBillDesc.setText(billDesc);
            holder.mTxtBillNo.setText(bill.getBillNo());

            holder.mTxtAmount.setText(schdAmount);
            holder.mTxtOsAmount.setText(Strings.getCurrencyFormat(bill.getPendingAmount(), currencySymbol));

            holder.mTxtDetail.setText((bill.getRsn() != null) ? bill.getRsn() : "-");

            // The pay-status label shows only when the bill's online pay status is exactly "IP".
            // Null or any other code hides it.
            if (bill.getOnPaySt() != null && bill.getOnPaySt().equals("IP")) {
                holder.mTxtPayStatus.setVisibility(View.VISIBLE);
            } else {
                holder.mTxtPayStatus.setVisibility(View.GONE);
            }

            String billStatus;
            // A bill counts as overdue when its flag equals the isover_due resource string. The
            // due date is then drawn in deep orange; otherwise it uses the primary text colour.
            if (bill.getIsOverDue() != null && bill.getIsOverDue().equals(myCamuApp.getResources().getString(R.string.isover_due))) {
                holder.mTxtDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.md_deep_orange_400));
                holder.mTxtDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));

            } else {
                holder.mTxtDueDate.setTextColor(myCamuApp.getResources().getColor(R.color.colorPrimaryText));
                holder.mTxtDueDate.setText(MyCamuUtils.getDisplayDateString(bill.getDueDate()));
            }

            // Paid-date views are hidden first, so that only the part-settled and settled cases
            // below show them again, each filled with the bill's getMoAt date.
            holder.mLabelPaidDate.setVisibility(View.GONE);
            holder.mTxtPaidDate.setVisibility(View.GONE);
            int billStatusColor;

            // Maps the schedule status code to a label and a colour. Any code other than U, PS, S
            // or C gets an empty label and blue grey.
            switch (bill.getSchdStatus()) {
                case "U":
                    billStatus = myCamuApp.getResources().getString(R.string.bill_unpaid);
                    billStatusColor = myCamuApp.getResources().getColor(R.color.md_deep_orange_400);
                    break;
                case "PS":
                    billStatus = myCamuApp.getResources().getString(R.string.bill_part_settled);
                    billStatusColor = myCamuApp.getResources().getColor(R.color.md_blue_400);
                    holder.mLabelPaidDate.setVisibility(View.VISIBLE);
                    holder.mTxtPaidDate.setVisibility(View.VISIBLE);
                    holder.mTxtPaidDate.setText(MyCamuUtils.getDisplayDateString(bill.getMoAt()));
                    break;
                case "S":
                    billStatus = myCamuApp.getResources().getString(R.string.bill_settled);
                    billStatusColor = myCamuApp.getResources().getColor(R.color.md_green_400);
                    holder.mLabelPaidDate.setVisibility(View.VISIBLE);
                    holder.mTxtPaidDate.setVisibility(View.VISIBLE);
                    holder.mTxtPaidDate.setText(MyCamuUtils.getDisplayDateString(bill.getMoAt()));
                    break;
                case "C":
                    billStatus = myCamuApp.getResources().getString(R.string.bill_cancelled);
                    billStatusColor = myCamuApp.getResources().getColor(R.color.md_red_400);
                    break;
                default:
                    billStatus = "";
                    billStatusColor = myCamuApp.getResources().getColor(R.color.md_blue_grey_400);
                    break;
            }


            // The round avatar shows the first character of the item description, upper-cased, on
            // the same colour as the status text.
            final TextDrawable tempDrawable = TextDrawable.builder().buildRound(bill.getBillItemDesc().substring(0, 1).toUpperCase(),
                    billStatusColor);
            holder.mCircle_imgView.setImageDrawable(tempDrawable);

            holder.mTxtBillStatus.setText(billStatus);
            holder.mTxtBillStatus.setText(billStatus.toUpperCase());
            holder.mTxtBillStatus.setTextColor(billStatusColor);

            holder.mPayer_imageView.setImageDrawable(new IconicsDrawable(activityContext, GoogleMaterial.Icon.gmd_person).colorRes(R.color.md_amber_400));


            // Unread bills show the two read-status lines; once isView equals SEEN, the lines are
            // hidden.
            if (bill.getIsView().equals(SEEN)) {
                holder.leftReadStatusLine.setVisibility(View.GONE);
                holder.rightReadStatusLine.setVisibility(View.GONE);
            } else {
                holder.leftReadStatusLine.setVisibility(View.VISIBLE);
                holder.rightReadStatusLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the read status for the bill at this position only when the current user ID, the
     * student's progression and its student ID are all present. Otherwise nothing is sent.
     */
    private void updateReadStatus(final int position) {
        // post read status with type "5"
        if (MyCamuApplication.getInstance().getCurrentUser() !=null && MyCamuApplication.getInstance().getCurrentUser().get_id() != null &&
                MyCamuApplication.getInstance().getProgessionForCurrentStudent() != null &&
                MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID()!=null) {

            ReadStatusUpdater readStatusUpdater = new ReadStatusUpdater();
            readStatusUpdater.updateReadStatus(MyCamuApplication.getInstance().getCurrentUser().get_id(),
                    MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID(), bills.get(position).getCmID(), "5");
        }
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    /**
     * Holds one card's views and its expand state, and handles clicks on both the card and the
     * payer icon.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mCircle_imgView;
        ImageView mPayer_imageView;
        TextView mTxtBillStatus;
        TextView mTxtBillDesc;
        TextView mTxtDueDate;
        TextView mTxtBillNo;
        TextView mTxtAmount;
        TextView mTxtOsAmount;
        TextView mTxtDetail;
        TextView mTxtPayStatus;
        TextView mLabelPaidDate;
        TextView mTxtPaidDate;
        TextView rightReadStatusLine;
        TextView leftReadStatusLine;
        LinearLayout mBillDetailLayout;
        /**
         * Zero means the height has not been measured yet. The first card tap stores the collapsed
         * height here, and every later animation reuses it.
         */
        private int originalHeight = 0;   // Height is in pixels
        /**
         * Tracked per holder rather than per bill. While it is true, the holder is kept out of
         * recycling.
         */
        private boolean mIsViewExpanded = false;
        CardView mCardView;

        BillViewHolder(View itemView) {
            super(itemView);

            mCircle_imgView = (ImageView) itemView.findViewById(R.id.circle_imgView);
            mPayer_imageView = (ImageView) itemView.findViewById(R.id.payer_imageView);
            mTxtBillStatus = (TextView) itemView.findViewById(R.id.txtbillStatus);
            mTxtBillDesc = (TextView) itemView.findViewById(R.id.txtBillDesc);
            mTxtDueDate = (TextView) itemView.findViewById(R.id.txtDueDate);
            mTxtBillNo = (TextView) itemView.findViewById(R.id.txtBillNo);
            mTxtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            mTxtOsAmount = (TextView) itemView.findViewById(R.id.txtOsAmount);
            mTxtDetail = (TextView) itemView.findViewById(R.id.txtDetail);
            mTxtPayStatus = (TextView) itemView.findViewById(R.id.txtPayStatus);
            mLabelPaidDate = (TextView) itemView.findViewById(R.id.labelPaidDate);
            mTxtPaidDate = (TextView) itemView.findViewById(R.id.txtPaidDate);
            rightReadStatusLine = (TextView) itemView.findViewById(R.id.rightReadStatusLine);
            leftReadStatusLine = (TextView) itemView.findViewById(R.id.leftReadStatusLine);
            mBillDetailLayout = (LinearLayout) itemView.findViewById(R.id.billDetailLayout);
            mCardView = (CardView) itemView.findViewById(R.id.card_view);
            mCardView.setOnClickListener(this);
            // The card's tag is this holder, which onClick reads back to change its recyclable
            // flag.
            mCardView.setTag(this);
            mPayer_imageView.setOnClickListener(this);
            // New holders always start collapsed, so the detail section is hidden and disabled.
            if (!mIsViewExpanded) {
                mBillDetailLayout.setVisibility(View.GONE);
                mBillDetailLayout.setEnabled(false);
            }

        }

        /**
         * Marks the bill seen in the list and notifies a change with SEEN as the payload. This
         * rebinds the card, which hides its read-status lines.
         */
        private void updateBills(final int position) {

            bills.get(position).setIsView(SEEN);
            notifyItemChanged(position, SEEN);
        }

        @Override
        public void onClick(final View view) {
            // A tap on the payer icon only posts the event; the card's expand and collapse logic
            // below does not run for it.
            if (view.getId() ==R.id.payer_imageView)
            {
                ShowOutstandingPayerClickEvent showOutstandingPayerClickEvent=new ShowOutstandingPayerClickEvent();
                showOutstandingPayerClickEvent.setPosition(getAdapterPosition());
                EventBus.getDefault().post(showOutstandingPayerClickEvent);
            }
            else {
                // The height is measured once, on the first tap while the card is still collapsed,
                // so later toggles animate between the same two heights.
                if (originalHeight == 0) {
                    originalHeight = view.getHeight();
                }

                ValueAnimator valueAnimator;
                BillViewHolder billViewHolder = (BillViewHolder) view.getTag();
                // Keeps the holder from being recycled during and after expansion; collapsing
                // makes it recyclable again.
                billViewHolder.setIsRecyclable(false);
                if (!mIsViewExpanded) {
                    rightReadStatusLine.setVisibility(View.GONE);
                    leftReadStatusLine.setVisibility(View.GONE);
                    mBillDetailLayout.setVisibility(View.VISIBLE);
                    mBillDetailLayout.setEnabled(true);
                    mIsViewExpanded = true;
                    // Expanding grows the card to 2.5 times its collapsed height, for example from
                    // 100 px to 250 px.
                    valueAnimator = ValueAnimator.ofInt(originalHeight, originalHeight + (int) (originalHeight * 1.5));
                    // Only the first expansion of an unseen bill sends the read status and updates
                    // the list.
                    if (!bills.get(getAdapterPosition()).getIsView().equals(SEEN)) {
                        updateReadStatus(getAdapterPosition());
                        updateBills(getAdapterPosition());
                    }

                } else {
                    mIsViewExpanded = false;
                    billViewHolder.setIsRecyclable(true);
                    // Collapse animates from the expanded 2.5 times the original height back down;
                    // for example, 250 px to 100 px.
                    valueAnimator = ValueAnimator.ofInt(originalHeight + (int) (originalHeight * 1.5), originalHeight);
                    // The detail section fades out over 200 ms, then becomes invisible and
                    // disabled rather than being removed from layout.
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(200);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mBillDetailLayout.setVisibility(View.INVISIBLE);
                            mBillDetailLayout.setEnabled(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mBillDetailLayout.startAnimation(animation);
                }

                // Expand and collapse share the same 200 ms height animation. Each frame writes
                // the animated value into the card's layout height and requests a new layout.
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        view.getLayoutParams().height = value.intValue();
                        view.requestLayout();
                    }
                });
                valueAnimator.start();
            }
        }

    }
}
