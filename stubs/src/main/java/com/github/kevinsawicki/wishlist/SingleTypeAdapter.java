// Stand-in for the wishlist library's SingleTypeAdapter (com.github.kevinsawicki:wishlist; only an
// apklib is served): a BaseAdapter over a list of items of one type, inflating one layout per row,
// looking up the child views named by getChildViewIds() once per row, and letting the subclass bind
// an item through update(position, item) using view(index)/imageView(index)/setText(index, ...).
package com.github.kevinsawicki.wishlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleTypeAdapter<V> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    private final List<V> items = new ArrayList<V>();
    /** The child views of the row being bound, in getChildViewIds() order. */
    private View[] childViews;

    public SingleTypeAdapter(LayoutInflater inflater, int layoutResourceId) {
        this.inflater = inflater;
        this.layout = layoutResourceId;
    }

    /** Replaces the items; null gives an empty list. */
    public void setItems(List<V> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public V getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The ids of the row's child views; their order gives the indexes used in update. */
    protected abstract int[] getChildViewIds();

    /** Binds the item to the row's child views. */
    protected abstract void update(int position, V item);

    protected View view(int childViewIndex) {
        return childViews[childViewIndex];
    }

    protected ImageView imageView(int childViewIndex) {
        return (ImageView) view(childViewIndex);
    }

    protected TextView setText(int childViewIndex, CharSequence text) {
        TextView textView = (TextView) view(childViewIndex);
        textView.setText(text);
        return textView;
    }

    protected TextView setText(int childViewIndex, int textResId) {
        TextView textView = (TextView) view(childViewIndex);
        textView.setText(textResId);
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        View[] views;
        if (row == null) {
            row = inflater.inflate(layout, parent, false);
            int[] ids = getChildViewIds();
            views = new View[ids.length];
            for (int i = 0; i < ids.length; i++) {
                views[i] = row.findViewById(ids[i]);
            }
            row.setTag(views);
        } else {
            views = (View[]) row.getTag();
        }
        childViews = views;
        update(position, getItem(position));
        return row;
    }
}
