/*
 * Serves the prepared guide views to a ViewPager by position. When the final page is instantiated,
 * it attaches a click listener to that page's guide_start_app text. A click opens
 * APPPasswordActivity with an openType chosen from the gestureSwitch preference, which is read
 * once in the constructor. It then finishes the guide activity and stores isFirstLogin as "1".
 */
package com.google.android.apps.authenticator.safe.guidePage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.authenticator.safe.APPPasswordActivity;
import com.sswl.safe.vivo.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> data;

    private Activity activity ;
    private static final String TAG = "AdvertAdapter";
    /**
     * Read once when the adapter is built and defaults to "0" when the key is missing. Preference
     * changes made later are not seen here.
     */
    private String gestureSwitch;

    public ViewPagerAdapter(List<View> data, Activity activity) {
        this.data = data;
        this.activity = activity;
        SharedPreferences preferences = activity.getSharedPreferences("Authenticator", Activity.MODE_PRIVATE);
        gestureSwitch = preferences.getString("gestureSwitch","0");
    }

    public int getCount() {
        return data.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, since instantiateItem returns the view itself, so an
        // identity check is enough.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(data.get(position));
        // The last view has already been added at this point, so the container lookup below can
        // find its button. Other positions get no listener.
        if (data.size()-1 == position){
            // findViewById searches every attached page of the container, and the cast requires
            // guide_start_app to be a TextView.
            TextView event = (TextView)container.findViewById(R.id.guide_start_app);
            event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    redirect();
                }
            });
        }
        return data.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in data and is added again when the pager recreates that position.
        container.removeView((View) object);
    }

    /**
     * 跳转开启的界面
     */
    private void redirect() {
        // A value of "0", which is also the default, opens with openType "5"; any other value
        // opens with "3". Both branches fade and finish the guide.
        if(gestureSwitch.equals("0")){
            Intent intent = new Intent(activity,APPPasswordActivity.class);
            intent.putExtra("openType","5");
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        } else {
            Intent intent = new Intent(activity,APPPasswordActivity.class);
            intent.putExtra("openType","3");
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
        //isfirstLogin
        SharedPreferences preferences = activity.getSharedPreferences("Authenticator", Activity.MODE_PRIVATE);
        // The flag is written after finish() is requested. commit writes synchronously, so the
        // value is stored before redirect returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isFirstLogin","1");
        editor.commit();
    }
}
