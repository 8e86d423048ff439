/*
 * Supplies the item screen's data and module views to the presenter: it fetches an item by id and
 * a nearby item list through the authenticated API, and sends favorite changes. Network work runs
 * on the io scheduler; loadItem and getBucket deliver results on the main thread and register
 * their subscriptions through the activity's addDisposable. setPresenter must come before a
 * loadItem result arrives, since the success path dereferences the presenter. setListData must
 * precede getModuleViews for the nearby-stores module to appear.
 */
package com.app.tgtg.activities.itemview

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast

import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.moduls.DescriptionModuleView
import com.app.tgtg.activities.itemview.moduls.DirectionsModuleView
import com.app.tgtg.activities.itemview.moduls.HeaderModuleView
import com.app.tgtg.activities.itemview.moduls.ModuleBaseView
import com.app.tgtg.activities.itemview.moduls.NearByStoresModuleView
import com.app.tgtg.gateway.local.UserDataManager
import com.app.tgtg.gateway.network.TooGoodToGoApi
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.util.Util
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import androidx.core.util.Consumer

class ItemViewModel(
  private val activity: ItemViewActivity,
  savedInstance: Bundle?
) : ItemViewContract.Model {

  private val moduleViews = ArrayList<ModuleBaseView>()
  private val userData: UserData
  private var presenter: ItemViewContract.Presenter? = null
  /**
   * Stays null until setListData receives a nearby list; getModuleViews then leaves the
   * nearby-stores module out.
   */
  private var nearByStoresModule: NearByStoresModuleView? = null
  private val headerModule: HeaderModuleView
  private val directionsModule: DirectionsModuleView
  private val descriptionModule: DescriptionModuleView

  init {
    val userDataManager = UserDataManager.getInstance()
    userData = userDataManager.userData

    headerModule = HeaderModuleView(activity)
    // Only the directions module receives the saved instance bundle, which is null on a fresh
    // start.
    directionsModule = DirectionsModuleView(activity, savedInstance)
    descriptionModule = DescriptionModuleView(activity)
  }

  /**
   * Shared failure path for loadItem: shows a short error toast, then leaves the screen.
   */
  private fun exit() {
    Toast.makeText(activity, activity.getString(R.string.item_view_error_on_load_store), Toast.LENGTH_SHORT)
        .show()

    // Nothing to go back to when this activity is the task root
    if (activity.isTaskRoot) {
      Navigation.openHomeScreen(activity)
    } else {
      activity.onBackPressed()
    }
  }

  override fun setPresenter(presenter: ItemViewContract.Presenter) {
    this.presenter = presenter
  }

  override fun setListData(listData: ListItemResponse) {
    nearByStoresModule = NearByStoresModuleView(activity, listData)
  }

  /**
   * Appends the modules in display order (header, description, nearby stores when set, directions)
   * and returns the model's own list.
   */
  override fun getModuleViews(): ArrayList<ModuleBaseView> {
    //Order of views
    moduleViews.add(headerModule)
    moduleViews.add(descriptionModule)

    nearByStoresModule?.let {
      moduleViews.add(it)
    }

    moduleViews.add(directionsModule)

    return moduleViews
  }

  override fun formatPickupTime(item: Item): String {
    // Status text is computed against the current wall-clock time, so the same item can yield
    // different text on later calls.
    return Util.getItemStatusText(activity, item, System.currentTimeMillis())
  }

  override fun loadItem(itemId: String) {
    val api = TooGoodToGoApi.getAuthenticatedInstance().api

    // The getItem call is wrapped by refreshTokenIfNeeded; a null item and any error both end in
    // exit().
    activity.addDisposable(TooGoodToGoApi.refreshTokenIfNeeded(api.getItem(itemId, ItemRequest().setUserId(
      UserDataManager.getInstance().userData.userId)), activity)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { item ->
              if (item != null) {
                presenter!!.onItemChanged(item)
              } else {
                exit()
              }
            }
        ) { exit() })
  }

  override fun getBucket(
    item: Item,
    onSucces: Consumer<ListItemResponse>
  ) {
    // Requires the item's pickup location to carry latLngInfo; the error handler is empty, so
    // onSucces runs only when the list arrives.
    activity.addDisposable(
        loadList(
                item.pickupLocation.latLngInfo!!.latLng
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onSucces.accept(response) }
            ) { }
    )
  }

  @SuppressLint("CheckResult")
  override fun addToFavorite(item: Item) {
    // Uses the plain API instance with the stored user id and token; nothing is reported back, so
    // the favorite state on screen comes only from the presenter.
    val api = TooGoodToGoApi.getInstance().api
    api.addFavorite(userData.userId, userData.userToken, item.information.itemId!!)
        .subscribeOn(Schedulers.io())
        .subscribe(
            {},
            {}
        )
  }

  @SuppressLint("CheckResult")
  override fun removeFromFavorite(item: Item) {
    val api = TooGoodToGoApi.getInstance().api
    api.removeFavorite(userData.userId, userData.userToken, item.information.itemId!!)
        .subscribeOn(Schedulers.io())
        .subscribe(
            {},
            {}
        )
  }

  /**
   * Requests up to 10 items within radius 30.0 of the given point for the current user, with the
   * same token refresh wrapper as loadItem.
   */
  private fun loadList(lng: LatLng): Maybe<ListItemResponse> {
    val builder = ListItemRequest.Builder()
    val api = TooGoodToGoApi.getAuthenticatedInstance().api
    val request = builder.setUserId(UserDataManager.getInstance().userData.userId)
        .setLocation(lng)
        .setPageSize(10)
        .setRadius(30.0)
        .build()
    return TooGoodToGoApi.refreshTokenIfNeeded(api.listItems(request), activity)
  }

  fun getDirectionsModule(): DirectionsModuleView {
    return directionsModule
  }
}
