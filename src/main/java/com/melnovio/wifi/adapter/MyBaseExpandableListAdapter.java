/*
 * Feeds an ExpandableListView with up to two groups of TaskBean rows built from a TaskListData.
 * Tapping a row opens that task's web page and remembers the task as mCurrentTaskBean. setData
 * rebuilds groupList and dataList in step, so group i's label and its rows share index i. A
 * reward-video path loads an ad through RewardVideoManager and shows it once loaded. When the ad
 * closes, it reports the current task finished and then received over HttpManager, records the
 * time and shows a RewardDialog. Two seconds later it posts TaskListReloadEvent and refreshes user
 * info.
 */
package com.melnovio.wifi.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.bean.TaskBean;
import com.melnovio.wifi.bean.TaskListData;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.eventBus.TaskListReloadEvent;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.NumberUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.RewardDialog;
import com.melnovio.wifi.views.turntable.RewardVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
  public static final String TAG = "MyBaseExpandable";
  private Context mContext;
  /**
   * groupList and dataList are parallel: index i of each holds the label and the row list of the
   * same group.
   */
  private List<String> groupList = new ArrayList<>();
  /**
   * These backing lists are reused across setData calls, and dataList holds these same list
   * objects, so clearing one empties the group it was added as.
   */
  private List<TaskBean> timeLimitTaskList = new ArrayList<>();
  private List<TaskBean> dayTaskList = new ArrayList<>();
  private List<List<TaskBean>> dataList = new ArrayList<>();

  /**
   * Holds the seconds since the last reward video, plus one. getChildView sets it from the saved
   * timestamp and refreshTime's handler increments it.
   */
  private long mRewardVideoRestTime;

  private Handler mHandler;

  /**
   * Package-visible so the callback classes in this package can reach the activity for AdManager.
   */
  Activity mActivity;

  private RewardVideoManager mRewardVideoManager;
  private boolean isRewardVideoCached;           // 激励视频是否加载成功
  private boolean isRequestVideo;                   // 视频是否正在请求

  /**
   * Set by dealTask. The video close handler reads its id and prize.
   */
  private TaskBean mCurrentTaskBean;

  public MyBaseExpandableListAdapter(Activity activity, TaskListData taskListData) {
    this.mActivity = activity;
    mContext = activity.getApplicationContext();
    setData(taskListData);
    mRewardVideoManager = new RewardVideoManager(mActivity);
  }

  /**
   * The ad is shown directly from the load-success callback, so no separate show call is needed. A
   * failed load shows a toast instead.
   */
  private void loadVideo() {
    mRewardVideoManager.loadAd(new RewardVideoManager.loadAdListener() {
      @Override
      public void onLoadSuccess() {
        isRewardVideoCached = true;
        isRequestVideo = false;
        mRewardVideoManager.showAd();
      }

      @Override
      public void onLoadFail() {
        isRewardVideoCached = false;
        isRequestVideo = false;
        showToast("暂无广告");
      }

      @Override
      public void onCLick() {

      }

      @Override
      public void onClose() {
        // Marks the cached video as used, then chains the server calls. receiveTask is sent only
        // after finishTask succeeds, and a failure in either call just logs and ends the chain.
        isRewardVideoCached = false;
        HttpManager.finishTask(mCurrentTaskBean.getId(), new com.melnovio.wifi.mdinterface.IResponseListener() {
          @Override
          public void onSuccess(String s) {
            Log.e(TAG, "finishTask onSuccess:" + s);
            HttpManager.receiveTask(mCurrentTaskBean.getId(), new com.melnovio.wifi.mdinterface.IResponseListener() {
              @Override
              public void onSuccess(String s) {
                Log.e(TAG, "receiveTask onSuccess:" + s);
                // Stores the reward time in milliseconds. getChildView later divides it by 1000 to
                // get elapsed seconds.
                PreferencesUtils.getInstance(mContext).putLong(SpConstant.SP_LAST_REWARD_VIDEO_TIME, System.currentTimeMillis());
                RewardDialog rewardDialog = new RewardDialog(mActivity, NumberUtil.formatDouble0(mCurrentTaskBean.getPrize()), null);
                rewardDialog.show();
                // Posts to the looper of the thread running this callback. After 2000 ms it asks
                // the task list to reload and re-fetches user info with no listener.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    EventBus.getDefault().post(new TaskListReloadEvent());
                    HttpManager.getUserInfo(null);
                  }
                }, 2000);
              }

              @Override
              public void onFail(String s) {
                Log.e(TAG, "receiveTask onFail:" + s);
              }
            });
          }

          @Override
          public void onFail(String s) {
            Log.e(TAG, "finishTask onFail:" + s);
          }
        });
      }
    });
  }

  /**
   * A null argument leaves the current groups untouched but still notifies the view. A group is
   * added only when its list is non-null and non-empty, so with only day tasks the day-task group
   * sits at index 0.
   */
  public void setData(TaskListData taskListData) {
    if (taskListData != null) {
      // Both parallel lists are cleared together so their indices stay aligned.
      groupList.clear();
      dataList.clear();
      if (taskListData.getTimeLimit() != null && taskListData.getTimeLimit().size() > 0) {
        groupList.add("限时推荐");
        timeLimitTaskList.clear();
        timeLimitTaskList.addAll(taskListData.getTimeLimit());
        dataList.add(timeLimitTaskList);
      }
      if (taskListData.getDayTask() != null && taskListData.getDayTask().size() > 0) {
        groupList.add("每日任务");
        dayTaskList.clear();
        dayTaskList.addAll(taskListData.getDayTask());
        dataList.add(dayTaskList);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getGroupCount() {
    if (groupList == null) {
      return 0;
    }
    return groupList.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // With no groups, any position returns 0 instead of indexing the empty list. Otherwise
    // groupPosition must be below getGroupCount().
    if (dataList.size() == 0) {
      return 0;
    } else {
      return dataList.get(groupPosition).size();
    }
  }

  @Override
  public String getGroup(int groupPosition) {
    if (groupList.size() == 0) {
      return null;
    } else {
      return groupList.get(groupPosition);
    }
  }

  @Override
  public TaskBean getChild(int groupPosition, int childPosition) {
    return dataList.get(groupPosition).get(childPosition);
  }

  /**
   * Ids are plain positions, which is why hasStableIds reports false. After setData drops an empty
   * group, the same id refers to a different group.
   */
  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;

  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    ViewHolderGroup groupHolder = null;
    // Only a new row is inflated and gets a holder stored in its tag. Recycled rows reuse the
    // holder from their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, parent, false);
      groupHolder = new ViewHolderGroup();
      groupHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
      convertView.setTag(groupHolder);
    } else {
      groupHolder = (ViewHolderGroup) convertView.getTag();
    }
    // 根据当前group 实例来设置控件的值
    groupHolder.tv_group_name.setText(groupList.get(groupPosition));
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ViewHolderItem itemHolder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_item, parent, false);
      itemHolder = new ViewHolderItem();
      itemHolder.itemView = convertView.findViewById(R.id.itemView);
      itemHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
      itemHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      itemHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
      itemHolder.tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
      convertView.setTag(itemHolder);
    } else {
      itemHolder = (ViewHolderItem) convertView.getTag();
    }

    // 根据当前child 实例来设置控件的值
    TaskBean taskBean = dataList.get(groupPosition).get(childPosition);
    // Gives whole elapsed seconds since the stored reward time, plus one. For example, saved at
    // 10,500 ms and now 70,200 ms gives 70 − 10 + 1 = 61. The result goes into one shared field
    // and is recomputed on every child bind.
    mRewardVideoRestTime = (System.currentTimeMillis() / 1000) - (PreferencesUtils.getInstance(mContext).getLong(SpConstant.SP_LAST_REWARD_VIDEO_TIME) / 1000) + 1;

    // Glide replaces any earlier request on this recycled ImageView, so a reused row does not end
    // up showing the previous task's icon.
    Glide.with(mContext)
        .asBitmap()
        .load(taskBean.getIconId())
        .into(itemHolder.iv_icon);
    itemHolder.tv_name.setText(taskBean.getTitle());
    itemHolder.tv_desc.setText(taskBean.getGuide());
    // A new listener is set on each bind so a recycled row opens the task it now shows, not the
    // one it showed before.
    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dealTask(taskBean);
      }
    });

    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Records the tapped task before opening the page so later reward handling knows which task to
   * report. The jump type is only logged, and each task opens as a web view with its title and
   * jump target.
   */
  private void dealTask(TaskBean taskBean) {
    mCurrentTaskBean = taskBean;
    Log.e("devlog","taskBean.getJumpType():" + taskBean.getJumpType());
    MdWebViewActivity.openWebView(mActivity, taskBean.getTitle(), taskBean.getJumpTarget());
  }

  private static class ViewHolderGroup {
    private TextView tv_group_name;
  }

  private static class ViewHolderItem {
    View itemView;
    ImageView iv_icon;
    TextView tv_name;
    TextView tv_desc;
    TextView tv_reward;
  }

  /**
   * Null or empty text is ignored. The toast is made on the main thread: directly when already
   * there, otherwise posted through the activity's runOnUiThread.
   */
  protected void showToast(final String str) {
    if (TextUtils.isEmpty(str)) {
      return;
    }
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    } else {
      mActivity.runOnUiThread(new Runnable() {
        public void run() {
          Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Creates the handler once. Each message with what == 1 adds one to the elapsed-seconds counter.
   * Values from 0 to 300 inclusive refresh the list, and reaching exactly 299 also schedules a
   * task-list reload two seconds later.
   */
  private void refreshTime() {
    if (mHandler == null) {
      mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 1) {
            mRewardVideoRestTime++;
            if (mRewardVideoRestTime < 0 || mRewardVideoRestTime > 300) {
            } else {
              notifyDataSetChanged();
              if (mRewardVideoRestTime == 299) {
                new android.os.Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    EventBus.getDefault().post(new TaskListReloadEvent());
                  }
                }, 2000);
              }
            }
          }
        }
      };
    }
  }
}
