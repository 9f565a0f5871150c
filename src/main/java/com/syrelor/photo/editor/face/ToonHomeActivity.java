/*
 * Home screen that shows each material group as a tab above a ViewPager, where every page is a
 * list of that group's cards. initData reads the groups from the MaterialManager singleton, gives
 * the pager a fresh adapter and rebuilds the tabs. The activity observes that manager and repeats
 * initData when notified; if it is not on top, the rebuild waits for onResume through
 * mUpdatePending. A card click first goes through the runtime permission dispatcher, using the
 * permission set for the device's API level. Once granted, it opens ToonPhotoSelector with the
 * chosen bean and group name and logs events. The screen also asks for a second back press to exit
 * and logs day-based retention events from the stored first-open time.
 */
package com.syrelor.photo.editor.face;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.syrelor.photo.editor.face.billing.ToonBillingActivity;
import com.syrelor.photo.editor.face.event.ShuoSPointEvent;
import com.syrelor.photo.editor.face.firebase.FireBaseUtils;
import com.syrelor.photo.editor.face.material.MaterialManager;
import com.syrelor.photo.editor.face.material.beans.GroupToonBean;
import com.syrelor.photo.editor.face.material.beans.ToonBean;
import com.syrelor.photo.editor.face.utils.DateUtil;
import com.syrelor.photo.editor.face.utils.EventUtils;
import com.syrelor.photo.editor.face.utils.OnOffViewPager;
import com.google.android.material.tabs.TabLayout;
import com.norratec.sggl.core.SGGLView;
import com.norratec.sggl.core.SGRenderer;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.lib.sysutillib.PreferencesUtil;
import org.obvivex.lib.sysutillib.ScreenInfoUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ToonHomeActivity extends AppCompatActivity implements ToonListAdapter.ToonCardClickListener, Observer {
    private static final String TAG = ToonHomeActivity.class.toString();

    private TabLayout tabLayout;
    private OnOffViewPager viewPager;
    /**
     * The same list reference is passed to HomePagerAdapter and read by initClassifyTab, so tabs
     * and pages come from one snapshot.
     */
    private List<GroupToonBean> mGroupToonBeanList = null;
    // Set when an update arrives while another screen covers this one; onResume replays it.
    private volatile boolean mUpdatePending = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //firebase config
        FireBaseUtils.setupFirebaseConfig(this);


        ImageView settings = findViewById(R.id.home_btn_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToonHomeActivity.this, HomeSettingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.home_btn_pro).setOnClickListener(v -> ToonHomeActivity.this.startActivity(new Intent(ToonHomeActivity.this, ToonBillingActivity.class)));

        tabLayout = findViewById(R.id.home_tab_layout);
        viewPager = findViewById(R.id.home_view_pager);
        // Keeps up to three pages on each side of the current one alive, so their RecyclerViews
        // are not rebuilt while swiping nearby.
        viewPager.setOffscreenPageLimit(3);

        // The hide is posted to the view's queue rather than done at once, so it runs after the
        // current layout pass has been queued.
        hideProgress();

        SGGLView.sdkLicense = "YOUR_SGGL_SDK_LICENSE";
        SGRenderer.sdkLicense = "YOUR_SGGL_SDK_LICENSE";

        EventUtils.flurryItemEvent(this, "HomeShow");
        EventUtils.fireBaseEvent("AB_Home_Enter");
        recordOpenEvent();


        // Paired with deleteObserver in onDestroy, which stops the long-lived manager from holding
        // and calling a destroyed activity.
        MaterialManager.getInstance(this).addObserver(this);
        initData();

        // Bound to this activity's lifecycle, so the pro button updates only while the screen is
        // active and the observer is dropped on destroy.
        ToonApplication.subscribeUserStateLive.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean subscribed) {
                if (subscribed) {
                    findViewById(R.id.home_btn_pro).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.home_btn_pro).setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Each call builds a new adapter, which replaces every existing page, and then rebuilds the
     * tabs from the same list.
     */
    private void initData() {
        mGroupToonBeanList = MaterialManager.getInstance(ToonHomeActivity.this).getMaterials();
        if (viewPager != null) {
            HomePagerAdapter adapter = new HomePagerAdapter(mGroupToonBeanList);
            viewPager.setAdapter(adapter);
        }
        initClassifyTab();
    }

    /**
     * Static entry point that lets other code in the package trigger the private rebuild.
     */
    static void reloadData(ToonHomeActivity activity) {
        activity.initData();
    }

    /**
     * Returns early when views are missing or the list is null or empty, leaving any existing tabs
     * untouched.
     */
    private void initClassifyTab() {
        if (tabLayout == null || viewPager == null) {
            return;
        }

        if (mGroupToonBeanList == null || mGroupToonBeanList.size() <= 0) {
            return;
        }

        // Needed because initData can run more than once, so the tabs and the listeners added
        // below are not piled up.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();

        // These two listeners keep pager and tabs in step both ways: swiping selects the tab, and
        // tapping a tab moves the pager.
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Relies on every tab carrying the custom layout set in the loop below, with both a title
        // and an underline view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_title_name);
                tabTextView.setTextColor(ToonHomeActivity.this.getColor(R.color.home_tab_title_selected_color));
                tabTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                tabTextView.setTextSize(19);
                View lineView = tab.getCustomView().findViewById(R.id.tab_title_underline);
                lineView.setVisibility(View.VISIBLE);

                // The visible tab title becomes the event name, so renaming a group changes which
                // event is recorded.
                String eventPoint = tabTextView.getText().toString();

                try {
                    JSONObject object = new JSONObject();
                    object.put("action_Type", "group_click");
                    ShuoSPointEvent.shuoEventPoint(ToonHomeActivity.this, eventPoint, object);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_title_name);
                tabTextView.setTextColor(getColor(R.color.home_tab_title_unselected_color));
                tabTextView.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                tabTextView.setTextSize(14);
                View lineView = tab.getCustomView().findViewById(R.id.tab_title_underline);
                lineView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.v("Tab", "TabReslected");
            }
        });

        // Null groups get no tab, so tab indexes only match page indexes when the list holds no
        // nulls.
        for (int pos = 0; pos < mGroupToonBeanList.size(); pos++) {
            GroupToonBean groupToonBean = mGroupToonBeanList.get(pos);
            if (groupToonBean == null) {
                continue;
            }
            TabLayout.Tab tab = tabLayout.newTab();

            View layout = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.layout_home_tab_item, null);
            TextView tabTextView = layout.findViewById(R.id.tab_title_name);
            // Stops mid-loop if the activity was destroyed, so only the tabs added so far remain.
            if (isDestroyed()) {
                return;
            }
            tabTextView.setText(groupToonBean.getName());
            tab.setCustomView(layout);

            // This size is only a starting value. The first tab added to an empty TabLayout gets
            // selected and the listener above sets it to 19, while unselecting sets 14.
            if (tab.isSelected()) {
                tabTextView.setTextSize(20);
            } else {
                tabTextView.setTextSize(15);
            }
            tabLayout.addTab(tab);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        MaterialManager.getInstance(this).deleteObserver(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild, so a further update arriving meanwhile can set
        // it again and is not lost.
        if (mUpdatePending) {
            mUpdatePending = false;
            initData();
        }
    }


    /**
     * Posted to a view's message queue to change its visibility later: operator 0 hides, 1 shows,
     * and any other value does nothing.
     */
    private static class ViewActionRunnable implements Runnable {
        private final View view;
        private final int operator;

        private ViewActionRunnable(View view, int op) {
            this.view = view;
            this.operator = op;
        }

        @Override
        public void run() {
            switch (operator) {
                case 0:
                    hideView(view);
                    break;
                case 1:
                    showView(view);
                    break;
                default:
            }
        }
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void hideProgress() {
        View progressView = this.findViewById(R.id.progressBar);
        progressView.post(new ViewActionRunnable(progressView, 0));
    }

    private void showProgress() {
        View progressView = this.findViewById(R.id.progressBar);

        progressView.post(new ViewActionRunnable(progressView, 1));
    }

    /**
     * Compares the class name of the top activity in the most recent task with the given class, as
     * used by update.
     */
    private boolean isActivityTop(Class reference, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
        return componentName.getClassName().equals(reference.getName());
    }

    /**
     * Observable calls this on the thread that notified, so the rebuild is moved to the UI thread.
     * While another screen covers this one it is kept for onResume.
     */
    @Override
    public void update(Observable o, Object arg) {
        boolean isTop = isActivityTop(ToonHomeActivity.class, this);
        Log.d(TAG, "update: isTop=" + isTop);
        if (isTop) {
            runOnUiThread(() -> initData());
        } else {
            // Volatile because update may run on the notifying thread while onResume reads and
            // clears the flag on the main thread.
            mUpdatePending = true;
        }
    }

    @Override
    public void onItemClicked(String groupName, ToonBean toonBean) {
        // On API 33 (TIRAMISU) and later, READ_MEDIA_IMAGES is requested; older versions ask for
        // read and write external storage. The dispatcher calls the matching realItemClick method
        // only once the permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ToonHomeActivityPermissionsDispatcher.checkRealItemClick33(this, groupName, toonBean);
        } else {
            ToonHomeActivityPermissionsDispatcher.checkRealItemClick32(this, groupName, toonBean);
        }
    }

    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void realItemClick32(String groupName, ToonBean toonBean) {
        // A null bean does nothing: no events are logged and no screen opens.
        if (toonBean != null) {
            EventUtils.fireBaseEvent("AB_Home_Click");
            EventUtils.firebaseThreeLevelsEvent("AB_Home_Click", groupName, toonBean.getName());
            openPhotoAlbum(groupName, toonBean);
        }
    }

    @NeedsPermission(value = {Manifest.permission.READ_MEDIA_IMAGES})
    public void realItemClick33(String groupName, ToonBean toonBean) {
        if (toonBean != null) {
            EventUtils.fireBaseEvent("AB_Home_Click");
            EventUtils.firebaseThreeLevelsEvent("AB_Home_Click", groupName, toonBean.getName());
            openPhotoAlbum(groupName, toonBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher so a click waiting on the permission prompt can
        // continue once it is granted.
        ToonHomeActivityPermissionsDispatcher.onRealItemClickPermissionResult(requestCode, grantResults);
    }

    private void openPhotoAlbum(String groupName, ToonBean toonBean) {
        Intent intent = new Intent(ToonHomeActivity.this, ToonPhotoSelector.class);
        // ToonPhotoSelector reads these extras under the keys "cartoon_bean" and "sItemType", so
        // both names must match on each side.
        intent.putExtra("cartoon_bean", toonBean);
        intent.putExtra("sItemType", groupName);
        startActivity(intent);

        // The logged payload looks like {"action_Type":"material_click","toolbar_usage2":["<bean
        // name>"]}, recorded under the group name as the event.
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, toonBean.getName());
            JSONObject object = new JSONObject();
            object.put("action_Type", "material_click");
            object.put("toolbar_usage2", jsonArray);
            ShuoSPointEvent.shuoEventPoint(ToonHomeActivity.this, groupName, object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Zero means the first press always
     * shows it.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the toast and stores t, and a second press before t+2000
            // ms finishes the activity. A press after that window shows the toast again and
            // restarts the window. Every back press logs home_exit and is consumed by returning
            // true.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.cartoon_exit_app_tips), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            EventUtils.fireBaseEvent("home_exit");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class HomePagerAdapter extends PagerAdapter {
        private List<GroupToonBean> groupToonBeanList;

        public HomePagerAdapter(List<GroupToonBean> groupToonBeanList) {
            this.groupToonBeanList = groupToonBeanList;
        }

        @Override
        public int getCount() {
            // With a null list the pager shows no pages.
            return groupToonBeanList != null ? groupToonBeanList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own RecyclerView, which instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            // One vertical column. GAP_HANDLING_NONE turns off the layout manager's automatic
            // reshuffling of items to fill gaps.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);

            int padding = ScreenInfoUtil.dip2px(container.getContext(), 10);
            recyclerView.setPadding(padding, padding, padding, padding);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    try {
                        // Gives every item a 10 dp bottom gap. Together with the padding above,
                        // this spaces the cards evenly.
                        outRect.bottom = ScreenInfoUtil.dip2px(container.getContext(), 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // A position outside the list still gets an empty RecyclerView added, so the pager
            // always receives a view.
            if (groupToonBeanList != null && position >= 0 && position < groupToonBeanList.size()) {
                GroupToonBean groupToonBean = groupToonBeanList.get(position);
                ToonListAdapter adapter = new ToonListAdapter(ToonHomeActivity.this, groupToonBean.getMaterial());
                adapter.setGroupName(groupToonBean.getName());
                adapter.setToonCardClickListener(ToonHomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                if (object instanceof View) {
                    // Removes the same RecyclerView that instantiateItem added, so pages leaving
                    // the offscreen window free their views.
                    container.removeView((View) object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void recordOpenEvent() {
        // The first run stores the current time. Later runs compute how many whole days have
        // passed since then.
        String firstOpenTime = PreferencesUtil.get(this, "UserInfo", "first_open_time");
        if (firstOpenTime == null) {
            PreferencesUtil.save(this, "UserInfo", "first_open_time", String.valueOf(DateUtil.getCurrentMillis()));
        } else {
            long time = Long.parseLong(firstOpenTime);
            long duration = DateUtil.getCurrentMillis() - time;
            // Example: 36 hours gives days = 1, which fires Open2Days, Open7Days and Open14Days.
            // 10 days fires only Open14Days, and under 24 hours nothing is logged.
            if (duration >= 24 * 60 * 60 * 1000) {
                try {
                    // Integer division rounds down, so 47 hours still counts as 1 day.
                    int days = (int) (duration / (24 * 60 * 60 * 1000));
                    if (days == 1) {
                        EventUtils.firebaseThreeLevelsEvent("Open2Days", "two", String.valueOf(days));
                    }

                    if (days <= 7) {
                        EventUtils.firebaseThreeLevelsEvent("Open7Days", "seven", String.valueOf(days));
                    }

                    if (days <= 14) {
                        EventUtils.firebaseThreeLevelsEvent("Open14Days", "seven", String.valueOf(days));
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
