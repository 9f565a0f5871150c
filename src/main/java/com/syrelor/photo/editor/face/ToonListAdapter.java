/*
 * Shows ToonBean cards in a RecyclerView, each with a picture sized to the screen width and a "#
 * name" title. The picture and the use button both route through the holder's onClick to one
 * onItemClick. That call reports the adapter's current groupName and the bean at the holder's
 * current position to the registered ToonCardClickListener. Paths starting with "http" load
 * through Glide, as an animated image when they end in .gif. Any other path is read directly as an
 * app asset.
 */
package com.syrelor.photo.editor.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrelor.photo.editor.face.material.beans.ToonBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.obvivex.lib.sysutillib.ScreenInfoUtil;

public class ToonListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and clicks are ignored.
     */
    private List<ToonBean> effects;
    /**
     * Sent back with every click and read at click time, so a later setGroupName call affects
     * cards already shown. It stays null until set.
     */
    private String groupName;

    public interface ToonCardClickListener {
        void onItemClicked(String group, ToonBean b);
    }

    private ToonListAdapter.ToonCardClickListener mToonCardClickListener;

    public ToonListAdapter(Context context, List<ToonBean> objects) {
        mContext = context;
        effects = objects;
    }

    public int getItemCount() {
        return effects == null ? 0 : effects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so setData sets the image's size by hand rather
        // than relying on the XML root.
        View view = View.inflate(parent.getContext(), R.layout.adapter_cartoon_item, null);
        return new ToonListAdapter.MyViewHolder(view);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setToonCardClickListener(ToonListAdapter.ToonCardClickListener listener) {
        this.mToonCardClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView btnUse;
        private final ImageView mIconImage;


        public MyViewHolder(View itemView) {
            super(itemView);
            mIconImage = itemView.findViewById(R.id.ai_image);
            txtTitle = itemView.findViewById(R.id.ai_title);
            btnUse = itemView.findViewById(R.id.btn_card_use);

            // Both views share one listener class, and onClick tells them apart by view id.
            mIconImage.setOnClickListener(new ToonListAdapter.MyViewHolder.ViewHolderClickListener(this));
            btnUse.setOnClickListener(new ToonListAdapter.MyViewHolder.ViewHolderClickListener(this));
        }

        public void onClick(View v) {
            if(v.getId() == R.id.btn_card_use){
                handleUseClick(v);
            }else if(v.getId() == R.id.ai_image){
                handleIconClick(v);
            }
        }

        static void onIconClick(MyViewHolder holder, View v) {
            holder.handleIconClick(v);
        }

        static void onUseClick(MyViewHolder holder, View v) {
            holder.handleUseClick(v);
        }

        private void handleIconClick(View v) {
            onItemClick();
        }


        private void handleUseClick(View v) {
            onItemClick();
        }

        /**
         * getAdapterPosition is NO_POSITION while the item is being removed or not yet laid out,
         * and such a click is dropped.
         */
        private void onItemClick(){
            if (mToonCardClickListener != null) {
                int pos = getAdapterPosition();
                if (effects != null) {
                    if (pos != RecyclerView.NO_POSITION) {
                        mToonCardClickListener.onItemClicked(groupName, effects.get(pos));
                    }
                }
            }
        }

        private void setIconImage(String icon) {
            if (icon.startsWith("http")) {
                if (icon.endsWith(".gif")) {
                    Glide.with(mContext).asGif().load(icon).centerCrop().into(mIconImage);
                } else {
                    Glide.with(mContext).asBitmap().load(icon).centerCrop().into(mIconImage);
                }
            } else {
                // Non-URL names are opened from assets and decoded on the calling thread. An
                // IOException is only logged, leaving the view's previous image in place.
                try (InputStream is = mContext.getResources().getAssets().open(icon)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    mIconImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setData(int position) {
            try {
                ToonBean b = effects.get(position);
                // Width is the screen width less 20dp, and height keeps the icon's aspect ratio.
                // For example, with a width of 1020px, icon_w 300 and icon_h 400 give 400*1020/300
                // = 1360. Multiplying before dividing keeps integer precision.
                final int screenWidth = ScreenInfoUtil.screenWidth(mContext) - ScreenInfoUtil.dip2px(mContext, 20);
                int iconH = b.getIcon_h() * screenWidth / b.getIcon_w();

                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rlp.width = screenWidth;
                rlp.height = iconH;
                rlp.bottomMargin = ScreenInfoUtil.dip2px(mContext, 60);

                mIconImage.setLayoutParams(rlp);
                setIconImage(b.getIcon());

                txtTitle.setText("# " + b.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Forwards clicks to the holder it was built with.
         */
        private class ViewHolderClickListener implements View.OnClickListener {

            private ToonListAdapter.MyViewHolder mViewHolder;

            public ViewHolderClickListener(ToonListAdapter.MyViewHolder holder) {
                super();
                this.mViewHolder = holder;
            }

            @Override
            public void onClick(View v) {
                this.mViewHolder.onClick(v);
            }
        }
    }
}
