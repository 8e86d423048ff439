/*
 * Renders the detail screen for one item inside the item-view activity as the view side of an
 * ItemViewContract pair. The presenter pushes in the item, its module list and the button state,
 * and clicks on back, favorite and purchase are sent back to it. setItem and setData must run
 * before bindItemViews, which reads both lateinit values to build the list adapter and the header.
 * A motion-layout transition slides a compact status bar when one to three items remain. The
 * loading modal is tracked by a requested flag, so it is shown only while the view is attached to
 * a window.
 */
package com.app.tgtg.activities.itemview

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.app.tgtg.R
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.activities.itemview.moduls.ModuleBaseView
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.customview.TGTGLoadingModalView
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.util.AnimationListener
import com.app.tgtg.util.MotionTransitionListener
import com.app.tgtg.util.Util
import com.app.tgtg.util.addBottomMargin
import com.app.tgtg.util.addPadding
import com.app.tgtg.util.setFilteredOnClickListener
import com.app.tgtg.util.toPixels
import kotlinx.android.synthetic.main.item_view_view.view.*

class ItemViewView:ConstraintLayout, ItemViewContract.View {

    // The cast throws ClassCastException if this view is created with any context other than
    // ItemViewActivity.
    private val activity:BaseActivity = context as ItemViewActivity
    private lateinit var presenter: ItemViewContract.Presenter
    private lateinit var item: Item
    // true when between one and three items are left
    private var itemAvailable = false
    private var loadingView: TGTGLoadingModalView? = null
    // Records whether the status bar was last animated to shown, so the hide animation on
    // transition start runs only after a show.
    private var bottomVisible = false
    // the loading modal is only shown once the view is attached to a window
    private var loadingRequested = false

    private lateinit var modules: ArrayList<ModuleBaseView>

    constructor(context: Context) : super(context)

    // Each margin emission adds its deltas on top of the current padding and margin. The
    // disposable is handed to the activity so that the subscription is tied to it.
    override fun initUi() {
        View.inflate(context, R.layout.item_view_view, this)

        ButterKnife.bind(this)

        val disposable = activity.getMargins().subscribe {
            ibBackContainer.addPadding(top = it.topDelta)
            ibFavoriteContainer.addPadding(top = it.topDelta)
            tvStoreNameTop.addPadding(top = it.topDelta)
            btnPositive.addBottomMargin(it.bottomDelta)
        }
        activity.addDisposable(disposable)
        // Shows the bottom status when a transition completes at the end state and hides it when a
        // transition starts from the start state, in both cases only while itemAvailable is true.
        motionLayout.setTransitionListener(MotionTransitionListener(onCompleted = { _, id ->
            if (itemAvailable && id == R.layout.item_view_end){
                animateBottomStatus(true)
            }
        }, onStarted = { _, fromId, _ ->
            if (itemAvailable && bottomVisible && fromId == R.layout.item_view_view){
                animateBottomStatus(false)
            }
        }))
    }

    override fun setPresenter(presenter: ItemViewContract.Presenter) {
        this.presenter = presenter
    }

    // Animates translationY over 250 ms; for a view 48 px tall, showing goes from 0 to 48 and
    // hiding goes from 48 back to 0. The flag changes when the animation starts, not when it ends.
    private fun animateBottomStatus(visible: Boolean){

        val animator: ValueAnimator
        if (visible){
            animator = ValueAnimator.ofFloat(0f, bottomStatus.height.toFloat())
        }else{
            animator = ValueAnimator.ofFloat(bottomStatus.height.toFloat(), 0f)
        }
        animator.addUpdateListener { bottomStatus.translationY = animator.animatedValue as Float }
        animator.duration = 250
        animator.start()

        bottomVisible = visible
    }

    override fun setItem(item: Item) {
        this.item = item
        val availableCount = item.itemsAvailable
        // For example, 2 left gives true, while 0 or 4 left gives false.
        itemAvailable = availableCount in 1..3
    }

