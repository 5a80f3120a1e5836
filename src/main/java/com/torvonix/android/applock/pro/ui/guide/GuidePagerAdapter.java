/*
 * Supplies the guide ViewPager with one page per drawable in imageResIds. instantiateItem inflates
 * each page on demand, adds it to the pager, and wires its image to GuideImageClickListener, which
 * calls the listener set through setListener. destroyItem removes that same view, and
 * isViewFromObject matches by identity because the view itself is the key object.
 */
package com.torvonix.android.applock.pro.ui.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torvonix.android.applock.pro.R;

public final class GuidePagerAdapter extends PagerAdapter {

    /**
     * Package-private so GuideImageClickListener can read it at click time; it stays null until
     * setListener is called.
     */
    GuideNextCallback listener;
    private Context context;
    private int[] imageResIds = new int[] {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5};
    
    public GuidePagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        // object is the view returned by instantiateItem, so it can be removed directly.
        pager.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count comes from the image array, so five drawables give five pages.
        return imageResIds.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and added to the pager below. A new view is made on every call.
        View view = inflater.inflate(R.layout.guide_viewpager, null);
        
        GuideViewHolder holder = new GuideViewHolder(this);
        holder.imageView = (ImageView) view.findViewById(R.id.guide_imageview);
        holder.imageView.setImageResource(imageResIds[position]);
        view.setTag(holder);

        ViewPager pager = (ViewPager) container;
        // Inserted at index 0; the pager maps pages to objects through isViewFromObject, not child
        // order.
        pager.addView(view, 0);

        ImageView imageView = holder.imageView;
        imageView.setOnClickListener(new GuideImageClickListener(this, imageView, position));

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    public final void setListener(GuideNextCallback listener) {
        this.listener = listener;
    }
}
