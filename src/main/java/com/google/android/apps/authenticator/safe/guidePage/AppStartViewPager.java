/*
 * Runs the guide screen as an activity. It builds one stretched ImageView per entry in
 * imageVeiwResourceId, adds an inflated last_guide page, and hands all of them to
 * ViewPagerAdapter. Each selected page stores its index in currentId and reruns setPoint, which
 * either highlights the matching dot in viewpager_ll or hides the whole dot row.
 */
package com.google.android.apps.authenticator.safe.guidePage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sswl.safe.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class AppStartViewPager extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private ImageView[] point;
    private List<View> views;
    /**
     * Holds the index of the selected page. It starts at 0, so the first dot is highlighted on
     * launch.
     */
    private int currentId = 0;

    private static final String TAG = "AppStartViewPager";
    private int[] imageVeiwResourceId = {R.drawable.start1,R.drawable.start2};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viewpager_start);
        initView();
        // setPoint looks up views from the inflated layout, so it must run after setContentView.
        setPoint();
    }

    private void initView() {

        pager = (ViewPager) findViewById(R.id.vp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        views = new ArrayList<View>();

        for(int i =0; i < imageVeiwResourceId.length; i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageVeiwResourceId[i]);
            // FIT_XY stretches each image to fill the page, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
        }
        // The last_guide page must stay last, because the adapter wires its start button only at
        // the final position.
        View v5 = inflater.inflate(R.layout.last_guide, null);
        // Page count is the image count plus one, so two images give pages 0 to 2.
        views.add(v5);

        adapter = new ViewPagerAdapter(views,this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    private void setPoint() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.viewpager_ll);
        // The dot count comes from the layout's children, not from views.size(), and the array is
        // rebuilt on every call.
        point = new ImageView[linearLayout.getChildCount()];
        // The row is hidden when currentId is the last child index; with three dots it disappears
        // on page 2.
        if (currentId +1 == linearLayout.getChildCount()) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // Each child is cast to ImageView, so the dot layout must hold only ImageViews.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (currentId == i) {
                    point[i] = (ImageView) linearLayout.getChildAt(i);
                    point[i].setImageResource(R.drawable.point_focus);
                } else {
                    point[i] = (ImageView) linearLayout.getChildAt(i);
                    point[i].setImageResource(R.drawable.point_normal);
                }
            }
        }
    }

    /**
     * Required by OnPageChangeListener; scrolling needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // The listener updates currentId first because setPoint reads it to redraw every dot.
        currentId = position;
        setPoint();
    }


    /**
     * Required by OnPageChangeListener; state changes are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
