/*
 * Runs submitted Runnables on a cached thread pool. Null tasks are skipped, and an error from the
 * pool is logged rather than thrown.
 */
package com.melnovio.wifi.manager;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runnable 执行器，统一将Runnable放到这个线程池里执行。
 */
class RunnableExecutor {

    protected ExecutorService executorService;

    public RunnableExecutor() {
        //newCachedThreadPool 无限的线程池
        executorService = Executors.newCachedThreadPool();
    }

    public void execute(final Runnable r) {
        if (r == null) return;
        try{
            // A cached pool reuses idle threads or creates new ones, so tasks never wait in a
            // queue.
            executorService.execute(r);
        }catch(Exception e){
            e.printStackTrace();
            Log.e("error_tag","RunnableExecutor execute Exception:"+e.getMessage());
        }
    }

}
