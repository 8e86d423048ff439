/*
 * Shared base for the main screen's tab fragments, holding the presenter they receive and a
 * disposable container tied to the view's lifetime. Subclasses add subscriptions to
 * viewDisposables while their view exists, and onDestroyView clears them before the view is torn
 * down. getStoreFilter resolves the current store filter from the host activity, then from the
 * fragment arguments, and falls back to a new empty filter.
 */
package com.app.tgtg.activities.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.MainContract;
import com.app.tgtg.model.local.StoreFilter;

import io.reactivex.disposables.CompositeDisposable;

public abstract class FragmentBase extends Fragment implements MainContract.Fragment {

  /**
   * Package-private and null until setPresenter is called; nothing in this class sets it on its
   * own.
   */
  MainContract.Presenter presenter;

  /**
   * Subscriptions that live as long as this fragment's view; they are disposed when it is
   * destroyed.
   */
  protected final CompositeDisposable viewDisposables = new CompositeDisposable();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * clear() disposes every held subscription but leaves the container usable, which matters
   * because the same fragment can create a new view later and add to it again.
   */
  @Override
  public void onDestroyView() {
    viewDisposables.clear();
    super.onDestroyView();
  }

  /**
   * Never returns null. A live MainActivity takes precedence, and arguments are read only when the
   * fragment is detached. For example, a detached fragment with no "FILTER" argument gets a fresh
   * StoreFilter.
   */
  public StoreFilter getStoreFilter() {
    StoreFilter filter = null;
    // The cast assumes any host activity is a MainActivity; only a null activity takes the
    // arguments branch.
    MainActivity activity = (MainActivity) getActivity();
    if (activity == null) {
      if (getArguments() != null) {
        filter = (StoreFilter) getArguments().get("FILTER");
      }
    } else {
      filter = activity.getFilter();
    }
    return filter == null ? new StoreFilter() : filter;
  }

  public void setPresenter(MainContract.Presenter presenter) {
    this.presenter = presenter;
  }

  public void onEmptyHook() {
    //do nothing
  }

}
