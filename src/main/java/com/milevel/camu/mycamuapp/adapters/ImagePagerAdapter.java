package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Each constructor fills a different set of fields. getCount reads imageNew, which only the
 * (Context, int[], String[]) constructor sets.
 */
public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    Context context;
    Integer[]  images = null;
    String[] tittle = null;
    String[] date = null;
    int imageNew[];
    private List<ImageView> imageViews;
    private List<TextView> tittleView;
    private List<TextView> dateView;

    public ImagePagerAdapter(Context context, Integer[] image, String[] tittle, String[] date){
        this.context = context;
        this.images = image;
        this.tittle = tittle;
        this.date = date;
    }

    public ImagePagerAdapter(Context mContext, int arrayImage[], String[] albumName) {
        this.context = mContext;
        this.imageNew = arrayImage;
        this.tittle = albumName;
    }
    public ImagePagerAdapter(List<ImageView> imageViews)
    {
        this.imageViews =imageViews;
    }
    public ImagePagerAdapter(List<ImageView> imageViews,List<TextView>tittleView,List<TextView>dateView)
    {
        this.imageViews =imageViews;
        this.tittleView=tittleView;
        this.dateView=dateView;
    }
    public ImagePagerAdapter()
    {
    }


    @Override
    public int getCount() {
        return imageNew.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects must be the RelativeLayout views themselves. The check is by identity, and
        // any other object type fails the cast.
        return view == ((RelativeLayout)object);
    }
}
