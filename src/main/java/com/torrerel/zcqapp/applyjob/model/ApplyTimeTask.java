/*
 * Runs a countdown on a background loop. Every second doInBackground sleeps, then hands a tick to
 * runOnHandler; the tick steps the hour, minute and second fields down and builds a padded
 * "HH:MM:SS" string from them. initTime splits mTime into those three fields. The loop stops only
 * when the sleep is interrupted, and doInBackground then returns null.
 */
package com.torrerel.zcqapp.applyjob.model;

import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;

public class ApplyTimeTask extends BackgroundTask<Void> {

    /**
     * The seconds, minutes and whole hours left, written by initTime and by the tick that
     * runOnHandler runs.
     */
    private long second = 0;

    private long minute = 0;

    private long hour = 0;

    /**
     * A fixed total of 7850 seconds; initTime splits it into 2 h, 10 min and 50 s.
     */
    private long mTime = 7850;//倒计时总秒数

    public ApplyTimeTask(GuardedHandler requestContext) {
        super(requestContext);
    }


    @Override
    protected Void doInBackground() {
        // Cleared only by an InterruptedException, which is the loop's one exit.
        boolean flag = true;
        while (flag) {
            try {
                // Throws InterruptedException when the thread is interrupted, which ends the loop
                // before another tick is posted.
                Thread.sleep(1000);
                runOnHandler(new Runnable() {
                    @Override
                    public void run() {
                        // The tick does nothing while second is 0, so the fields must be set by
                        // initTime before the first tick.
                        if (second != 0) { //剩余秒数
                            second--;   //秒数减一，减到0时向分钟借位
                            long showSecond = second;
                            // When the seconds run out and minutes remain, second is set to 60 and
                            // one minute is taken, so the next tick's decrement shows 59.
                            if (showSecond == 0 && minute != 0) {
                                second = 60;
                                minute--;
                            }

                            long showMinute = minute;   //当前分钟
                            // Borrows from the hours only when both seconds and minutes are
                            // already 0.
                            if (second == 0 && minute == 0 && hour != 0) {
                                second = 60;
                                minute = 59;    //分钟为0时向小时借位
                                hour--;
                            }

                            if (showSecond == 0 && showMinute == 0 && hour == 0) { //计时结束

                            }

                            String sSecond = "";    //记录转换成string类型的秒数
                            // Values below 10 get a leading zero, so 5 becomes "05" and 12 stays
                            // "12".
                            if (showSecond < 10) {
                                sSecond = "0" + String.valueOf(showSecond);
                            } else {
                                sSecond = String.valueOf(showSecond);
                            }

                            String sShowMinute = ""; //记录转换成string类型的 分钟
                            if (showMinute < 10) {
                                sShowMinute = "0" + String.valueOf(showMinute);
                            } else {
                                sShowMinute = String.valueOf(showMinute);
                            }

                            String sHour = ""; //记录转换成string类型小时时间
                            if (hour < 10) {
                                sHour = "0" + String.valueOf(hour);
                            } else {
                                sHour = String.valueOf(hour);
                            }
                            String strTime = String.format("%s:%s:%s", sHour, sShowMinute, sSecond);

                        }
                    }
                });
            } catch (InterruptedException e) {
                flag = false;
            }
        }
        return null;
    }

    //初始化时间
    public void initTime() {
        // hour takes every whole hour with no cap at 24, while minute and second take what is
        // left.
        hour = mTime / 3600;
        second = mTime % 60;
        minute = (mTime / 60) % 60;
    }
}
