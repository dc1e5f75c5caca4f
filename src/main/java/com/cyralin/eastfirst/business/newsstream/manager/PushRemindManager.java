/*
 * Records when the app's system notifications were switched off and shows a reminder dialog once
 * enough hours have passed. Both public methods use the private preference file pushRemindTime,
 * holding a close time in milliseconds and an interval in hours, and both return early below
 * KitKat or for a null context. updatePushCloseRecord starts a 24-hour countdown the first time it
 * sees notifications off and clears the record once they are on. showPushRemindIfDue shows the
 * dialog when the countdown has run out and starts a 72-hour one, so it relies on
 * updatePushCloseRecord having run while notifications were off.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.business.newsstream.view.dialog.PushRemindDialog;

/**
 * 通知提醒管理器，当用户关闭推送时进行提醒。
 */
public class PushRemindManager {

    /**
     * 根据当前推送开关状态更新关闭记录
     */
    public void updatePushCloseRecord(Context context) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        SharedPreferences pushRemindTimeSP = context.getSharedPreferences("pushRemindTime", Context.MODE_PRIVATE);
        if (!DeviceUtils.isNotificationEnabled(context)) {    //推送处于关闭状态
            long pushCloseRecordTime = pushRemindTimeSP.getLong("pushCloseDTime", 0);
            if (0 == pushCloseRecordTime) {
                //为0代表尚无关闭记录，直接用当前时间替换之前的0，将提醒点设置为24h后
                saveCloseRecord(pushRemindTimeSP, System.currentTimeMillis(), 24);
            }
        } else { //推送处于开启状态
            long pushCloseRecordTime = pushRemindTimeSP.getLong("pushCloseDTime", 0);
            if (0 != pushCloseRecordTime) {
                //不为0表示曾经关闭过，将字段重置为默认值
                saveCloseRecord(pushRemindTimeSP, 0, 0);
            }
        }
    }

    /**
     * 推送关闭且到达提醒时间时弹出提醒框
     */
    public void showPushRemindIfDue(Context context) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        //1.通知未开启，判断关闭通知的时长是否到达
        SharedPreferences pushRemindTimeSP = context.getSharedPreferences("pushRemindTime", Context.MODE_PRIVATE);
        if (!DeviceUtils.isNotificationEnabled(context)) {//用户未开启推送
            long pushCloseRecordTime = pushRemindTimeSP.getLong("pushCloseDTime", 0);
            int remindIntevalTime = pushRemindTimeSP.getInt("pushIntevalTime", 0);
            // Example: record at T with 24 h; at T + 25 h the whole-hour difference is 25 >= 24,
            // so the dialog shows and the record moves to now with 72 h.
            if (0 != pushCloseRecordTime && 0 != remindIntevalTime && isRemindDue(System.currentTimeMillis(), pushCloseRecordTime, remindIntevalTime)) {
                PushRemindDialog pushRemindDialog = new PushRemindDialog(context);
                pushRemindDialog.create().show();
                //记录下本次弹出通知的当前时间并将下一次提醒点设为72h后
                saveCloseRecord(pushRemindTimeSP, System.currentTimeMillis(), 72);
            }
        }
    }

    /**
     * @param closeTime    关闭记录时间（或上次弹出提醒的时间）
     * @param remindDTime  距下一次提醒的小时数
     */
    private void saveCloseRecord(SharedPreferences pushRemindTimeSP, long closeTime, int remindDTime) {
        SharedPreferences.Editor editor = pushRemindTimeSP.edit();
        editor.putLong("pushCloseDTime", closeTime);
        editor.putInt("pushIntevalTime", remindDTime);
        // commit writes synchronously, so the record is stored before the method returns.
        editor.commit();
    }

    /**
     * 当前时间与关闭通知的时间进行比对
     */
    private boolean isRemindDue(long currentTime, long closeTime, int intevalTime) {
        if (0 == currentTime || 0 == closeTime || 0 == intevalTime) {
            return false;
        }
        long delta = currentTime - closeTime;
        // Integer division truncates to whole hours, so 23.9 hours counts as 23 and is not yet due
        // for 24; a current time at or before the close time is never due.
        if (delta > 0 && (int) (delta / (1000 * 60 * 60)) >= intevalTime) { //当前时间与基准时间的时差是否大于等于预计的弹窗点
            return true;
        } else {
            return false;
        }
    }

}
