/*
 * Stores the given context on every init call but queues the start statistics only on the first.
 * The worker reads the context field when it runs, so a later init can change which context it
 * uses.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.sdk.task.TaskExecutor;

/**
 * Keeps the application context and sends the start statistics once per process.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private Context context;
    private boolean started;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context;
        // Guarded by the synchronized method, so two threads calling init at once still queue only
        // one request.
        if (started) {
            return;
        }
        started = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Action "1" goes out on the shared pool, so init returns without waiting for the
                // network.
                ApiClient.getInstance(AppInitializer.this.context).sendAction(AppInitializer.this.context, "1");
            }
        });
    }
}
