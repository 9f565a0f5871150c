package com.syrelor.photo.editor.face;

import android.view.View;

/**
 * One listener class for two holder clicks: action 0 goes to the icon handler, any other value to
 * the use handler.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
    public final int action;
    public final ToonListAdapter.MyViewHolder holder;

    public ViewHolderClickListener(ToonListAdapter.MyViewHolder holder, int actionVersion) {
        this.action = actionVersion;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ToonListAdapter.MyViewHolder vh = this.holder;
        switch (i) {
            case 0:
                ToonListAdapter.MyViewHolder.onIconClick(vh, view);
                return;
            default:
                ToonListAdapter.MyViewHolder.onUseClick(vh, view);
                return;
        }
    }
}
