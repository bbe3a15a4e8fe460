/*
 * Activity shell that returns layout id 0 and does nothing in init or setListener.
 */
package com.jalvalin.activity.zfss.activity;

public class StepByStepActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }
}
