/*
 * Keeps a process-wide registry of Activity objects behind a lazily created singleton. Screens add
 * and remove themselves, and finishAll finishes every registered screen that is not already
 * finishing and then empties the list.
 */
package com.renreto.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that logout can close them all.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so the list can change during the loop, for instance through
        // removeActivity, without breaking the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
