/*
 * Shows gallery images full screen in a pager, with one inflated page per image. Each page loads
 * its image with Picasso from a base attachment URL taken from Constants plus the item's
 * attachment id, or loads a bundled drawable when the id is empty. Tapping any image toggles a
 * static flag and passes it to the hosting FullScreenImageActivity's showImage, so the context
 * given to the constructor must be that activity. instantiateItem adds the page to the container
 * and returns the page view as its key, and isViewFromObject and destroyItem both depend on that.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.FullScreenImageActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.GalleryImageModel;
import com.milevel.camu.mycamuapp.ui.widget.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends ImagePagerAdapter {
    Constants constants = new Constants();
    private Context mContext;
    private String tittle;
    private List<GalleryImageModel> imageModelList;

    /**
     * Static, so every instance of this adapter shares one value and it survives from one adapter
     * to the next in the same process.
     */
    private static boolean sTouch = false;
    FullScreenImageActivity fullScreenNewActivity;

    public ViewPagerAdapter(Context context,
                            List<GalleryImageModel> galleryImageModel, String tittle) {

        this.mContext = context;
        this.imageModelList = galleryImageModel;
        this.tittle = tittle;
        // The cast throws ClassCastException unless the context is a FullScreenImageActivity.
        fullScreenNewActivity = ((FullScreenImageActivity) context);
    }

    //This property returns the number of the elements in the collection
    @Override
    public int getCount() {
        return imageModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // An identity check against the key from instantiateItem; the cast requires the fullimage
        // layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /*Create a View (that is an object of View Class) that represents the xml file fullimage.xml*/


        View itemView = inflater.inflate(R.layout.fullimage, container, false);

        // The TouchImageView inside the page is both the Picasso target and the tap target.
        TouchImageView pic = (TouchImageView) itemView.findViewById(R.id.image);
        // An empty attachment id loads the placeholder drawable instead.
        if(imageModelList.get(position).getAttchID().length()>0) {
            // The request URL is the base attachment URL with the attachment id appended directly.
            Picasso.with(mContext).load(constants.getURL_GET_CAMU_ATTACHMENT()+ imageModelList.get(position).getAttchID()).into(pic);

            Log.d("getpos",String.valueOf(position));
            Log.d("getname",imageModelList.get(position).getAttchID());
        }
        else {
            // fit() scales the drawable to the view's measured size, so Picasso waits until the
            // view has been laid out.
            Picasso.with(mContext).load(R.drawable.asset_3hdpi).fit().into(pic);
        }
        pic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Each tap flips the flag and reports the new value: the first tap sends true, the
                // next sends false, and so on.
                if(!sTouch) {
                    sTouch = true;
                    fullScreenNewActivity.showImage(sTouch);
                } else {
                    sTouch = false;
                    fullScreenNewActivity.showImage(sTouch);
                }

            }
        });

        /*Add Layout too its parent View i.e ViewPager*/

        container.addView(itemView);

        // This view is the key that the pager later hands to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is dropped; if the page is shown again, instantiateItem inflates it anew.
        container.removeView((View) object);
    }

}
