/*
 * Shows one team's detail page in a web view and lets the user go on to join the team or, when
 * allowed, edit it. init takes the team from the launching Intent and decides whether the edit
 * action shows. Both click handlers then read mTeam, which init has set.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class TeamDetailActivity extends BaseActivity {
    /**
     * Intent extra key. When the extra is absent it reads as false, and the edit action is hidden.
     */
    public final static String KEY_SHOW_OPERATION = "showOperation";
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.operation)
    AppCompatTextView mOperation;
    @BindView(R.id.team_web_view)
    X5WebView mTeamWebView;
    @BindView(R.id.join_team)
    AppCompatButton mJoinTeam;
    private IdNameData mTeam;

    @Override
    protected int getContentView() {
        return R.layout.activity_team_detail;
    }

    @Override
    protected void init() {
        mTitle.setText("团队详情");
        // Callers must pass an IdNameData under "key", because the next lines read its id.
        mTeam = getIntent().getParcelableExtra("key");
        mTeamWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The team id goes into the detail page URL as the id query parameter.
        mTeamWebView.loadUrl("http://app.example/app/group_detail.html?id=" + mTeam.getId());

        // When the flag is false the edit view is GONE, so its click handler cannot be reached.
        if (getIntent().getBooleanExtra(KEY_SHOW_OPERATION, false)) {
            mOperation.setText("编辑团队");
        } else {
            mOperation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

        mBack.setOnClickListener(view -> finish());

        mJoinTeam.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), JoinTeamActivity.class);
            // The join screen receives the whole IdNameData, while the edit screen below receives
            // only the team id.
            intent.putExtra("key", mTeam);
            startActivity(intent);
        });
        mOperation.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), EditTeamActivity.class);
            intent.putExtra("key", mTeam.getId());
            startActivity(intent);

        });
    }
}
