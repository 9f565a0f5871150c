/*
 * Runs the on-screen side of one AI image job, from the progress view and ad through to the result
 * callback. setUpView inflates a hidden progress view into the activity's progress_ad_container,
 * and setUpNativeManager stores an ad manager with a listener that loads a fresh ad after each one
 * shown. startAiTaskExecute then shows the view, with an ad for users known not to be subscribed,
 * and starts an AIProcessingMinTimer. That timer reports only once both the AI task and the
 * minimum display time have finished. Results go to OnAIProgressListener only when they carry the
 * current run ID, the run is not cancelled and the activity is not finishing.
 */
package com.syrelor.photo.editor.face.view.nativeadviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.syrelor.photo.editor.face.R;
import com.syrelor.photo.editor.face.ToonApplication;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.powers.queues.AiImageQueueTask;
import com.syrelor.photo.editor.face.view.AICutConfig;
import com.syrelor.photo.editor.face.view.BitmapUtils;

/**
 * 处理进度页面控制组件
 * 负责ViewAINativeAdProcessing和AIProcessingMinTimer的协调工作
 * <p>
 * 主要依赖组件：
 * 1. ViewAINativeAdProcessing - 负责进度显示和广告UI
 * 2. AIProcessingMinTimer - 负责最短显示时间和AI任务执行控制
 * 3. BoxNatvieAdManager - 负责广告加载和显示
 * <p>
 * 功能特点：
 * - 管理AI处理进度页面的显示和隐藏
 * - 处理广告加载、显示和事件回调
 * - 提供统一的进度页面控制接口
 * - 支持取消操作
 * <p>
 * 广告效果：
 * - 当需要展示广告时候，只用传入一个容器即可
 * - 如果展示成功，会重新加载一个广告
 */
public class AIProcessViewController {

    // ==================== 核心成员变量 ====================
    /**
     * 进度页面的广告显示控制
     */
    private ViewAINativeAdProcessing mProgressingAdView;

    /**
     * 广告管理器实例
     */
    public BoxNatvieAdManager nativeAdManager;

    /**
     * 进度回调监听器
     */
    public OnAIProgressListener progressListener;

    /**
     * 广告显示监听器
     */
    public BoxNatvieAdManager.NativeAdMangerShowAdListener adShowListener;

    /**
     * 所需Activity上下文
     */
    private Activity mActivity;

    /**
     * AI最短处理时间  控制器
     */
    public AIProcessingMinTimer minTimer;

    // ==================== 状态控制变量 ====================
    /**
     * 取消状态标记
     */
    private boolean isCancelProcess = false;

    /**
     * 当前处理任务的唯一标识符
     */
    private String mCurProcessUniqueID;

    /**
     * 原始Bitmap
     */
    private Bitmap mSrcBitmap;

    /**
     * 卡通处理配置
     */
    private ToonBean mToonBean;

    // ==================== 回调接口 ====================
    /**
     * 进度控制回调接口
     * 用于通知外部组件处理结果和状态
     */
    public interface OnAIProgressListener {
        /**
         * 处理成功回调
         *
         * @param uniqueID  任务唯一标识符
         * @param aiTask    AI任务实例
         * @param resultBmp 处理结果Bitmap
         */
        void onSucess(String uniqueID, AiImageQueueTask aiTask, Bitmap resultBmp);

        /**
         * 处理失败回调
         *
         * @param uniqueID 任务唯一标识符
         * @param aiTask   AI任务实例
         */
        void onFail(String uniqueID, AiImageQueueTask aiTask);

        /**
         * 用户按下返回键回调
         */
        void onUserKeyBack();
    }

    /**
     * Stops the pending minimum-time timeout and asks the current AI task to cancel. It does not
     * hide the view, set isCancelProcess or clear the run ID, and it does nothing before the first
     * startAiTaskExecute call, while minTimer is still null.
     */
    public void cancelAiTaskExcute() {
        if (minTimer != null) minTimer.cancelAllTask();
    }

