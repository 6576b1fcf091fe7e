/*
 * Runs the app's main screen. It lists one-time-password accounts from the account database,
 * computes their codes through the OTP provider, and mirrors the code of the account held in the
 * static currentUser into six single-digit views. A set of tab panes and overlay panels, switched
 * by visibility, leads to other screens. Codes flow from refreshUserList or a HOTP next-code click
 * into computeAndDisplayPin, which fills the shared mUsers array; the list adapter renders that
 * array and setToken reads it for the large display. A TotpCountdownTask, created in onStart and
 * stopped in onStop, drives the countdown bar and recomputes codes at each time-step change. New
 * accounts arrive as otpauth URIs from a scanner result or an incoming intent and pass through
 * interpretScanResult and parseSecret to saveSecret, while network models report back through
 * onModelSuccesses keyed by the response class name.
 */
package com.google.android.apps.authenticator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.apps.authenticator.dataimport.ImportController;
import com.google.android.apps.authenticator.howitworks.IntroEnterPasswordActivity;
import com.google.android.apps.authenticator.safe.AboutUsActivity;
import com.google.android.apps.authenticator.safe.AddBoundActivity;
import com.google.android.apps.authenticator.safe.GameSafeActivity;
import com.google.android.apps.authenticator.safe.LoginActivity;
import com.google.android.apps.authenticator.safe.MySecretActivity;
import com.google.android.apps.authenticator.safe.MyTrackActivity;
import com.google.android.apps.authenticator.safe.SafeTokenWebviewActivity;
import com.google.android.apps.authenticator.safe.SerialNumberActivity;
import com.google.android.apps.authenticator.safe.UnBoundChackPhoneActivity;
import com.google.android.apps.authenticator.safe.callback.UnBoundActivityCallback;
import com.google.android.apps.authenticator.safe.entity.request.CheckVersionRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetServicerURLRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetUnreadMessageNumRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetUserEncryptedInfoRequestData;
import com.google.android.apps.authenticator.safe.entity.response.CheckVersionResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetServicerURLResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetUnreadMessageNumResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetUserEncryptedInfoResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.gesture.activity.GestureSettingListActivity;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.CheckVersionModel;
import com.google.android.apps.authenticator.safe.model.GetServicerURLModel;
import com.google.android.apps.authenticator.safe.model.GetUnreadMessageNumModel;
import com.google.android.apps.authenticator.safe.model.GetUserEncryptedInfoModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.updatenewversion.UpdateManager;
import com.google.android.apps.authenticator.safe.util.DensityUtil;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.google.android.apps.authenticator.testability.TestableActivity;
import com.sswl.safe.vivo.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Main activity that displays usernames and codes, and also starts the other activities.
 *
 */
public class AuthenticatorActivity extends TestableActivity implements BasePresent,UnBoundActivityCallback {
    /**
     * Name of the account whose code setToken copies into the large six-digit display. It is
     * static so the static saveSecret can set it to a newly saved account, and onCreate sets it to
     * an empty string when the activity opens in unbound mode.
     */
    public static String currentUser;

    /**
     * Bound and unbound panel views are static so the static saveSecret can switch them without an
     * activity reference; onDestroy nulls them only while they still point at this instance's
     * views.
     */
    static LinearLayout shouye_bound_ll;
    static LinearLayout shouye_nobound_ll;
    static LinearLayout wdlp_bound_ll;
    static LinearLayout wdlp_nobound_ll;
    /**
     * Mode flag read from the launch intent: "1" selects the unbound layout, and every other value
     * selects the bound layout, including the string "null" produced when the extra is missing.
     */
    static String comeFormNoBound="0";
    static LinearLayout ljbdzh_ll;
    static TextView ljbdzh2_tv;

    /**
     * Static for the same reason as the panel views: saveSecret toggles its visibility when
     * switching between bound and unbound mode.
     */
    static RelativeLayout back_to_game_rl;

    LinearLayout ckxlh;
    LinearLayout sybz;
    /**
     * Six single-character views, one per digit of the current code, filled in order by setToken.
     */
    TextView token_tv1;
    TextView token_tv2;
    TextView token_tv3;
    TextView token_tv4;
    TextView token_tv5;
    TextView token_tv6;
    /**
     * Both account views show the current account name with its middle hidden by StringEditUtil;
     * setToken writes them together.
     */
    TextView account_tv;
    TextView account_tv2;

    TextView njyjb;

    LinearLayout u_opem;
    LinearLayout u_time;

    TextView yes_tv;
    TextView deny_tv;
    TextView yes_tv_jb;
    TextView deny_tv_jb;
    TextView yjfk_tv;
    TextView confirm_version_tv;


    LinearLayout jjdj;
    LinearLayout yxbh;
    LinearLayout wdmb;
    LinearLayout wdzj;
    LinearLayout bbgx;
    LinearLayout gywm;
    LinearLayout zhjb;
    LinearLayout kfzx;
    LinearLayout yjfk;
    LinearLayout yjfk_dialog;
    LinearLayout tjgxhb;

    LinearLayout an_01dt;
    LinearLayout an_01lp;
    LinearLayout an_01gd;

    LinearLayout an_02dt;
    LinearLayout an_02lp;
    LinearLayout an_02gd;

    LinearLayout an_022dt;
    LinearLayout an_022lp;
    LinearLayout an_022gd;

    LinearLayout yzzx2_ll;
    LinearLayout wdlp2;
    LinearLayout more_iv;

    LinearLayout yhzx2;
    LinearLayout xgmm;
    LinearLayout copy2;
    LinearLayout relieve_token_ll_dialog;

    ImageView back_to_game_tv;


    TextView top_spot;

    /**
     * Code last passed to setToken and the text the copy button places on the clipboard; it holds
     * six zeros until a code for the current account has been computed.
     */
    String pin="000000";
    private ClipboardManager cm;

    LinearLayout no_updata_dialog, if_updata_dialog,if_bind_dialog;
    LinearLayout progress_bar;
    /**
     * Exists only between onStart and onStop; updateCodesAndStartTotpCountdownTask stops any
     * previous task before replacing it, so at most one task ticks at a time.
     */
    private TotpCountdownTask mTotpCountdownTask;
    /**
     * Fraction of the current TOTP time step still remaining, 1.0 right after a new code and
     * falling toward 0. The row adapter and the countdown indicators read it, and the progress
     * cover width is derived from it.
     */
    private double mTotpCountdownPhase;
    private TotpCounter mTotpCounter;
    private TotpClock mTotpClock;

    private AccountDb mAccountDb;
    private OtpSource mOtpProvider;
    private PinListAdapter mUserAdapter;
    /**
     * One PinInfo per account name, in the order AccountDb.getNames returns them. The adapter, the
     * next-code listeners and the context menu all index into this array, and
     * onRetainNonConfigurationInstance hands it to the next instance after a configuration change.
     */
    private PinInfo[] mUsers = new PinInfo[0];
    private ListView mUserList;
    private TextView mEnterPinPrompt;

    private View mContentNoAccounts;
    private View mContentAccountsPresent;

    /**
     * Intent supplied by the import controller for removing the old app; saved in instance state
     * so the uninstall dialog can still launch it after recreation.
     */
    private Intent mOldAppUninstallIntent;

    /**
     * Account data held for the pending save-key confirmation dialog; saved in instance state so
     * onCreateDialog can rebuild the dialog after recreation.
     */
    private SaveKeyDialogParams mSaveKeyDialogParams;
    /**
     * True while a URI delivered by intent is waiting for the user's answer; interpretScanResult
     * drops further intent URIs until a dialog dismissal resets it.
     */
    private boolean mSaveKeyIntentConfirmationInProgress;
    /**
     * Prevents the import controller from being started twice; set before start and cleared only
     * by the listener's onFinished callback.
     */
    private boolean mDataImportInProgress;

