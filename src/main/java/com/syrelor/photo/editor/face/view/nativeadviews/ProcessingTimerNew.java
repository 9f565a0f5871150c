/*
 * Fires a single timeout callback after a delay on a Handler. setupTimer reports the start, reads
 * the delay in seconds from remote config under the given key or falls back to the default, then
 * posts timeoutTask. removeTimer withdraws the post if it has not run yet.
 */
package com.syrelor.photo.editor.face.view.nativeadviews;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * AI图片处理计时器管理类
 * 用于管理图片处理流程中的计时功能，包括启动、停止和超时处理
 * 1. 使用强引用Handler
 */
public class ProcessingTimerNew {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and
     * onTimeOut runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * 计时器状态监听器
     */
    public OnTimerStateListener stateListener;

    public interface OnTimerStateListener {
        void onTimerStart();

        void onTimeOut();
    }


    /**
     * 计时器超时回调任务
     * 当计时达到设定时长时触发
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (stateListener != null) {
                stateListener.onTimeOut();
            }
        }
    };

    /**
     * 停止计时器
     */
    public void removeTimer() {
        if (timeoutTask != null) {
            mHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 设置计时器
     * *
     * 计时任务，超时时调用
     *
     * @param defaultSec 默认超时时间 单位S
     * @param primaryKey 优先搜索的Key
     */
    public void setupTimer(int defaultSec, String primaryKey) {
        // onTimerStart runs synchronously, before the delay is worked out and posted.
        if (stateListener != null) {
            stateListener.onTimerStart();
        }
        int interval = defaultSec;
        // 远程配置中有值时优先使用
        try {
            String value = FirebaseRemoteConfig.getInstance().getString(primaryKey);
            // A config value of "8" posts an 8000 ms delay. An empty value keeps the default, and
            // a non-numeric one throws inside the try and also keeps it.
            if (!value.isEmpty()) {
                interval = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seconds become milliseconds here, so the default 5 gives 5000 ms.
        mHandler.postDelayed(timeoutTask, interval * 1000);
    }

    public void setTimerStateListener(OnTimerStateListener listener) {
        this.stateListener = listener;
    }
}
