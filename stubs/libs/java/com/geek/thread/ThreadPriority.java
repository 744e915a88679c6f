/* Stand-in for the GeekThread library (com.geek.thread), which no registry serves: task priorities. */
package com.geek.thread;

public enum ThreadPriority {
    LOW(Thread.MIN_PRIORITY), NORMAL(Thread.NORM_PRIORITY), HIGH(Thread.MAX_PRIORITY);

    final int javaPriority;

    ThreadPriority(int javaPriority) {
        this.javaPriority = javaPriority;
    }
}