    override fun bindItemViews() {
        val layoutManager  = LinearLayoutManager(context).also {
            it.setOrientation(LinearLayoutManager.VERTICAL)
        }
        val adapter = ItemViewAdapter(item).apply {
            setModules(modules)
        }
        rvItemList.layoutManager = layoutManager
        rvItemList.adapter = adapter

        Util.loadImageWithColorPlaceholder(
                activity,
                item.information.coverPicture.currentUrl,
                coverImage
        )

        Util.loadCircleImage(activity, item.logoPicture.currentUrl, ivStoreLogo)

        tvStoreNameTop.text = item.displayName
        tvStoreName.text = item.displayName

        // Each status call takes its own current time, so the two texts and the drawable can come
        // from timestamps a few milliseconds apart.
        status.text = Util.getItemStatusText(context, item, System.currentTimeMillis())
        bottomStatus.text = Util.getItemStatusText(context, item, System.currentTimeMillis())

        status.background = Util.getItemStatusDrawable(context, item,System.currentTimeMillis())
        // Padding is set after the background, because assigning a background drawable can reset a
        // view's padding to the drawable's padding.
        status.setPadding(8.toPixels(), 4.toPixels(), 8.toPixels(), 4.toPixels())
    }

    override fun setData(data: ArrayList<ModuleBaseView>) {
        modules = data
    }

    override fun setIsFavorite(isFavorite: Boolean) {

        if (isFavorite){
            ibFavorite.setImageDrawable(
                    context.getDrawable(R.drawable.ic_favorite_filled))
        }else{
            ibFavorite.setImageDrawable(
                    context.getDrawable(R.drawable.ic_favorite_empty))
        }
    }

    // Sets the hosting activity's result so a caller that started it for a result can read the
    // favorite change for this item; a later call overwrites the earlier result.
    override fun setFavoriteResult(itemId: String, favorite: Boolean) {
        val intent = Intent().apply {
            putExtra("favorite_changed", true)
            putExtra("itemId", itemId)
            putExtra("favorite", favorite)
        }
        (context as Activity).setResult(Activity.RESULT_OK, intent)
    }

    override fun setPositiveButton(text: String, enabled: Boolean) {

        btnPositive.text = text
        btnPositive.isEnabled = enabled

        btnPositive.setOnClickListener(null)
    }

    // Back dismisses any loading modal before leaving; purchase clicks go through the filtered
    // listener.
    override fun setUpOnClick() {
        ibBack.setOnClickListener {
            hideLoadingModal()
            activity.onBackPressed()
        }

        ibFavorite.setOnClickListener{presenter.toggleFavorite()}

        btnPositive.setFilteredOnClickListener { presenter.onPurchaseClicked() }
    }

    override fun showPaymentError(paymentErrorView: PaymentErrorView) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(paymentErrorView, "error_view")
        transaction.commit()
    }

    override fun showBottomView() {
        // Waits for a layout pass so bottomNav has a measured height, then removes itself so the
        // padding is added only once. It pads the list bottom by that height so the last rows can
        // scroll clear of the bar.
        bottomNav.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val bottomPadding = bottomNav.height
                rvItemList.addPadding(bottom = bottomPadding)
            }
        })

        bottomNavShadow.visibility = View.VISIBLE
        bottomNavLayout.visibility = View.VISIBLE
    }

    override fun animationBottomView() {
        bottomNav.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val bottomPadding = bottomNav.height
                rvItemList.addPadding(bottom = bottomPadding)

                // The bar starts 1.5 times its height below its final place, for example 300 px
                // for a 200 px bar. It slides up over 500 ms after a 500 ms delay, and the bar and
                // its shadow become visible only when the animation starts.
                val animate = TranslateAnimation(0f, 0f, (bottomNav.height * 1.5).toInt().toFloat(), 0f)
                animate.duration = 500
                animate.setAnimationListener(AnimationListener(startCallback = {bottomNavShadow.visibility = View.VISIBLE
                    bottomNavLayout.visibility = View.VISIBLE}))

                Handler().postDelayed({
                    bottomNav.startAnimation(animate)
                }, 500)

            }
        })
    }

    // The flag is set before the check, so repeated calls while a request is pending do nothing.
    // If the view is not yet attached, onAttachedToWindow shows the modal later. The modal is
    // created lazily and then reused.
    override fun showLoadingModal() {
        val wasRequested = loadingRequested
        loadingRequested = true
        if (!wasRequested && isAttachedToWindow) {
            if (loadingView == null) loadingView = TGTGLoadingModalView(context)
            loadingView!!.attachTo(this@ItemViewView)
        }
    }

    // Clearing the flag stops a later attach from showing the modal again.
    override fun hideLoadingModal() {
        loadingView?.dismiss()
        loadingRequested = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(loadingRequested) {
            if (loadingView == null) loadingView = TGTGLoadingModalView(context)
            loadingView!!.attachTo(this@ItemViewView)
        }
    }

    // Dismisses the modal but keeps the flag, so a request that is still pending shows the modal
    // again on reattach.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingView?.dismiss()
    }
}
