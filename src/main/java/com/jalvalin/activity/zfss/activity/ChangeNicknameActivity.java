/*
 * Edits the user's nickname. init shows the current name passed under "key", with the cursor at
 * the end. One click handler serves the back and save buttons. A save posts the trimmed text. On
 * success it updates the cached login user in SharedPreferences and returns the new name to the
 * caller under "key" with RESULT_OK.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.User;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rxhttp.wrapper.param.RxHttp;

/**
 * 功能：修改昵称
 */
@EnableDragToClose()
public class ChangeNicknameActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.input_value)
    AppCompatEditText mInputValue;
    @BindView(R.id.save)
    AppCompatButton mSave;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void init() {
        mTitle.setText(R.string.change_nickname);

        // The caller must pass the current nickname. Its length is read on the next lines, so a
        // missing extra is not tolerated.
        String value = getIntent().getStringExtra("key");
        mInputValue.setText(value);
        // Puts the cursor after the last character. For example, "Tom" gives selection index 3.
        mInputValue.setSelection(value.length());
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    /**
     * Both buttons share this handler, and the view id decides the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Text of only spaces is treated as empty, so it is never sent.
                if (StringUtil.isEmpty(mInputValue.getText().toString().trim())) {
                    ToastUtil.showShort(getApplicationContext(), "请输入昵称");
                } else {
                        saveData();
                }
                break;
            default:
                break;
        }
    }

    // 保存数据
    private void saveData() {
        RxHttp.postForm("apps/change_nickname")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("nickname", mInputValue.getText().toString().trim())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()){
                        ToastUtil.showShort(getApplicationContext(), "修改成功");
                        // The in-memory user from App gets the new name. The whole object is then
                        // written back as Gson JSON under the same preferences key it was removed
                        // from.
                        User user = App.getInstance().getLoginUser();
                        SharedPreferencesUtil.remove(getApplicationContext(), "0476ActivityUserInfo");
                        user.setName(mInputValue.getText().toString().trim());
                        SharedPreferencesUtil.saveDataSync(getApplicationContext(), "0476ActivityUserInfo", new Gson().toJson(user));

                        Intent intent = new Intent();
                        // The trimmed name goes back under "key", so the calling screen can show
                        // it without fetching the profile again.
                        intent.putExtra("key", mInputValue.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

}
