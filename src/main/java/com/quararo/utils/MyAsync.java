package com.quararo.utils;

import android.os.AsyncTask;

public class MyAsync {

    /**
     * Runs the task on the shared thread pool, so several screens' tasks run side by side.
     */
    public static void callAsync(AsyncTask<Void, Void, Void> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
