/*
 * Abstract callback with start, progress, down and failed hooks, plus a tag object that callers
 * set and read back.
 */
package com.syrelor.photo.editor.face.widget;

public abstract class CutTaskCallback {
    private Object tag;
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract void start();
    public abstract void progress(int friendId,int progress);
    public abstract void down();
    public abstract void failed();

}
