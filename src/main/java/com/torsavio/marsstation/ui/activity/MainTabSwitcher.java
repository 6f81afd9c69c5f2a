/*
 * Tab switcher for the main screen, overriding the FragmentSwitcher hooks for creating a tab's
 * fragment, restyling a tab on select and deselect, and naming the fragment container. A tab is
 * matched by reference against the four layout views held by MainActivity. Each new fragment is
 * also written back into the matching MainActivity field, so the activity holds the latest
 * instance for each tab.
 */
package com.torsavio.marsstation.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.ui.base.FragmentSwitcher;
import com.torsavio.marsstation.ui.fragment.main.FragmentDynamic;
import com.torsavio.marsstation.ui.fragment.main.FragmentExploration;
import com.torsavio.marsstation.ui.fragment.main.FragmentMine;
import com.torsavio.marsstation.ui.fragment.main.FragmentStation;

/**
 * Switches the main tabs and their fragments.
 */
class MainTabSwitcher extends FragmentSwitcher {
  final MainActivity activity;

  MainTabSwitcher(MainActivity mainActivity, FragmentManager fragmentManager) {
    super(fragmentManager);
    activity = mainActivity;
  }

  @Override
  protected Fragment createFragment(View tab) {
    // Tabs are compared by reference, not by id. Any view that is not the exploration, station or
    // dynamic layout falls through to the mine branch.
    if (tab == activity.explorationLayout) {
      // Each call creates a new fragment and overwrites the activity's field, so a second call for
      // a tab replaces the stored reference.
      activity.explorationFragment = new FragmentExploration();
      return activity.explorationFragment;
    } else if (tab == activity.stationLayout) {
      activity.stationFragment = new FragmentStation();
      return activity.stationFragment;
    } else if (tab == activity.dynamicLayout) {
      activity.dynamicFragment = new FragmentDynamic();
      return activity.dynamicFragment;
    } else {
      activity.mineFragment = new FragmentMine();
      return activity.mineFragment;
    }
  }

  @Override
  protected void onViewSelected(View tab) {
    // Selecting a tab swaps its icon background to the selected mipmap and recolours its label;
    // all four tabs share one selected text colour resource.
    if (tab == activity.explorationLayout) {
      activity.explorationLayout.findViewById(R.id.activity_main_exploration_view)
          .setBackgroundResource(R.mipmap.activity_main_exploration_view_bg_selected);
      ((TextView) activity.explorationLayout.findViewById(R.id.activity_main_exploration_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_selected_text_color));
    } else if (tab == activity.stationLayout) {
      activity.stationLayout.findViewById(R.id.activity_main_station_view)
          .setBackgroundResource(R.mipmap.activity_main_station_view_bg_selected);
      ((TextView) activity.stationLayout.findViewById(R.id.activity_main_station_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_selected_text_color));
    } else if (tab == activity.dynamicLayout) {
      activity.dynamicLayout.findViewById(R.id.activity_main_dynamic_view)
          .setBackgroundResource(R.mipmap.activity_main_dynamic_view_bg_selected);
      ((TextView) activity.dynamicLayout.findViewById(R.id.activity_main_dynamic_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_selected_text_color));
    } else {
      // This is the fallback branch, so an unmatched view also restyles the mine tab.
      activity.mineLayout.findViewById(R.id.activity_main_mine_view)
          .setBackgroundResource(R.mipmap.activity_main_mine_view_bg_selected);
      ((TextView) activity.mineLayout.findViewById(R.id.activity_main_mine_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_selected_text_color));
    }
  }

  @Override
  protected void onViewDeselected(View tab) {
    // This mirrors onViewSelected with the unselected mipmaps and shared unselected colour, so the
    // two methods must change together when a tab is added.
    if (tab == activity.explorationLayout) {
      activity.explorationLayout.findViewById(R.id.activity_main_exploration_view)
          .setBackgroundResource(R.mipmap.activity_main_exploration_view_bg_unselected);
      ((TextView) activity.explorationLayout.findViewById(R.id.activity_main_exploration_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_unselected_text_color));
    } else if (tab == activity.stationLayout) {
      activity.stationLayout.findViewById(R.id.activity_main_station_view)
          .setBackgroundResource(R.mipmap.activity_main_station_view_bg_unselected);
      ((TextView) activity.stationLayout.findViewById(R.id.activity_main_station_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_unselected_text_color));
    } else if (tab == activity.dynamicLayout) {
      activity.dynamicLayout.findViewById(R.id.activity_main_dynamic_view)
          .setBackgroundResource(R.mipmap.activity_main_dynamic_view_bg_unselected);
      ((TextView) activity.dynamicLayout.findViewById(R.id.activity_main_dynamic_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_unselected_text_color));
    } else {
      activity.mineLayout.findViewById(R.id.activity_main_mine_view)
          .setBackgroundResource(R.mipmap.activity_main_mine_view_bg_unselected);
      ((TextView) activity.mineLayout.findViewById(R.id.activity_main_mine_text))
          .setTextColor(activity.getResources().getColor(R.color.activity_main_exploration_unselected_text_color));
    }
  }

  @Override
  protected int getContainerId() {
    // Fragments created above are placed into this layout of the main activity.
    return R.id.activity_main_content_layout;
  }
}
