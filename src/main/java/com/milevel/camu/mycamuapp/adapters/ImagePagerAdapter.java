/*
 * Supplies ViewPager pages from image views or image-resource arrays. getCount and instantiateItem
 * check the sources in the same order, so the page count matches the pages built.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Each constructor fills a different set of fields. A page is the image view, or an image view of
 * the image resource, that the constructor gave; getCount counts whichever was given.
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


    /**
     * Sources are checked in order: the view list, then imageNew, then images. When none is set
     * the count is 0. For example, a list of 3 views gives 3 pages.
     */
    @Override
    public int getCount() {
        return imageViews != null ? imageViews.size() : imageNew != null ? imageNew.length : images != null ? images.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A supplied view is added to the container as is. Otherwise a new ImageView is built and
        // given the resource at this position, taken from imageNew in preference to images.
        ImageView page = imageViews != null ? imageViews.get(position) : new ImageView(context);
        if (imageViews == null) {
            page.setImageResource(imageNew != null ? imageNew[position] : images[position]);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the view is needed because a supplied page view can have only one parent, and
        // it must be removed before ViewPager adds it again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the page views themselves, checked by identity.
        return view == object;
    }
}