    /**
     * 检查是否可以进行回调
     * 验证任务ID、取消状态和Activity状态
     *
     * @param uniqueID 任务唯一标识符
     * @return 如果可以回调返回true，否则返回false
     */
    private boolean checkCanCallBack(String uniqueID) {
        // A null ID never matches, so no callback is passed on for it.
        if (uniqueID == null) {
            return false;
        }
        // 验证任务ID匹配且未被取消
        if (!uniqueID.equals(mCurProcessUniqueID) || isCancelProcess) {
            // 任务ID不匹配或已被取消，不执行回调
            return false;
        }
        // 验证Activity状态有效
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * 显示进度广告
     * 根据用户订阅状态决定是否显示广告
     */
    private void showProcessNativeAd() {
        // The ad shows only when the subscription value is exactly FALSE. A null value, meaning
        // the state is not yet known, behaves like TRUE and shows no ad.
        if (Boolean.FALSE.equals(ToonApplication.subscribeUserStateLive.getValue())) {
            ViewGroup adContainer = mProgressingAdView.getNativeAdParent();
            // Only the style value "1" picks the first layout; any other value, including null,
            // falls through to the second layout.
            if ("1".equals(AICutConfig.getNativeAdStyle())) {
                nativeAdManager.showAd(
                        mActivity,
                        adContainer,
                        5 * 1000L,
                        R.layout.piclayer_native_ad_layout_admob_aicut,
                        adShowListener
                );
            } else {
                nativeAdManager.showAd(
                        mActivity,
                        adContainer,
                        5 * 1000L,
                        R.layout.piclayer_native_ad_layout_admob2_aicut,
                        adShowListener
                );
            }
        }
    }

    /**
     * 显示进度页面
     * 完整的进度页面显示流程
     */
    private void showProcessing() {
        // 展示广告
        showProcessNativeAd();

        // 显示进度页
        if (mProgressingAdView != null) {
            // The ad request is made before the view becomes visible. Both paths need setUpView
            // and setUpNativeManager to have run, because mProgressingAdView and nativeAdManager
            // are used here without a null check on the ad side.
            mProgressingAdView.show();
        }
    }

    /**
     * 隐藏进度页面
     */
    public void hideProcessing() {
        if (mProgressingAdView != null) {
            mProgressingAdView.hide();
        }
    }

    /**
     * 进度页面当前是否展示
     */
    public boolean isShow() {
        // setUpView must run first; before that mProgressingAdView is null.
        return mProgressingAdView.isShow();
    }

    /**
     * 初始化广告管理器
     * 设置广告加载和显示相关的监听器
     *
     * @param nativeAdManager 广告管理器实例
     */
    public void setUpNativeManager(BoxNatvieAdManager nativeAdManager) {
        // The manager is stored and a new show listener is built on each call. A later
        // showProcessNativeAd passes whatever listener this last call created.
        this.nativeAdManager = nativeAdManager;

        // 配置广告加载回调
        adShowListener = new BoxNatvieAdManager.NativeAdMangerShowAdListener() {

            @Override
            public void showSucc() {
                // mActivity is null until setUpView runs, so a successful show before then skips
                // the reload. The reload passes a null listener, so its outcome is not observed
                // here.
                if (AIProcessViewController.this.nativeAdManager != null && mActivity != null) {
                    AIProcessViewController.this.nativeAdManager.loadAd(mActivity, null);
                }
            }

            @Override
            public void showFail(int errorCode) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void reloadAd() {

            }

            @Override
            public void onAdColse() {

            }
        };
    }

    /**
     * 初始化AI处理组件
     */
    public void setUpView(Activity activity) {
        mActivity = activity;
        // The activity's current layout must contain progress_ad_container, because addView below
        // is called on the result without a check.
        FrameLayout adContainer = mActivity.findViewById(R.id.progress_ad_container);

        // 创建进度广告视图实例
        mProgressingAdView = new ViewAINativeAdProcessing(mActivity);

        // 设置进度关闭监听器
        mProgressingAdView.setOnProcessingCloseListener(new ViewAINativeAdProcessing.OnProcessingCloseListener() {
            @Override
            public void onClose() {
                // A close from the progress view becomes onUserKeyBack. No cancellation happens
                // here; the listener decides whether to call cancelAiTaskExcute.
                if (progressListener != null) {
                    progressListener.onUserKeyBack();
                }
            }
        });

        // 将进度视图添加到容器中
        adContainer.addView(mProgressingAdView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // The view starts hidden and stays so until startAiTaskExecute calls showProcessing.
        hideProcessing();
    }

    // ==================== 公共接口方法 ====================

    /**
     * 启动AI处理任务
     * 1. 启动进度页面 ； 2. 开始最短计时  ; 3. 启动处理任务
     *
     * @param processUniqueID 任务唯一标识符
     * @param srcBmp          原始Bitmap
     * @param toonBean        卡通处理配置
     */
    public void startAiTaskExecute(String processUniqueID, Bitmap srcBmp, ToonBean toonBean) {
        mCurProcessUniqueID = processUniqueID;
        // If the bitmap fails the check, mSrcBitmap keeps its earlier value, so the task gets the
        // previous run's bitmap, or null on a first run.
        if (BitmapUtils.checkBitmap(srcBmp)) {
            mSrcBitmap = srcBmp;
        }
        mToonBean = toonBean;
        // 显示进度页面
        showProcessing();
        // The cancel flag is cleared only after the view and ad are shown. From here on, results
        // for this run ID can pass checkCanCallBack.
        isCancelProcess = false;

        // 启动AI处理任务 => 最短显示结束回调

        minTimer = new AIProcessingMinTimer(mActivity, toonBean);
        // A new timer replaces minTimer on every call, while the earlier timer is left running.
        // Its late results still carry the older ID, so checkCanCallBack drops them. A null is
        // passed for the timer's own start and finish listener.
        minTimer.startAllTasks(
                mCurProcessUniqueID,
                null,
                new AIProcessingMinTimer.ProcessBListener() {
                    @Override
                    public void onAllTaskSuccess(String uniqueID, AiImageQueueTask aiTask,
                                                 Bitmap resultBmp) {
                        // The ID check drops a stale result. For example, a result tagged "a" that
                        // arrives after a run with ID "b" has started fails equals and is not
                        // forwarded.
                        if (progressListener != null && checkCanCallBack(uniqueID)) {
                            progressListener.onSucess(uniqueID, aiTask, resultBmp);
                        }
                    }

                    @Override
                    public void onTaskFail(String uniqueID, AiImageQueueTask aiTask) {
                        if (progressListener != null && checkCanCallBack(uniqueID)) {
                            progressListener.onFail(uniqueID, aiTask);
                        }
                    }
                },
                mSrcBitmap);
    }


    /**
     * 设置进度回调监听器
     *
     * @param listener 进度回调监听器
     */
    public void setAIProgressListener(OnAIProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 取消AI处理任务
     */
    private void cancelProcess(String uniqueID) {
        // The given ID becomes the current one and is marked cancelled, so checkCanCallBack
        // rejects every result until startAiTaskExecute clears the flag.
        mCurProcessUniqueID = uniqueID;
        isCancelProcess = true;
    }
}
