/*
 * Renders a three-step embedded checkout panel (allergens, order summary with quantity and price,
 * payment options) that an EmbeddedCheckoutPresenter drives through the contract setters. The view
 * reports clicks back to that presenter. Once layout completes, each step's container and its
 * measured height are recorded. showStep then cross-fades from the current step to the target
 * while animating the height of llContainer. The presenter is lateinit, so it must be assigned
 * before any button, list item or terms link is clicked. curStep and prevStep change only when a
 * transition has fully finished.
 */
package com.app.tgtg.activities.purchase.checkout

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import android.animation.ValueAnimator
import com.app.tgtg.R
import com.app.tgtg.customview.PaymentErrorView
import com.app.tgtg.customview.PaymentOptionIcon
import com.app.tgtg.customview.PopupWindowBuilder
import com.app.tgtg.customview.TGTGLoadingModalView
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.payment.PaymentOption
import com.app.tgtg.util.AnimatorListenerBuilder
import com.app.tgtg.util.TimeUtil
import com.app.tgtg.util.Util
import com.app.tgtg.util.setFilteredOnClickListener

class EmbeddedCheckoutView(context: Context) : CoordinatorLayout(context), EmbeddedCheckoutContract.View {
    private var loadingModal: TGTGLoadingModalView? = null
    /**
     * Index equals step id: 0 is llAllergens, 1 is llCheckout, 2 is llPaymentOptions, each paired
     * with its measuredHeight when captured. The list is empty until the first layout with nonzero
     * size, and showStep called before that throws IndexOutOfBoundsException.
     */
    private val measuredPairs: ArrayList<Pair<View, Int>> = ArrayList(3)

