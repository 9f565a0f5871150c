/*
 * Shows a five-star rating row that opens with a Lottie animation and, after 1800 ms, switches to
 * grey star images with a short wiggle on the fifth star. Touch handlers preview a star on press
 * and commit on release, recolouring the row and reporting the resulting star count to the
 * registered listener. The list mColorList is the shared state: slot i is 1 when star i+1 is drawn
 * filled and 0 otherwise. It decides both the press preview and whether a release fills or clears
 * the tapped star.
 */
package com.miribex.face.rate.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.miribex.face.rate.R;

import java.util.ArrayList;
import java.util.Arrays;

public class StarAnimView extends LinearLayout {
    private ArrayList<Integer> mColorList;
    private Context mContext;
    /**
     * This may be null, and every report checks it first.
     */
    private OnStarSelectedListener mOnStarSelectedListener;
    private ImageView mStar1Gray;
    private ImageView mStar2Gray;
    private ImageView mStar3Gray;
    private ImageView mStar4Gray;
    private ImageView mStar5Gray;
    private LottieAnimationView mStarAnim;
    private View mStarList;

    public interface OnStarSelectedListener {
        void selectStar(int starCount);
    }

    /**
     * ACTION_DOWN only previews the star. ACTION_UP commits the rating. Every event is
     * consumed so the star keeps receiving the gesture.
     */
    public class OnStar1ClickListener implements View.OnTouchListener {
        public OnStar1ClickListener() {
        }

