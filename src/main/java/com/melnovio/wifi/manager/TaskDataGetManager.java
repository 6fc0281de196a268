/*
 * Fetches the screenshot task list through the AdManager SDK and caches it. Real requests are
 * limited to one per 10 seconds unless a reload is forced. Within that window, callers get the
 * cached list; if no response has arrived yet, their listener is queued instead.
 * loadScreenTaskData forwards the SDK result to the requesting listener, then to every queued
 * listener, and removes those it notified. Before fetching, the SDK is initialised unless the
 * stored app id already matches.
 */
package com.melnovio.wifi.manager;

import android.content.Context;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.CommonCallBack;
import com.drabevia.sdk.mduisdk.model.ScreenShotBean;
import com.drabevia.sdk.mduisdk.model.ScreenShotResult;
import com.drabevia.sdk.mduisdk.shouguan.GetScreenShotAdListListener;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class TaskDataGetManager {

    public static final String TAG = "TaskDataGetManager";

    /**
     * Holds listeners waiting for a response; it is emptied on both success and failure.
     */
    private List<GetScreenShotAdListListener> getScreenShotAdListListenerList = new ArrayList<>();

    /**
     * Scratch list for removing notified listeners after the loop, since removing from a list
     * while a for-each loop runs over it throws ConcurrentModificationException.
     */
    private List<GetScreenShotAdListListener> calledListenerList = new ArrayList<>();
    /**
     * Holds the list from the last successful fetch; it stays null until the first success, and
     * that decides between queueing a caller and answering from the cache.
     */
    private List<ScreenShotBean> mScreenShotList;
    private long mLastRequestScreenShotTime;

    private Context mContext;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TaskDataGetManager instance = null;
    
    private TaskDataGetManager(Context context){

    	mContext = context;

    }

    public static TaskDataGetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskDataGetManager.class) {
                if (instance == null) {
                    instance = new TaskDataGetManager(context);
                }
            }
        }
        return instance;
    }

    public void getScreenShotTask(boolean isReload , final GetScreenShotAdListListener listener){
        // For example, a call 4 s after the last request is answered from the cache, while one 10
        // s or more after, or with isReload true, fetches again. The timestamp is set before any
        // response, so calls made during a pending fetch take the cached branch.
        if(isReload || System.currentTimeMillis()- mLastRequestScreenShotTime>=10*1000){
            MyLog.i(TAG,"请求高额截图任务："+isReload);
            mLastRequestScreenShotTime = System.currentTimeMillis();
            // Init is skipped when the saved app_id preference equals the id that would be passed
            // to init; both init outcomes still go on to the fetch.
            if("YOUR_MD_APP_ID".equals(mContext.getApplicationContext().getSharedPreferences("md_ad_config", Context.MODE_PRIVATE).getString("app_id", ""))){
                loadScreenTaskData(listener);
            }else{
                AdManager.getInstance(mContext).init(this.mContext, "YOUR_MD_APP_ID",
                        MyApplication.sUserId, "YOUR_MD_APP_KEY", new CommonCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                loadScreenTaskData(listener);
                            }

                            @Override
                            public void onFailure(String msg) {
                                loadScreenTaskData(listener);
                            }
                        });
            }
        }else{
            if(mScreenShotList == null&&listener!=null){
                getScreenShotAdListListenerList.add(listener);
                MyLog.i(TAG,"高额任数据池暂时为空，待应答响应再回调");
                return;
            }else{
                listener.onLoadAdSuccess(mScreenShotList);
                MyLog.i(TAG,"10秒内连续请求高额任务，使用缓存数据");
            }
        }
    }

    /**
     * Only the success path stores the list; a failure leaves mScreenShotList unchanged, so later
     * calls within the window may still queue.
     */
    private void loadScreenTaskData(final GetScreenShotAdListListener listener){
        AdManager.getInstance(mContext).getShotScreenTask(mContext, new GetScreenShotAdListListener() {
            @Override
            public void onLoadAdSuccess(final List<ScreenShotBean> datas) {
                mScreenShotList = datas;
                listener.onLoadAdSuccess(datas);

                calledListenerList.clear();
                for (GetScreenShotAdListListener getScreenShotAdListListener : getScreenShotAdListListenerList){
                    getScreenShotAdListListener.onLoadAdSuccess(datas);
                    calledListenerList.add(getScreenShotAdListListener);
                }
                for (GetScreenShotAdListListener getScreenShotAdListListener : calledListenerList) {
                    getScreenShotAdListListenerList.remove(getScreenShotAdListListener);
                }
            }

            @Override
            public void onLoadAdResultSuccess(ScreenShotResult result) {
                // Result callbacks go only to the requesting listener, never to queued ones.
                listener.onLoadAdResultSuccess(result);
            }

            @Override
            public void onLoadAdFailure() {
                listener.onLoadAdFailure();

                calledListenerList.clear();
                for (GetScreenShotAdListListener getScreenShotAdListListener : getScreenShotAdListListenerList){
                    getScreenShotAdListListener.onLoadAdFailure();
                    calledListenerList.add(getScreenShotAdListListener);
                }
                for (GetScreenShotAdListListener getScreenShotAdListListener : calledListenerList) {
                    getScreenShotAdListListenerList.remove(getScreenShotAdListListener);
                }
            }
        });
    }
}
