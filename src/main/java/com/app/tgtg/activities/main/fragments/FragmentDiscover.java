/*
 * Hosts the Discover tab by building a DiscoverView and a DiscoverPresenter when the fragment's
 * view is created, and then returning that view as the fragment's content. The MainActivity's
 * isActive flag is passed to the new presenter once and then reset. Later calls such as reload,
 * handleIntent and onResume all go through the presenter, so they assume onCreateView has already
 * run.
 */
package com.app.tgtg.activities.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.tabdiscover.DiscoverContract;
import com.app.tgtg.activities.tabdiscover.DiscoverModel;
import com.app.tgtg.activities.tabdiscover.DiscoverNavigation;
import com.app.tgtg.activities.tabdiscover.DiscoverPresenter;
import com.app.tgtg.activities.tabdiscover.DiscoverView;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class FragmentDiscover extends FragmentBase {

  private DiscoverContract.View view;
  private DiscoverContract.Presenter discoverPresenter;
  private MainActivity activity;

  public static FragmentDiscover newInstance() {
    return new FragmentDiscover();
  }

  /**
   * Relies on discoverPresenter, which exists only after onCreateView; calling this earlier would
   * hit a null presenter.
   */
  public void reload() {
    discoverPresenter.setLoading(true);
    return;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    activity = (MainActivity) getActivity();
    view = new DiscoverView(activity);
    discoverPresenter = new DiscoverPresenter(new DiscoverModel(activity), view,
            new DiscoverNavigation(activity), activity.isActive);
    activity.isActive = false;
    // The view is given its presenter before start() so that anything start() triggers on the view
    // can call back into it.
    view.setPresenter(discoverPresenter);
    discoverPresenter.start();
    // DiscoverView is itself the Android view, so the contract interface is cast back to View to
    // be returned as the fragment's content.
    return (View) view;
  }

  /**
   * Only an intent with the boolean extra "refresh" set to true does anything. The skeleton is
   * shown first and loading is then set to true; an intent without the extra is ignored.
   */
  public void handleIntent(Intent intent) {
    if (intent.getBooleanExtra("refresh", false)) {
      view.showSkeleton();
      discoverPresenter.setLoading(true);
    }
  }

  @Override
  public HomeScreenNavigationBuilder.Destination getDestination() {
    return HomeScreenNavigationBuilder.Destination.DISCOVER;
  }

  /**
   * Every resume, including the first one after onCreateView, asks the presenter to reload.
   */
  @Override
  public void onResume() {
    super.onResume();
    discoverPresenter.reload();
  }

  /**
   * Returns -1 instead of a string resource ID, unlike the More tab, which returns a real title
   * resource.
   */
  @Override
  public int getTitle() {
    return -1;
  }

}
