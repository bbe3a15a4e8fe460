/*
 * Shows three entries that each open a screen. Cruise and team open at once. The lucky draw opens
 * only for a logged-in user; otherwise a dialog offers the login screen. setListener wires all
 * three, and init has nothing to prepare.
 */
package com.jalvalin.activity.zfss.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.activity.CruiseActivity;
import com.jalvalin.activity.zfss.activity.LuckDrawActivity;
import com.jalvalin.activity.zfss.activity.TeamActivity;
import com.jalvalin.activity.zfss.activity.WeChatLoginActivity;

public class FindFragment extends BaseFragment {

    @BindView(R.id.cruise_layout)
    RelativeLayout mCruiseLayout;
    @BindView(R.id.team_layout)
    RelativeLayout mTeamLayout;
    @BindView(R.id.luck_draw_layout)
    RelativeLayout mLuckDrawLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init(View view) {
    }

    @Override
    protected void setListener() {
        mCruiseLayout.setOnClickListener(view -> startActivity(new Intent(getContext(), CruiseActivity.class)));
        mTeamLayout.setOnClickListener(view -> startActivity(new Intent(getContext(), TeamActivity.class)));
        mLuckDrawLayout.setOnClickListener(view -> {
            // Login state is read on each tap, so a login made elsewhere takes effect on the next
            // tap.
            if (App.getInstance().isLogin()) {
                startActivity(new Intent(getContext(), LuckDrawActivity.class));
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> startActivity(new Intent(getContext(), WeChatLoginActivity.class)
                        )).show();
            }

        });
    }
}
