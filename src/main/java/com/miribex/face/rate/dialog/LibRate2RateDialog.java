package com.miribex.face.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miribex.face.rate.R;

/**
 * The first rate prompt: "do you like the app?" with a positive and a negative button. The
 * buttons only report to the listener; the listener decides when the dialog closes.
 */
public class LibRate2RateDialog extends Dialog {

    public interface OnBtnClickListener {
        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }

    public LibRate2RateDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the prompt. Call it once per dialog. Back and outside touches cancel it.
     * With a null listener either button just closes it.
     */
    public void showDialog(final OnBtnClickListener listener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib2_face_rate_dialog_rate);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Context context = getContext();
        CharSequence appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager());
        TextView title = findViewById(R.id.lib2_face_rate_tv_title);
        title.setText(context.getString(R.string.lib2_face_rate_like_title, appLabel));
        findViewById(R.id.lib2_face_rate_btn_nice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.lib2_face_rate_btn_not_really).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        show();
    }
}
