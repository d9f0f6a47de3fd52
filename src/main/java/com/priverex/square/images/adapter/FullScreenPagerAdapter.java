/*
 * Backs a ViewPager with one ImageView per path, built in instantiateItem and removed in
 * destroyItem; the view itself serves as the page's key object.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen page per saved image ("file://..." paths). Pages are rebuilt on every
 * notifyDataSetChanged, so after a delete the pager shows the list as it now is.
 */
public class FullScreenPagerAdapter extends PagerAdapter {

    /**
     * Images are decoded at about this size on their longer side.
     */
    private static final int MAX_SIZE = 1024;

    private Activity activity;
    private ArrayList<String> imagePaths;

    public FullScreenPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the ImageView that instantiateItem returned for that page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(ImageGridAdapter.decodeSampled(Uri.parse(imagePaths.get(position)).getPath(), MAX_SIZE));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * Every page counts as changed, so the pager drops them all and builds the current ones again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
