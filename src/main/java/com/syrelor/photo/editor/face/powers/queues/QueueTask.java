/*
 * Abstract base for bitmap jobs: a subclass's load starts work on a bitmap and reports through the
 * public listener's onLoad or onFail. The int id is only stored and returned.
 */
package com.syrelor.photo.editor.face.powers.queues;

import android.graphics.Bitmap;

public abstract class QueueTask
{
    /**
     * Null by default, so subclasses check it before each callback.
     */
    public OnQueueTaskListener listener = null;
    private int mUinqueId;

    public int getUinqueId()
    {
        return this.mUinqueId;
    }

    public abstract void load(Bitmap bitmap);

    public void setOnQueueTaskListener(OnQueueTaskListener onQueueTaskListener)
    {
        this.listener = onQueueTaskListener;
    }

    public void setUinqueId(int uinqueId)
    {
        this.mUinqueId = uinqueId;
    }

    public static interface OnQueueTaskListener
    {
        public abstract void onFail(QueueTask queueTask);

        public abstract void onLoad(QueueTask queueTask, Bitmap bitmap);
    }
}
