/*
 * Fills a list widget with gallery entries, each showing a title, a date and the gallery's first
 * image or a placeholder. The adapter keeps a reference to the caller's list and reads it
 * directly. The ArrayAdapter base is given no items, so getCount is overridden to use that list.
 * Images load through Picasso from an attachment URL built from Constants, and tapping a loaded
 * image opens GalleryListActivity with the whole gallery.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.GalleryListActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.models.GalleryModel;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class GalleryAdapter extends ArrayAdapter<GalleryModel> {
    Constants constants = new Constants();
    LayoutInflater inflater;
    private List<GalleryModel> imageModelList;
    private Context mContext;

    public GalleryAdapter(Context contex, int resource,
                          List<GalleryModel> imageModelList) {
        super(contex, resource);
        this.mContext = contex;
        this.imageModelList = imageModelList;

        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageModelList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GalleryModel galleryModel = imageModelList.get(position);
        // A row is inflated, with no parent, only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.galleryitems_list, null);
        }

        // A gallery with no images shows its title and date over the placeholder, so a reused
        // view keeps nothing of what it showed before.
        if (galleryModel != null) {
            // Only the first image is used. A null or empty image list gives null, which leads to
            // the placeholder branch.
            final GalleryImageModel imageModel = galleryModel.getImg() != null && galleryModel.getImg().size() > 0 ? galleryModel.getImg().get(0) : null;

            // A new ViewHolder is built and its views looked up on every call; it is never stored
            // as the view's tag.
            ViewHolder holder = new ViewHolder();
            holder.tittleTextView = (TextView) convertView.findViewById(R.id.tittleTextView);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);

            holder.tittleTextView.setText(galleryModel.getNm());

            final MyCamuSimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            final MyCamuSimpleDateFormat Outformatt = new MyCamuSimpleDateFormat(" dd-MMM-yyyy");

            // A null date shows the not-available string, and an unparseable one shows empty text.
            // The output pattern starts with a space, so a formatted date has a leading space.
            try {
                if (galleryModel.getDt() != null) {
                    Date sDate = format.parse(galleryModel.getDt());
                    holder.dateTextView.setText(Outformatt.format(sDate));
                } else {
                    holder.dateTextView.setText(getContext().getResources().getString(R.string.not_avbl));
                }

            } catch (ParseException e) {
                e.printStackTrace();
                holder.dateTextView.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The attachment ID is appended to the base attachment URL, and the image is resized
            // to 140x140 pixels.
            if (imageModel != null && imageModel.getAttchID().length() > 0) {
                Picasso.with(mContext).
                        load(constants.getURL_GET_CAMU_ATTACHMENT() + imageModel.getAttchID())
                        .resize(140, 140)
                        .into(holder.imageView);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(mContext, GalleryListActivity.class);
                        // The gallery object goes into the Intent as an extra, so GalleryModel
                        // must be Parcelable or Serializable.
                        i.putExtra("imageListData", galleryModel);
                        i.putExtra("galleryActivity", "GalleryActivity");
                        mContext.startActivity(i);
                    }
                });
            } else {
                // No click listener in this branch: the one a reused view had is dropped.
                holder.imageView.setOnClickListener(null);
                // fit() waits until the ImageView is measured, then scales the placeholder to its
                // size.
                Picasso.with(mContext).
                        load(R.drawable.asset_3hdpi).
                        fit().
                        into(holder.imageView);
            }

        }


        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tittleTextView;
        TextView dateTextView;

    }

}
