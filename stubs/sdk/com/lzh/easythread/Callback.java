// Stand-in for EasyThread (not served): told when a task starts, completes or fails, with its thread's name.
package com.lzh.easythread;

public interface Callback {
    void onError(String threadName, Throwable t);

    void onCompleted(String threadName);

    void onStart(String threadName);
}
