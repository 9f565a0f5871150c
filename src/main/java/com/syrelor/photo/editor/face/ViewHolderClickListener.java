/*
 * Click listener bound to one list row holder. Action 0 routes clicks to the holder's icon handler
 * and any other value to its use handler, passing the clicked view along.
 */
package com.syrelor.photo.editor.face;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final int action;
    public final ToonListAdapter.MyViewHolder holder;

    public ViewHolderClickListener(ToonListAdapter.MyViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ToonListAdapter.MyViewHolder.onIconClick(holder, view);
                return;
            default:
                ToonListAdapter.MyViewHolder.onUseClick(holder, view);
                return;
        }
    }
}
