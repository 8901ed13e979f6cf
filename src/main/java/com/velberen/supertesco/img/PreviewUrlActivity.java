/*
 * Reads the intent's url list and start index in onCreate, then builds the screen in code: a black
 * ViewPager with no layout file, whose adapter reads mUrls for both the page count and each page's
 * url. Each page is a new ImageView that Glide fills; when the pager drops a page, destroyItem
 * cancels that load and removes the view. The adapter has to be attached before the start index is
 * set.
 */
package com.velberen.supertesco.img;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen pager over the image urls in PIC_DATE, opened at PIC_INDEX.
 * Null urls show an empty page.
 */
public class PreviewUrlActivity extends AppCompatActivity {

    /** ArrayList of image urls (entries may be null). */
    public static final String PIC_DATE = "pic_date";
    /** Index of the first page shown. */
    public static final String PIC_INDEX = "pic_index";

    /**
     * Filled once in onCreate before the adapter is attached, because getCount and instantiateItem
     * both read it.
     */
    private List<String> mUrls;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so a wrongly typed extra fails only when an entry is read as a
        // String.
        mUrls = (List<String>) getIntent().getSerializableExtra(PIC_DATE);
        int index = getIntent().getIntExtra(PIC_INDEX, 0);

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new UrlAdapter());
        setContentView(pager);
        // Runs after setAdapter so the pager has pages to move to; false skips the scroll
        // animation, so an index of 2 opens straight on the third url.
        pager.setCurrentItem(index, false);
    }

    private class UrlAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, returned by instantiateItem, so
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide.with(activity) ties the request to this activity's lifecycle, and fitCenter
            // scales the image to fit inside the page while keeping its aspect ratio.
            Glide.with(PreviewUrlActivity.this).load(mUrls.get(position)).fitCenter().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the request before removing the view stops a late load from landing in a
            // view the pager has already dropped.
            Glide.clear((View) object);
            container.removeView((View) object);
        }
    }
}
