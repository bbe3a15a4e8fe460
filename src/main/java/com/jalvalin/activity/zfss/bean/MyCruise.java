/*
 * Record of one outing: mileage, step, start time and end time, all kept as text exactly as given.
 * It has a setter for every field, so code can build or change a record as well as parse one.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 我的巡游记录
 */
public class MyCruise {
    private String mileage;
    private String step;
    private String startTime;
    private String endTime;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
