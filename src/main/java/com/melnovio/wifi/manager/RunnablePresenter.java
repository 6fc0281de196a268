/*
 * Static entry point that sends every Runnable to one shared RunnableExecutor.
 */
package com.melnovio.wifi.manager;

public class RunnablePresenter {

    private static final RunnableExecutor executor = new RunnableExecutor();

    public static void run(Runnable r) {
        executor.execute(r);
    }
}
