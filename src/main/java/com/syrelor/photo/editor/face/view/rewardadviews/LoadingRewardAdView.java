/*
 * A full-size loading overlay that inflates view_loadingad into itself, whichever constructor
 * runs. RewardAdController adds it to a container, starts it hidden, and toggles it with show and
 * hide while a reward ad is being fetched. isShow reports whether it is currently visible.
 */
package com.syrelor.photo.editor.face.view.rewardadviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrelor.photo.editor.face.R;

public class LoadingRewardAdView extends ConstraintLayout {

    private Context mContext;


    public LoadingRewardAdView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LoadingRewardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LoadingRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout as a child of this ConstraintLayout, so the
        // view needs no further setup.
        inflater.inflate(R.layout.view_loadingad, this, true);
    }

    public void hide() {
        // The hide is posted to the view's queue rather than applied at once, unlike show. A hide
        // followed straight away by a show therefore still ends hidden when the posted task runs.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
