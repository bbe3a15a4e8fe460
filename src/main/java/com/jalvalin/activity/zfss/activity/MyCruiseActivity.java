/*
 * Shows the user's cruise records, each with mileage, steps, start time and end time, below a
 * header that holds a total step count. init configures the list, its dividers and the header,
 * then queues getData. Pull-to-refresh calls getData again. getData builds a single record from
 * fixed values locally, with no network request, and replaces the adapter's list with it.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.MyCruiseAdapter;
import com.jalvalin.activity.zfss.bean.MyCruise;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youngfeng.snake.annotations.EnableDragToClose;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示我的巡游积分(里程、步数)
 */
@EnableDragToClose()
public class MyCruiseActivity extends BaseActivity {
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.my_cruise_recycler)
    RecyclerView mMyCruiseRecycler;
    private MyCruiseAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_cruise;
    }

    @Override
    protected void init() {
        mTitle.setText("我的巡游积分");
        mMyCruiseRecycler.hasFixedSize();
        mMyCruiseRecycler.setVerticalScrollBarEnabled(true);
        // Forces the list to fill its parent in both directions, replacing the size given in the
        // layout file.
        mMyCruiseRecycler.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mMyCruiseRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Dividers are DIP_1 thick in back_color, inset 35 on each side, and one is also drawn
        // after the last row.
        mMyCruiseRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .colorResId(R.color.back_color)
                .sizeResId(R.dimen.DIP_1)
                .showLastDivider()
                .margin(35, 35).build());

        mAdapter = new MyCruiseAdapter();

        // The header shows as the first row, above every cruise item.
        View view = View.inflate(getApplicationContext(), R.layout.head_my_cruise, null);
        AppCompatTextView mTotalStepNumber = view.findViewById(R.id.total_step_number);
        // The header total is fixed text, the same number as the step value that getData puts in
        // its record.
        mTotalStepNumber.setText("7699");
        mAdapter.addHeaderView(view);

        mMyCruiseRecycler.setAdapter(mAdapter);

        mMyCruiseRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(v -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            getData();
        });
    }

    private void getData() {
        // No asynchronous work follows, so the spinner can stop at once.
        mRefresh.finishRefresh();
        List<MyCruise> list = new ArrayList<>();
        MyCruise cruise = new MyCruise();
        cruise.setMileage("5.6");
        cruise.setStep("7699");
        cruise.setStartTime("2020-7-28 15:55:53");
        cruise.setEndTime("2020-7-28 17:55:53");
        list.add(cruise);
        // setList replaces the data, so repeated refreshes keep one row instead of adding another
        // each time.
        mAdapter.setList(list);
    }

}
