/* Stand-in for the GeekThread library (com.geek.thread), which no registry serves: a task with a priority. */
package com.geek.thread.task;

import com.geek.thread.ThreadPriority;

public class GeekThread implements Runnable {
    private final ThreadPriority mPriority;

    public GeekThread(ThreadPriority priority) {
        mPriority = priority;
    }

    public ThreadPriority getPriority() {
        return mPriority;
    }

    @Override
    public void run() {
    }
}
