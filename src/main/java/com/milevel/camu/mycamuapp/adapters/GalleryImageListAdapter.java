/*
 * Shows the images of one gallery in an adapter view, each as a square image with its attachment
 * name. Rows are recycled through a ViewHolder stored as the view's tag. Each image loads through
 * Picasso from the attachment URL, or as a placeholder when the ID is empty.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.ui.widget.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryImageListAdapter extends ArrayAdapter<GalleryImageModel> {

    private Context mContext;
    private List<GalleryImageModel> imageModelList;

    private Constants mConstants = new Constants();

    public GalleryImageListAdapter(Context mContext, int resourceId, List<GalleryImageModel> imageModels) {
        // The list is handed to ArrayAdapter, which supplies the row count, and getView reads
        // items by position from the same list.
        super(mContext, resourceId, imageModels);
        this.mContext = mContext;
        this.imageModelList = imageModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GalleryImageModel imageModel = imageModelList.get(position);
        View view = convertView;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reads it back, so the view
        // lookups happen once per row view.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.gallerymultiple_item, null);
            holder = new ViewHolder();
            holder.tittleTextView = (TextView) view.findViewById(R.id.tittleTextView);
            holder.imageView = (SquareImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            // view exists, recycle it
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tittleTextView.setText(imageModel.getAttchName());

        // A non-empty attachment ID loads that image resized to 120x120 pixels; otherwise the
        // placeholder is scaled to the view with fit().
        if (imageModel != null && imageModel.getAttchID().length() > 0) {
            Log.d("gal", "imageModel.getAttchID() " + imageModel.getAttchID());
            Picasso.with(mContext).
                    load(mConstants.getURL_GET_CAMU_ATTACHMENT() + imageModel.getAttchID())
                    .resize(120, 120)
                    .into(holder.imageView);
        } else {
            Picasso.with(mContext).
                    load(R.drawable.asset_3hdpi).
                    fit().
                    into(holder.imageView);
        }


        return view;
    }

    private class ViewHolder {
        private SquareImageView imageView;
        private TextView tittleTextView;
    }
}
