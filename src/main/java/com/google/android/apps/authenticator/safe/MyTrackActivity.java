/*
 * Shows the current account's game login history as a list grouped by day. onCreate reads the
 * token and current uid from two SharedPreferences files and starts a GameLoginLogModel request
 * with this activity as the callback. The result comes back through onModelSuccesses, which builds
 * MyTrackItemBean rows from the response's parallel arrays and only then attaches MyBaseAdapter to
 * the ListView. The adapter draws each row under a day header, and tapping a row opens
 * MyTrackDetailActivity with that row's fields.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.bean.MyTrackItemBean;
import com.google.android.apps.authenticator.safe.bean.ViewHolderSafeMytrack;
import com.google.android.apps.authenticator.safe.entity.request.GameLoginLogRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GameLoginLogResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.GameLoginLogModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.sswl.safe.vivo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTrackActivity extends Activity implements BasePresent {
	LinearLayout title_back;
	private ListView lv;
	private MyBaseAdapter adapter;
	List<String> lastTime;
	List<ViewHolderSafeMytrack> viewHolderSafeMytrackList;
	List<MyTrackItemBean> myTrackItemBeanList;
	private BaseModel mGameLoginLogRequestDataModel;
	String token;
	String currentUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_track_layout);
		title_back = ((LinearLayout) findViewById(R.id.title_back));
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewHolderSafeMytrackList = new ArrayList<ViewHolderSafeMytrack>();
		lastTime = new ArrayList<String>();
		lv = ((ListView) findViewById(R.id.lv));
		myTrackItemBeanList = new ArrayList<MyTrackItemBean>();
		// Both values default to an empty string when absent and go into the request as they are.
		SharedPreferences safeTokenPreferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
		token = safeTokenPreferences.getString("token", "");
		SharedPreferences sharedPreferences = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
		currentUid = sharedPreferences.getString("currentUid", "");
		GameLoginLogRequestData mGameLoginLogRequestData = new GameLoginLogRequestData(this, token, currentUid);
		// The model reports back to this activity through the BasePresent callbacks, and only
		// onModelSuccesses acts on the result.
		mGameLoginLogRequestDataModel = new GameLoginLogModel(this, mGameLoginLogRequestData);
		mGameLoginLogRequestDataModel.executeTask();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public static final class ViewHolder { // Holder
		TextView nyr_tv;
		TextView game_name_tv;
		TextView place_tv;
		TextView sfm_tv;
		ImageView u_x3;
		ImageView u_x4;
		LinearLayout my_track_item_ll;
	}

	/**
	 * Adapter over the bean list built in onModelSuccesses; it keeps a reference to that list, and
	 * row ids are just positions.
	 */
	class MyBaseAdapter extends BaseAdapter {

		private List<MyTrackItemBean> mList;
		private LayoutInflater mInflater;

		public MyBaseAdapter(Context context, List<MyTrackItemBean> mList) {
			this.mList = mList;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyTrackItemBean bean = mList.get(position);
			final ViewHolder holder;
			// convertView is null only for a newly needed row; otherwise the ListView hands back a
			// scrolled-off row whose holder is already in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_track_item, null);
				holder.nyr_tv = ((TextView) convertView.findViewById(R.id.nyr_tv));
				holder.my_track_item_ll = ((LinearLayout) convertView.findViewById(R.id.my_track_item_ll));
				holder.game_name_tv = ((TextView) convertView.findViewById(R.id.game_name_tv));
				holder.place_tv = ((TextView) convertView.findViewById(R.id.place_tv));
				holder.sfm_tv = ((TextView) convertView.findViewById(R.id.sfm_tv));
				holder.u_x3 = ((ImageView) convertView.findViewById(R.id.u_x3));
				holder.u_x4 = ((ImageView) convertView.findViewById(R.id.u_x4));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// Login times are in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic for Date, formatted as a day in the device's time zone.
			Date date = new Date(bean.getLogin_time() * 1000L);
			String format = formatter.format(date);
			// lastTime keeps one formatted day per position: reading past its end throws, and the
			// catch appends this row's day, so a position is recorded the first time it is drawn.
			try {
				lastTime.get(position);
			}catch (Exception e){
				lastTime.add(format);
			}

			// A row hides its day header when the previous row has the same day, so same-day
			// logins share one header; with rows 0 and 1 on the same day, only row 0 shows it.
			// This reads lastTime at position - 1, so it relies on the previous row having been
			// drawn first.
			if (position > 0){
				if(lastTime.get(position - 1).equals(format)){
					holder.nyr_tv.setVisibility(View.GONE);
				}else{
					holder.nyr_tv.setVisibility(View.VISIBLE);
				}
			}
			// Both branches set visibility every time because the holder may come from a recycled
			// row that was in the other state.
			if(position+1 == mList.size()){
				holder.u_x3.setVisibility(View.VISIBLE);
				holder.u_x4.setVisibility(View.GONE);
			}else{
				holder.u_x3.setVisibility(View.GONE);
				holder.u_x4.setVisibility(View.VISIBLE);
			}
			// A new listener on each draw captures this row's bean, so a recycled view opens the
			// row it now shows.
			holder.my_track_item_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyTrackActivity.this, MyTrackDetailActivity.class);
					intent.putExtra("Icon_image", bean.getIcon_image());
					intent.putExtra("appName", bean.getApp_name());

					// The detail screen gets the time already formatted to the minute and shows
					// the string as given.
					SimpleDateFormat formatterHour = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
					Date dateHour = new Date(bean.getLogin_time() * 1000L);
					String format = formatterHour.format(dateHour);

					intent.putExtra("Login_time", format);
					intent.putExtra("loginArea", bean.getLogin_area());
					intent.putExtra("Login_ip", bean.getLogin_ip());
					intent.putExtra("Device_name", bean.getDevice_name());
					startActivity(intent);
				}
			});
			SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
			Date dateHour = new Date(bean.getLogin_time() * 1000L);
			String format2 = formatterHour.format(dateHour);
			holder.nyr_tv.setText(format);
			holder.game_name_tv.setText(bean.getApp_name());
			holder.place_tv.setText(bean.getLogin_area());
			holder.sfm_tv.setText(format2);
			// The first row always shows its header: the literal "今天" label when its day equals
			// today's date, otherwise the date itself. Because position 0 skips the earlier check,
			// its visibility is set only here.
			if (position == 0) {
				SimpleDateFormat formatte2r = new SimpleDateFormat("yyyy-MM-dd");
				Date date2 = new Date();
				String format2s = formatte2r.format(date2);

				if (format2s.equals(format)) {
					holder.nyr_tv.setVisibility(View.VISIBLE);
					holder.nyr_tv.setText("   今天   ");
				} else {
					holder.nyr_tv.setVisibility(View.VISIBLE);
					holder.nyr_tv.setText(format);
				}
			}

			return convertView;
		}
	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void detachView() {

	}

	@Override
	public boolean isViewAttached() {
		// Always returns false, and the other presenter hooks here are empty, so a failed request
		// shows nothing.
		return false;
	}

	@Override
	public void onModelSuccess(ResponseData object) {

	}

	@Override
	public void onModelFail(Error error) {

	}

	@Override
	public void cancelTask(int requestCode) {

	}

	@Override
	public void onModelSuccesses(ResponseData responseData, String type) {
		// type names the response class, so this handler reacts only to the login log response.
		if (type.equals("GameLoginLogResponseData")) {
			GameLoginLogResponseData mGameLoginLogResponseData = (GameLoginLogResponseData) responseData;
			// A states value of "1" means success; any other value shows the server's msg in a
			// long toast.
			if (mGameLoginLogResponseData.getStates().equals("1")) {
				// The response arrays are parallel: index i in each describes the same login, and
				// the loop length comes from the app id array.
				for (int i = 0; i < mGameLoginLogResponseData.getAppId().length; i++) {
					MyTrackItemBean mMyTrackItemBean = new MyTrackItemBean(mGameLoginLogResponseData.getAppId()[i],
							mGameLoginLogResponseData.getDeviceName()[i],
							mGameLoginLogResponseData.getLoginIp()[i],
							mGameLoginLogResponseData.getLoginTime()[i],
							mGameLoginLogResponseData.getAppName()[i],
							mGameLoginLogResponseData.getIconImage()[i],
							mGameLoginLogResponseData.getLoginArea()[i]);
					myTrackItemBeanList.add(mMyTrackItemBean);
				}
				// The adapter is created after all rows are added, so the list appears once with
				// the full result.
				adapter = new MyBaseAdapter(this, myTrackItemBeanList);
				lv.setAdapter(adapter);

			} else {
				Toast.makeText(this, mGameLoginLogResponseData.getMsg(), Toast.LENGTH_LONG).show();
			}
		}

	}

}