    /**
     * Index into measuredPairs of the step currently shown. showStep reads it as the step to fade
     * out.
     */
    private var curStep: Int = 0
    private var prevStep: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.embedded_checkout, this, true)
        // Confirming the allergen notice moves from step 0 to step 1, the order summary.
        findViewById<Button>(R.id.btnAllergensPositive).setOnClickListener {
            showStep(1)
        }
        // The listener fires once, at the first layout in which this view has nonzero width and
        // height, so measuredHeight values are real rather than zero. It also resets curStep to
        // the allergen step.
        viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(this) {
            measuredPairs.clear()
            measuredPairs.add(Pair(findViewById(R.id.llAllergens), findViewById<LinearLayout>(R.id.llAllergens).measuredHeight))
            measuredPairs.add(Pair(findViewById(R.id.llCheckout), findViewById<LinearLayout>(R.id.llCheckout).measuredHeight))
            measuredPairs.add(Pair(findViewById(R.id.llPaymentOptions), findViewById<LinearLayout>(R.id.llPaymentOptions).measuredHeight))

            curStep = 0
        })

        findViewById<ImageView>(R.id.ivDecreaseQuantity).setOnClickListener { presenter.decreaseQuantity() }
        findViewById<ImageView>(R.id.ivIncreaseQuantity).setOnClickListener { presenter.increaseQuantity() }

        findViewById<Button>(R.id.btnBuy).setFilteredOnClickListener { presenter.onContinueClicked() }
        findViewById<Button>(R.id.btnPaymentOther).setFilteredOnClickListener { presenter.onPurchaseClicked() }
    }

    /**
     * Must be set by the owner before the user can interact, since every click handler and
     * LinkHandler dereference it.
     */
    lateinit var presenter: EmbeddedCheckoutPresenter

    /**
     * Only clickability and tint change (green when enabled, grey otherwise); isEnabled is left
     * untouched, unlike the button setters below.
     */
    override fun setIncreaseQuantityEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.ivIncreaseQuantity).let {
            it.isClickable = enabled
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.ivIncreaseQuantity), ContextCompat.getColorStateList(context, if (enabled) R.color.secondary_green else R.color.grey))
        }
    }

    override fun setPaymentMethodsVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.llPaymentMethods).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Three 200 ms phases run in sequence, each started from the previous one's end action.
     * Example: curStep 0 with height 300 and stepId 1 with height 500. Step 0 fades out and turns
     * INVISIBLE, llContainer grows from 300 to 500, step 1 fades in, and only then prevStep
     * becomes 0 and curStep 1. A second call within those ~600 ms still sees the old curStep.
     * stepId must be 0, 1 or 2.
     */
    override fun showStep(stepId: Int) {
        val v2 = measuredPairs[stepId].first
        val h2 = measuredPairs[stepId].second

        val v1 = measuredPairs[curStep].first
        val h1 = measuredPairs[curStep].second

        // The target becomes VISIBLE but fully transparent right away, so it only appears through
        // the final fade-in.
        v2.alpha = 0f
        v2.visibility = View.VISIBLE
        v1.animate().setDuration(200).alpha(0f).setListener(
                AnimatorListenerBuilder().setEndAction {
                    // INVISIBLE rather than GONE, so the old step still keeps its space inside the
                    // container while the height animates.
                    v1.visibility = View.INVISIBLE
                    val valueAnimatorHeight = ValueAnimator.ofInt(h1, h2)
                    valueAnimatorHeight.addUpdateListener { valueAnimator ->
                        val animatedValue = valueAnimator.animatedValue as Int
                        // Reassigning layoutParams is what requests a relayout, so each animated
                        // value actually resizes the container.
                        val layoutParams = findViewById<FrameLayout>(R.id.llContainer).layoutParams
                        layoutParams.height = animatedValue
                        findViewById<FrameLayout>(R.id.llContainer).layoutParams = layoutParams
                    }
                    valueAnimatorHeight.addListener(AnimatorListenerBuilder().setEndAction {
                        v2.animate().alpha(1f).setDuration(200).setListener(AnimatorListenerBuilder().setEndAction {
                            prevStep = curStep
                            curStep = stepId
                        }).start()
                    })
                    valueAnimatorHeight.duration = 200
                    valueAnimatorHeight.start()
                }).start()
    }

    override fun getCurStep(): Int {
        return curStep
    }

    override fun getPrevStep(): Int {
        return prevStep
    }

    /**
     * Parses the text last written by setQuantity; any non-integer text throws
     * NumberFormatException.
     */
    override fun getQuantity(): Int {
        return findViewById<TextView>(R.id.tvSelectedQuantity).text.toString().toInt()
    }

    override fun resetIncreaseColor() {
        ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.ivIncreaseQuantity), ContextCompat.getColorStateList(context, R.color.grey))
    }
    override fun hideMaxQuantity() {
        findViewById<TextView>(R.id.tvMaxQuantity).visibility = View.INVISIBLE
    }

    /**
     * Icons are deduplicated by icon resource, so options sharing a payment type's icon show a
     * single icon. The display order follows HashSet iteration, not list order. A null list clears
     * the row but still leaves it visible. Every option needs a non-null paymentMethod and
     * paymentType, or the !! throws.
     */
    override fun setAcceptedPayments(payments: List<PaymentOption>?) {
        findViewById<LinearLayout>(R.id.llPaymentMethods).removeAllViews()
        findViewById<LinearLayout>(R.id.llPaymentMethods).visibility = View.VISIBLE

        val typeSet = HashSet<Int>()
        payments?.forEach { typeSet.add(it.paymentMethod!!.paymentType!!.iconResId) }

        typeSet.forEach {
            findViewById<LinearLayout>(R.id.llPaymentMethods).addView(PaymentOptionIcon(context, it))
        }
    }

    /**
     * A null name keeps whatever text was shown before.
     */
    override fun setBusinessName(businessName: String?) {
        businessName?.let {
            findViewById<TextView>(R.id.tvBusinessName).text = it
        }
    }

    override fun setOtherPaymentOptions(options: List<PaymentOption>) {
        // Re-measures the three steps at the next layout after this call, so step heights include
        // the options list. Unlike the listener in init, it leaves curStep unchanged.
        viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(this) {
            measuredPairs.clear()
            measuredPairs.add(Pair(findViewById(R.id.llAllergens), findViewById<LinearLayout>(R.id.llAllergens).measuredHeight))
            measuredPairs.add(Pair(findViewById(R.id.llCheckout), findViewById<LinearLayout>(R.id.llCheckout).measuredHeight))
            measuredPairs.add(Pair(findViewById(R.id.llPaymentOptions), findViewById<LinearLayout>(R.id.llPaymentOptions).measuredHeight))
        })

        findViewById<ListView>(R.id.optionList).adapter = PaymentOptionAdapter(context, options)
        // Maps the tapped row position back to the same options list that backs the adapter.
        findViewById<ListView>(R.id.optionList).setOnItemClickListener { adapterView, view, i, l ->
            presenter.onPaymentOptionSelected(options[i])
        }
    }

    override fun setPickupTime(time: PickupInterval?) {
        time?.let {
            findViewById<TextView>(R.id.tvPickupTime).text = TimeUtil.formatPickupInterval(context, time)
        }
    }

    override fun setPrice(total: String) {
        findViewById<TextView>(R.id.tvTotalPrice).run {
            visibility = View.VISIBLE
            text = "${resources.getString(R.string.checkout_view_label_total_amount)} $total"
        }
    }

    /**
     * Null or blank text falls back to the default buy label; either way the button is made
     * visible.
     */
    override fun setPurchaseButtonText(text: String?) {
        findViewById<Button>(R.id.btnBuy).run {
            visibility = View.VISIBLE
            if (text.isNullOrBlank()) {
                this.text = resources.getString(R.string.checkout_view_buy_button)
            } else {
                this.text = text
            }
        }
    }

    override fun setQuantity(quantity: Int) {
        findViewById<TextView>(R.id.tvSelectedQuantity).text = quantity.toString()
    }

    /**
     * The template receives termsUrl and a closing anchor tag as format arguments, and the result
     * is parsed as HTML. Each URLSpan produced is then swapped for a LinkHandler over the same
     * character range and URL, so taps go through the connectivity check and the presenter.
     * Without LinkMovementMethod the spans would not receive taps.
     */
    override fun setTerms(termsUrl: String) {
        val termsWithPrivacyPolicyTemplate = resources.getString(R.string.checkout_view_terms_and_privacy_policy)
        val termsWithPrivacyPolicyHtmlMarkup = String.format(termsWithPrivacyPolicyTemplate, termsUrl, "</a>")
        val termsWithPrivacyPolicyText = toSpanned(termsWithPrivacyPolicyHtmlMarkup)
        val span = SpannableString(termsWithPrivacyPolicyText)

        findViewById<TextView>(R.id.tvTerms).setLinkTextColor(ContextCompat.getColorStateList(context, R.color.midnight_black))

        span.getSpans(0, span.length, URLSpan::class.java).forEach { urlSpan ->
            val url = urlSpan.url
            val linkHandler = LinkHandler(url)
            val spanStart = span.getSpanStart(urlSpan)
            val spanEnd = span.getSpanEnd(urlSpan)
            span.removeSpan(urlSpan)
            span.setSpan(linkHandler, spanStart, spanEnd, 0)
        }

        findViewById<TextView>(R.id.tvTerms).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvTerms).text = span
    }

    /**
     * The fee warning and the separator line2 are mutually exclusive: a null fee hides the warning
     * and shows the line, and any fee does the reverse.
     */
    override fun setTransactionFee(fee: String?) {
        if (fee == null) {
            findViewById<LinearLayout>(R.id.llFeeWarning).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvFeeWarning).text = resources.getString(R.string.checkout_view_fee_warning, fee)
            findViewById<LinearLayout>(R.id.llFeeWarning).visibility = View.VISIBLE
            findViewById<View>(R.id.line2).visibility = View.GONE
        }
    }

    /**
     * Skipped while the hosting activity is finishing. The modal is constructed only once and kept
     * in loadingModal; the context must be an AppCompatActivity or the cast throws.
     */
    override fun showLoadingModal() {
        if ((context as AppCompatActivity).isFinishing) return

        if (loadingModal == null) {
            loadingModal = TGTGLoadingModalView(context)
        }
    }

    override fun setMaxQuantity(maxQuantity: Int) {
        findViewById<TextView>(R.id.tvMaxQuantity).run {
            // The maximum is inserted into the localized template with String.format.
            text = context.getString(R.string.checkout_view_max_amount_per_costumer).let { String.format(it, maxQuantity) }
            visibility = View.VISIBLE
        }
    }

    override fun setOtherPaymentEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.btnPaymentOther).run {
            isClickable = enabled
            isEnabled = enabled
        }
    }

    override fun setBuyEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.btnBuy).run {
            isClickable = enabled
            isEnabled = enabled
        }
    }

    override fun setDecreaseQuantityEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.ivDecreaseQuantity).let {
            it.isClickable = enabled
            ImageViewCompat.setImageTintList(it, ContextCompat.getColorStateList(context, if (enabled) R.color.secondary_green else R.color.grey))
        }
    }

    /**
     * Moves to step 2, the payment options panel.
     */
    override fun showPaymentStep(options: List<PaymentOption>) {
        showStep(2)
    }

    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The error view is added to the activity's support fragment manager under the tag
     * "error_view", with no container id.
     */
    override fun showPaymentError(paymentErrorView: PaymentErrorView) {
        // support fragments
        val trans = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
        trans.add(paymentErrorView, "error_view")
        trans.commit()
    }

    override fun getFormattedString(resId: Int, insert: String): String {
        return resources.getString(resId, insert)
    }

    override fun showToastResource(resId: Int) {
        Toast.makeText(context, resources.getString(resId), Toast.LENGTH_LONG).show()
    }

    /**
     * The context must be an Activity for the cast; the popup offers a single OK action that runs
     * callback.
     */
    override fun showPopup(titleRes: Int, msgRes: Int, callback: Runnable) {
        PopupWindowBuilder (context as Activity)
            .setTitleRes (titleRes)
            .setMessageRes (msgRes)
            .setPositiveTextRes (android.R.string.ok)
            .setOnPositive (callback)
            .show ()
    }

    override fun setOtherPaymentVisible(visible: Boolean) {
        findViewById<Button>(R.id.btnPaymentOther).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null input yields an empty SpannableString. API 24 and above parse with
     * FROM_HTML_MODE_LEGACY, while older versions use the single-argument overload.
     */
    private fun toSpanned(html: String?): Spanned {
        @Suppress("DEPRECATION")
        return html?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(html)
        } ?: SpannableString("")
    }

    /**
     * On tap, the URL is forwarded to the presenter only when Util reports a network connection;
     * otherwise a short no-internet toast appears instead.
     */
    private inner class LinkHandler(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            if (Util.isNetworkConnected(context)) {
                presenter.onLinkClicked(url)
            } else {
                Toast.makeText(context, context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Rows reuse convertView when one is given and inflate payment_option_list_item otherwise.
     */
    private inner class PaymentOptionAdapter(private val context: Context, private val options: List<PaymentOption>): ArrayAdapter<PaymentOption>(context, 0, options) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.payment_option_list_item, parent, false)
            }
            val option = options[position]

            val icon = view!!.findViewById<ImageView>(R.id.icon)
            // The icon is set only when the whole paymentMethod, paymentType, iconResId chain is
            // non-null.
            option.paymentMethod?.paymentType?.iconResId?.let { icon.setImageResource(it) }


            val title = view.findViewById<TextView>(com.app.tgtg.R.id.title)
            // Saved recurring details take priority for the title. Without them, the payment
            // type's title resource is used, which requires paymentMethod and paymentType to be
            // non-null.
            val text = if (option.recurringInformation != null)
                option.recurringInformation!!.getDisplayValue(option.paymentMethod!!.paymentType)
            else
                context.getString(option.paymentMethod!!.paymentType!!.titleResId)
            title.setText(text)

            return view
        }
    }

    companion object
}