    /**
     * Context-menu item ids. The value of CHECK_KEY_VALUE_ID, 0, also serves as the dialog id of
     * the scanner-install prompt in onCreateDialog and scanBarcode.
     */
    public static final int CHECK_KEY_VALUE_ID = 0;
    public static final int RENAME_ID = 1;
    public static final int REMOVE_ID = 2;
    static final int COPY_TO_CLIPBOARD_ID = 3;
    /**
     * Request code for the external scanner; onActivityResult parses a result only for this code
     * with RESULT_OK.
     */
    static final int SCAN_REQUEST = 31337;
    /**
     * Managed dialog ids handled by onCreateDialog. The literal ids 3 and 7 used elsewhere select
     * the QR error and URI error dialogs.
     */
    static final int DIALOG_ID_UNINSTALL_OLD_APP = 12;
    static final int DIALOG_ID_SAVE_KEY = 13;
    /**
     * Custom action that makes handleIntent open the scanner; getLaunchIntentActionScanBarcode
     * builds an intent with it.
     */
    static final String ACTION_SCAN_BARCODE = AuthenticatorActivity.class.getName() + ".ScanBarcode";
    private static final String KEY_OLD_APP_UNINSTALL_INTENT = "oldAppUninstallIntent";
    private static final String KEY_SAVE_KEY_DIALOG_PARAMS = "saveKeyDialogParams";
    private static final String LOCAL_TAG = "AuthenticatorActivity";
    private static final String COUNTER_PARAM = "counter";
    private static final String SECRET_PARAM = "secret";
    private static final String OTP_SCHEME = "otpauth";
    private static final String HOTP = "hotp";
    private static final String TOTP = "totp";
    /**
     * Vibration length in milliseconds after a successful save.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Tick period of the countdown task in milliseconds; each tick resizes the progress cover and
     * updates every visible countdown indicator.
     */
    private static final long TOTP_COUNTDOWN_REFRESH_PERIOD = 100;
    private static final float PIN_TEXT_SCALEX_NORMAL = 1f;
    /**
     * Horizontal text scale used while a row shows the empty-pin placeholder rather than a code.
     */
    private static final float PIN_TEXT_SCALEX_UNDERSCORE = 0.87f;
    /**
     * Minimum time between generating two HOTP codes for the same account.
     */
    private static final long HOTP_MIN_TIME_INTERVAL_BETWEEN_CODES = 5 * DateUtils.SECOND_IN_MILLIS;
    /**
     * A shown HOTP code is replaced by the placeholder after two minutes unless a newer code has
     * replaced it first.
     */
    private static final long HOTP_DISPLAY_TIMEOUT = 2 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * Each request creates a fresh model, assigned to these fields, and the results come back
     * through onModelSuccesses.
     */
    private BaseModel mGetUnreadMessageNumModel;
    private BaseModel mGetServicerURLModel;
    private BaseModel mCheckVersionModel;
    BaseModel mGetUserEncryptedInfoModel;
    /**
     * Period of the unread-message poll in milliseconds, 30 seconds.
     */
    private static final int reloadInterval = 30000;
    /**
     * Runs the unread-message poll on the main thread; onDestroy removes all of its callbacks,
     * which ends the self-reposting loop.
     */
    private final Handler reloadHandler = new Handler();
    /**
     * Layout params of the cover view over the progress bar. The same object is reused and its
     * width rewritten on every countdown tick.
     */
    LinearLayout.LayoutParams params;
    View cover_on_progress_bar;
    int progress_bar_width;
    /**
     * Version strings and download URL from the last successful version check; the update confirm
     * button passes them to checkUpdate.
     */
    String newVersion;
    String oldVersion;
    String updataUrl;

