package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabevia.sdk.mduisdk.fragment.CommonTaskFragment;

/**
 * Hosts a task page (CommonTaskFragment) under a title bar. Extras: URL, TITLE and the page's task
 * terms PAGE_PARAM. Opened by AdManager's task lists and by a page's mdtec://jumpNewPage.
 */
public class AsoWebViewActivity extends FragmentActivity {
    private CommonTaskFragment fragment;

    /** A news task list; isNews 1 makes it a reading page (pageType 2). */
    public static void openNewsTaskList(Activity activity, String url, String title, int isNews, boolean newTask) {
        Intent intent = new Intent(activity, AsoWebViewActivity.class);
        intent.putExtra(AdConfigKeys.URL, url);
        intent.putExtra(AdConfigKeys.TITLE, title);
        if (isNews == 1) {
            intent.putExtra(AdConfigKeys.PAGE_PARAM, "{\"pageType\":2}");
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_aso_web);
        String title = getIntent().getStringExtra(AdConfigKeys.TITLE);
        if (title != null) {
            ((TextView) findViewById(R.id.sdk_aso_title)).setText(title);
        }
        findViewById(R.id.sdk_aso_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragment = CommonTaskFragment.newInstance(getIntent().getStringExtra(AdConfigKeys.URL),
                getIntent().getStringExtra(AdConfigKeys.PAGE_PARAM));
        getSupportFragmentManager().beginTransaction().replace(R.id.sdk_aso_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }
}
