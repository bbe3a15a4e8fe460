/*
 * Shows the logged-in user's avatar, name and phone, and handles avatar and nickname changes. An
 * avatar change runs as a chain of callbacks. The gallery callback compresses the picked photo and
 * calls getToken. getToken fetches Qiniu upload credentials into mQiNiu and calls uploadImage. The
 * upload callback switches to the UI thread for saveData, which posts the new URL, rewrites the
 * stored user JSON and broadcasts a refresh. mProgress is opened at the start of this chain and
 * dismissed where it ends or fails. Nickname editing is handed to ChangeNicknameActivity, and its
 * result updates the label and also broadcasts.
 */
package com.jalvalin.activity.zfss.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.QiNiu;
import com.jalvalin.activity.zfss.bean.User;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.ImageUtil;
import com.jalvalin.activity.zfss.util.ProgressUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 显示修改用户头像,用户昵称等信息
 */
@EnableDragToClose()
public class MyDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.avatar)
    AppCompatImageView mAvatar;
    @BindView(R.id.nickname_layout)
    LinearLayout mNickNameLayout;
    @BindView(R.id.nickname)
    AppCompatTextView mNickName;
    @BindView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.phone_number)
    AppCompatTextView mPhoneNumber;
    /**
     * Passed to the gallery picker; the callback never compares it with the requestCode it
     * receives.
     */
    private static final int REQUEST_CODE_IMAGE = 1001;
    // 七牛
    private UploadManager mUploadManager = null;
    private QiNiu mQiNiu; // 从服务器获取的七牛授权信息
    /**
     * Created when a photo is picked. The success and error branches of each later step dismiss
     * it.
     */
    private ProgressDialog mProgress;
    /**
     * First holds the local path of the compressed photo. After a successful upload it holds the
     * remote URL that saveData sends.
     */
    private String mPath;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void init() {
        mTitle.setText("资料设置");
        User user = App.getInstance().getLoginUser();
        Glide.with(getApplicationContext())
                .load(user.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mAvatar);
        // The name is shown when present; the nickname is shown when the name is empty.
        mNickName.setText(StringUtil.isEmpty(user.getName()) ? user.getNickname() : user.getName());
        mPhoneNumber.setText(user.getPhone());
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mAvatarLayout.setOnClickListener(this);
        mNickNameLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the nickname branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.avatar_layout:
                //浏览多张照片，maxSize：多选照片的最大数量
                GalleryFinal.openGalleryMulti(REQUEST_CODE_IMAGE, 1, mOnHandlerResultCallback); // 多选图片
                break;
            case R.id.nickname_layout:
                intent.setClass(getApplicationContext(), ChangeNicknameActivity.class);
                intent.putExtra("key", mNickName.getText().toString());
                // Request code 1 is the one onActivityResult checks for a nickname result.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data is read without a null check, so ChangeNicknameActivity must return
        // an intent with the extra "key".
        if (resultCode == RESULT_OK && requestCode == 1) {
            String nickName = data.getStringExtra("key");
            mNickName.setText(nickName);
            sendBroadcast();
        }
    }

    /**
     * 从服务器获取七牛云token信息
     */
    private void getToken() {
        RxHttp.get("apps/getQiniuUrl")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // Once the credentials are parsed, the upload starts straight away.
                            // Each failure branch below dismisses the dialog, because the chain
                            // stops there.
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
                }, throwable -> {
                    mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    /**
     * 向七牛上传图片
     */
    private void uploadImage() {
        // Built lazily on the first upload. AutoZone lets the upload region follow the token.
        if (mUploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .zone(AutoZone.autoZone) // AutoZone可以根据token自动识别上传的哪一个七牛区域
                    .build();
            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
            mUploadManager = new UploadManager(config);
        }
        // 图片名字
        @SuppressLint("SimpleDateFormat") String key = "ChiFengActivityHead" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        // The key is a fixed prefix plus a timestamp to the second plus ".png", so two uploads in
        // the same second would share a key.
        mUploadManager.put(new File(mPath), key, mQiNiu.getQiNiuToken(), (savedKey, info, response) -> {
            // info.error中包含了错误信息，可打印调试
            // 上传成功后将key值上传到自己的服务器
            if (info.isOK()) {
                // mPath becomes the Qiniu base URL plus "/" plus the saved key. saveData is then
                // run on the UI thread, which it touches.
                mPath = mQiNiu.getQiNiuUrl() + "/" + savedKey;
                runOnUiThread(this::saveData);
            } else {
                // Checked before dismissing in case the dialog was never created or is already
                // closed.
                if (null != mProgress && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                ToastUtil.showShort(getApplicationContext(), "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
            }
            Log.i("qiniu", savedKey + ",\r\n " + info + ",\r\n " + response);
        }, null);
    }

    /**
     * 将图像地址提交到服务器,更新UI
     */
    private void saveData() {
        RxHttp.postForm("apps/change_avatar")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("avatar", mPath)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // The dialog is closed before branching, so it closes on both success and
                    // error codes.
                    mProgress.dismiss();
                    if (200 == result.getCode()) {
                        ToastUtil.showShort(getApplicationContext(), "头像更新成功");
                        // 修改本地用户信息
                        User user = App.getInstance().getLoginUser();
                        // The stored user JSON is removed and then rewritten below from the
                        // in-memory login user, whose avatar is set to the new URL first.
                        SharedPreferencesUtil.remove(getApplicationContext(), "0476ActivityUserInfo");
                        Glide.with(getApplicationContext())
                                .load(mPath)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(mAvatar);
                        user.setAvatar(mPath);
                        SharedPreferencesUtil.saveDataSync(getApplicationContext(), "0476ActivityUserInfo", new Gson().toJson(user));
                        // Lets other screens reload user data after the avatar change.
                        sendBroadcast();
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mProgress.dismiss();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    /**
     * 发送刷新数据的广播
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        // Receivers must register for exactly this action string to get the refresh.
        intent.setAction("com.jalvalin.activity.zfss.REFRESH");
        sendBroadcast(intent);
    }

    /**
     * Starts the avatar chain when the gallery returns a photo, and reports the picker's error
     * otherwise.
     */
    private GalleryFinal.OnHandlerResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHandlerResultCallback() {
        @Override
        public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {
            // 显示加载对话框
            mProgress = ProgressUtil.createDialogWithMsg(MyDataActivity.this, "头像更新中...");
            mPath = resultList.get(0).getPhotoPath();
            // The compressed file replaces the original path, so the compressed copy is what gets
            // uploaded.
            mPath = ImageUtil.compressImage(getApplicationContext(), mPath);
            getToken();
        }

        @Override
        public void onHandlerFailure(int requestCode, String errorMsg) {
            // No progress dialog exists yet on this path, so only a toast is shown.
            ToastUtil.showShort(getApplicationContext(), errorMsg);
        }
    };
}