    /**
     * Wires every view and click handler, picks bound or unbound mode from the intent extra,
     * restores retained codes and saved dialog state, and only on a fresh start runs the
     * optional-feature hook, the old-app import and the launch intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity so the unbind-phone flow can call onFinishActivity to close it.
        UnBoundChackPhoneActivity.setOnUnBoundActivityCallbackListon(this);

        // Account storage and the code generator come from the injector so they can be
        // substituted. The TOTP counter and clock are taken from the same provider so the
        // countdown and the generated codes use one time base.
        mAccountDb = DependencyInjector.getAccountDb();
        mOtpProvider = DependencyInjector.getOtpProvider();
        setTitle(R.string.app_name);
        mTotpCounter = mOtpProvider.getTotpCounter();
        mTotpClock = mOtpProvider.getTotpClock();

        // Must run before any findViewById below, since all lookups resolve against this layout.
        setContentView(R.layout.main);
        ShareSDK.initSDK(this);

        back_to_game_rl = (RelativeLayout) findViewById(R.id.back_to_game_rl);
        back_to_game_tv = (ImageView) findViewById(R.id.back_to_game_tv);

        // Opens the message web page, passing the stored token and uid as query parameters. Both
        // are empty strings when the preferences hold nothing, and the result under request 101
        // triggers an unread-count refresh in onActivityResult.
        back_to_game_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
                String IdToken = preferences.getString("token", "");
                SharedPreferences preferences_CurrentUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
                String IdTag = preferences_CurrentUserName.getString("currentUid", "");
                Intent intent =new Intent(AuthenticatorActivity.this,SafeTokenWebviewActivity.class);
                intent.putExtra("url", "https://safeapp.vendor.example/pages/mymsg.html?token=" + IdToken + "&uid=" + IdTag);
                intent.putExtra("hiddenBackButton","1");
                startActivityForResult(intent, 101);
            }
        });


        // Layout params are read from the cover view once here and reused by
        // setTotpCountdownPhase; the cast assumes the cover sits inside a LinearLayout.
        progress_bar = (LinearLayout) findViewById(R.id.progress_bar);
        progress_bar_width = progress_bar.getWidth();

        cover_on_progress_bar = findViewById(R.id.cover_on_progress_bar);

        params = (LinearLayout.LayoutParams) cover_on_progress_bar.getLayoutParams();

        confirm_version_tv = (TextView) findViewById(R.id.confirm_version_tv);
        // Closes the "no newer version" panel that onModelSuccesses shows.
        confirm_version_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_updata_dialog.setVisibility(View.GONE);
            }
        });


        deny_tv = (TextView) findViewById(R.id.deny_tv);
        // Closes the update offer panel without downloading.
        deny_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if_updata_dialog.setVisibility(View.GONE);
            }
        });

        yes_tv = (TextView) findViewById(R.id.yes_tv);
        // Accepts the update offer using the versions and URL stored by the last CheckVersion
        // response, so it depends on onModelSuccesses having filled them first.
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate(oldVersion, newVersion, updataUrl);

            }
        });

        // Three content panes, yzzx2_ll, wdlp2 and yhzx2, act as tabs: every tab button below
        // makes exactly one of them visible. The empty listener makes the pane clickable so it
        // consumes taps that would otherwise reach views behind it.
        yzzx2_ll = (LinearLayout) findViewById(R.id.yzzx2_ll);
        yzzx2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opens the add-binding screen with the current account name and a fade transition.
        more_iv = (LinearLayout) findViewById(R.id.more_iv);
        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, AddBoundActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出
            }
        });

        // The an_01, an_02 and an_022 button groups repeat the same three tab switches: the dt
        // buttons show yzzx2_ll, the lp buttons show wdlp2 and the gd buttons show yhzx2.
        an_01dt = (LinearLayout) findViewById(R.id.an_01dt);
        an_01dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.VISIBLE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_02lp = (LinearLayout) findViewById(R.id.an_02lp);
        an_02lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.VISIBLE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_02gd = (LinearLayout) findViewById(R.id.an_02gd);
        an_02gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.VISIBLE);
            }
        });

        // Empty listener so taps on the pane are consumed rather than passed to views beneath it.
        wdlp2 = (LinearLayout) findViewById(R.id.wdlp2);
        wdlp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The feature screens below all receive currentUser as an extra, which is an empty string
        // in unbound mode.
        yxbh = (LinearLayout) findViewById(R.id.yxbh);
        yxbh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, GameSafeActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);

            }
        });
        wdmb = (LinearLayout) findViewById(R.id.wdmb);
        wdmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, MySecretActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);

            }
        });
        wdzj = (LinearLayout) findViewById(R.id.wdzj);
        wdzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, MyTrackActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);
            }
        });

        xgmm = (LinearLayout) findViewById(R.id.xgmm);
        xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, ChangePasswordActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);
            }
        });

        jjdj = (LinearLayout) findViewById(R.id.jjdj);
        jjdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, UrgentFrozenActivity.class);
                intent.putExtra("currentUser", currentUser);
                startActivity(intent);
            }
        });

        // Requests a URL from the server; the response arrives in onModelSuccesses as
        // GetServicerURLResponseData and, on success, opens it in a web view.
        kfzx = (LinearLayout) findViewById(R.id.kfzx);
        kfzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GetServicerURLRequestData getServicerURLRequestData = new GetServicerURLRequestData(AuthenticatorActivity.this);
                mGetServicerURLModel = new GetServicerURLModel(AuthenticatorActivity.this, getServicerURLRequestData);
                mGetServicerURLModel.executeTask();

            }
        });

        // Confirmation overlay for unbinding; its empty listener consumes taps so controls
        // underneath stay inert while it is visible.
        if_bind_dialog = (LinearLayout) findViewById(R.id.if_bind_dialog);
        if_bind_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        deny_tv_jb = (TextView) findViewById(R.id.deny_tv_jb);
        deny_tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if_bind_dialog.setVisibility(View.GONE);
            }
        });
        njyjb = (TextView) findViewById(R.id.njyjb);
        yes_tv_jb = (TextView) findViewById(R.id.yes_tv_jb);
        // Sends the encrypted-info request with the stored uid and token and hides the overlay
        // immediately. Whether UnBoundChackPhoneActivity opens depends on the phone number in the
        // response.
        yes_tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
                String IdToken = preferences.getString("token", "");
                SharedPreferences preferences_CurrentUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
                String IdTag = preferences_CurrentUserName.getString("currentUid", "");

                GetUserEncryptedInfoRequestData getUserEncryptedInfoRequestData = new GetUserEncryptedInfoRequestData(AuthenticatorActivity.this,IdTag,IdToken);
                mGetUserEncryptedInfoModel = new GetUserEncryptedInfoModel(AuthenticatorActivity.this, getUserEncryptedInfoRequestData);
                mGetUserEncryptedInfoModel.executeTask();

                if_bind_dialog.setVisibility(View.GONE);
            }
        });
        // Shows the unbinding confirmation; its prompt text was set earlier by setToken.
        zhjb = (LinearLayout) findViewById(R.id.zhjb);
        zhjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if_bind_dialog.setVisibility(View.VISIBLE);
            }
        });

        an_02dt = (LinearLayout) findViewById(R.id.an_02dt);
        an_02dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.VISIBLE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_01lp = (LinearLayout) findViewById(R.id.an_01lp);
        an_01lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.VISIBLE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_022gd = (LinearLayout) findViewById(R.id.an_022gd);
        an_022gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.VISIBLE);
            }
        });
        // Empty listener; the row is clickable but triggers nothing.
        u_time = (LinearLayout) findViewById(R.id.u_time);
        u_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ckxlh = (LinearLayout) findViewById(R.id.ckxlh);
        ckxlh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, SerialNumberActivity.class);
                startActivity(intent);
            }
        });

        // Opens a fixed help page in the web view with its back button hidden; the return also
        // refreshes the unread count.
        sybz = (LinearLayout) findViewById(R.id.sybz);
        sybz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, SafeTokenWebviewActivity.class);
                intent.putExtra("url", "https://safeapp.vendor.example/pages/security_faq.html");
                intent.putExtra("hiddenBackButton","1");
                startActivityForResult(intent, 101);
            }
        });

        u_opem = (LinearLayout) findViewById(R.id.u_opem);
        u_opem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthenticatorActivity.this, GestureSettingListActivity.class);
                startActivity(intent);
            }
        });


        // Login prompt overlay shown instead of feedback in unbound mode; the empty listener makes
        // it swallow taps.
        yjfk_dialog = (LinearLayout) findViewById(R.id.yjfk_dialog);
        yjfk_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Feedback requires a bound account: when comeFormNoBound is "1" the login prompt overlay
        // appears instead of the feedback screen.
        yjfk = (LinearLayout) findViewById(R.id.yjfk);
        yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comeFormNoBound.equals("1")){
                    yjfk_dialog.setVisibility(View.VISIBLE);
                }else{
                    Intent intent = new Intent(AuthenticatorActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                }

            }
        });
        yjfk_tv = (TextView) findViewById(R.id.yjfk_tv);
        // Hides the prompt and opens the login screen. A handler then switches back to the first
        // tab pane 500 ms later, so that pane is showing when the user returns.
        yjfk_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yjfk_dialog.setVisibility(View.GONE);
                Intent intent_login = new Intent(AuthenticatorActivity.this,LoginActivity.class);
                intent_login.putExtra("openLoginLayoutBackButton","1");
                startActivity(intent_login);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        yzzx2_ll.setVisibility(View.VISIBLE);
                        wdlp2.setVisibility(View.GONE);
                        yhzx2.setVisibility(View.GONE);
                    }
                },500);

            }
        });
        // Starts a version check; onModelSuccesses compares the result with the installed version
        // and shows one of the two update panels.
        bbgx = (LinearLayout) findViewById(R.id.bbgx);
        bbgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckVersionRequestData checkVersionRequestData = new CheckVersionRequestData(AuthenticatorActivity.this);
                mCheckVersionModel = new CheckVersionModel(AuthenticatorActivity.this, checkVersionRequestData);
                mCheckVersionModel.executeTask();

            }
        });
        gywm = (LinearLayout) findViewById(R.id.gywm);
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AuthenticatorActivity.this, AboutUsActivity.class);
                startActivity(intent);

            }
        });

        // Opens the share panel built by showShare.
        tjgxhb = (LinearLayout) findViewById(R.id.tjgxhb);
        tjgxhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });



        an_022dt = (LinearLayout) findViewById(R.id.an_022dt);
        an_022dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.VISIBLE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_022lp = (LinearLayout) findViewById(R.id.an_022lp);
        an_022lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.VISIBLE);
                yhzx2.setVisibility(View.GONE);
            }
        });
        an_01gd = (LinearLayout) findViewById(R.id.an_01gd);
        an_01gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yzzx2_ll.setVisibility(View.GONE);
                wdlp2.setVisibility(View.GONE);
                yhzx2.setVisibility(View.VISIBLE);
            }
        });

        yhzx2 = (LinearLayout) findViewById(R.id.yhzx2);
        yhzx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Both update panels get empty listeners so taps on their backgrounds are consumed; only
        // their buttons react.
        no_updata_dialog = (LinearLayout) findViewById(R.id.no_updata_dialog);
        no_updata_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        if_updata_dialog = (LinearLayout) findViewById(R.id.if_updata_dialog);
        if_updata_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });


        // Clipboard used by the copy button, which copies the pin field as it stands, so it copies
        // six zeros if no current-account code has been shown yet.
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        copy2 = (LinearLayout) findViewById(R.id.copy2);
        copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText("Label", pin);
                cm.setPrimaryClip(clip);
                Toast.makeText(AuthenticatorActivity.this, "动态密码复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Tapping anywhere on this overlay hides it.
        relieve_token_ll_dialog = (LinearLayout) findViewById(R.id.relieve_token_ll_dialog);
        relieve_token_ll_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relieve_token_ll_dialog.setVisibility(View.GONE);
            }
        });

        shouye_bound_ll = (LinearLayout) findViewById(R.id.shouye_bound_ll);
        shouye_nobound_ll = (LinearLayout) findViewById(R.id.shouye_nobound_ll);
        wdlp_bound_ll = (LinearLayout) findViewById(R.id.wdlp_bound_ll);
        wdlp_nobound_ll = (LinearLayout) findViewById(R.id.wdlp_nobound_ll);

        // Both bind prompts open the login screen with its back button enabled through the extra.
        ljbdzh_ll = (LinearLayout) findViewById(R.id.ljbdzh_ll);
        ljbdzh_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_login = new Intent(AuthenticatorActivity.this,LoginActivity.class);
                intent_login.putExtra("openLoginLayoutBackButton","1");
                startActivity(intent_login);

            }
        });
        ljbdzh2_tv = (TextView) findViewById(R.id.ljbdzh2_tv);
        ljbdzh2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_login = new Intent(AuthenticatorActivity.this,LoginActivity.class);
                intent_login.putExtra("openLoginLayoutBackButton","1");
                startActivity(intent_login);

            }
        });



        // The six digit views and both account views must exist before the first setToken call,
        // which can come from refreshUserList or the adapter.
        token_tv1 = (TextView) findViewById(R.id.token_tv1);
        token_tv2 = (TextView) findViewById(R.id.token_tv2);
        token_tv3 = (TextView) findViewById(R.id.token_tv3);
        token_tv4 = (TextView) findViewById(R.id.token_tv4);
        token_tv5 = (TextView) findViewById(R.id.token_tv5);
        token_tv6 = (TextView) findViewById(R.id.token_tv6);
        account_tv = (TextView) findViewById(R.id.account_tv);
        account_tv2 = (TextView) findViewById(R.id.account_tv2);

        // Unread-message badge, shown with the count or hidden when the server reports "0".
        top_spot = (TextView) findViewById(R.id.top_spot);


        //启动获取是否绑定休闲游戏
        Intent intent1 = getIntent();
        // getStringExtra returns null when the extra is absent; the concatenation on the next line
        // turns that into the string "null", so equals below cannot throw and only an explicit "1"
        // selects unbound mode.
        if (intent1!=null){
            comeFormNoBound = intent1.getStringExtra("comeFormNoBound");
        }
        comeFormNoBound=comeFormNoBound+"";
        // Unbound mode hides the bound panels and the back-to-game row and clears currentUser, so
        // no account's code is mirrored until saveSecret sets a name.
        if (comeFormNoBound.equals("1")){
            shouye_bound_ll.setVisibility(View.GONE);
            shouye_nobound_ll.setVisibility(View.VISIBLE);
            wdlp_bound_ll.setVisibility(View.GONE);
            wdlp_nobound_ll.setVisibility(View.VISIBLE);
            currentUser="";
            back_to_game_rl.setVisibility(View.GONE);
        }else{
            shouye_bound_ll.setVisibility(View.VISIBLE);
            shouye_nobound_ll.setVisibility(View.GONE);
            wdlp_bound_ll.setVisibility(View.VISIBLE);
            wdlp_nobound_ll.setVisibility(View.GONE);
            back_to_game_rl.setVisibility(View.VISIBLE);

            // Unread-message poll: the first run is posted with no delay, and each run reposts
            // itself 30 s ahead before sending the request, so the loop continues until onDestroy
            // removes the handler's callbacks. The poll runs only in bound mode.
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadHandler.postDelayed(this, reloadInterval);
                    SharedPreferences preferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
                    String IdToken = preferences.getString("token", "");
                    SharedPreferences preferences_CurrentUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
                    String IdTag = preferences_CurrentUserName.getString("currentUid", "");
                    GetUnreadMessageNumRequestData getUnreadMessageNumRequestData = new GetUnreadMessageNumRequestData(AuthenticatorActivity.this, IdTag, IdToken);
                    mGetUnreadMessageNumModel = new GetUnreadMessageNumModel(AuthenticatorActivity.this, getUnreadMessageNumRequestData);
                    mGetUnreadMessageNumModel.executeTask();
                }
            }, 0);
        }

        // After a configuration change the previous instance's PinInfo array returns here. HOTP
        // next-code buttons are re-enabled at once instead of waiting out their pending delay.
        Object savedState = getLastNonConfigurationInstance();
        if (savedState != null) {
            mUsers = (PinInfo[]) savedState;
            for (PinInfo user : mUsers) {
                if (user.isHotp) {
                    user.hotpCodeGenerationAllowed = true;
                }
            }
        }

        // Restores the uninstall intent and pending save-key parameters written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mOldAppUninstallIntent = savedInstanceState.getParcelable(KEY_OLD_APP_UNINSTALL_INTENT);
            mSaveKeyDialogParams = (SaveKeyDialogParams) savedInstanceState.getSerializable(
                    KEY_SAVE_KEY_DIALOG_PARAMS);
        }

        mUserList = (ListView) findViewById(R.id.user_list);
        mContentNoAccounts = findViewById(R.id.content_no_accounts);
        mContentAccountsPresent = findViewById(R.id.content_accounts_present);
        // On a fresh start mUsers is empty, so the no-accounts content shows until refreshUserList
        // finds accounts.
        mContentNoAccounts.setVisibility(mUsers.length > 0 ? View.GONE : View.VISIBLE);
        mContentAccountsPresent.setVisibility(mUsers.length > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.details)).setText(Html.fromHtml(getString(
                        R.string.welcome_page_details)));
        findViewById(R.id.how_it_works_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayHowItWorksInstructions();
            }
        });
        findViewById(R.id.add_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAccount();
            }
        });


        mEnterPinPrompt = (TextView) findViewById(R.id.enter_pin_prompt);

        // The adapter wraps the current mUsers array; the list stays hidden until refreshUserList
        // finds accounts, makes it visible and registers the context menu.
        mUserAdapter = new PinListAdapter(this, R.layout.user_row, mUsers);
        mUserList.setVisibility(View.GONE);
        mUserList.setAdapter(mUserAdapter);
        // HOTP rows carry their NextOtpButtonListener as the view tag, so tapping the row acts
        // like the next-code button while that button is enabled. TOTP rows have a null tag and
        // only send the accessibility selection event.
        mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NextOtpButtonListener listener = (NextOtpButtonListener) view.getTag();
                View nextOtpButton = view.findViewById(R.id.next_otp);
                if ((listener != null) && (nextOtpButton.isEnabled())) {
                    listener.onClick(view);
                }
                mUserList.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            }
        });

        // Only on a fresh start, so a recreated activity does not rerun the launch intent or the
        // creation hook.
        if (savedInstanceState == null) {
            DependencyInjector.getOptionalFeatures().onAuthenticatorActivityCreated(this);
            importDataFromOldAppIfNecessary();
            handleIntent(getIntent());
        }
    }

    /**
     * Time of the previous back press in milliseconds; 0 guarantees the first press always shows
     * the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Double-back exit: a press more than 2000 ms after the previous one shows a hint, records
        // the time and consumes the key. For example, a press at 10 000 ms shows the hint, and a
        // second press at 11 500 ms is 1500 ms later, so the activity finishes and the event still
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();//获取第二次按返回键的事件
            if (secondTime - firstTime > 2000) {// 两次按键时间间隔大于2秒，则不退出
                Toast.makeText(AuthenticatorActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                return true;
            } else {
                //两次按键时间间隔不大于2秒，退出应用
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Intents without an action are ignored. The scan action opens the scanner; otherwise any data
     * URI is handled as an intent-delivered URI, which asks for confirmation before saving.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_SCAN_BARCODE.equals(action)) {
            scanBarcode();
        } else if (intent.getData() != null) {
            interpretScanResult(intent.getData(), true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelable(KEY_OLD_APP_UNINSTALL_INTENT, mOldAppUninstallIntent);
        out.putSerializable(KEY_SAVE_KEY_DIALOG_PARAMS, mSaveKeyDialogParams);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mUsers;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(getString(R.string.app_name), "AuthenticatorActivity: onNewIntent");
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateCodesAndStartTotpCountdownTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(getString(R.string.app_name), "AuthenticatorActivity: onResume");

        importDataFromOldAppIfNecessary();
    }

    @Override
    protected void onStop() {
        stopTotpCountdownTask();
        super.onStop();
    }

    /**
     * Stops the message poll. The static views are nulled only if they still refer to this
     * instance's views, so a newer instance that has already assigned its own keeps them.
     */
    @Override
    protected void onDestroy() {
        reloadHandler.removeCallbacksAndMessages(null);
        if (back_to_game_rl == findViewById(R.id.back_to_game_rl)) {
            shouye_bound_ll = shouye_nobound_ll = wdlp_bound_ll = wdlp_nobound_ll = ljbdzh_ll = null;
            ljbdzh2_tv = null;
            back_to_game_rl = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces any running task with a new one ticking every 100 ms. Countdown ticks update the
     * phase and the bar, and a change of the counter value recomputes all codes.
     */
    private void updateCodesAndStartTotpCountdownTask() {
        stopTotpCountdownTask();
        mTotpCountdownTask =
                new TotpCountdownTask(mTotpCounter, mTotpClock, TOTP_COUNTDOWN_REFRESH_PERIOD);
        mTotpCountdownTask.setListener(new TotpCountdownTask.Listener() {
            @Override
            public void onTotpCountdown(long millisRemaining) {
                // Once the activity is finishing, ticks and counter changes no longer touch the
                // views.
                if (isFinishing()) {
                    // No need to react to this event
                    return;
                }

                setTotpCountdownPhaseFromTimeTillNextValue(millisRemaining);
            }

            @Override
            public void onTotpCounterValueChanged() {
                if (isFinishing()) {
                    // No need to react to this event
                    return;
                }

                refreshVerificationCodes();
            }
        });

        mTotpCountdownTask.startAndNotifyListener();
    }

    /**
     * Safe to call when no task exists; the field is cleared so a later start creates a fresh
     * task.
     */
    private void stopTotpCountdownTask() {
        if (mTotpCountdownTask != null) {
            mTotpCountdownTask.stop();
            mTotpCountdownTask = null;
        }
    }

    protected void refreshUserList() {
        refreshUserList(false);
    }

    /**
     * Stores the phase, updates the visible indicators, and sets the cover width to 200 dp times
     * the phase, converted to pixels. At phase 0.5 the cover becomes 100 dp wide, and at 1.0 it
     * becomes 200 dp.
     */
    private void setTotpCountdownPhase(double phase) {
        mTotpCountdownPhase = phase;
        updateCountdownIndicators();
        params.width = DensityUtil.dip2px(AuthenticatorActivity.this, (int) (200 * phase));
        cover_on_progress_bar.setLayoutParams(params);
    }

    /**
     * Phase is remaining milliseconds divided by the step length in milliseconds; with a 30 s step
     * and 12 000 ms remaining the phase is 12000 / 30000 = 0.4.
     */
    private void setTotpCountdownPhaseFromTimeTillNextValue(long millisRemaining) {
        setTotpCountdownPhase(
                (double) millisRemaining / Utilities.secondsToMillis(mTotpCounter.getTimeStep()));
    }

    /**
     * A new counter value means new TOTP codes, so the codes are recomputed and the phase is reset
     * to full.
     */
    private void refreshVerificationCodes() {
        refreshUserList();
        setTotpCountdownPhase(1.0);
    }

    /**
     * Only rows currently attached to the ListView are updated; rows bound later take the phase in
     * the adapter's getView.
     */
    private void updateCountdownIndicators() {
        int childCount = mUserList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View listEntry = mUserList.getChildAt(i);
            CountdownIndicator indicator =
                    (CountdownIndicator) listEntry.findViewById(R.id.countdown_icon);
            if (indicator != null) {
                indicator.setPhase(mTotpCountdownPhase);
            }
        }
    }

    /**
     * Reloads the account names. The array is rebuilt and the adapter replaced only when sort is
     * requested or the number of names changed; otherwise existing PinInfo objects are updated in
     * place, which keeps HOTP state such as a disabled next-code button.
     */
    public void refreshUserList(boolean sort) {
        ArrayList<String> usernameList = new ArrayList<String>();
        mAccountDb.getNames(usernameList);
        int userCount = usernameList.size();
        if (userCount > 0) {
            boolean usersChanged = (sort || mUsers.length != userCount);
            if (usersChanged) {
                mUsers = new PinInfo[userCount];
            }

            for (int i = 0; i < userCount; ++i) {
                String user = usernameList.get(i);
                // Find the current corresponding entry if applicable.
                try {
                    // An OTP error for one account is swallowed so the others still display; that
                    // row keeps its previous code or the empty-pin placeholder.
                    computeAndDisplayPin(user, i, false);
                } catch (OtpSourceException ignored) {
                }
            }

            if (usersChanged) {
                mUserAdapter = new PinListAdapter(this, R.layout.user_row, mUsers);
                mUserList.setAdapter(mUserAdapter);
            }
            mUserAdapter.notifyDataSetChanged();
            // The context menu is registered the first time the list becomes visible.
            if (mUserList.getVisibility() != View.VISIBLE) {
                mUserList.setVisibility(View.VISIBLE);
                registerForContextMenu(mUserList);
            }
        } else {
            // With no accounts the array is replaced by an empty one and the list hidden, so the
            // no-accounts content shows below.
            mUsers = new PinInfo[0];
            mUserList.setVisibility(View.GONE);
        }
        mContentNoAccounts.setVisibility(mUsers.length > 0 ? View.GONE : View.VISIBLE);
        mContentAccountsPresent.setVisibility(mUsers.length > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the PinInfo at position or creates one holding the empty-pin placeholder. TOTP codes
     * are regenerated on every call, and HOTP codes only when isNextCodeClick is true, so list
     * refreshes never request a new HOTP code. When the account is currentUser, the code is also
     * passed to setToken.
     */
    public void computeAndDisplayPin(String user, int position, boolean isNextCodeClick)
            throws OtpSourceException {
        PinInfo currentPin = null;

        if (mUsers[position] != null) {
            currentPin = mUsers[position];
        } else {
            currentPin = new PinInfo();
            currentPin.pin = getString(R.string.empty_pin);
            currentPin.hotpCodeGenerationAllowed = true;
            mUsers[position] = currentPin;
        }

        AccountDb.OtpType type = mAccountDb.getType(user);
        currentPin.isHotp = (type == AccountDb.OtpType.HOTP);

        currentPin.user = user;
        // Non-HOTP pins are always refreshed here; HOTP pins only when the next-code button
        // is clicked.
        if (!currentPin.isHotp || isNextCodeClick) {
            currentPin.pin = mOtpProvider.getNextCode(user);
            currentPin.hotpCodeGenerationAllowed = true;
        }
        mUsers[position] = currentPin;
        if (user.equals(currentUser)) setToken(user, currentPin.pin);
    }

    private void parseSecret(Uri uri, boolean confirmBeforeSave) {
        // interpretScanResult has already required the scheme to equal "otpauth", so getScheme is
        // non-null here.
        String scheme = uri.getScheme().toLowerCase();
        String path = uri.getPath();
        String authority = uri.getAuthority();

        if (!OTP_SCHEME.equals(scheme)) {
            Log.e(getString(R.string.app_name), "AuthenticatorActivity: Invalid or missing scheme in uri");
            showDialog(3);
            return;
        }

        AccountDb.OtpType type;
        // TOTP accounts keep the default counter. Only HOTP reads the counter parameter, and a
        // non-numeric value rejects the whole URI with dialog 3.
        Integer counter = AccountDb.DEFAULT_HOTP_COUNTER;
        if (TOTP.equals(authority)) {
            type = AccountDb.OtpType.TOTP;
            counter = AccountDb.DEFAULT_HOTP_COUNTER;
        } else if (HOTP.equals(authority)) {
            type = AccountDb.OtpType.HOTP;
            // Check for a counter
            String counterParameter = uri.getQueryParameter(COUNTER_PARAM);
            if (counterParameter != null) {
                try {
                    counter = Integer.parseInt(counterParameter);
                } catch (NumberFormatException ignored) {
                    showDialog(3);
                    return;
                }
            }
        } else {
            Log.e(getString(R.string.app_name), "AuthenticatorActivity: Invalid or missing authority in uri");
            showDialog(3);
            return;
        }

        String user = validateAndGetUserInPath(path);
        if (user == null) {
            showDialog(3);
            return;
        }

        String secret = uri.getQueryParameter(SECRET_PARAM);
        if ((secret == null) || (secret.length() == 0)) {
            Log.e(getString(R.string.app_name),
                    "AuthenticatorActivity: Secret key not found in URI");
            showDialog(7);
            return;
        }
        // A non-empty secret that cannot be turned into a signer gets the same error dialog as a
        // missing secret.
        if (AccountDb.getSigningOracle(secret) == null) {
            showDialog(7);
            return;
        }

        // If the secret, counter and type already match the stored account there is nothing to
        // save. The confirmation flag is cleared directly, because no dialog will be dismissed to
        // clear it.
        if ((secret.equals(mAccountDb.getSecret(user))) && (counter == mAccountDb.getCounter(user))
                && (type == mAccountDb.getType(user))) {
            // The secret & counter are unchanged -> no need to save them
            onSaveKeyIntentConfirmationPromptDismissed();
            return;
        }

        // Show a confirmation dialog to save the parsed secret under the parsed user email
        if (confirmBeforeSave) {
            mSaveKeyDialogParams = new SaveKeyDialogParams(user, secret, type, counter);
            showDialog(DIALOG_ID_SAVE_KEY);
        } else {
            saveSecretAndRefreshUserList(user, secret, null, type, counter);
        }
    }

    /**
     * Validate path component of the URI, and return the user email contained within it, if any.
     *
     * @param path URI to parse and pull user email from
     * @return user email, null if none
     */
    private static String validateAndGetUserInPath(String path) {
        // Example: "/ name " yields "name", while "/" and "name" without the slash both yield
        // null.
        if ((path == null) || !path.startsWith("/")) {
            // Invalid path: The path must start with a "/".
            return null;
        }

        // Trim out any leading and trailing spaces
        String user = path.substring(1).trim();
        if (user.length() == 0) {
            return null; // No user -- path is too short.
        }

        return user;
    }

    /**
     * Refreshes with sort set to true so the array and adapter are rebuilt to include the changed
     * or added name.
     */
    private void saveSecretAndRefreshUserList(String user, String secret, String originalUser,
            AccountDb.OtpType type, Integer counter) {
        if (saveSecret(this, user, secret, originalUser, type, counter)) {
            refreshUserList(true);
        }
    }

    /**
     * Static so it can save with only a Context. Besides writing the account, it sets currentUser
     * to the saved name, copies that name's stored uid from the "<name>_uid" entry in LoginInfo
     * into CurrentTokenUserName when it is non-empty, and switches the static panels to bound
     * mode.
     */
    static boolean saveSecret(Context context,String user, String secret, String originalUser,
                              AccountDb.OtpType type, Integer counter) {
        currentUser = user;
        SharedPreferences preferences_uid = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        String Uid = preferences_uid.getString(currentUser+"_uid", "");
        if (!Uid.equals("")){
            SharedPreferences preferences_CurrentUserName = context.getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences_CurrentUserName.edit();
            editor.putString("currentUid" , Uid);
            editor.commit();
        }
        //保存令牌后切换到已绑定界面
        comeFormNoBound="0";
        // The static views can be null when no instance holds them, for example after onDestroy,
        // so the visibility changes are wrapped to let the save continue.
        try {
            if (comeFormNoBound.equals("1")){
                shouye_bound_ll.setVisibility(View.GONE);
                shouye_nobound_ll.setVisibility(View.VISIBLE);
                wdlp_bound_ll.setVisibility(View.GONE);
                wdlp_nobound_ll.setVisibility(View.VISIBLE);
                back_to_game_rl.setVisibility(View.GONE);
            }else{
                shouye_bound_ll.setVisibility(View.VISIBLE);
                shouye_nobound_ll.setVisibility(View.GONE);
                wdlp_bound_ll.setVisibility(View.VISIBLE);
                wdlp_nobound_ll.setVisibility(View.GONE);
                back_to_game_rl.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
        }

        // On rename, originalUser names the entry being replaced; for a new account the new name
        // serves as the original.
        String actualOriginalUser = (originalUser == null) ? user : originalUser;
        // A null secret gets an error toast and false. A successful write also notifies the
        // optional features and vibrates for 200 ms.
        if (secret != null) {
            DependencyInjector.getAccountDb().update(user, secret, actualOriginalUser, type, counter);
            DependencyInjector.getOptionalFeatures().onAuthenticatorActivityAccountSaved(
                    context, user);
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
            return true;
        } else {
            Log.e(LOCAL_TAG, "Trying to save an empty secret key");
            Toast.makeText(context, R.string.error_empty_secret, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * ArrayAdapter reports an item's position as its id, so the id indexes mUsers directly.
     */
    private String idToEmail(long id) {
        return mUsers[((int) id)].user;
    }

    /**
     * Builds the menu for the long-pressed row: copy, check code (HOTP accounts only), rename and
     * remove, with the account name as the header.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        long id = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        String user = idToEmail(id);
        AccountDb.OtpType type = mAccountDb.getType(user);
        menu.setHeaderTitle(user);
        menu.add(0, COPY_TO_CLIPBOARD_ID, 0, R.string.copy_to_clipboard);
        if (type == AccountDb.OtpType.HOTP) {
            menu.add(0, CHECK_KEY_VALUE_ID, 0, R.string.check_code_menu_item);
        }
        menu.add(0, RENAME_ID, 0, R.string.rename);
        menu.add(0, REMOVE_ID, 0, R.string.context_menu_remove_account);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Resolved before the switch so every action, including the dialog callbacks, works on the
        // name captured when the menu opened.
        final String user = idToEmail(menuInfo.id);
        switch (item.getItemId()) {

            case CHECK_KEY_VALUE_ID: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(this, CheckCodeActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
                return true;
            }

            // Shows a rename dialog prefilled with the current name; getRenameClickListener does
            // the checking and saving.
            case RENAME_ID:
                LayoutInflater factory = getLayoutInflater();
                View view = factory.inflate(
                        R.layout.rename, (ViewGroup) findViewById(R.id.rename_root));
                EditText nameEdit = (EditText) view.findViewById(R.id.rename_edittext);
                nameEdit.setText(user);
                new AlertDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.rename_message), user))
                        .setView(view)
                        .setPositiveButton(R.string.submit,
                                getRenameClickListener(this, user, nameEdit))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return true;
            // The remove prompt renders its HTML message in a WebView with a transparent
            // background. The Google-account variant of the message is chosen by isGoogleAccount.
            case REMOVE_ID:
                View content = getLayoutInflater().inflate(R.layout.remove_account_prompt, null,
                        false/* attachToRoot */);
                WebView webView = (WebView) content.findViewById(R.id.web_view);
                // Enable theme-aware transparent background.
                webView.setBackgroundColor(Color.TRANSPARENT);
                // Set WebView font size based on that of TextView.
                double px10ToDpMultiplier = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10f, getResources().getDisplayMetrics()) / 10.0;
                int webViewFontSizeDp =
                        (int) (mEnterPinPrompt.getTextSize() / px10ToDpMultiplier);
                webView.getSettings().setDefaultFontSize(webViewFontSizeDp);
                Utilities.setWebViewHtml(webView,
                        "<html><body style=\"background-color: transparent;\" text=\"white\">"
                        + getString(mAccountDb.isGoogleAccount(user)
                                ? R.string.remove_google_account_dialog_message
                                : R.string.remove_account_dialog_message)
                        + "</body></html>");
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.remove_account_dialog_title, user))
                        .setView(content)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.remove_account_dialog_button_remove,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Deletes the account and rebuilds the list sorted, since
                                        // the number of accounts has changed.
                                        mAccountDb.delete(user);
                                        refreshUserList(true);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null);
                builder.show();
                return true;

            case COPY_TO_CLIPBOARD_ID:
                ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the row's code as currently shown, which may be the empty-pin
                // placeholder.
                clipboardManager.setText(mUsers[(int) menuInfo.id].pin);
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * An unchanged name does nothing, and a name already in use shows an error toast. Otherwise
     * the secret, type and counter are saved under the new name with the old one as originalUser;
     * saveSecret also makes the new name currentUser.
     */
    private DialogInterface.OnClickListener getRenameClickListener(
            final Context context, final String user, final EditText nameEdit) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String newUserName = nameEdit.getText().toString();
                if (newUserName.equals(user)) {
                    return;
                }
                if (mAccountDb.nameExists(newUserName)) {
                    Toast.makeText(context, R.string.error_exists, Toast.LENGTH_LONG).show();
                } else {
                    saveSecretAndRefreshUserList(
                            newUserName, mAccountDb.getSecret(user), user,
                            mAccountDb.getType(user), mAccountDb.getCounter(user));
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_account:
                addAccount();
                return true;

            case R.id.how_it_works:
                displayHowItWorksInstructions();
                return true;

            case R.id.settings:
                showSettings();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(getString(R.string.app_name), "AuthenticatorActivity: onActivityResult");

        // Action for this activity to take upon successful completion of child activity.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            String contents = null;
            if (intent != null) {
                contents = intent.getStringExtra("SCAN_RESULT");
            }
            Uri uri = (contents != null) ? Uri.parse(contents) : null;
            interpretScanResult(uri, false);
        }
        //登陆返回执行，刷新消息数量
        SharedPreferences preferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
        String IdToken = preferences.getString("token", "");
        SharedPreferences preferences_CurrentUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
        String IdTag = preferences_CurrentUserName.getString("currentUid", "");
        GetUnreadMessageNumRequestData getUnreadMessageNumRequestData = new GetUnreadMessageNumRequestData(AuthenticatorActivity.this, IdTag, IdToken);
        mGetUnreadMessageNumModel = new GetUnreadMessageNumModel(AuthenticatorActivity.this, getUnreadMessageNumRequestData);
        mGetUnreadMessageNumModel.executeTask();
    }

    private void displayHowItWorksInstructions() {
        startActivity(new Intent(this, IntroEnterPasswordActivity.class));
    }

    private void addAccount() {
        DependencyInjector.getOptionalFeatures().onAuthenticatorActivityAddAccount(this);
    }

    /**
     * Asks an external barcode scanner app for QR codes only without saving history. If no app
     * handles the intent, dialog 0 offers to install one.
     */
    private void scanBarcode() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        intent.putExtra("SAVE_HISTORY", false);
        try {
            startActivityForResult(intent, SCAN_REQUEST);
        } catch (ActivityNotFoundException error) {
            showDialog(CHECK_KEY_VALUE_ID);
        }
    }

