/*
 * Shows the games linked to one user and lets the user turn dynamic-password protection on or off
 * per game, for all games at once, or through a master protection switch. onCreate reads the saved
 * token and the account passed in the intent, then asks for the accounts bound to this device's
 * SN. onModelSuccesses receives every reply, told apart by its name string, and chains from that
 * account list to the user's game list, which fills the ListView through MyBaseAdapter. Each click
 * builds a request model and runs it, and the view changes only when the matching reply reports
 * success. Fields such as token, currentUid, allChoose and the master switch code carry state
 * between clicks and replies, so currentUid must be found before any game request can name the
 * user.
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

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.ChangeUserAuthTypeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.DynamicPasswordGameAllRequestData;
import com.google.android.apps.authenticator.safe.entity.request.DynamicPasswordGameListRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GameSafeListRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.response.ChangeUserAuthTypeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.DynamicPasswordGameAllResponseData;
import com.google.android.apps.authenticator.safe.entity.response.DynamicPasswordGameResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GameSafeListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangeUserAuthTypeModel;
import com.google.android.apps.authenticator.safe.model.DynamicPasswordGameAllModel;
import com.google.android.apps.authenticator.safe.model.DynamicPasswordGameModel;
import com.google.android.apps.authenticator.safe.model.GameSafeListModel;
import com.google.android.apps.authenticator.safe.model.GetBoundUserListModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class GameSafeActivity extends Activity implements  BasePresent {

    private TextView current_user;
    private TextView choose_all;
    private ListView lv;
    private LinearLayout title_back;
    /**
     * Account name from the launching intent; it is compared with the bound usernames to find
     * currentUid.
     */
    String currentUser;
    List<ItemBean> itemBeans;
    /**
     * Stays null until the bound-user reply contains a username equal to currentUser; every later
     * request sends it.
     */
    String currentUid;
    private String[] uid;
    private String[] username;
    private MyBaseAdapter adapter;
    private ImageView mImage_general;
    /**
     * Read once in onCreate from the safeToken preferences, empty when none is saved, and sent
     * with every request.
     */
    String token;
    /**
     * Status sent when a game row is clicked: "0" when the row shows "1", otherwise "1".
     */
    String gameStatus = "0";    //游戏开启状态
    /**
     * Value sent by the select-all request and tested again when its reply arrives: "1" means a
     * success sets every row to "1", and "0" means it sets every row to "0". It starts as "0" and
     * becomes "1" when the loaded list has any status "0".
     */
    private String allChoose = "0"; //全选
    /**
     * Taken from the appId array of the game list reply; the select-all reply updates this many
     * rows of itemBeans.
     */
    private int itemCount = 0;          //游戏列表条目个数
    private ItemBean[] itemBeans1;                         //存储游戏列表中条目
    /**
     * While this is "1", getView stores each drawn bean; it becomes "0" once the row at itemCount
     * - 1 has been drawn.
     */
    private String itemBeansSetData = "1";    //判断条目中数据是否保存
    /**
     * Master switch state: "0" off, "1" on, "2" a close request is waiting, "3" an open request is
     * waiting. Clicks act only in "0" or "1", so a click while a request is waiting does nothing.
     */
    private String mImage_general_code = "2";//标识总开关状态用于点击事件；
    /**
     * App ids indexed like the list rows; a row click sends the id at its own position.
     */
    private String[] mGameSafeListAppid;

    private BaseModel mGetBoundUserListModel;

    private BaseModel mChangeUserAuthTypeModel;     //    修改防护模式
    private BaseModel mDynamicPasswordGameAllModel;    //动态令牌全选
    private BaseModel mGameSafeListModel;              //游戏安全条目
    private BaseModel mDynamicPasswordGameModel;       //    游戏列表各游戏是否使用动态口令


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_layout);



        // 总开关
        // control switch
        mImage_general = findViewById(R.id.mImage_general);

        // Example: from "1", a click moves to "2" and asks for mode "0"; a successful reply then
        // shows off and settles on "0", while a failed one returns to "1".
        mImage_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close switch
                if (mImage_general_code.equals("1")) {
                    mImage_general_code = "2";

                    ChangeUserAuthTypeRequestData bean = new ChangeUserAuthTypeRequestData(GameSafeActivity.this, token, currentUid, "0");
                    mChangeUserAuthTypeModel = new ChangeUserAuthTypeModel(GameSafeActivity.this, bean);
                    mChangeUserAuthTypeModel.executeTask();
                } else {
                    // open switch
                    if (mImage_general_code.equals("0")) {
                        mImage_general_code = "3";

                        ChangeUserAuthTypeRequestData bean = new ChangeUserAuthTypeRequestData(GameSafeActivity.this, token, currentUid, "1");
                        mChangeUserAuthTypeModel = new ChangeUserAuthTypeModel(GameSafeActivity.this, bean);
                        mChangeUserAuthTypeModel.executeTask();
                    }
                }
            }
        });
        current_user = findViewById(R.id.current_user);
        choose_all = findViewById(R.id.choose_all);

        // Sends allChoose unchanged; the rows and the button change only in the reply handler.
        choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select all switch
                DynamicPasswordGameAllRequestData bean = new DynamicPasswordGameAllRequestData(GameSafeActivity.this, token, currentUid, allChoose);
                mDynamicPasswordGameAllModel = new DynamicPasswordGameAllModel(GameSafeActivity.this, bean);
                mDynamicPasswordGameAllModel.executeTask();
            }
        });
        title_back = findViewById(R.id.title_back);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.lv);

        itemBeans = new ArrayList<>();

        SharedPreferences preferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");

        Intent intent = getIntent();

        if (intent != null) {
            currentUser = intent.getStringExtra("currentUser");
            // The extra may be absent, in which case currentUser stays null and no user matches in
            // the lookup later.
            String phoneNumber = StringEditUtil.hideMiddleOfString(currentUser);
            // The label gets the text returned by StringEditUtil.hideMiddleOfString, while the raw
            // extra is what the user lookup compares.
            current_user.setText(phoneNumber);
        }


        // First request of the screen; its reply leads to the game list request, so nothing else
        // loads until it succeeds.
        GetBoundUserListRequestData bean = new GetBoundUserListRequestData(GameSafeActivity.this, token, getSn());
        mGetBoundUserListModel = new GetBoundUserListModel(GameSafeActivity.this, bean);
        mGetBoundUserListModel.executeTask();


    }

    /*
     *   获得设备SN
     * */
    public String getSn() {
        // Hashes the device IMEI with MD5Util and keeps the first 16 characters as the SN sent
        // with the bound-user request.
        String sn = MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext()));
        sn = sn.substring(0, 16);
        return sn;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    /**
     * Does nothing here; replies are handled in onModelSuccesses, keyed by the reply name.
     */
    @Override
    public void onModelSuccess(ResponseData data) {

    }

    /**
     * Each branch casts data to the type its name string matches, so a name paired with a
     * different object type would throw ClassCastException.
     */
    @Override
    public void onModelSuccesses(ResponseData data, String name) {

        /*
         * 返回SN对应的所有用户数据
         */
        if (name.equals("GetBoundUserListResponseData")) {
            GetBoundUserListResponseData data_bean = (GetBoundUserListResponseData) data;

            // Treated as a user list only when the raw response text contains "uid" and the code
            // is "0"; a code of "-1" shows the server message, and any other code does nothing.
            if (data_bean.getResponses().indexOf("uid") != -1 && data_bean.getCode().equals("0")) {
                uid = data_bean.getUid();
                username = data_bean.getUsername();

                //获得当前用户的uid


                for (int i = 0; i < username.length; i++) {
                    if (username[i].equals(currentUser)) {
                        currentUid = uid[i];
                    }
                }
                if (currentUid != null) {
                    // get game list of user
                    GameSafeListRequestData bean = new GameSafeListRequestData(GameSafeActivity.this, token, currentUid);
                    mGameSafeListModel = new GameSafeListModel(GameSafeActivity.this, bean);
                    mGameSafeListModel.executeTask();
                } else {
                    // No bound account equals currentUser, so no game list is requested and the
                    // list stays empty.
                    Toast.makeText(this, "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_LONG).show();
                }
            } else {
                if (data_bean.getCode().equals("-1")) {
                    Toast.makeText(this, data_bean.getMsg(), Toast.LENGTH_LONG).show();

                }
            }
            //数据解析
            /*
             * 获取用户设置的游戏列表
             */
        } else if (name.equals("GameSafeListResponseData")) {
            GameSafeListResponseData data_bean = (GameSafeListResponseData) data;

            //mImage_general通过响应的code标识图片
            //control button display
            if (data_bean.getCode().equals("1")) {
                mImage_general.setBackgroundResource(R.drawable.on);
                mImage_general_code = "1";
                lv.setVisibility(View.VISIBLE);
            } else {
                mImage_general.setBackgroundResource(R.drawable.off);
                mImage_general_code = "0";
                lv.setVisibility(View.GONE);
            }

            // Both arrays are sized by the appId count, while the loops below run over the name
            // count.
            itemCount = data_bean.getAppId().length;    //游戏列表条目个数
            mGameSafeListAppid = new String[itemCount];
            itemBeans1 = new ItemBean[itemCount];       //存储游戏列表的条目

            // A single "0" status is enough to show the select-all label and set allChoose to "1";
            // if every status is "1", allChoose keeps its current value, which starts as "0".
            for (int i = 0; i < data_bean.getName().length; i++) {
                mGameSafeListAppid[i] = data_bean.getAppId()[i];

                //判断是否全选，是则按钮显示为全不选，否则按钮显示为全选
                if (data_bean.getStatusList()[i].equals("0")) {
                    choose_all.setBackgroundResource(R.drawable.tb_ev);
                    choose_all.setText("\u5168\u9009");
                    allChoose = "1";//控制全选按钮变成未全选按钮
                }
            }
            for (int i = 0; i < data_bean.getName().length; i++) {//遍历所有数据

                // Rows are appended to itemBeans, the same list object the adapter then shows.
                itemBeans.add(new ItemBean(data_bean.getStatusList()[i], data_bean.getName()[i]));
            }
            //用户开启游戏的list条目
            //将游戏名称与游戏开关连接起来
            adapter = new MyBaseAdapter(GameSafeActivity.this, itemBeans);
            // The adapter holds itemBeans itself, so later changes to those beans appear after
            // notifyDataSetChanged.
            lv.setAdapter(adapter);
            //数据解析
            /*
             * 动态口令游戏开关单个点击
             */
        } else if (name.equals("DynamicPasswordGameResponseData")) {
            DynamicPasswordGameResponseData data_bean = (DynamicPasswordGameResponseData) data;

            //返回值为1，设置成功
            if (data_bean.getStates().equals("1")) {
                // POSITION and ITEMBEAN are the row and bean of the click this reply answers. The
                // bean's image id is flipped to match the status the server accepted.
                if (SDKConstants.ITEMBEAN.ItemImageResid.equals("1")) {
                    // List.set returns the element that was at POSITION; since ITEMBEAN is the
                    // bean from that same row, the call stores it back and the flip applies to
                    // that bean. Example: a row showing "1" that was switched off becomes "0".
                    itemBeans.set(SDKConstants.POSITION, SDKConstants.ITEMBEAN).setItemImageId("0");
                } else {
                    itemBeans.set(SDKConstants.POSITION, SDKConstants.ITEMBEAN).setItemImageId("1");
                }
                adapter.notifyDataSetChanged();

            } else {
                //返回值为其他，设置失败
                Toast.makeText(this, data_bean.getMsg(), Toast.LENGTH_LONG).show();
            }
            //数据解析
            /*
             * 改变所有游戏的动态口令状态
             */
        } else if (name.equals("DynamicPasswordGameAllResponseData")) {
            DynamicPasswordGameAllResponseData data_bean = (DynamicPasswordGameAllResponseData) data;
            //返回值为1，设置成功
            if (data_bean.getStates().equals("1")) {
                // allChoose still holds the value the request sent, so "1" here means every row
                // was turned on. Example: statuses {"1","0","1"} made allChoose "1"; after success
                // all three rows get "1" and the next click sends "0".
                if (allChoose.equals("1")) {
                    for (int i = 0; i < itemCount; i++) {
                        itemBeans.get(i).setItemImageId("1");
                    }
                    adapter.notifyDataSetChanged();
                    choose_all.setBackgroundResource(R.drawable.tb_eb);
                    choose_all.setText("\u5168\u4e0d\u9009");//按钮变成全不选
                    allChoose = "0";
                } else {
                    for (int i = 0; i < itemCount; i++) {
                        itemBeans.get(i).setItemImageId("0");
                    }
                    adapter.notifyDataSetChanged();
                    choose_all.setBackgroundResource(R.drawable.tb_ev);
                    choose_all.setText("\u5168\u9009");//按钮变成全选
                    allChoose = "1";
                }
            } else {
                //返回值为其他，设置失败
                Toast.makeText(this, data_bean.getMsg(), Toast.LENGTH_LONG).show();
            }
            //数据解析
            /*
             * 切换用户传登入防护模式
             */
        } else if (name.equals("ChangeUserAuthTypeResponseData")) {
            ChangeUserAuthTypeResponseData data_bean = (ChangeUserAuthTypeResponseData) data;
            //设置成功
            if (data_bean.getSuccess()) {
                // Success settles the waiting state: "2" becomes off "0" with the list hidden, and
                // "3" becomes on "1" with the list shown.
                if (mImage_general_code.equals("2")) {
                    mImage_general.setBackgroundResource(R.drawable.off);
                    mImage_general_code = "0";
                    lv.setVisibility(View.GONE);
                } else {
                    if (mImage_general_code.equals("3")) {
                        mImage_general.setBackgroundResource(R.drawable.on);
                        mImage_general_code = "1";
                        lv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //设置失败，恢复开关状态
                if (mImage_general_code.equals("2")) {
                    mImage_general_code = "1";

                } else {
                    if (mImage_general_code.equals("3")) {
                        mImage_general_code = "0";

                    }
                }
                Toast.makeText(this, data_bean.getMmessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onModelFail(Error e) {
        // A failed request settles a pending master switch back to its state before the click.
        if (mImage_general_code.equals("2")) {
            mImage_general_code = "1";
        } else if (mImage_general_code.equals("3")) {
            mImage_general_code = "0";
        }
        Toast.makeText(this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_LONG).show();
    }

    @Override
    public void cancelTask(int id) {

    }

    /**
     * Works on the activity's itemBeans list, so a row shows any change to its bean once
     * notifyDataSetChanged runs.
     */
    class MyBaseAdapter extends BaseAdapter {
        private List<ItemBean> mList;
        private LayoutInflater mInflater;

        public MyBaseAdapter(Context context, List<ItemBean> mList) {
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

            // Each call inflates a fresh row and ignores convertView, so the click listener below
            // is always bound to this position's bean.
            convertView = mInflater.inflate(R.layout.item, null);

            TextView mTextView = (TextView) convertView.findViewById(R.id.content);

            final ItemBean bean = mList.get(position);

            mTextView.setText(bean.ItemContent);

            // Rows are stored in itemBeans1 by position only until the row at itemCount - 1 is
            // drawn; rows drawn after that are not stored again.
            if (itemBeansSetData.equals("1")) {
                itemBeans1[position] = bean;
                if (position == itemCount - 1) {
                    itemBeansSetData = "0";
                }
            }
            ImageView mImageView = (ImageView) convertView.findViewById(R.id.mImage);

            // Shows the on image for "1" and the off image for any other value.
            if (bean.ItemImageResid.equals("1")) {
                mImageView.setImageResource(R.drawable.on);
            } else {
                mImageView.setImageResource(R.drawable.off);
            }

            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The request asks for the opposite of what the row shows; the row itself
                    // flips only when the reply reports success.
                    if (bean.ItemImageResid.equals("1")) {
                        gameStatus = "0";
                    } else {
                        gameStatus = "1";
                    }
                    // control of game status
                    DynamicPasswordGameListRequestData data = new DynamicPasswordGameListRequestData(GameSafeActivity.this, token, currentUid, gameStatus, mGameSafeListAppid[position]);
                    // An anonymous subclass is made for each click so that its reply carries this
                    // row's position and bean.
                    mDynamicPasswordGameModel = new DynamicPasswordGameModel(GameSafeActivity.this, data) {
                        @Override
                        public void onOpSuccess(ResponseData o) {
                            // The response handler reads these two values to know which row to
                            // update, so each reply sets its own row just before it is handled.
                            SDKConstants.setPosition(position);
                            SDKConstants.setItemBean(bean);
                            super.onOpSuccess(o);
                        }
                    };
                    mDynamicPasswordGameModel.executeTask();
                }
            });
            return convertView;
        }
    }
}
