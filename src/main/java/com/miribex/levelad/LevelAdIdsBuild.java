package com.miribex.levelad;

import android.content.Context;

import java.util.List;

/**
 * Builds a placement's ordered list of {network, ad unit id} from the ad config
 * (LevelAdLocalJsonManager). The managers try the list in order as a waterfall.
 */
public class LevelAdIdsBuild {
    private final Context mContext;
    private final String partName;

    private LevelAdIdsBuild(Context context, String partName) {
        this.mContext = context;
        this.partName = partName;
    }

    public static LevelAdIdsBuild creatLevelAdisBuild(Context context, String partName) {
        return new LevelAdIdsBuild(context, partName);
    }

    /**
     * A new list each call; empty when the placement has no ids.
     */
    public List<IdsInfo> getIdlist() {
        return LevelAdLocalJsonManager.getInstance().getIdList(mContext, partName);
    }

    public static class IdsInfo {
        private String adtype;
        private String id;

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
