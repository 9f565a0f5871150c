package com.syrelor.photo.editor.face;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syrelor.photo.editor.face.material.MaterialCache;
import com.syrelor.photo.editor.face.material.MaterialManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads what the home screen shows, and sets the device state around it, for the home tests. */
final class HomeScreen {
    private HomeScreen() {
    }

    /** A new process: the material singletons start empty, as they do at an app start. */
    static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{MaterialManager.class, MaterialCache.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Starts lifecycle-process's initializer, which the platform starts from the manifest before
     * the app and Robolectric does not, so ProcessLifecycleOwner (and BillingClientLifecycle with
     * it) moves. Once per test process: after that ProcessLifecycleOwner is past INITIALIZED.
     */
    static void startLifecycleProcess() {
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
    }

    /** The task list reports this activity on top, as the system does for the screen in front. */
    static void onTop(Context context, Class<?> activity) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(context, activity);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    static List<String> tabs(ToonHomeActivity home) {
        TabLayout tabLayout = home.findViewById(R.id.home_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView title = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_title_name);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The card titles of each page, as the page's list binds them when scrolled through. */
    static List<List<String>> cards(ToonHomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.home_view_pager);
        List<List<String>> pages = new ArrayList<>();
        for (int p = 0; p < pager.getChildCount(); p++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(p);
            RecyclerView.Adapter adapter = list.getAdapter();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.ai_title)).getText().toString());
            }
            pages.add(titles);
        }
        return pages;
    }

    /** The first card view that the first page lays out. */
    static View firstCard(ToonHomeActivity home) {
        ViewGroup pager = home.findViewById(R.id.home_view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
    }

    /** Runs the main looper until the home screen shows that many tabs, for at most ten seconds. */
    static boolean waitForTabs(ToonHomeActivity home, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tabs(home).size() == count) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
