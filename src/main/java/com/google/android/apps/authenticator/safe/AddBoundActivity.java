/*
 * Lists the other accounts bound to this device so the user can switch to one or bind a new one.
 * onCreate shows the masked current user from the currentUser extra and requests the bound-user
 * list with the safeToken token and the getSn serial. onModelSuccesses turns the parallel
 * username, uid and secret arrays into row maps that skip the current user, and MyAdapter renders
 * them. Tapping a row saves that account's uid under LoginInfo and opens EnterKeyActivity with its
 * name and secret; the add row opens LoginActivity instead.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.GetBoundUserListModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBoundActivity  extends Activity implements BasePresent{
	private BaseModel mGetBoundUserListModel;
	private int positions;
	/**
	 * One map per row holding title, uid and secret, in reply order minus the current user; list
	 * positions equal indexes here, which the click listener relies on.
	 */
	private List<Map<String, Object>> mData;
	private String[] secret;
	private String[] username;
	private String[] uid;
	ListView user_list;
	TextView current_user_tv;
	LinearLayout back_ll,add_bound_ll;
	String currentUser;
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bound_layout);
		SharedPreferences preference = this.getSharedPreferences("safeToken",
				this.MODE_PRIVATE);
		token = preference.getString("token","");
		user_list = (ListView)findViewById(R.id.add_bound_lv);
		current_user_tv = (TextView)findViewById(R.id.current_user_tv);
		back_ll = (LinearLayout) findViewById(R.id.back_ll);
		back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddBoundActivity.this.finish();
			}
		});

		add_bound_ll = (LinearLayout) findViewById(R.id.add_bound_ll);
		add_bound_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AddBoundActivity.this, LoginActivity.class);
				// Sets openLoginLayoutBackButton to 1 and leaves this activity open underneath.
				intent.putExtra("openLoginLayoutBackButton", "1");
				startActivity(intent);
			}
		});

		Intent intent = this.getIntent();
		if(intent!=null){
			currentUser = intent.getStringExtra("currentUser");
			// Masking is for display only; currentUser keeps the full name for filtering in
			// getData.
			current_user_tv.setText(StringEditUtil.hideMiddleOfString(currentUser));
		}
		//绑定用户列表
		GetBoundUserListRequestData getBoundUserListRequestData = new GetBoundUserListRequestData(AddBoundActivity.this,token, getSn());
		mGetBoundUserListModel = new GetBoundUserListModel(AddBoundActivity.this, getBoundUserListRequestData);
		mGetBoundUserListModel.executeTask();
	}

	//获取SN
	public String getSn() {
		return MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext()))
				.substring(0, 16);

	}

	@Override
	public void onModelSuccess(ResponseData data) {

	}

	@Override
	public void onModelSuccesses(ResponseData data, String dataTag) {
		if(dataTag.equals("GetBoundUserListResponseData")){
			GetBoundUserListResponseData result = (GetBoundUserListResponseData)data;
			// Checks only that the raw reply contains uid, not the code; otherwise no adapter is
			// set and the list stays blank.
			if(!(result.getResponses().indexOf("uid")==-1)){
				username = result.getUsername();
				uid = result.getUid();
				secret = result.getSecret();
				// mData must be built before the adapter is set, since getCount reads it.
				mData = getData();
				MyAdapter adapter = new MyAdapter(this);
				user_list.setAdapter(adapter);
				user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						SharedPreferences.Editor editor = getSharedPreferences("LoginInfo", MODE_PRIVATE).edit();
						// The key is the account name plus _uid, e.g. account alice gives
						// alice_uid.
						editor.putString(mData.get(position).get("title")+"_uid",(String)mData.get(position).get("uid"));
						editor.commit();
						Intent intent = new Intent(AddBoundActivity.this, EnterKeyActivity.class);
						intent.putExtra("account", (String)mData.get(position).get("title"));
						intent.putExtra("key", (String)mData.get(position).get("secret"));
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						// Finishing keeps Back from returning to this list.
						finish();
					}
				});


			}

		}

	}

	/**
	 * Failures are ignored; only the back and add rows still work.
	 */
	@Override
	public void onModelFail(Error error) {

	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void cancelTask(int tag) {

	}

	@Override
	public void detachView() {

	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<>();
		Map<String, Object> map;
		// Skips the current user: accounts [a, b, c] with current b give rows a and c; a null
		// currentUser matches nothing, so every account is listed.
		for(int a=0;a<username.length;a++){
			if(!username[a].equals(currentUser)){
				map = new HashMap<String, Object>();
				map.put("title", username[a]);
				map.put("uid", uid[a]);
				map.put("secret", secret[a]);
				data.add(map);
			}

		}
		return data;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView viewBtn;

	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes straight from mData.
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Always null; row data is read from mData by position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			positions = arg0;
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when none is recycled and caches its views in the tag for reuse.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.add_bound_list , null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.viewBtn = (TextView)convertView.findViewById(R.id.view_btn);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Only the masked name is set on each row.
			holder.title.setText(StringEditUtil.hideMiddleOfString((String)mData.get(position).get("title")));

			return convertView;
		}


	}
}
