/*
 * A two-page version of the tab pager. The constructor creates a ZhuanZhuanFragment and a
 * MineFragment, and getTabView pairs each position with its title and icon from the parallel
 * arrays, so position 0 gets the first title and tab_menu_wifi.
 */
package com.melnovio.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melnovio.wifi.R;
import com.melnovio.wifi.fragment.MineFragment;
import com.melnovio.wifi.fragment.vest.ZhuanZhuanFragment;

import java.util.ArrayList;

public class MySimpleAdapter extends FragmentStatePagerAdapter {
  private static final int PAGE_COUNT = 2;
  String tabTitles[] = new String[]{"WIFI", "我的"};
  int imageResId[] = new int[]{R.drawable.tab_menu_wifi,  R.drawable.tab_menu_mine};

  private Context context;
  ArrayList<Fragment> fragments = new ArrayList<>();

  public MySimpleAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
    fragments.add(new ZhuanZhuanFragment());
    fragments.add(new MineFragment());
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }


  @Override
  public int getCount() {
    // Fixed at 2. The arrays and the fragments list each hold two entries, so a larger count would
    // index past them.
    return PAGE_COUNT;
  }

  public View getTabView(int position) {
    // With no parent given, the view is detached until the caller adds it to a tab.
    View view = LayoutInflater.from(context).inflate(R.layout.view_tablayout_bottom_btn, null);
    TextView tv = (TextView) view.findViewById(R.id.tab_layout_text);
    tv.setText(tabTitles[position]);
    ImageView img = (ImageView) view.findViewById(R.id.tab_layout_icon);
    img.setBackgroundResource(imageResId[position]);
    return view;
  }
}
