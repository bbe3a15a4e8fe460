/*
 * Lets the user edit an existing team: it loads the team from the server, fills the form, lets the
 * user pick a category and a new 2:1 cropped cover image, and posts the changes back. The save
 * button runs a chain in which an unchanged or already uploaded image goes straight to saveData. A
 * new local image first goes through getToken, which fetches Qiniu credentials, then uploadImage,
 * and only then saveData. mPath is the shared state that decides the path: it holds either
 * nothing, a compressed local file path, or the uploaded remote URL. mProgress is the dialog
 * shared across those steps.
 */
package com.jalvalin.activity.zfss.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.bean.QiNiu;
import com.jalvalin.activity.zfss.bean.Team;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.ImageUtil;
import com.jalvalin.activity.zfss.util.ProgressUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.rxjava.rxlife.RxLife;
import com.yalantis.ucrop.model.AspectRatio;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rxhttp.wrapper.param.RxHttp;

/**
 * 修改团队
 */
@EnableDragToClose()
public class EditTeamActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.team_type_layout)
    LinearLayout mTeamTypeLayout;
    @BindView(R.id.team_type)
    AppCompatTextView mTeamType;
    @BindView(R.id.team_name)
    AppCompatEditText mTeamName;
    @BindView(R.id.real_name)
    AppCompatEditText mRealName;
    @BindView(R.id.contact_number)
    AppCompatEditText mContactNumber;
    @BindView(R.id.team_thumb)
    AppCompatImageView mTeamThumb;
    @BindView(R.id.create_team)
    AppCompatButton mCreateTeam;

    /**
     * Team id read from the intent extra "key"; used in both the detail and the update URLs.
     */
    private String mTeamId;
    /**
     * Category id sent as group_cate_id; prefilled from the loaded team and replaced by a pick
     * from ChoiceIdNameActivity.
     */
    private String mGroupId;
    private Team mTeam;
    /**
     * Starts empty, meaning no new image was chosen; cropAfter sets it to a local path and
     * uploadImage replaces that with the remote URL.
     */
    private String mPath = "";
    /**
     * Created lazily on the first upload and reused for later uploads from this activity.
     */
    private UploadManager mUploadManager = null;
    /**
     * Upload token and base URL from the server; stays null until getToken succeeds once.
     */
    private QiNiu mQiNiu;
    /**
     * Only created when an upload is needed, so it may be null or already dismissed when saveData
     * finishes.
     */
    private ProgressDialog mProgress;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_team;
    }

    @Override
    protected void init() {
        mTitle.setText("编辑团队");
        mCreateTeam.setText("保存");
        mTeamId = getIntent().getStringExtra("key");
        // The form stays empty until this asynchronous request returns and refreshUi runs.
        getData();
    }

    @Override
    protected void setListener() {
        // The listener is registered on a shared singleton, so onDestroy must clear it to drop its
        // reference to this activity.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                // The compressed file is what gets uploaded, while the preview below loads the
                // uncompressed cropped image.
                mPath = ImageUtil.compressImage(getApplicationContext(), t.toString());
                Glide.with(getApplicationContext())
                        .load(t.toString())
                        .into(mTeamThumb);
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
        mBack.setOnClickListener(view -> finish());
        mTeamTypeLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ChoiceIdNameActivity.class);
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(intent, 1);
        });
        mCreateTeam.setOnClickListener(view -> {
            if (StringUtil.isEmpty(mTeamName.getText().toString().trim())) {
                ToastUtil.showShort(getApplicationContext(), "请输入团体名称");
            } else if (StringUtil.isEmpty(mRealName.getText().toString().trim())) {
                ToastUtil.showShort(getApplicationContext(), "请输入您的真实姓名");
            } else if (StringUtil.isEmpty(mContactNumber.getText().toString().trim())) {
                ToastUtil.showShort(getApplicationContext(), "请输入您的联系电话");
            } else if (StringUtil.isEmpty(mPath) || mQiNiu != null && mPath.startsWith(mQiNiu.getQiNiuUrl())) {
                saveData();
            } else {
                // Created before getToken because every failure branch in getToken and uploadImage
                // dismisses this dialog.
                mProgress = ProgressUtil.createDialogWithMsg(this, "图片上传中...");
                getToken();
            }
        });
        // Opens a single-choice gallery with a crop step locked to a 2:1 ratio; the chosen image
        // arrives through the cropAfter listener registered above, not through this subscriber.
        mTeamThumb.setOnClickListener(view -> RxGalleryFinal.with(this)
                .image()
                .radio()
                .cropAspectRatioOptions(0, new AspectRatio("2:1", 20, 10))
                .crop()
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                    }
                })
                .openGallery());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The picked item is read only when the result is OK; its id becomes mGroupId and
                // its name is shown.
                IdNameData item = data.getParcelableExtra("key");
                mTeamType.setText(item.getName());
                mGroupId = item.getId();
            }
        }
    }

    private void getToken() {
        // First step of the upload chain: authenticated with the stored token, and on success it
        // stores mQiNiu and continues to uploadImage; every other outcome ends the chain and
        // closes the dialog.
        RxHttp.get("apps/getQiniuUrl")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(EditTeamActivity.this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            mQiNiu = new Gson().fromJson(result.getData(), QiNiu.class);
                            uploadImage();
                        } else {
                            mProgress.dismiss();
                            ToastUtil.showShort(getApplicationContext(), "七牛token为空");
                        }
                    } else {
                        mProgress.dismiss();
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, e -> {
                    mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), e.getMessage());
                });
    }

    private void uploadImage() {
        if (mUploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .zone(AutoZone.autoZone)
                    .build();
            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
            mUploadManager = new UploadManager(config);
        }
        // The key is built from a per-second timestamp, such as the prefix plus "yyyyMMdd_HHmmss"
        // plus ".png".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String key = "ChiFengActivityTeam" + timeStamp + ".png";
        // Uploads the compressed local file; the callback turns mPath into the public URL before
        // saving.
        mUploadManager.put(new File(mPath), key, mQiNiu.getQiNiuToken(), (savedKey, info, res) -> {
            //res包含hash、key等信息，具体字段取决于上传策略的设置
            if (info.isOK()) {
                // 存储图片的URL
                mPath = mQiNiu.getQiNiuUrl() + '/' + savedKey;
                // The callback hands off to the UI thread because saveData reads the edit texts.
                runOnUiThread(() -> saveData());
            } else {
                if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                ToastUtil.showShort(getApplicationContext(), "图片上传失败");
            }
            Log.i("qiniu", savedKey + ",\r\n " + info + ",\r\n " + res);
        }, null);
    }

    /**
     * 刷新界面
     */
    private void refreshUi() {
        // Prefilling mGroupId lets a save without a new category pick keep the existing one; mPath
        // is not set from the loaded thumb, so an unchanged image keeps mPath empty.
        mGroupId = mTeam.getGroupCateId();
        mTeamType.setText(mTeam.getGroupCateName());
        mTeamName.setText(mTeam.getName());
        mRealName.setText(mTeam.getPrincipal());
        mContactNumber.setText(mTeam.getPrincipalPhone());
        Glide.with(getApplicationContext())
                .load(mTeam.getThumb())
                .into(mTeamThumb);
    }

    private void getData() {
        // Sent without an Authorization header; RxLife delivers the result on the main thread and
        // disposes the request with the activity.
        RxHttp.get("apps/group_detail/" + mTeamId)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            mTeam = new Gson().fromJson(result.getData(), Team.class);
                            refreshUi();
                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, e -> ToastUtil.showShort(getApplicationContext(), e.getMessage()));
    }

    private void saveData() {
        // Final step of both save paths; thumb is whatever mPath holds at that moment, whether
        // empty or the uploaded URL.
        RxHttp.postForm("apps/groups/updated/" + mTeamId)
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("group_cate_id", mGroupId)
                .add("name", mTeamName.getText().toString().trim())
                .add("user_name", mRealName.getText().toString().trim())
                .add("user_phone", mContactNumber.getText().toString().trim())
                .add("thumb", mPath)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // Guarded because the direct-save path never creates a dialog in this round.
                    if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                    if (200 == result.getCode()) {
                        ToastUtil.showShort(getApplicationContext(), result.getMessage());
                        // The activity closes only on code 200; any other code leaves the form
                        // open for a retry.
                        finish();
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, e -> {
                    if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), e.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton gallery listener so it no longer calls back into this destroyed
        // activity.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
    }
}
