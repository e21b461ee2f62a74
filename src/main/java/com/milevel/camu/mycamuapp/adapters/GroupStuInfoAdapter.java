/*
 * Shows group students in a RecyclerView, one grp_member_details row per GrupStuInfos entry. The
 * holder caches the image, name and roll-number views of each inflated row. onBindViewHolder fills
 * them from the entry at that position, and Picasso loads a circle-cropped photo or the default
 * picture.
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
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.ui.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupStuInfoAdapter extends RecyclerView.Adapter<GroupStuInfoAdapter.GroupStuInfoViewHolder>  {

    private Context mcontext;
    private MyCamuApplication myCamu= MyCamuApplication.getInstance();
    /**
     * Stored by reference from the constructor, not copied. getItemCount reads its size directly,
     * so the adapter expects a list, possibly empty, rather than null.
     */
    private List<GrupStuInfos> dataList;
    private Constants constants= new Constants();

    public GroupStuInfoAdapter(Context applicationContext, List<GrupStuInfos> stuIDs) {
        mcontext=applicationContext;
        dataList=stuIDs;
    }

    @Override
    public GroupStuInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grp_member_details, parent, false);
        return new GroupStuInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupStuInfoViewHolder holder, int position) {
        if (dataList != null){
            holder.txtStuNm.setText(dataList.get(position).getStuNm());
            holder.txtRollNumbr.setText(dataList.get(position).getCode());
            // A non-empty photo ID forms the URL as the attachment prefix followed by the ID, and
            // that image is cropped by CircleTransform. A null or empty ID loads profile_pic
            // without the transform, so each bind still replaces whatever image the recycled row
            // showed.
            if( dataList.get(position).getPhotoImgID() != null && dataList.get(position).getPhotoImgID().length() > 0)
            Picasso.with(myCamu.getInstance()).load(constants.getURL_GET_IMAGE_ATTACHMENT() +
                    dataList.get(position).getPhotoImgID()).transform(new CircleTransform()).placeholder(R.drawable.profile_pic).into(holder.stuImg);
            else
                Picasso.with(myCamu.getInstance()).load(R.drawable.profile_pic).placeholder(R.drawable.profile_pic).into(holder.stuImg);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class GroupStuInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView stuImg;
        private TextView txtStuNm;
        private TextView txtRollNumbr;
        /**
         * Looks up the row's three views once, so later binds only set their content.
         */
        public GroupStuInfoViewHolder(View itemView) {
            super(itemView);
            stuImg=(ImageView) itemView.findViewById(R.id.img);
            txtStuNm=(TextView) itemView.findViewById(R.id.name);
            txtRollNumbr=(TextView) itemView.findViewById(R.id.rollno);

        }
    }
}
