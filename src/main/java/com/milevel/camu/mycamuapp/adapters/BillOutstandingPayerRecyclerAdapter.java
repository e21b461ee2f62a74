/*
 * Lists outstanding amounts per payer. Each row shows the payer name, the invoice number and four
 * amounts formatted with the current student's currency symbol, plus a round badge with the
 * payer's first character. The payer list is copied into the adapter at construction, and no
 * method changes it afterwards, so showing a different list needs a new adapter.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.BillOutstandingPayer;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class BillOutstandingPayerRecyclerAdapter extends RecyclerView.Adapter<BillOutstandingPayerRecyclerAdapter.BillOutstandingPayerViewHolder> {


    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    private String TAG = BillOutstandingPayerRecyclerAdapter.class.getSimpleName();
    /**
     * Holds references copied from the constructor argument; later changes to the caller's list do
     * not reach this adapter.
     */
    private List<BillOutstandingPayer> billOutstandingPayerList = new ArrayList<>();
    private Context activityContext;

    public BillOutstandingPayerRecyclerAdapter(List<BillOutstandingPayer> billOutstandingPayers, Context context) {
        billOutstandingPayerList.addAll(billOutstandingPayers);
        this.activityContext = context;
    }

    @Override
    public BillOutstandingPayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_outstandingpayer_item, parent, false);
        return new BillOutstandingPayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BillOutstandingPayerViewHolder holder, int position) {
        BillOutstandingPayer billOutstandingPayer = billOutstandingPayerList.get(position);
        // The currency symbol is read from the current student's progression on each bind, and all
        // four amounts use it.
        String currencySymbol = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
        holder.mTxtPayerName.setText(billOutstandingPayer.getPayerNm());
        // Receivable, receipted, refund and outstanding come from getAmt, getPaid, getRefund and
        // getToPay and are passed to the formatter as returned.
        holder.mTxtReceivable.setText(Strings.getCurrencyFormat(billOutstandingPayer.getAmt(),currencySymbol));
        holder.mTxtReceipted.setText(Strings.getCurrencyFormat(billOutstandingPayer.getPaid(),currencySymbol));
        holder.mTxtRefund.setText(Strings.getCurrencyFormat(billOutstandingPayer.getRefund(),currencySymbol));
        holder.mTxtOsAmount.setText(Strings.getCurrencyFormat(billOutstandingPayer.getToPay(),currencySymbol));
        holder.mTxtInvoiceNo.setText(billOutstandingPayer.getInvoice());

        final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        // The badge colour is derived from the full payer name, so equal names get equal colours,
        // while the badge text is only the name's first character.
        final int textColor = colorGenerator.getColor(billOutstandingPayer.getPayerNm());
        final TextDrawable textDrawable = TextDrawable.builder().buildRound((billOutstandingPayer.getPayerNm()).substring(0, 1), textColor);
        holder.mCircle_imgView.setImageDrawable(textDrawable);

    }

    @Override
    public int getItemCount() {
        return billOutstandingPayerList.size();
    }

    public class BillOutstandingPayerViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTxtPayerName;
        protected TextView mTxtReceivable;
        protected TextView mTxtReceipted;
        protected TextView mTxtRefund;
        protected TextView mTxtOsAmount;
        protected TextView mTxtInvoiceNo;
        protected ImageView mCircle_imgView;

        /**
         * Every row view is looked up once, when the holder is created, so a bind only sets text
         * and images.
         */
        public BillOutstandingPayerViewHolder(View itemView) {
            super(itemView);
            mTxtPayerName = (TextView)itemView.findViewById(R.id.txtPayerName);
            mTxtReceivable = (TextView)itemView.findViewById(R.id.txtReceivable);
            mTxtReceipted = (TextView)itemView.findViewById(R.id.txtReceipted);
            mTxtRefund = (TextView)itemView.findViewById(R.id.txtRefund);
            mTxtOsAmount = (TextView)itemView.findViewById(R.id.txtOsAmount);
            mTxtInvoiceNo = (TextView)itemView.findViewById(R.id.txtInvoiceNo);
            mCircle_imgView = (ImageView)itemView.findViewById(R.id.circle_imgView);
        }
    }
}