    /**
     * Gets the intent for launching this activity that corresponds to the "scan bar code" action.
     */
    public static Intent getLaunchIntentActionScanBarcode(Context context) {
        return new Intent(ACTION_SCAN_BARCODE)
                .setComponent(new ComponentName(context, AuthenticatorActivity.class));
    }

    private void showSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Optional features may handle the URI first. For intent-delivered URIs the in-progress flag
     * allows one confirmation at a time: a second URI arriving before dismissal is dropped with a
     * warning. Dialogs 3 and 7 and the save dialog clear the flag when dismissed.
     */
    private void interpretScanResult(Uri uri, boolean barcodeScanSuccessful) {
        if (DependencyInjector.getOptionalFeatures().interpretScanResult(this, uri)) {
            // Add account successfully added by optional features, no other work needed here.
            return;
        }
        if (barcodeScanSuccessful) {
            if (mSaveKeyIntentConfirmationInProgress) {
                Log.w(LOCAL_TAG, "Ignoring save key Intent: previous Intent not yet confirmed by"
                        + " user");
                return;
            }
            mSaveKeyIntentConfirmationInProgress = true;
        }
        if (uri == null) {
            showDialog(3);
        } else if (!OTP_SCHEME.equals(uri.getScheme())
                || uri.getAuthority() == null) {
            showDialog(3);
        }
        else {
            parseSecret(uri, barcodeScanSuccessful);
        }
    }

