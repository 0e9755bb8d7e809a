/*
 * Runs integral tasks. loadTasks fetches the task list from the server and keeps it in memory.
 * startTask checks a task's limits, then either processes it at once or starts a timer on a shared
 * three-thread scheduler. Pending timers live in futures, keyed by task id, so each task has at
 * most one timer and can be stopped with cancelTask. processTask counts multi-action tasks in
 * AppPreferences and reports completion to the server where needed. completeTask then raises the
 * local done count and shows a popup over the current activity. Until loadTasks has filled the
 * list, findTask finds nothing and startTask does nothing.
 */
package com.torrerel.zcqapp.integral;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.lxj.xpopup.XPopup;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.integral.model.IntegralModel;
import com.torrerel.zcqapp.integral.widget.IntegralPopupWindow;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 积分任务执行类，负责应用中所有的 积分任务
 */
public class IntegralHelper {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile IntegralHelper instance;
    // 定义一个多线程共享的任务池
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
    // 任务取消
    private Map<Integer, Future> futures = new ConcurrentHashMap<Integer, Future>();
    // 服务器返回的所有任务
    private List<IntegralModel.Task> tasks;

    private IntegralHelper() {

    }

    public static IntegralHelper getInstance() {
        if (instance == null) {
            synchronized (IntegralHelper.class) {
                if (instance == null) {
                    instance = new IntegralHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 查询所有的任务信息
     */
    public void loadTasks() {
        // Without a login token the request is skipped and any earlier task list stays as it is.
        if (StringUtils2.isEmpty(UserManager.getInstance().getToken())) return;
        RetrofitManager.getInstance()
                .getIntegralTaskList()
                .subscribe(new CustomerObserver(ActivityStack.getCurrentActivity() == null ? ZcqApplication.instance() : ActivityStack.getCurrentActivity()) {
                    @Override
                    protected void onSafeNext(Object o) {
                        onTasksLoaded((IntegralModel) o);
                    }

                    // Replaces the whole list with operation tasks first, then day tasks. If the
                    // model has neither, tasks becomes empty but not null.
                    protected void onTasksLoaded(IntegralModel model) {
                        super.onSafeNext(model);
                        tasks = new ArrayList<>();
                        if (model.operationTasks != null && model.operationTasks.size() > 0) {
                            tasks.addAll(model.operationTasks);
                        }
                        if (model.dayTasks != null && model.dayTasks.size() > 0) {
                            tasks.addAll(model.dayTasks);
                        }
                        LogUtils2.log("IntegralHelper", "初始化所有任务：" + tasks.toString());
                    }
                });
    }

    /**
     * 开始一项积分任务
     */
    public void startTask(Context context, IntegralTaskEnum taskEnum) {
        startTask(context, taskEnum.getTaskId());
    }

    /**
     * 开始一项积分任务
     */
    public void startTask(final Context context, final int taskId) {
        if (taskId <= 0) {
            return;
        }
        // A timer for this task is already pending, so a second start is ignored.
        if (futures.containsKey(taskId)) {
            return;
        }
        try {
            final IntegralModel.Task task = findTask(taskId);
            if (task == null) {
                return;
            }
            // A maxNum of zero or less counts as already done. Example: maxNum 3 with doneNum 3
            // stops here. doneNum comes from the server and is raised locally by completeTask.
            if (task.maxNum <= 0 || task.doneNum >= task.maxNum) {
                LogUtils2.log("IntegralHelper", "任务已完成：" + task.name + "   任务id：" + taskId);
                return;
            }
            if (task.ruleVo == null) {
                return;
            }
            LogUtils2.log("IntegralHelper", "开始任务，任务类型：" + task.name + "   任务id：" + taskId);
            dispatchTask(context, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消一项正在计时的任务
     */
    public void cancelTask(IntegralTaskEnum taskEnum) {
        cancelTask(taskEnum.getTaskId());
    }

    /**
     * 取消一项正在计时的任务
     */
    public void cancelTask(int taskId) {
        if (taskId <= 0) {
            return;
        }
        if (futures == null) {
            return;
        }
        Future future = futures.get(taskId);
        if (future == null) {
            return;
        }
        try {
            // cancel(true) may interrupt a timer whose run has begun. The entry is removed
            // whatever cancel returns, so the task can be started again.
            LogUtils2.log("IntegralHelper", "任务取消，取消结果：" + future.cancel(true));
            futures.remove(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调度积分任务进行执行
     */
    private void dispatchTask(Context context, int taskId) {
        // Ids that match no enum value are treated as jump tasks.
        IntegralTaskEnum taskEnum = findTaskEnum(taskId);
        if (taskEnum == null) {
            // 解析跳转任务
            scheduleJumpTask(context, taskId);
            return;
        }
        switch (taskEnum) {
            case SHARE:
            case APPLY:
            case ATT_ANCHOR:
            case COMMONT:
                // These tasks need no timer and are processed at once.
                processTask(context, taskId);
                break;
            case SEE_LIVE:
                // Delays are in seconds: 180 s for SEE_LIVE and 5 s for SEE_JOB.
                scheduleTask(context, taskId, 180L);
                break;
            case SEE_JOB:
                scheduleTask(context, taskId, 5L);
                break;
        }
    }

    /**
     * 计时跳转任务
     */
    private void scheduleJumpTask(final Context context, final int taskId) {
        final IntegralModel.Task task = findTask(taskId);
        // A jump task needs jumpVo; if it is present, the task completes after 10 seconds.
        if (task == null || task.jumpVo == null) {
            return;
        }
        scheduleTask(context, taskId, 10);
    }

    /**
     * 计时任务开始
     */
    private void scheduleTask(final Context context, final int taskId, long time) {
        if (futures.containsKey(taskId)) {
            LogUtils2.log("IntegralHelper", "此任务已存在,任务id：" + taskId + ", 任务时长：" + time);
            return;
        }
        LogUtils2.log("IntegralHelper", "计时开始,任务id：" + taskId + ", 任务时长：" + time);
        // The runnable runs on a scheduler thread, not the caller's thread, so processTask and
        // completeTask run there too.
        ScheduledFuture future = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Removes its own entry before processing, so a later startTask for this id is not
                // blocked by a finished timer.
                futures.remove(taskId);
                processTask(context, taskId);
            }

        }, time, TimeUnit.SECONDS);
        futures.put(taskId, future);
    }

    /**
     * 开始任务，如果是简单任务直接进度任务操作
     */
    private void processTask(Context context, int taskId) {
        final IntegralModel.Task task = findTask(taskId);
        if (task == null || task.ruleVo == null) {
            return;
        }
        // Tasks that need several actions count them locally under buildTaskKey. With oneTimes 3,
        // the first two calls return early and the third goes on. The count is then reset, so the
        // next group of actions starts from zero.
        if (task.ruleVo.oneTimes > 1) {
            int done = AppPreferences.getInstance().getInt(buildTaskKey(task), 0);
            done = done + 1;
            AppPreferences.getInstance().putInt(buildTaskKey(task), done);
            LogUtils2.log("IntegralHelper", "执行多次完成一次任务，已完成：" + done + "次");
            if (done < task.ruleVo.oneTimes) {
                return;
            }
            AppPreferences.getInstance().putInt(buildTaskKey(task), 0);
        }
        // APPLY and ATT_ANCHOR are completed locally without calling finishTask.
        if (taskId == IntegralTaskEnum.APPLY.getTaskId() || taskId == IntegralTaskEnum.ATT_ANCHOR.getTaskId()) {
            completeTask(context, task);//这两个任务不需要计时，直接完成
        } else {
            //非直接完成任务，全部需要去服务器标志已完成
            RetrofitManager.getInstance()
                    .finishTask(taskId)
                    .subscribe(new CustomerObserver<Object>(ActivityStack.currentActivity) {
                        @Override
                        public void onComplete() {
                            // completeTask runs only once the server call completes, so a failed
                            // request shows no popup and leaves doneNum unchanged.
                            super.onComplete();
                            completeTask(context, task);
                        }
                    });
        }


    }

    private void completeTask(Context context, IntegralModel.Task task) {
        // Only the in-memory count changes. Because startTask checks it, the task stops starting
        // once doneNum reaches maxNum.
        task.doneNum += 1;
        LogUtils2.log("IntegralHelper", "任务已完成,任务类型:" + task.name);
        // The popup is shown over the current activity, which may not be the one that started the
        // task (left while the timer or the server call ran), and it is dismissed after 3000 ms.
        Activity current = ActivityStack.getCurrentActivity();
        if (current != null) {
            new XPopup.Builder(current).dismissOnBackPressed(false)
                    .asCustom(new IntegralPopupWindow(current, task.ruleVo.oneAmount))
                    .show()
                    .delayDismiss(3000);
        }
    }

    /**
     * 根据当前日期生成一个任务的key
     */
    public String buildTaskKey(IntegralModel.Task task) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // A nonzero maxMethod puts the date in the key as year_month_day_taskId_userId, so a
        // multi-action count starts again each day. Otherwise one forever key per task and user is
        // kept across days.
        if (task.ruleVo.maxMethod != 0) {
            return String.format("%s_%s_%s_%s_%s", year, month, day, task.id, UserManager.getInstance().getUserId());
        }
        return "forever_" + "task" + "_" + task.id + "_" + UserManager.getInstance().getUserId();
    }

    @Nullable
    private IntegralModel.Task findTask(int taskId) {
        try {
            // Linear scan by id. If tasks is still null, the exception is caught and null is
            // returned.
            for (IntegralModel.Task task : tasks) {
                if (task.id == taskId) {
                    return task;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private IntegralTaskEnum findTaskEnum(int taskId) {
        // Maps a server task id to its enum value, or null when no value has that id.
        IntegralTaskEnum[] values = IntegralTaskEnum.values();
        for (IntegralTaskEnum taskEnum : values) {
            if (taskId == taskEnum.getTaskId()) {
                return taskEnum;
            }
        }
        return null;
    }

}
