package org.obvivex.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares plain text with other apps.
 */
public class ShareOtherApp {

    /**
     * Sends title and text with ACTION_SEND. With a packageName the intent goes to that app only;
     * with null the system chooser (titled with title) lets the user pick one. Returns false when
     * nothing could be started.
     */
    public static boolean toOtherApp(Activity activity, String packageName, String title, String text) {
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, title));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