    /**
     * Managed dialogs are created once per id and reused by later showDialog calls. Only the
     * save-key dialog is removed on dismissal, so its next showing is rebuilt with fresh
     * parameters.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            case CHECK_KEY_VALUE_ID:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.install_dialog_title);
                builder.setMessage(R.string.install_dialog_message);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(R.string.install_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tries the market app first and falls back to a direct web download when
                        // no market app handles the intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://search?q=pname:com.google.zxing.client.android"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) { // if no Market app
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://zxing.googlecode.com/files/BarcodeScanner3.1.apk"));
                            startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                dialog = builder.create();
                break;
            case 3:
                dialog = createOkAlertDialog(R.string.error_title, R.string.error_qr,
                        android.R.drawable.ic_dialog_alert);
                markDialogAsResultOfSaveKeyIntent(dialog);
                break;
            case 7:
                dialog = createOkAlertDialog(
                        R.string.error_title, R.string.error_uri,
                        android.R.drawable.ic_dialog_alert);
                markDialogAsResultOfSaveKeyIntent(dialog);
                break;
            // Offers to launch the uninstall intent stored by the import listener, with the prompt
            // text extended by the optional features.
            case DIALOG_ID_UNINSTALL_OLD_APP: {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.dataimport_import_succeeded_uninstall_dialog_title)
                        .setMessage(DependencyInjector.getOptionalFeatures()
                                .appendDataImportLearnMoreLink(this,
                                        getString(
                                                R.string
                                                        .dataimport_import_succeeded_uninstall_dialog_prompt
                                        )))
                        .setCancelable(true)
                        .setPositiveButton(R.string.button_uninstall_old_app,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(mOldAppUninstallIntent);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                break;
            }
            case DIALOG_ID_SAVE_KEY: {
                // Parameters are captured at creation, which is why the dialog is removed on
                // dismissal instead of being reused with stale data.
                final SaveKeyDialogParams params = mSaveKeyDialogParams;
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.save_key_message)
                        .setMessage(params.user)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveSecretAndRefreshUserList(
                                                params.user, params.secret, null,
                                                params.type, params.counter);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        removeDialog(id);
                        onSaveKeyIntentConfirmationPromptDismissed();
                    }
                });
                break;
            }
            // Unknown ids go first to the optional features, then to the framework default when
            // those return null.
            default:
                dialog = DependencyInjector.getOptionalFeatures()
                        .onAuthenticatorActivityCreateDialog(this, id);

                if (dialog == null) {
                    dialog = super.onCreateDialog(id);
                }

                break;
        }

        return dialog;
    }

    /**
     * Attaches a dismiss listener that clears the confirmation flag, so a later intent URI is
     * accepted again.
     */
    private void markDialogAsResultOfSaveKeyIntent(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onSaveKeyIntentConfirmationPromptDismissed();
            }
        });
    }

    private void onSaveKeyIntentConfirmationPromptDismissed() {
        mSaveKeyIntentConfirmationInProgress = false;
    }

    /**
     * Builds a single-button alert used by the error dialogs 3 and 7.
     */
    private Dialog createOkAlertDialog(int titleId, int messageId, int iconId) {
        return new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setIcon(iconId)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    /**
     * Binds one PinInfo per row. HOTP rows show a next-code button enabled according to
     * hotpCodeGenerationAllowed and hide the countdown; TOTP rows hide the button and show the
     * countdown at the shared phase. Rendering the currentUser row also refreshes the large
     * display through setToken.
     */
    private class PinListAdapter extends ArrayAdapter<PinInfo> {

        public PinListAdapter(Context context, int textViewResourceId, PinInfo[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = getLayoutInflater();
            PinInfo entry = getItem(position);
            // Recycled row views are reused and only a missing view is inflated; every field below
            // is reset, so leftovers from a previous row are overwritten.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.user_row, null);
            }

            final TextView pinView = (TextView) view.findViewById(R.id.pin_value);
            TextView currentUserView = (TextView) view.findViewById(R.id.current_user);
            View nextCodeButton = view.findViewById(R.id.next_otp);
            CountdownIndicator countdownIndicator =
                    (CountdownIndicator) view.findViewById(R.id.countdown_icon);

            if (entry.isHotp) {
                nextCodeButton.setVisibility(View.VISIBLE);
                nextCodeButton.setEnabled(entry.hotpCodeGenerationAllowed);
                ((ViewGroup) view).setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                NextOtpButtonListener nextCodeListener = new NextOtpButtonListener(entry);
                nextCodeButton.setOnClickListener(nextCodeListener);
                view.setTag(nextCodeListener);

                countdownIndicator.setVisibility(View.GONE);
            } else {
                nextCodeButton.setVisibility(View.GONE);
                nextCodeButton.setOnClickListener(null);
                view.setTag(null);

                countdownIndicator.setVisibility(View.VISIBLE);
                countdownIndicator.setPhase(mTotpCountdownPhase);
            }

            // The placeholder is drawn narrower than a real code.
            if (getString(R.string.empty_pin).equals(entry.pin)) {
                pinView.setTextScaleX(PIN_TEXT_SCALEX_UNDERSCORE);
            } else {
                pinView.setTextScaleX(PIN_TEXT_SCALEX_NORMAL);
            }
            pinView.setText(entry.pin);

            currentUserView.setText(entry.user);
            if(entry.user.equals(currentUser)){
                setToken(entry.user,entry.pin);
            }

            return view;
        }

    }

    /**
     * Holds the PinInfo object rather than a position and finds its index by identity at click
     * time, because the array may be rebuilt between binding and the click.
     */
    private class NextOtpButtonListener implements View.OnClickListener {
        private final PinInfo mAccount;
        private final Handler mHandler = new Handler();

        private NextOtpButtonListener(PinInfo account) {
            mAccount = account;
        }

        @Override
        public void onClick(View viewParam) {
            int position = findAccountPositionInList();
            // The account is no longer in mUsers, for example after a rebuild that replaced its
            // PinInfo; this is treated as an error.
            if (position == -1) {
                // The account being ticked no longer exists in the displayed list of accounts.
                throw new RuntimeException("Account not in list: " + mAccount);
            }

            try {
                computeAndDisplayPin(mAccount.user, position, true);
            } catch (OtpSourceException e) {
                // A failed generation is reported to the optional features and leaves the button
                // enabled.
                DependencyInjector.getOptionalFeatures().onAuthenticatorActivityGetNextOtpFailed(
                        AuthenticatorActivity.this,
                        mAccount.user,
                        e);
                return;
            }

            // After a new code the button is disabled for 5 s, and after 2 min the code is blanked
            // unless a newer one replaced it. For example, a click at 0 s shows code C, the button
            // returns at 5 s, and C becomes the placeholder at 120 s; a second click at 10 s
            // showing D makes the 120 s check see D instead of C and leave it.
            final String oldPin = mAccount.pin;
            // Disable the button and schedule a runnable to re-enable it after a delay.
            mAccount.hotpCodeGenerationAllowed = false;
            mUserAdapter.notifyDataSetChanged();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAccount.hotpCodeGenerationAllowed = true;
                    mUserAdapter.notifyDataSetChanged();
                }
            }, HOTP_MIN_TIME_INTERVAL_BETWEEN_CODES);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!oldPin.equals(mAccount.pin)) {
                        // A newer code is displayed
                        return;
                    }
                    // The pin is still up
                    mAccount.pin = getString(R.string.empty_pin);
                    mUserAdapter.notifyDataSetChanged();
                }
            }, HOTP_DISPLAY_TIMEOUT);
        }


        /**
         * Linear identity search over mUsers; returns -1 when the object is absent.
         */
        private int findAccountPositionInList() {
            int count = mUsers.length;
            for (int position = 0; position < count; position++) {
                if (mUsers[position] == mAccount) {
                    return position;
                }
            }
            return -1;
        }

    }

    /**
     * Row state: the displayed code or placeholder, whether the account is counter-based, whether
     * its next-code button is enabled, and the account name.
     */
    private static class PinInfo {
        private String pin;
        private boolean isHotp;
        private boolean hotpCodeGenerationAllowed;
        private String user;

        PinInfo() {
            isHotp = false;
        }
    }

    /**
     * Serializable so the pending save-key dialog's data can be stored in the instance-state
     * bundle.
     */
    private static class SaveKeyDialogParams implements Serializable {
        private final String user;
        private final String secret;
        private final AccountDb.OtpType type;
        private final Integer counter;

        private SaveKeyDialogParams(String user, String secret, AccountDb.OtpType type,
                Integer counter) {
            this.user = user;
            this.secret = secret;
            this.type = type;
            this.counter = counter;
        }
    }

    @Override
    public void onFinishActivity() {
        finish();
    }

    /**
     * Splits the code into six single-character views, so a code shorter than six characters makes
     * subSequence throw. Here currentUser is the parameter, which shadows the static field; with
     * an empty name the stored currentUserName preference is used for the text shown, and the
     * static field is left unchanged.
     */
    public void setToken(String currentUser,String pin){
        this.pin=pin;
        token_tv1.setText(pin.subSequence(0,1));
        token_tv2.setText(pin.subSequence(1,2));
        token_tv3.setText(pin.subSequence(2,3));
        token_tv4.setText(pin.subSequence(3,4));
        token_tv5.setText(pin.subSequence(4,5));
        token_tv6.setText(pin.subSequence(5,6));
        account_tv.setText(StringEditUtil.hideMiddleOfString(currentUser));
        if (currentUser.equals("")){
            SharedPreferences preferences_CurrentUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
            String currentUserName = preferences_CurrentUserName.getString("currentUserName", "");
            currentUser = currentUserName;
            account_tv.setText(StringEditUtil.hideMiddleOfString(currentUser));
        }

        account_tv2.setText(StringEditUtil.hideMiddleOfString(currentUser));

        // Prompt text for the unbinding overlay, built from the same masked name.
        njyjb.setText("您将要解绑 " + StringEditUtil.hideMiddleOfString(currentUser));



    }

    /**
     * Runs the old-app import at most once at a time: the flag is set before starting and cleared
     * in onFinished. The callbacks return early once the activity is finishing.
     */
    private void importDataFromOldAppIfNecessary() {
        if (mDataImportInProgress) {
            return;
        }
        mDataImportInProgress = true;
        DependencyInjector.getDataImportController().start(this, new ImportController.Listener() {
            @Override
            public void onOldAppUninstallSuggested(Intent intent) {
                if (isFinishing()) {
                    // Don't show dialogs from dead Activity.
                    return;
                }

                // Data from old app imported -> show uninstall dialog
                mOldAppUninstallIntent = intent;
                showDialog(DIALOG_ID_UNINSTALL_OLD_APP);
            }

            @Override
            public void onDataImported() {
                if (isFinishing()) {
                    // Don't touch Views from dead Activity.
                    return;
                }
                // UI should now show imported accounts
                refreshUserList(true);
                DependencyInjector.getOptionalFeatures().onDataImportedFromOldApp(
                        AuthenticatorActivity.this);
            }

            @Override
            public void onFinished() {
                if (isFinishing()) {
                    // Don't touch state of a dead Activity
                    return;
                }

                // Allow import to be attempted again
                mDataImportInProgress = false;
            }
        });
    }


    @Override
    public void onModelSuccess(ResponseData data) {

    }

    /**
     * Dispatches on the response class name. For each type, states "1" or getSuccess marks
     * success; failures show the server message, except the encrypted-info request, which does
     * nothing on failure.
     */
    @Override
    public void onModelSuccesses(ResponseData resultObject, String responseName) {
        if (responseName.equals("CheckVersionResponseData")) {
            CheckVersionResponseData checkVersionResponseData =
                    (CheckVersionResponseData) resultObject;
            // Compares the installed versionName with the server version through countVersion and
            // shows either the update offer or the up-to-date panel. A missing package entry is
            // only printed.
            if (checkVersionResponseData.getStates().equals("1")) {
                newVersion = checkVersionResponseData.getVersion();
                updataUrl =checkVersionResponseData.getApkUrl();
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    oldVersion = packageInfo.versionName;

                    int old_app_version = countVersion(oldVersion);

                    int new_app_version = countVersion(newVersion);
                    if (new_app_version > old_app_version) {
                        if_updata_dialog.setVisibility(View.VISIBLE);
                    } else {
                        no_updata_dialog.setVisibility(View.VISIBLE);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(AuthenticatorActivity.this, checkVersionResponseData.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else if (responseName.equals("GetServicerURLResponseData")) {
                GetServicerURLResponseData getServicerURLResponseData = (GetServicerURLResponseData) resultObject;
                if (getServicerURLResponseData.getStates().equals("1")) {
                    Intent intent = new Intent(AuthenticatorActivity.this, SafeTokenWebviewActivity.class);
                    intent.putExtra("url", getServicerURLResponseData.getUrl());
                    intent.putExtra("hiddenBackButton","0");
                    startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(AuthenticatorActivity.this, getServicerURLResponseData.getMsg(), Toast.LENGTH_LONG).show();
                }
        }else if (responseName.equals("GetUserEncryptedInfoResponseData")) {
            GetUserEncryptedInfoResponseData getUserEncryptedInfoResponseData = (GetUserEncryptedInfoResponseData) resultObject;
            if (getUserEncryptedInfoResponseData.getSuccess()) {
                String phoneNamber = getUserEncryptedInfoResponseData.getphone();
                // An empty phone number means no phone is bound, so the user is told to bind one
                // instead of starting the unbind check.
                if (!phoneNamber.equals("")){
                    Intent intent = new Intent(AuthenticatorActivity.this, UnBoundChackPhoneActivity.class);
                    intent.putExtra("haveBoundPhoneNamber",phoneNamber);
                    startActivity(intent);
                }else{
                    Toast.makeText(AuthenticatorActivity.this, "请先绑定手机号", Toast.LENGTH_LONG).show();
                }
            }
        } else if (responseName.equals("GetUnreadMessageNumResponseData")) {
            GetUnreadMessageNumResponseData getUnreadMessageNumResponseData = (GetUnreadMessageNumResponseData) resultObject;
            if (getUnreadMessageNumResponseData.getStates().equals("1")) {
                String numData = getUnreadMessageNumResponseData.getNum();
                // "0" hides the badge; any other string is shown as the count.
                if (numData.equals("0")){
                    top_spot.setVisibility(View.GONE);
                }else{
                    top_spot.setVisibility(View.VISIBLE);
                    top_spot.setText(numData);
                }
            }
        }
    }

    @Override
    public void onModelFail(Error error) {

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

    @Override
    public void cancelTask(int taskId) {

    }

    /**
     * Compares the given version against the fixed string "v1.0.0" with getVersionInt; for example
     * "v1.1.0" gives 110, which exceeds 100, so the result is true.
     */
    public boolean haveNewVersion(String versionName) {
        String localVersionStr = "v1.0.0";
        int new_app_version = getVersionInt(versionName);
        int old_app_version = getVersionInt(localVersionStr);
        if (new_app_version > old_app_version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every "v", splits on the first two dots and weights the parts 100, 10 and 1, so
     * "v2.3.4" gives 200 + 30 + 4 = 234. A string with fewer than two dots makes indexOf return -1
     * and substring throw.
     */
    public int getVersionInt(String str) {
        //去除字母v
        String newstr = str.replace("v", "");
        //得到最左边的版本号
        String app_version1 = newstr.substring(0, newstr.indexOf("."));
        //得到去除最左版本号的新串
        String newstr2 = newstr.substring(newstr.indexOf(".") + 1, newstr.length());
        //得到中间的版本号
        String app_version2 = newstr2.substring(0, newstr2.indexOf("."));
        //得到最右边的版本号
        String app_version3 = newstr2.substring(newstr2.indexOf(".") + 1, newstr2.length());
        //计算出最后的版本号
        return Integer.parseInt(app_version1) * 100 + Integer.parseInt(app_version2) * 10
                + Integer.parseInt(app_version3) * 1;
    }

    // 跳转到浏览器下载
    private void downloadByBrowser(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW, normally a browser.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Starts a download only when the new version packs to a larger number than the old one;
     * otherwise nothing happens.
     */
    public void checkUpdate(String oldV, String newV, String url) {
        //进行版本号的对比
        int old_app_version = countVersion(oldV);
        int new_app_version = countVersion(newV);
        if (new_app_version > old_app_version) {
            //有新版本，进行更新
            upDate(newV, url, this);
        }
    }


    /**
     * Strips all ASCII letters, splits on dots and packs the parts as major shifted left 20 bits,
     * minor shifted left 10 bits, plus patch; "v1.2.3" gives 1048576 + 2048 + 3 = 1050627. Fewer
     * than three parts throws, and parts after the third are ignored.
     */
    public static Integer countVersion(String version) {

        String versionNew = version.replaceAll("[a-zA-Z]", "");//把字符串中所有的字母替换成空
        String[] numbers = versionNew.split("\\.");
        return (Integer.valueOf(numbers[0]) << 20) + (Integer.valueOf(numbers[1]) << 10) + Integer.valueOf(numbers[2]);
    }

    /**
     * 使用UpdateManager下载新版本进行更新
     * @param version
     * @param url
     */
    private void upDate(String version, String url,Activity activity) {
        // A URL that is empty or the literal string "null" means no package is available, so a
        // toast is shown instead of starting UpdateManager.
        if (url.equals("null") || url.equals("")) {
            Toast.makeText(activity, "游戏资源还未上传，尽请期待...", Toast.LENGTH_SHORT).show();
        } else {
            /**新建UpdateManager对象进行app的更新*/
            UpdateManager updateManager = new UpdateManager(activity,url,"",version,"1",activity);
            updateManager.checkUpdateInfo();
        }
    }

    /**
     * Builds a one-key share with a title, text, image, comment and fixed links, and shows its
     * panel; single sign-on is disabled during authorization.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("示例令牌");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("https://static.vendor.example/securityToken/download/index.html");
        // text是分享文本
        oks.setText("为您的账号保驾护航");
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://static.vendor.example/securityToken/pages/icon150.jpg");
        // url是分享内容的链接
        oks.setUrl("https://static.vendor.example/securityToken/download/index.html");
        // comment是对这条分享的评论
        oks.setComment("为您的账号保驾护航");
        // site是分享此内容的网站名称
        oks.setSite("ShareSDKy");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("https://static.vendor.example/securityToken/download/index.html");

        // 启动分享GUI
        oks.show(this);
    }
}