        /**
         * Reads the star's own slot, so a press only lights an unfilled star, and passes the same
         * slot as the touch state on release.
         */
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    StarAnimView.this.changeToClickMode();
                    StarAnimView.this.upDateStarColor(StarAnimView.this.mColorList.get(0), 1);
                }
            } else {
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.lightStarFor(StarAnimView.this.mStar1Gray, StarAnimView.this.mColorList.get(0));
            }
            return true;
        }
    }

    /**
     * Works like the first-star handler, but for star two, using slot 1 and rating 2.
     */
    public class OnStar2ClickListener implements View.OnTouchListener {
        public OnStar2ClickListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    StarAnimView.this.changeToClickMode();
                    StarAnimView.this.upDateStarColor(StarAnimView.this.mColorList.get(1), 2);
                }
            } else {
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.lightStarFor(StarAnimView.this.mStar2Gray, StarAnimView.this.mColorList.get(1));
            }
            return true;
        }
    }

    /**
     * Follows the same pattern for star three and also logs a line on press and on release.
     */
    public class OnStar3ClickListener implements View.OnTouchListener {
        public OnStar3ClickListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Log.i("StarAnimView", "3星点击0");
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.lightStarFor(StarAnimView.this.mStar3Gray, StarAnimView.this.mColorList.get(2));
            } else if (action == MotionEvent.ACTION_UP) {
                Log.i("StarAnimView", "3星点击1");
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.upDateStarColor(StarAnimView.this.mColorList.get(2), 3);
            }
            return true;
        }
    }

    /**
     * Handles star four, using slot 3 and rating 4.
     */
    public class OnStar4ClickListener implements View.OnTouchListener {
        public OnStar4ClickListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    StarAnimView.this.changeToClickMode();
                    StarAnimView.this.upDateStarColor(StarAnimView.this.mColorList.get(3), 4);
                }
            } else {
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.lightStarFor(StarAnimView.this.mStar4Gray, StarAnimView.this.mColorList.get(3));
            }
            return true;
        }
    }

    /**
     * Handles star five, using slot 4 and rating 5.
     */
    public class OnStar5ClickListener implements View.OnTouchListener {
        public OnStar5ClickListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    StarAnimView.this.changeToClickMode();
                    StarAnimView.this.upDateStarColor(StarAnimView.this.mColorList.get(4), 5);
                }
            } else {
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.lightStarFor(StarAnimView.this.mStar5Gray, StarAnimView.this.mColorList.get(4));
            }
            return true;
        }
    }

    public StarAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // There are six slots for five stars. Fill and clear only write slots 0 to 4, so slot 5
        // stays 0, and the fifth star's next-star check in fillStarWithColorState always sees an
        // empty neighbour.
        this.mColorList = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0));
        init(context);
    }

    public StarAnimView(@NonNull Context context) {
        super(context);
        this.mColorList = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0));
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaches the inflated layout to this view; the lookups below depend on it being in
        // place.
        View v = LayoutInflater.from(context).inflate(R.layout.lib2_face_rate_view_star_anim_lottie, this, true);
        this.mStar1Gray = findViewById(R.id.start1_gray);
        this.mStar2Gray = findViewById(R.id.start2_gray);
        this.mStar3Gray = findViewById(R.id.start3_gray);
        this.mStar4Gray = findViewById(R.id.start4_gray);
        this.mStar5Gray = findViewById(R.id.start5_gray);
        this.mStarAnim = findViewById(R.id.lottie_view);
        this.mStarAnim.setSpeed(1.5f);
        this.mStarList = findViewById(R.id.gray_star_list);
        setStarClickListener();
        // After 1800 ms the intro gives way to the star row even with no touch, and then the fifth
        // star wiggles.
        v.postDelayed(new Runnable() {
            public void run() {
                StarAnimView.this.changeToClickMode();
                StarAnimView.this.rotateAnimator();
            }
        }, 1800);
    }

    /**
     * Called by the delayed intro switch and by every touch handler.
     */
    private void changeToClickMode() {
        // INVISIBLE keeps the animation's space.
        this.mStarAnim.setVisibility(View.INVISIBLE);
        this.mStarList.setVisibility(View.VISIBLE);
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.mOnStarSelectedListener = listener;
    }

    private void setStarClickListener() {
        this.mStar1Gray.setOnTouchListener(new OnStar1ClickListener());
        this.mStar2Gray.setOnTouchListener(new OnStar2ClickListener());
        this.mStar3Gray.setOnTouchListener(new OnStar3ClickListener());
        this.mStar4Gray.setOnTouchListener(new OnStar4ClickListener());
        this.mStar5Gray.setOnTouchListener(new OnStar5ClickListener());
    }

    private void rotateAnimator() {
        // The values are rotation in degrees over five equal linear segments of 200 ms each (0, 0,
        // 20, 0, 20, 0), so the fifth star holds still and then tilts twice.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, 0, 20, 0, 20, 0});
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                StarAnimView.this.mStar5Gray.setRotation((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        // This listener is added after start, and when the animation ends it puts fresh touch
        // listeners on all five stars.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                StarAnimView.this.setStarClickListener();
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * This is a press preview only: it changes the image but not mColorList, and the release that
     * follows redraws the row.
     */
    private void lightStarFor(ImageView grayStar, int currentColor) {
        if (currentColor == 0) {
            grayStar.setImageResource(R.drawable.lib2_face_rate_rate_star_light);
        }
    }

    /**
     * Decides the tapped star alone. The star is filled and index+1 reported, unless it was
     * already filled (touchstate 1) and the next star is empty; in that case it is cleared and
     * index is reported, so tapping the top lit star lowers the rating by one. For example, with
     * stars 1-3 lit, tapping star 3 gives touchstate 1 and slot 3 is 0, so star 3 clears and 2 is
     * reported; with all five lit, the same tap reports 3. Returns 1 when filled and 0 when
     * cleared.
     */
    private int fillStarWithColorState(int touchstate, ImageView grayStar, int index) {
        if (touchstate != 1 || this.mColorList.get(index + 1).intValue() != 0) {
            fillStarFor(grayStar, index);
            if (this.mOnStarSelectedListener != null) {
                this.mOnStarSelectedListener.selectStar(index + 1);
            }
            return 1;
        }
        clearStarFor(grayStar, index);
        if (this.mOnStarSelectedListener != null) {
            this.mOnStarSelectedListener.selectStar(index);
        }
        return 0;
    }

    /**
     * touchstate is the tapped star's slot read before the press, and index is 1-based. Stars
     * before the tapped one are filled and those after it are cleared. The tapped star is handled
     * before the later stars, so its next-star check still sees their old state.
     */
    private int upDateStarColor(int touchstate, int index) {
        ArrayList<ImageView> grayStarList = new ArrayList<>(Arrays.asList(new ImageView[]{this.mStar1Gray, this.mStar2Gray, this.mStar3Gray, this.mStar4Gray, this.mStar5Gray}));
        for (int i = 0; i < 5; i++) {
            int tapped = index - 1;
            if (i < tapped) {
                fillStarFor(grayStarList.get(i), i);
            } else if (i > tapped) {
                clearStarFor(grayStarList.get(i), i);
            } else if (i == tapped) {
                touchstate = fillStarWithColorState(touchstate, grayStarList.get(i), i);
            }
        }
        return touchstate;
    }

    /**
     * Sets the image and the slot together, keeping mColorList in step with what is drawn.
     */
    private void fillStarFor(ImageView grayStar, int index) {
        grayStar.setImageResource(R.drawable.lib2_face_rate_rate_star_yellow);
        this.mColorList.set(index, 1);
    }

    private void clearStarFor(ImageView grayStar, int index) {
        grayStar.setImageResource(R.drawable.lib2_face_rate_rate_star_grey);
        this.mColorList.set(index, 0);
    }
}
