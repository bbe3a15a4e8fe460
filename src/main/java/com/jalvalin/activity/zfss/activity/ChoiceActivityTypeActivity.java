/*
 * Shows a list of activity groups fetched from the server and signs the user up for an activity
 * under the group they tap. init reads the activity id and team id from the launching intent, sets
 * up the list and defers the fetch. setListener sends a tapped row's name to signUp, which posts
 * it with both ids. Both requests report on the main thread and toast any failure, and a
 * successful sign-up closes the screen.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.IdNameChoiceAdapter;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 选择活动类型
 */
public class ChoiceActivityTypeActivity extends BaseActivity {

    /**
     * Both are filled from the launching intent in init and read only by signUp: mActivityId
     * becomes the path suffix of the apply URL, and mTeamId is sent as group_id.
     */
    private String mActivityId, mTeamId;

    /**
     * Intent extra name for the team id; the activity id is read from the plain "key" extra
     * instead.
     */
    public static final String KEY_TEAM_ID = "keyTeamId";

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.key_value_recycler)
    RecyclerView mKeyValueRecycler;

    private IdNameChoiceAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_id_name_choic;
    }

    @Override
    protected void init() {
        mTitle.setText("活动类型");

        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("key");
        mTeamId = intent.getStringExtra(KEY_TEAM_ID);

        //设置列表布局
        mKeyValueRecycler.hasFixedSize();
        mKeyValueRecycler.setVerticalScrollBarEnabled(true);
        mKeyValueRecycler.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mKeyValueRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mKeyValueRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.getApplicationContext())
                .colorResId(R.color.back_color)
                .sizeResId(R.dimen.DIP_0_5)
                .margin(50, 0)
                .showLastDivider()
                .build());
        mAdapter = new IdNameChoiceAdapter();
        mKeyValueRecycler.setAdapter(mAdapter);

        // Posting to the view queues the request to run after init returns, so the adapter is
        // already attached when the result arrives.
        mKeyValueRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(v -> finish());

        // Only the tapped item's name is sent to the server; its id is not used here.
        mAdapter.setOnItemClickListener((adapter, view, position) -> signUp(((IdNameData)adapter.getData().get(position)).getName()));
    }

    private void getData() {
        // The list is fetched without an Authorization header, unlike signUp. RxLife.asOnMain
        // delivers the result on the main thread and disposes the request when the activity's
        // lifecycle ends.
        RxHttp.get("apps/active_groups")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {//成功
                        // A 200 code with an empty data string still counts as an error. Otherwise
                        // data is a JSON array that Gson parses into IdNameData items, and these
                        // replace the adapter's list.
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type type = new TypeToken<List<IdNameData>>() {}.getType();
                            List<IdNameData> idNameData = new Gson().fromJson(result.getData(), type);
                            mAdapter.setList(idNameData);

                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    private void signUp(String name) {
        // The activity id is appended to the path, and the bearer token is the one held by App.
        RxHttp.postForm("apps/actives/apply/" + mActivityId)
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("group_id", mTeamId)
                .add("active_group_name", name)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {

                    if (200 == result.getCode()) {//成功

                        ToastUtil.showShort(getApplicationContext(), result.getMessage());

                        // Finishing without setResult leaves a caller using startActivityForResult
                        // with RESULT_CANCELED.
                        finish();

                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }
}
