/*
 * Backs an AdapterView with a list of T and one row layout. getView gets a recycled or new
 * ViewHolder for the row and passes it, with the item, to the subclass's convert to fill in.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout; subclasses bind each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Never null, because setDatas swaps null for an empty list, so getCount gives 0 rather than
     * failing.
     */
    protected List<T> mDatas = new ArrayList<T>();
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // The caller's list itself is kept, so later changes to it show only after another
        // notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
