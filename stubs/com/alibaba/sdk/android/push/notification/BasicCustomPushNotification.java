// Stand-in for the unavailable Aliyun push SDK (com.alibaba.sdk.android.push): only the members this app calls.
package com.alibaba.sdk.android.push.notification;

/** Notification style settings; the app only creates one. */
public class BasicCustomPushNotification {
}
