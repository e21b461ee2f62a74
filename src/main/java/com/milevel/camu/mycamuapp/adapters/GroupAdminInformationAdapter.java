/*
 * Shows group administrators in a RecyclerView, one grp_member_details row per GrupAdminInfo
 * entry. onCreateViewHolder inflates a row and its holder looks up the name, roll-number and image
 * views once. onBindViewHolder then fills those views from the entry at that position and loads
 * the photo with Picasso.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupAdminInformationAdapter extends RecyclerView.Adapter<GroupAdminInformationAdapter.GroupInfoViewHolder>{

    private Context mcontext;
    private MyCamuApplication myCamu= MyCamuApplication.getInstance();
    /**
     * Kept by reference exactly as the constructor received it. getItemCount reads its size
     * directly, so the adapter expects a list, possibly empty, rather than null.
     */
    private List<GrupAdminInfo> dataList;
    private Constants constants= new Constants();

    public GroupAdminInformationAdapter(Context applicationContext, List<GrupAdminInfo> admnID) {
        mcontext=applicationContext;
        dataList=admnID;
    }

    @Override
    public GroupInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grp_member_details, parent, false);
        return new GroupInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupInfoViewHolder holder, int position) {
        if (dataList != null){
            holder.txtStaffNm.setText(dataList.get(position).getStffNm());
            holder.txtRollNumbr.setText(dataList.get(position).getCode());
            // Only a non-empty photo ID is appended to the attachment URL prefix from Constants. A
            // null or empty ID loads the bundled profile_pic instead, so every bind sets the image
            // and a recycled row does not keep the previous person's photo.
            if( dataList.get(position).getPhotoImgID() != null && dataList.get(position).getPhotoImgID().length() > 0)
            Picasso.with(myCamu.getInstance()).load(constants.getURL_GET_IMAGE_ATTACHMENT() + dataList.get(position).getPhotoImgID()).placeholder(R.drawable.profile_pic).into(holder.staffIm);
            else
                Picasso.with(myCamu.getInstance()).load(R.drawable.profile_pic).placeholder(R.drawable.profile_pic).into(holder.staffIm);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class GroupInfoViewHolder extends RecyclerView.ViewHolder{
        private TextView txtStaffNm;
        private TextView txtRollNumbr;
        private ImageView staffIm;

        public GroupInfoViewHolder(View itemView) {
            super(itemView);
            // The child views are found once per inflated row, so binding a recycled row does no
            // view lookups.
            staffIm=(ImageView) itemView.findViewById(R.id.img);
            txtStaffNm=(TextView) itemView.findViewById(R.id.name);
            txtRollNumbr=(TextView) itemView.findViewById(R.id.rollno);

        }
    }

}
