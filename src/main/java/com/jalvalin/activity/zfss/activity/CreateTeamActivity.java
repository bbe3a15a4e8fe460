/*
 * Collects a team type, team name, real name, phone number and an optional cover picture, then
 * creates the team on the server. The type comes back from ChoiceIdNameActivity through
 * onActivityResult. The picture comes from the gallery library's crop callback, which stores a
 * compressed local path in mPath. When a local picture is present, submitting runs getToken, then
 * uploadImage, which rewrites mPath to the remote URL, then saveData; without one, saveData runs
 * directly.
 */
package com.jalvalin.activity.zfss.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
 * 创建团体
 */
@EnableDragToClose
public class CreateTeamActivity extends BaseActivity {

    /**
     * Request code for image results. Picking the team type uses request code 1, and the picture
     * itself arrives through the gallery listener rather than onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 1001;//选择图片

    /**
     * -1 means no type has been chosen yet and blocks submitting; otherwise it holds the chosen
     * item's id parsed as an int.
     */
    private int groupType = -1;

    /**
     * Empty until a picture is cropped, then a local compressed file path, and after a successful
     * upload the remote URL. Submit checks this to decide whether an upload is still needed.
     */
    private String mPath = "";
    //界面
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.team_type)
    AppCompatTextView mTeamType;
    @BindView(R.id.team_type_layout)
    LinearLayout mTeamTypeLayout;
    @BindView(R.id.team_thumb)
    AppCompatImageView mTeamThumb;
    @BindView(R.id.team_name)
    AppCompatEditText mTeamName;
    @BindView(R.id.real_name)
    AppCompatEditText mRealName;
    @BindView(R.id.contact_number)
    AppCompatEditText mContactNumber;
    @BindView(R.id.create_team)
    AppCompatButton mCreateTeam;
    //七牛
    private QiNiu mQiNiu;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadManager mUploadManager = null;
    //辅助
    private ProgressDialog mProgress;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_team;
    }

    @Override
    protected void init() {
        mTitle.setText(R.string.create_team);
    }

    @Override
    protected void setListener() {
        //图片选择
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object path) {
                // The compressed file is what gets uploaded, while the preview is loaded from the
                // cropped path as given.
                mPath = ImageUtil.compressImage(getApplicationContext(), path.toString());
                Glide.with(getApplicationContext())
                        .load(path.toString())
                        .into(mTeamThumb);
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
        //返回
        mBack.setOnClickListener(v -> {
            finish();
        });
        //选择团体类型
        mTeamTypeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this.getApplicationContext(), ChoiceIdNameActivity.class);
            // Request code 1 matches the case in onActivityResult that reads the chosen type.
            startActivityForResult(intent, 1);
        });
        //创建团体
        mCreateTeam.setOnClickListener(v -> {
            if (groupType == -1) {
                ToastUtil.showShort(this.getApplicationContext(), "请选择团体类型");
            } else if (StringUtil.isEmpty(mTeamName.getText().toString().trim())) {
                ToastUtil.showShort(this.getApplicationContext(), "请输入团体名称");
            } else if (StringUtil.isEmpty(mRealName.getText().toString().trim())) {
                ToastUtil.showShort(this.getApplicationContext(), "请输入您的真实姓名");
            } else if (StringUtil.isEmpty(mContactNumber.getText().toString().trim())) {
                ToastUtil.showShort(this.getApplicationContext(), "请输入您的联系电话");
            } else if (StringUtil.isEmpty(mPath) || null != mQiNiu && mPath.startsWith(mQiNiu.getQiNiuUrl())) {//图片是否可选，或已上传
                saveData();
            } else {
                // The dialog opens before the token request and stays up through the upload until
                // saveData answers or a step fails.
                mProgress = ProgressUtil.createDialogWithMsg(this, "图片上传中...");
                getToken();
            }
        });
        //选择图片
        mTeamThumb.setOnClickListener(v -> {
            // Picks one image with the crop box fixed at 2:1. The result reaches cropAfter in the
            // listener set above, not this subscriber's onEvent.
            RxGalleryFinal
                    .with(this)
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
                    .openGallery();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so leaving the chooser with back keeps the previous type.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:
                    break;
                case 1:
                    IdNameData idNameData = data.getParcelableExtra("key");
                    mTeamType.setText(idNameData.getName());
                    // The id arrives as a string and must parse as an integer, or Integer.valueOf
                    // throws NumberFormatException.
                    groupType = Integer.valueOf(idNameData.getId());
                    break;
            }
        }
    }

    //获取token
    private void getToken() {
        // Fetches upload credentials. data is JSON mapped to QiNiu, which supplies the upload
        // token and the base URL for the remote path.
        RxHttp.get("apps/getQiniuUrl")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {//成功
                        if (StringUtil.isNotEmpty(result.getData())) {
                            mQiNiu = new Gson().fromJson(result.getData(), QiNiu.class);
                            // The upload starts only after mQiNiu is stored, because uploadImage
                            // reads its token and URL.
                            uploadImage();
                        } else {
                            mProgress.dismiss();
                            ToastUtil.showShort(getApplicationContext(), "七牛token为空");
                        }
                    } else {
                        mProgress.dismiss();
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    //上传图片
    private void uploadImage() {
        if (null == mUploadManager) {
            Configuration config = new Configuration.Builder()
                    .zone(AutoZone.autoZone)
                    .build();
            mUploadManager = new UploadManager(config);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The key is a fixed prefix, the local time to the second and a .png suffix.
        String key = "ChiFengActivityTeam" + dateFormat.format(new Date()) + ".png";
        mUploadManager.put(new File(mPath), key, mQiNiu.getQiNiuToken(), (savedKey, info, res) -> {
            if (info.isOK()) {
                // The saved key is joined to the base URL with a slash. This URL is then sent as
                // thumb, and it also lets a later submit skip the upload.
                mPath = mQiNiu.getQiNiuUrl() + "/" + savedKey;
                // runOnUiThread moves saveData onto the main thread, since it reads the EditText
                // fields.
                runOnUiThread(this::saveData);
            } else {
                if (null != mProgress && mProgress.isShowing()) mProgress.dismiss();
                ToastUtil.showShort(getApplicationContext(), "图片上传失败");
            }
            Log.i("qiniu", savedKey + ",\r\n " + info + ",\r\n " + res);
        }, null);
    }

    //创建团体
    private void saveData() {
        // Sends the type id, the trimmed text fields and thumb. thumb is empty when no picture was
        // chosen, or the remote URL after an upload.
        RxHttp.postForm("apps/groups/store")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("group_cate_id", groupType)
                .add("name", mTeamName.getText().toString().trim())
                .add("user_name", mRealName.getText().toString().trim())
                .add("user_phone", mContactNumber.getText().toString().trim())
                .add("thumb", mPath)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // The dialog exists only if an upload came first, which is why it is checked
                    // for null and for showing.
                    if (null != mProgress && mProgress.isShowing()) mProgress.dismiss();

                    if (200 == result.getCode()) {//成功

                        ToastUtil.showShort(getApplicationContext(), result.getMessage());
                        finish();

                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    if (null != mProgress && mProgress.isShowing()) mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener held by the gallery library's singleton so that it stops referencing
        // this destroyed activity.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(null);
    }
}
