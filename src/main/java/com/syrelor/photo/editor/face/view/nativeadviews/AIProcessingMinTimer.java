/*
 * Holds back an AI result until a minimum display time has passed. Task A is a ProcessingTimerNew
 * countdown and task B an AiImageQueueTask; each records its outcome in mTaskAState or
 * mTaskBState. Both outcomes then call doActionWithControl, which reports only when the timer has
 * finished. So whichever of the two ends second delivers the single success or failure callback,
 * tagged with the ID given to startAllTasks. doTaskA must run before doTaskB, or before any cancel
 * call, because the cancel methods use mTimerProcess without a null check.
 */
package com.syrelor.photo.editor.face.view.nativeadviews;

import android.app.Activity;
import android.graphics.Bitmap;

import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.powers.queues.AiImageQueueTask;
import com.syrelor.photo.editor.face.powers.queues.QueueTask;
import com.syrelor.photo.editor.face.view.AICutConfig;
import com.syrelor.photo.editor.face.view.ToastUtil;

/**
 * AI处理任务时间执行控制器
 * 管理两个并行任务：任务A（最短时间） 任务B 真正的AI 计算任务
 *
 * 任务B:
 * 1.找到AI类型对应的工作类 QueueTask
 * 2.通过监听的回调，获取到处理的状态
 * 3.回调
 * 任务A：
 * 1.展示开始
 * 2.开始计时
 * 3.展示结束
 *
 * 特征：
 * 1.全部任务结束，会调用ProcessBListener；
 * 2.可以独立单独调用ProcessAListener;
 */
public class AIProcessingMinTimer {
    private Activity mActivity;
    private ProcessingTimerNew mTimerProcess;
    /**
     * This field is set only when doTaskB gets past its activity and ToonBean checks. It stays
     * null otherwise.
     */
    private AiImageQueueTask mCurAiTask;

    public interface ProcessBListener {
        void onAllTaskSuccess(String uniqueID, AiImageQueueTask aiTask, Bitmap resultBmp);
        void onTaskFail(String uniqueID, AiImageQueueTask aiTask);
    }

    public interface ProcessAListener {
        void timerStart();
        void timerFinish();
    }

    private ProcessBListener mProcessBListener;
    private ProcessAListener mProcessAListener;
    /**
     * For task A, -1 means running and 1 means the timer has fired. For task B, -1 means no
     * result, 1 means success and 2 means failure.
     */
    private int mTaskAState = -1;
    private int mTaskBState = -1;
    private ToonBean mToonBean;
    /**
     * This is the fallback minimum in seconds, used when remote config gives no usable value.
     */
    private final int DEFAULT_MIN_TIME = 5;
    private String mCurTaskUniqueID;
    private Bitmap mCurBitmap;

    public AIProcessingMinTimer(Activity activity, ToonBean toonBean) {
        mActivity = activity;
        mToonBean = toonBean;
    }

    // ==================== 任务B方法 ====================


    /**
     * 任务B成功回调
     */
    private void taskBSuccess(ProcessBListener listener, AiImageQueueTask aiTask, Bitmap resultBmp) {
        // The result is tagged with mCurTaskUniqueID, which startAllTasks set, rather than any ID
        // from the task itself.
        if (listener != null) {
            listener.onAllTaskSuccess(mCurTaskUniqueID, aiTask, resultBmp);
        }
    }

    /**
     * 任务B失败回调
     */
    private void taskBFail(ProcessBListener listener, AiImageQueueTask aiTask) {
        if (listener != null) {
            listener.onTaskFail(mCurTaskUniqueID, aiTask);
        }
    }


    /**
     * 触发回调操作
     */
    private void toCallback(ProcessBListener listener, AiImageQueueTask aiTask, Bitmap resultBmp) {
        // Only B's state is checked here, because doActionWithControl has already confirmed that A
        // has finished.
        switch (mTaskBState) {
            case -1:
                // 未开始或结束，不触发回调
                break;
            case 1:
                taskBSuccess(listener, aiTask, resultBmp);
                break;
            case 2:
                taskBFail(listener, aiTask);
                break;
            default:
                // Only the values -1, 1 and 2 are ever assigned within this class, so this branch
                // flags a state set from outside it.
                throw new IllegalStateException("Unexpected value: " + mTaskBState);
        }
    }


    // ==================== 核心控制方法 ====================


    /**
     * 取消所有正在运行的任务
     */
    public void cancelAllTask() {
       cancelTaskA();
       cancelTaskB();
    }


    /**
     * 取消任务A（计时器）
     */
    public void cancelTaskA() {
        // This call throws if doTaskA never ran, because mTimerProcess would still be null.
        mTimerProcess.removeTimer();
    }

    /**
     * 取消任务B（AI处理任务）
     */
    public void cancelTaskB() {
        // mCurAiTask is null if doTaskB returned early or never ran; then there is no AI task to cancel.
        if (mCurAiTask != null) {
            mCurAiTask.cancelAIProcess();
        }
        // Removing the timeout means onTimeOut will not run, so after a cancel no late call from
        // the timer reaches the listener.
        mTimerProcess.removeTimer();
    }


    /**
     * 只有任务A计时结束后，才触发任务B的回调
     */
    public void doActionWithControl(ProcessBListener listener, AiImageQueueTask aiTask, Bitmap resultBmp) {
        // Both tasks must finish before anything is reported. If B succeeds at 2 s and the timer
        // fires at 5 s, onLoad returns here and onTimeOut then reports success. If B ends at 8 s,
        // onTimeOut finds B at -1 and does nothing, and onLoad reports.
        if (mTaskAState != 1) {
            return;
        }
        toCallback(listener, mCurAiTask, resultBmp);
    }

