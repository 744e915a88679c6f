/* Stand-in for the GeekThread library (com.geek.thread), which no registry serves: kinds of task. */
package com.geek.thread;

public enum ThreadType {
    NORMAL_THREAD
}
