/* Stand-in for the GeekThread library (com.geek.thread), which no registry serves: runs tasks on a pool. */
package com.geek.thread;

import com.geek.thread.task.GeekThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeekThreadManager {
    private static final GeekThreadManager INSTANCE = new GeekThreadManager();
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static GeekThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(final GeekThread task, ThreadType type) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(task.getPriority().javaPriority);
                task.run();
            }
        });
    }
}