    public void doTaskA(ProcessAListener listener) {
        mProcessAListener = listener;

        // A is marked running again before the new timer is created, so a restart cannot see an
        // earlier fire.
        mTaskAState = -1;

        mTimerProcess = new ProcessingTimerNew();
        mTimerProcess.setTimerStateListener(new ProcessingTimerNew.OnTimerStateListener() {
            @Override
            public void onTimerStart() {
                if (mProcessAListener != null) {
                    mProcessAListener.timerStart();
                }
            }

            // A is marked as finished before doActionWithControl is called, so a result that B
            // already recorded passes the gate on this call.
            @Override
            public void onTimeOut() {
                // 设置计时器结束
                setTaskAState(AIProcessingMinTimer.this);

                // 通知监听器
                if (getProcessAListener(AIProcessingMinTimer.this) != null) {
                    getProcessAListener(AIProcessingMinTimer.this).timerFinish();
                }

                ToastUtil.showDebugToast(getActivity(AIProcessingMinTimer.this), "最短时长计时结束");

                // 检查处理B的状态
                AIProcessingMinTimer.this.doActionWithControl(getProcessBListener(AIProcessingMinTimer.this),
                        AIProcessingMinTimer.getCurAiTask(AIProcessingMinTimer.this), getCurBitmap(AIProcessingMinTimer.this));
            }
        });
        // This remote-config key can override the 5-second default in setupTimer.
        String primaryID = AICutConfig.getMinTimeNativeShowFbKey();
        // 开始计时
        mTimerProcess.setupTimer(DEFAULT_MIN_TIME, primaryID);
    }

    public void doTaskB(Bitmap bitmap, ProcessBListener listener) {
        mProcessBListener = listener;
        // If the early return below is taken, B stays at -1. The timer still fires, but no success
        // or failure is ever reported.
        mTaskBState = -1;

        // 检查Activity状态
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing() || mToonBean == null) {
            return;
        }

        // 创建AI任务
        mCurAiTask = new AiImageQueueTask(mActivity.getApplicationContext());
        // The ToonBean's AI type selects which processing the queue task performs.
        mCurAiTask.setType(mToonBean.getAi_type());
        mCurAiTask.setOnQueueTaskListener(new QueueTask.OnQueueTaskListener() {
            @Override
            public void onLoad(QueueTask task, Bitmap resp) {
                ToastUtil.showDebugToast(getActivity(AIProcessingMinTimer.this), "AI处理成功");
                // The state and bitmap are stored before the gate check. If A has not finished
                // yet, onTimeOut later reads these stored values.
                setTaskBState(AIProcessingMinTimer.this, 1);
                setCurBitmap(AIProcessingMinTimer.this, resp);
                // 判断处理A的计时器是否停止计时，如果已停止，则触发成功回调。否则等待计时器的回调
                AIProcessingMinTimer.this.doActionWithControl(getProcessBListener(AIProcessingMinTimer.this),
                        AIProcessingMinTimer.getCurAiTask(AIProcessingMinTimer.this),
                        getCurBitmap(AIProcessingMinTimer.this));
            }

            @Override
            public void onFail(QueueTask task) {
                ToastUtil.showDebugToast(getActivity(AIProcessingMinTimer.this), "AI处理失败");
                // On failure no bitmap is stored, and the failure callback receives none.
                AIProcessingMinTimer.setTaskBState(AIProcessingMinTimer.this, 2);
                AIProcessingMinTimer.this.doActionWithControl(getProcessBListener(AIProcessingMinTimer.this),
                        AIProcessingMinTimer.getCurAiTask(AIProcessingMinTimer.this),
                        getCurBitmap(AIProcessingMinTimer.this));
            }
        });
        // The image reaches the task here. When it finishes, it ends in onLoad or onFail.
        mCurAiTask.load(bitmap);
    }

    /**
     * 同时开始两个并行任务 A 任务和 B任务
     * 任务A:计时器任务
     * 任务B:AI处理任务
     */
    public void startAllTasks(String uniqueID, ProcessAListener aListener, ProcessBListener bListener, Bitmap srcBmp) {
        // The ID is stored before either task starts, so every later callback carries it. The
        // timer starts first, which the cancel methods need.
        mCurTaskUniqueID = uniqueID;

        // 并行执行两个任务  A 计时器逻辑 B 任务逻辑
        doTaskA(aListener);
        doTaskB(srcBmp, bListener);
    }


    /**
     * These static accessors give the anonymous listeners access to this object's fields and state
     * setters.
     */
    public static Activity getActivity(AIProcessingMinTimer obj) {
        return obj.mActivity;
    }

    public static void setTaskAState(AIProcessingMinTimer obj) {
        obj.mTaskAState = 1;
    }

    public static void setTaskBState(AIProcessingMinTimer obj, int taskBState) {
        obj.mTaskBState = taskBState;
    }

    public static ProcessAListener getProcessAListener(AIProcessingMinTimer obj) {
        return obj.mProcessAListener;
    }

    public static AiImageQueueTask getCurAiTask(AIProcessingMinTimer obj) {
        return obj.mCurAiTask;
    }

    public static ProcessBListener getProcessBListener(AIProcessingMinTimer obj) {
        return obj.mProcessBListener;
    }

    public static Bitmap getCurBitmap(AIProcessingMinTimer obj) {
        return obj.mCurBitmap;
    }

    public static void setCurBitmap(AIProcessingMinTimer obj, Bitmap bmp) {
        obj.mCurBitmap = bmp;
    }
}
