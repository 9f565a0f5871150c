/*
 * Builds a two-button view from a layout and reports apply and close taps to a listener. setLayout
 * only records the layout and the two button ids. setupView then inflates that layout into this
 * view and wires the buttons, so setLayout must come first. Taps are ignored while no listener is
 * set.
 */
package com.miribex.ui.rewardad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class WatchAdGifDialog extends ConstraintLayout {
    public final Context context;
    public int layoutRes;
    public int applyButtonId;
    public int closeButtonId;
    public View dialogView;
    public OnWatchAdGifDialogListener listener;

    public WatchAdGifDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    public void setupView(){
        // Both button ids must name views in the inflated layout, since the lookups are used
        // without a null check.
        dialogView = LayoutInflater.from(context).inflate(this.layoutRes, this, true);
        View view = dialogView.findViewById(applyButtonId);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerApply(WatchAdGifDialog.this);
            }
        });
        view = dialogView.findViewById(closeButtonId);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerClose(WatchAdGifDialog.this);
            }
        });
    }
    public void setLayout(@LayoutRes int layout,@IdRes int applyBtnId, @IdRes int closeBtnId){
        this.layoutRes = layout;
        this.applyButtonId = applyBtnId;
        this.closeButtonId = closeBtnId;
    }
    public void setOnWatchAdGifDialogListener(OnWatchAdGifDialogListener listener){
        this.listener = listener;
    }

    private void doApply(){
        // The listener is read at tap time, so it can be set after setupView.
        if(this.listener != null){
            listener.onGiftApply();
        }
    }
    private void doColse(){
        if(this.listener != null){
            listener.onGiftClose();
        }
    }

    /**
     * Static entry points that the click handlers use to reach the private doApply and doColse.
     */
    public static void triggerApply(WatchAdGifDialog thiz){
        thiz.doApply();
    }
    public static void triggerClose(WatchAdGifDialog thiz){
        thiz.doColse();
    }
    public interface OnWatchAdGifDialogListener{
        void onGiftApply();
        void onGiftClose();
    }
}
