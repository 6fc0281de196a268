/*
 * Runnable that holds a MainActivity and, when run, shows that activity's long toast for the test
 * environment.
 */
package com.melnovio.wifi.activity;

class TestEnvironmentToastTask implements Runnable {

    final MainActivity activity;

    TestEnvironmentToastTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLongToast("当前处于测试环境");
    }
}
