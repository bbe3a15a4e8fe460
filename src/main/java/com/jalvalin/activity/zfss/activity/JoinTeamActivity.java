/*
 * Shows the team passed in the launching intent and lets the user join it under a name they type.
 * init reads the parcelable team extra under "key" and fills the title and team name. setListener
 * wires the back and join buttons. The join button checks the trimmed name field first and only
 * then calls joinTeam, which posts the form with the stored bearer token. The screen closes on a
 * 200 result code and stays open on any other code or a failed request, with a toast in each case.
 */
package com.jalvalin.activity.zfss.activity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rxhttp.wrapper.param.RxHttp;

@EnableDragToClose()
public class JoinTeamActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.team_name)
    AppCompatTextView mTeamName;
    @BindView(R.id.real_name)
    AppCompatEditText mRealName;
    @BindView(R.id.join_team)
    AppCompatButton mJoinTeam;
    /**
     * Team read from the intent in init; joinTeam puts its id in the request path, so init must
     * run before any join.
     */
    private IdNameData mTeam;

    @Override
    protected int getContentView() {
        return R.layout.activity_join_team;
    }

    @Override
    protected void init() {
        mTeam = getIntent().getParcelableExtra("key");
        mTeamName.setText(mTeam.getName());
        mTitle.setText("加入团体");
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mJoinTeam.setOnClickListener(v -> {
            // Blank or whitespace-only input shows a toast and sends nothing.
            if(StringUtil.isEmpty(mRealName.getText().toString().trim())){
                ToastUtil.showShort(getApplicationContext() ,"请输入真是姓名");
                return ;
            }
            joinTeam();
        });
    }

    private void joinTeam(){
        // The path ends in the team id, so team id 7 posts to apps/groups/join_group/7; the name
        // is read from the field and trimmed again at send time.
        RxHttp.postForm("apps/groups/join_group/" + mTeam.getId())
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("name" , mRealName.getText().toString().trim())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // Code 200 shows the server's message and closes the screen; other codes go to
                    // ErrorUtil with this activity as context.
                    if(200 == result.getCode()){
                        ToastUtil.showShort(getApplicationContext() , result.getMessage());
                        finish();
                    }else{//其它错误
                        ErrorUtil.errorHandleByCodeToast(JoinTeamActivity.this , result.getCode() , result.getMessage());
                    }
                },throwable -> ToastUtil.showShort(getApplicationContext() ,throwable.getMessage()));

    }
}
