/*
 * Template for the app's activities. onCreate sets the layout from getContentView, styles the
 * status bar, binds views with Butter Knife, then calls init and afterwards setListener.
 * Subclasses rely on that order. onResume checks the permissions in Constants.PERMISSIONS and
 * requests any that are missing, each time the screen resumes.
 */
package com.jalvalin.activity.zfss.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jalvalin.activity.zfss.Constants;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.util.StatusBarUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;

import java.util.List;

/**
 * 功能：Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name, not "BaseActivity", because getClass is evaluated
     * on the actual instance.
     */
    final String TAG = getClass().getSimpleName();

    protected abstract int getContentView();

    protected abstract void init();

    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // 设置状态栏模式
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorPrimary);

        // Binding must come after setContentView, since it searches the inflated layout, and
        // before init, which uses the bound fields.
        ButterKnife.bind(this);

        init();
        // Runs after init, so listeners can use objects that init created, such as adapters.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否获取了权限
        if (!XXPermissions.hasPermission(this, Constants.PERMISSIONS)) {
            // Because this runs on every resume while any permission is missing, coming back from
            // the settings screen checks and asks again.
            XXPermissions.with(this)
                    .permission(Constants.PERMISSIONS)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // all is false when only some of the requested permissions were
                            // granted.
                            if (!all) {
                                ToastUtil.showShort(getApplicationContext(), "未获得全部权限");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // never is true when a permission was permanently refused. Only the
                            // system permission settings can grant it then, so that screen is
                            // opened.
                            if (never) {
                                XXPermissions.startPermissionActivity(BaseActivity.this);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), "建议您授予全部申请权限");
                            }
                        }
                    });
            // Shown as soon as the request starts, before the user answers the permission prompt.
            ToastUtil.showShort(getApplicationContext(), "还没有获取到权限或者部分权限未授予");
        }
    }

}
