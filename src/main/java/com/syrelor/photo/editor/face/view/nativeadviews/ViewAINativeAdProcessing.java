/*
 * A full-screen progress panel that inflates piclayer_view_task_ad_processing into itself,
 * exposing its fl_native child as the slot where an ad is placed. Visibility is the only state
 * that callers query: show makes it VISIBLE and records the time, hide makes it GONE, and isShow
 * reports whether it is VISIBLE. Every constructor inflates the layout, so the ad slot exists as
 * soon as the view is created.
 */
package com.syrelor.photo.editor.face.view.nativeadviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrelor.photo.editor.face.R;

/**
 * AI图片处理进度广告view
 * 该组件负责在AI处理图片时展示加载动画和广告内容
 * 支持广告显示、进度指示和处理取消功能
 */
public class ViewAINativeAdProcessing extends ConstraintLayout {

    /**
     * 关闭按钮视图
     */
    private View mClose;

    /**
     * 上下文引用
     */
    private Context mContext;

    /**
     * 广告开始显示时间
     */
    private long mStarShowTime;

    /**
     * 关闭处理中页面的监听器
     */
    private OnProcessingCloseListener mListener;


    /**
     * 处理中页面关闭监听器接口
     */
    public interface OnProcessingCloseListener {
        /**
         * 处理中页面关闭回调
         * 当用户点击返回按钮或手动关闭页面时触发
         */
        void onClose();
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public ViewAINativeAdProcessing(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    /**
     * 构造函数（带属性集）
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    public ViewAINativeAdProcessing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 构造函数（带属性集和默认样式）
     *
     * @param context      上下文对象
     * @param attrs        属性集
     * @param defStyleAttr 默认样式
     */
    public ViewAINativeAdProcessing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * 获取广告容器
     *
     * @return 广告容器布局
     */
    public ViewGroup getNativeAdParent() {
        // This is a fresh lookup on every call. The controller passes the result to the ad manager
        // as the ad container.
        return findViewById(R.id.fl_native);
    }


    /**
     * 初始化视图
     * 加载布局
     */
    public final void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become direct children of this
        // ConstraintLayout rather than a separate root.
        layoutInflater.inflate(R.layout.piclayer_view_task_ad_processing, this, true);

    }

    /**
     * 隐藏组件
     * 直接隐藏，不清理任务
     */
    public void hide() {
        // mStarShowTime is 0 until show has run once.
        if(mStarShowTime!=0){
            long curTime = System.currentTimeMillis();

        }
        // GONE also removes the panel from layout, and isShow then returns false.
        this.setVisibility(View.GONE);
    }

    /**
     * 判断组件是否正在显示
     *
     * @return 如果正在显示返回true，否则返回false
     */
    public boolean isShow(){
        // Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
        if(this.getVisibility() == VISIBLE){
            return true;
        }
        return false;
    }
    /**
     * 显示组件
     * 记录开始时间并显示视图
     */
    public void show()  {
        // 记录广告开始显示时间
        mStarShowTime = System.currentTimeMillis();
        // The timestamp is taken before the view becomes visible, and every call overwrites it.
        this.setVisibility(View.VISIBLE);
    }

    /**
     * 设置关闭监听器
     *
     * @param listener 关闭监听器
     */
    public void setOnProcessingCloseListener(OnProcessingCloseListener listener){
        // Only the latest listener is kept. The controller registers one that forwards to
        // onUserKeyBack.
        mListener = listener;
    }

}
