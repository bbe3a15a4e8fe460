/*
 * Lets the user pick a team type from a list sent by the server and hands the chosen item back to
 * the screen that started this one. init sets up the list and defers fetching the group
 * categories. Tapping a row returns that IdNameData under the "key" extra with RESULT_OK and
 * closes the screen. The back button closes it with no result.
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
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.IdNameChoiceAdapter;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 选择名称
 */
@EnableDragToClose
public class ChoiceIdNameActivity extends BaseActivity {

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
        mTitle.setText("团体类型");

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

        // Queued on the view, so the request starts after init finishes and the adapter is in
        // place.
        mKeyValueRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        // Finishing without setResult leaves RESULT_CANCELED, which CreateTeamActivity ignores.
        mBack.setOnClickListener(v -> finish());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            IdNameData item = (IdNameData) adapter.getData().get(position);
            Intent intent = new Intent();
            // The whole item goes back as a Parcelable extra. CreateTeamActivity reads it with
            // getParcelableExtra("key") and uses both its name and its id.
            intent.putExtra("key", item);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void getData() {
        // No Authorization header is sent for this list. The result is delivered on the main
        // thread and dropped once the activity's lifecycle ends.
        RxHttp.get("apps/group_cates")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {//成功
                        // Code 200 with an empty data string shows the data-null toast. Non-empty
                        // data must be a JSON array that Gson can map to IdNameData.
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
                    // Request failures appear only as a short toast, and the list keeps its
                    // current contents.
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }
}
