/*
 * Wraps one inflated row view for list recycling. The first get inflates the layout and stores the
 * holder in the view's tag, and later gets with that view return the same holder. getView caches
 * child lookups by id, and the setters return this so calls chain. setImageUrl2 loads a picture on
 * its own thread and uses the ImageView's tag to drop a picture that arrives after the row was
 * bound to another url.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One list row: its inflated view and the child views already looked up.
 */
public class ViewHolder {
    /**
     * An id the row lacks caches null, which looks the same as a miss, so every call for that id
     * searches the row again.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passes the parent for layout params but does not attach, because the AdapterView adds
        // the returned view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag to find the holder again when the view is recycled.
        mConvertView.setTag(this);
    }

    /**
     * position plays no part in the choice; a convertView must come from this class, because its
     * tag is cast to ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast, so asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (V) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    /**
     * Downloads the picture off the main thread and shows it on the main thread, unless the row
     * has been bound to another url meanwhile.
     */
    public ViewHolder setImageUrl2(int id, final String url) {
        final ImageView iv = getView(id);
        // Marks which url the row wants now; binding the row again overwrites it.
        iv.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and the main-thread
                    // step then skips it.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread after decoding, so a row bound to another url
                        // meanwhile keeps that url's picture; a failed download leaves the old
                        // image in place.
                        if (result != null && url.equals(iv.getTag())) {
                            iv.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public ViewHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder getCustomizedProgressBar(int id, int progress) {
        ProgressBar bar = getView(id);
        bar.setProgress(progress);
        return this;
    }

    public ViewHolder setClickable(int id, boolean clickable) {
        getView(id).setClickable(clickable);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        // false uses GONE, so the hidden view also gives up its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
