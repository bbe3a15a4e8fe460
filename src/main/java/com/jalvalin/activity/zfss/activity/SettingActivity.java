/*
 * Settings screen that shows the app version and cache size, opens the text pages, clears the
 * cache, logs out and checks for updates. init fills the version label, prepares a download folder
 * on external storage and shows the cache size, and setListener wires each row. The update check
 * asks the server for the latest version number and compares it with the installed version code.
 * If the user confirms, the returned URL goes to download, which streams an APK into the folder
 * chosen in init under a progress dialog and then starts installation.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.ApkUpdate;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.util.AppUtil;
import com.jalvalin.activity.zfss.util.DataCleanManager;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.FileUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rxhttp.wrapper.param.RxHttp;

/**
 * @description 描述:设置
 */
@EnableDragToClose
public class SettingActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.about_us)
    AppCompatTextView mAboutUs;
    @BindView(R.id.user_agreement)
    AppCompatTextView mUserAgreement;
    @BindView(R.id.privacy_clause)
    AppCompatTextView mPrivacyClause;
    @BindView(R.id.exemption_statement)
    AppCompatTextView mExemptionStatement;
    @BindView(R.id.version_layout)
    LinearLayout mVersionLayout;
    @BindView(R.id.version)
    AppCompatTextView mVersion;
    @BindView(R.id.clear_cache_layout)
    LinearLayout mClearCacheLayout;
    @BindView(R.id.cache_number)
    AppCompatTextView mCacheNumber;
    @BindView(R.id.logout)
    AppCompatButton mLogout;

    /**
     * Progress dialog shown while an APK downloads; the progress and completion callbacks act on
     * it only while it is still showing.
     */
    private MaterialDialog mDownloadDialog;
    /**
     * Download folder path, set in init only when FileUtil reports external storage available;
     * download builds each APK path from it.
     */
    private String mDownFile;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {

        mTitle.setText("设置");
        mVersion.setText(getString(R.string.version_name, AppUtil.getAppVersionName(getApplicationContext())));

        if (FileUtil.getSdState()) {
            mDownFile = Environment.getExternalStorageDirectory().getPath() + "/0476Activity";
            FileUtil.checkDir(mDownFile);
        }

        // A failure while measuring the cache is only printed, and the cache label keeps its
        // layout text.
        try {
            String cache = DataCleanManager.getTotalCacheSize(this);
            mCacheNumber.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());

        mVersionLayout.setOnClickListener(view -> getVersion());

        mClearCacheLayout.setOnClickListener(view -> {
            DataCleanManager.clearAllCache(getApplicationContext());
            ToastUtil.showShort(getApplicationContext(), "缓存清空成功");
            // The label is set to a zero value directly instead of measuring the cache again after
            // clearing.
            mCacheNumber.setText("0K");
        });

        mLogout.setOnClickListener(view -> new MaterialDialog.Builder(SettingActivity.this)
                .title(R.string.prompt)
                .content(R.string.logout_prompt)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .positiveColor(getResources().getColor(R.color.red_6666))
                .onPositive((dialog, which) -> {
                    // Logout clears every stored preference, sends the refresh action as a
                    // broadcast to any registered receivers, then closes this screen.
                    SharedPreferencesUtil.clear(getApplicationContext());

                    Intent intent = new Intent();
                    intent.setAction("com.jalvalin.activity.zfss.REFRESH");
                    sendBroadcast(intent);

                    finish();
                }).show());

        mAboutUs.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), AboutUsActivity.class)));
        mPrivacyClause.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), PrivacyActivity.class)));
        mExemptionStatement.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), StatementActivity.class)));
        mUserAgreement.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), UserAgreementActivity.class)));
    }

    /**
     * 检查更新
     */
    private void getVersion() {
        // Requests the version record with the stored token as a bearer header; the subscription
        // is bound to this activity's lifecycle and its callbacks run on the main thread.
        RxHttp.get("common/getVersion/2/1")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    int code = result.getCode();
                    if (200 == code) {

                        // The installed version code is parsed as an int and compared with the
                        // server's number: installed 5 against server 6 offers the update, while 6
                        // against 6 or 7 against 6 shows the no-new-version toast.
                        int codeSystem = Integer.valueOf(AppUtil.getAppVersionCode(getApplicationContext()));
                        Log.e(TAG, "版本号--->" + codeSystem);

                        if (StringUtil.isNotEmpty(result.getData())) {
                            // The data field holds a JSON string, parsed into an ApkUpdate that
                            // carries the version number and the download URL.
                            ApkUpdate apkUpdate = new Gson().fromJson(result.getData(), ApkUpdate.class);

                            int codeNet = apkUpdate.getNumber();

                            if (codeSystem < codeNet) {
                                new MaterialDialog.Builder(SettingActivity.this)
                                        .title(R.string.prompt)
                                        .content("发信新版本，是否更新？")
                                        .positiveText(R.string.sure)
                                        .negativeText(R.string.cancel)
                                        .onPositive((dialog, which) -> download(apkUpdate.getUpdateUrl()))
                                        .show();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), "没有发现新版本");
                            }

                        } else {
                            // Code 200 with empty data goes to the shared empty-data handling, any
                            // other code goes to code-based handling with the server message, and
                            // a failed request shows its exception message.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }

                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, code, result.getMessage());
                    }

                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

    private void download(String versionUrl) {
        // The bar is determinate from 0 to 100 and the dialog cannot be cancelled, so it stays up
        // until the download succeeds or fails.
        mDownloadDialog = new MaterialDialog.Builder(SettingActivity.this)
                .title(R.string.downloading_app)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        // A millisecond timestamp names each file, so each download writes a new file instead of
        // reusing one.
        final String fileName = mDownFile + "/" + System.currentTimeMillis() + ".apk";

        RxHttp.get(versionUrl)
                .asDownload(fileName, progress -> {
                    if (mDownloadDialog != null) {
                        if (mDownloadDialog.isShowing()) {
                            mDownloadDialog.setProgress(progress.getProgress());
                        }
                    }
                }, AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // The dialog is dismissed first, then installation starts from the same path
                    // passed to asDownload.
                    if (mDownloadDialog != null) {
                        if (mDownloadDialog.isShowing()) {
                            mDownloadDialog.dismiss();
                        }
                    }
                    AppUtil.installAPK(SettingActivity.this, fileName);
                }, t -> {
                    // On failure the dialog is closed, the message is logged and the user is told
                    // to upgrade through an app store.
                    if (mDownloadDialog != null) {
                        if (mDownloadDialog.isShowing()) {
                            mDownloadDialog.dismiss();
                        }
                    }
                    Log.e("安装失败", String.valueOf(t.getMessage()));
                    ToastUtil.showShort(getApplicationContext(), "升级失败，请到应用商店升级");
                });
    }
}
