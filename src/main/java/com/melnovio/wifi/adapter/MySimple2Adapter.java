/*
 * Supplies a three-page pager with fragments created once in the constructor, and builds a custom
 * bottom-tab view for each page. tabTitles, imageResId and fragments are parallel and indexed by
 * page position. For example, position 1 gets the second title, the second icon and the
 * ZhuanZhuanFragment.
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
import com.melnovio.wifi.fragment.vest.MainFragment;
import com.melnovio.wifi.fragment.vest.ZhuanZhuanFragment;

import java.util.ArrayList;

public class MySimple2Adapter extends FragmentStatePagerAdapter {
  private static final int PAGE_COUNT = 3;
  String tabTitles[] = new String[]{"首页", "发现", "我的"};
  int imageResId[] = new int[]{R.drawable.tab_menu_home,  R.drawable.tab_menu_find, R.drawable.tab_menu_mine};

  private Context context;
  ArrayList<Fragment> fragments = new ArrayList<>();

  public MySimple2Adapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
    fragments.add(new MainFragment());
    fragments.add(new ZhuanZhuanFragment());
    fragments.add(new MineFragment());
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }


  @Override
  public int getCount() {
    // Fixed at 3 rather than fragments.size(). Each of the three arrays must keep at least this
    // many entries, or getItem and getTabView go out of range.
    return PAGE_COUNT;
  }

  public View getTabView(int position) {
    // Inflated with no parent, so the root's XML layout params are dropped until the caller
    // attaches the view.
    View view = LayoutInflater.from(context).inflate(R.layout.view_tablayout_bottom_btn, null);
    TextView tv = (TextView) view.findViewById(R.id.tab_layout_text);
    tv.setText(tabTitles[position]);
    ImageView img = (ImageView) view.findViewById(R.id.tab_layout_icon);
    img.setBackgroundResource(imageResId[position]);
    return view;
  }
}
