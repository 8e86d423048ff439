/*
 * Renders the contact form as a view that the presenter drives through show, hide and set calls,
 * and it hands every user tap back to that presenter. Topic, reason and receipt choices each get
 * an adapter when the presenter supplies their lists. One reused bottom sheet shows whichever of
 * those adapters is asked for. Attachments are kept as children of llAttachments in front of a
 * last child that stays put. setPresenter must come before any tap, and each list setter must come
 * before its sheet or chooseReceipt is used.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.app.tgtg.R
import com.app.tgtg.activities.BaseActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactReason
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactTopic
import com.app.tgtg.customview.MarginsDividerItemDecoration
import com.app.tgtg.model.remote.Receipt
import com.app.tgtg.util.Util
import com.app.tgtg.util.setFilteredOnClickListener
import com.app.tgtg.util.setTextChangedListener
import com.app.tgtg.util.setVisible
import com.app.tgtg.util.toPixels
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.inject.Provider
import kotlinx.android.synthetic.main.contact_us_attachment_view.view.*
import kotlinx.android.synthetic.main.contact_us_bottom_sheet.view.*
import kotlinx.android.synthetic.main.contact_us_receipt_item.view.*
import kotlinx.android.synthetic.main.contact_us_text_item.view.*
import kotlinx.android.synthetic.main.contact_us_view.view.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ContactUsView(context: Context) : ConstraintLayout(context), ContactUsContract.View {

    /**
     * Every listener set in initUi goes through this, so a tap before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ContactUsContract.Presenter
    /**
     * Stays null until setTopics runs, and a sheet opened before that shows an empty list because
     * its adapter is null.
     */
    private var topicAdapter: TextItemAdapter<ContactTopic>? = null
    private var reasonAdapter: TextItemAdapter<ContactReason>? = null

    /**
     * Built by setReceipts; chooseReceipt reads it with !!, so setReceipts must run first.
     */
    private var receiptAdapter: ReceiptItemAdapter? = null
    /**
     * One dialog is reused for every sheet. Its setContentView adds to the sheet, so the previous
     * content is removed before the newly inflated content goes in.
     */
    private val bottomSheet = BottomSheetDialog(context)
    /**
     * The constructor's context must be a ContactUsActivity, otherwise this cast throws
     * ClassCastException.
     */
    private val activity: BaseActivity = context as ContactUsActivity

    /**
     * Runs after the bottomSheet and activity initializers above it, which initUi relies on.
     */
    init {
        initUi()
    }

    /**
     * Inserting at childCount - 1 keeps the fixed last child at the end: with two attachments plus
     * that child, count 3, the new view goes to index 2. The click looks up the index at tap time,
     * so it stays right after earlier removals.
     */
    override fun addAttachment(uri: Uri) {
        val attachmentView = View.inflate(activity, R.layout.contact_us_attachment_view, null)
        attachmentView.ivImage.setImageURI(uri)
        attachmentView.setFilteredOnClickListener { presenter.removeAttachment(llAttachments.indexOfChild(attachmentView)) }
        llAttachments.addView(attachmentView, llAttachments.childCount - 1)
    }

    override fun clearAttachments() {
        // Keeps the last child in place
        llAttachments.removeViews(0, llAttachments.childCount - 1)
    }

    /**
     * Shows or hides the receipt row. When shown with nothing selected yet, it selects receipts[0]
     * and returns it so the presenter can record it; this needs at least one receipt. It returns
     * null when hiding or when a receipt is already displayed.
     */
    override fun chooseReceipt(choose: Boolean): Receipt? {
        setViewsVisible(choose, tvSelectReceiptTitle, llSelectedReceipt, ivSelectedReceiptArrow)
        if (choose && llSelectedReceipt.childCount == 0) {
            val firstReceipt = receiptAdapter!!.receipts[0]
            setReceipt(firstReceipt)
            return firstReceipt
        }
        return null
    }

    override fun dismissBottomSheet() = bottomSheet.cancel()

    override fun hideEmailError() {
        tvEmailError.visibility = View.GONE
    }

    override fun setAddAttachmentButtonVisible(visible: Boolean) {
        setViewsVisible(visible, ivPickImage)
    }

    override fun setAttachmentSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvAttachmentsTitle, llAttachments)
    }

    override fun getMessage(): String = etMessage.text.toString()

    override fun setContactInfoSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvContactInfoSectionTitle, tvEmailTitle, etEmail)
    }

    /**
     * Toggles the same views as setContactInfoSectionVisible and also hides any email error, in
     * both directions.
     */
    override fun setEmailFieldsVisible(visible: Boolean) {
        setViewsVisible(visible, tvContactInfoSectionTitle, tvEmailTitle, etEmail)
        tvEmailError.visibility = View.GONE
    }

    /**
     * Reports visibility from etEmail alone, which setEmailFieldsVisible toggles together with its
     * titles.
     */
    override fun getEmailFieldsVisible(): Boolean = etEmail.visibility == View.VISIBLE

    override fun setMessageSectionVisible(visible: Boolean) {
        setViewsVisible(visible, etMessage, tvMessageTitle)
    }

    fun setMessageTitle(messageRes: Int) {
        tvMessageTitle.setText(messageRes)
    }

    override fun setReason(reason: ContactReason) {
        tvSelectedReason.setText(reason.get())
        // The NO_SELECTION entry is drawn grey, any real reason in the dark color.
        tvSelectedReason.setGrayedOutIf(reason == ContactReason.NO_SELECTION)
    }

    override fun setReasonSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvSelectReasonTitle, tvSelectedReason, ivSelectedReasonArrow)
    }

    override fun setReasonSpinnerTitle(title: Int) {
        tvSelectReasonTitle.setText(title)
    }

    override fun setReasons(vararg reasons: ContactReason) {
        // The reason row becomes tappable only once reasons are supplied, whereas the topic row's
        // listener is set in initUi.
        tvSelectedReason.setFilteredOnClickListener { presenter.showReasonBottomSheet() }
        reasonAdapter = TextItemAdapter(activity, *reasons)
    }

    /**
     * Replaces whatever receipt was shown. The two-argument ReceiptItemView constructor adds no
     * click listener, so taps on this row reach llSelectedReceipt and reopen the order sheet.
     */
    override fun setReceipt(receipt: Receipt) {
        llSelectedReceipt.removeAllViews()
        llSelectedReceipt.addView(ReceiptItemView(context, receipt))
    }

    fun setReceiptSpinnerTitle(title: Int) {
        tvSelectReceiptTitle.setText(title)
    }

    override fun setReceipts(receipts: List<Receipt>) {
        receiptAdapter = ReceiptItemAdapter(activity, receipts.toTypedArray())
    }

    /**
     * Only toggles enabled, while setSubmitClickable also sets isClickable.
     */
    override fun setSubmitButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.btnSubmit).isEnabled = enabled
    }

    override fun setSubmitClickable(clickable: Boolean) {
        btnSubmit.isEnabled = clickable
        btnSubmit.isClickable = clickable
    }

    override fun setToolbarTitle(title: Int) {
        tvToolbarTitle.setText(title)
    }

    override fun setTopic(topic: ContactTopic) {
        tvSelectedTopic.setText(topic.get())
        tvSelectedTopic.setGrayedOutIf(topic == ContactTopic.NO_SELECTION)
    }

    override fun setTopicSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvSelectTopicTitle, tvSelectedTopic, ivSelectedTopicArrow)
    }

    override fun setTopicSpinnerTitle(title: Int) {
        tvSelectTopicTitle.setText(title)
    }

    override fun setTopics(vararg topics: ContactTopic) {
        topicAdapter = TextItemAdapter(activity, *topics)
    }

    override fun getEnteredEmail(): String = etEmail.text.toString()

    /**
     * The index is the child position that addAttachment's listener passed to the presenter.
     */
    override fun removeAttachment(index: Int) {
        llAttachments.removeViewAt(index)
    }

    override fun setPresenter(presenter: ContactUsContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Inflates a fresh sheet view on every call and plugs in the adapter matching type; the
     * adapters persist, so their items are reused across openings.
     */
    override fun showBottomSheetDialog(@StringRes title: Int, type: ContactUsContract.BottomSheetAdapter) {
        val sheetView = activity.layoutInflater.inflate(R.layout.contact_us_bottom_sheet, null)
        sheetView.tvSheetTitle.setText(title)
        sheetView.ivClose.setFilteredOnClickListener { bottomSheet.cancel() }

        val recyclerView = sheetView.rvBottomSheetItems
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter: RecyclerView.Adapter<*>? = when (type) {
            ContactUsContract.BottomSheetAdapter.TOPIC -> topicAdapter
            ContactUsContract.BottomSheetAdapter.REASON -> reasonAdapter
            ContactUsContract.BottomSheetAdapter.ORDER -> receiptAdapter
        }
        recyclerView.adapter = adapter
        // The decoration lands on the newly inflated RecyclerView, so it does not stack up across
        // calls.
        recyclerView.addItemDecoration(MarginsDividerItemDecoration(recyclerView.context, 16.toPixels()))
        // For receipts only, the list's bottom padding follows the activity's bottom margin plus
        // 32dp. The subscription goes into the activity's disposables so that it ends with the
        // activity.
        if (type == ContactUsContract.BottomSheetAdapter.ORDER) {
            activity.getMargins().subscribe {
                recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, it.bottom + 32.toPixels())
            }.let { activity.addDisposable(it) }
        }

        bottomSheet.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)?.removeAllViews()
        bottomSheet.setContentView(sheetView)
        // Set before show so the sheet's window uses DialogAnimation.
        bottomSheet.window?.attributes?.windowAnimations = R.style.DialogAnimation
        bottomSheet.show()
    }

    override fun showEmailError(messageRes: Int) {
        tvEmailError.setText(messageRes)
        tvEmailError.visibility = View.VISIBLE
    }

    override fun showToast(messageRes: Int) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Inflates contact_us_view into this layout before the synthetic view accessors below are
     * used. The listeners read presenter only when a tap happens.
     */
    fun initUi() {
        View.inflate(activity, R.layout.contact_us_view, this)
        ButterKnife.bind(this)
        tvSelectedTopic.setFilteredOnClickListener { presenter.showTopicBottomSheet() }
        llSelectedReceipt.setFilteredOnClickListener { presenter.showOrderBottomSheet() }
        ivPickImage.setFilteredOnClickListener { presenter.onPickImageClick() }
        btnSubmit.setFilteredOnClickListener { presenter.onSubmitClicked() }
        ivToolbarBack.setFilteredOnClickListener { activity.onBackPressed() }

        // Forwards the complete field text on every change, not just the edited characters.
        etEmail.setTextChangedListener { presenter.onEmailChanged(it.toString()) }
    }

    private fun setViewsVisible(visible: Boolean, vararg views: View) {
        views.forEach { it.setVisible(visible) }
    }

    /**
     * Declared inside the class so it can reach activity for color lookup: grey when grayed,
     * midnight_black otherwise.
     */
    fun TextView.setGrayedOutIf(grayed: Boolean) {
        val colorRes = if (grayed) R.color.grey else R.color.midnight_black
        val color = ContextCompat.getColor(activity.applicationContext, colorRes)
        this.setTextColor(color)
    }

    /**
     * Rows map to items shifted by one: items [X, A, B] give count 2, and row 0 binds A while row
     * 1 binds B.
     */
    private inner class TextItemAdapter<T : Provider<Int>>(private val context: Context, private vararg val items: T) : RecyclerView.Adapter<TextItemHolder<T>>() {
        // The first item is not listed
        override fun getItemCount(): Int {
            return items.size - 1
        }

        override fun onBindViewHolder(holder: TextItemHolder<T>, position: Int) {
            holder.bind(items[position + 1])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextItemHolder<T> {
            return TextItemHolder(TextItemView(context))
        }
    }

    private inner class TextItemHolder<T : Provider<Int>>(private val textItemView: TextItemView<T>) : RecyclerView.ViewHolder(textItemView) {
        fun bind(item: T) {
            textItemView.bind(item)
        }
    }

    /**
     * One row per topic or reason; the click dispatches on the item's runtime type, and any other
     * Provider type does nothing on tap.
     */
    private inner class TextItemView<T : Provider<Int>>(context: Context?) : ConstraintLayout(context) {
        init {
            View.inflate(activity, R.layout.contact_us_text_item, this)
        }

        fun bind(item: T) {
            this.tvText.apply {
                setText(item.get())
                // Greys the row whose string resource is contact_us_no_selection, matching
                // setGrayedOutIf on the selected topic and reason.
                setGrayedOutIf(item.get() == R.string.contact_us_no_selection)
            }
            this.setOnClickListener { view ->
                when (item) {
                    is ContactTopic -> presenter.selectTopic(item)
                    is ContactReason -> presenter.selectReason(item)
                }
            }
        }
    }


    /**
     * Unlike TextItemAdapter, lists every receipt with row n binding receipts[n].
     */
    private inner class ReceiptItemAdapter(private val context: Context, val receipts: Array<Receipt>) : RecyclerView.Adapter<ReceiptItemHolder>() {

        override fun getItemCount(): Int = receipts.size

        override fun onBindViewHolder(holder: ReceiptItemHolder, position: Int) {
            holder.bind(receipts[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptItemHolder {
            return ReceiptItemHolder(ReceiptItemView(context))
        }
    }

    private inner class ReceiptItemHolder(private val receiptItemView: ReceiptItemView) : RecyclerView.ViewHolder(receiptItemView) {
        fun bind(item: Receipt) {
            receiptItemView.bindReceipt(item)
        }
    }

    /**
     * Used two ways. Sheet rows are made with the one-argument constructor and bound with a click
     * that selects the receipt. The selected-receipt row uses the two-argument constructor, which
     * binds without a click.
     */
    private inner class ReceiptItemView(context: Context?) : ConstraintLayout(context) {

        /**
         * Each view has its own formatter for parsing receipt.localtime.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        constructor(context: Context, receipt: Receipt) : this(context) {
            bindReceipt(receipt, false)
        }

        init {
            View.inflate(activity, R.layout.contact_us_receipt_item, this)
        }

        fun bindReceipt(receipt: Receipt, showClickListener: Boolean = true) {
            Util.loadCircleImage(activity, receipt.imgPath, ivLogo)
            tvStoreName.text = receipt.businessName
            try {
                // Parses localtime in the pattern above and redisplays it as a date only, in the
                // device's default format. If parsing fails, the raw string is shown and the
                // exception is logged to Crashlytics.
                val orderDate = dateFormat.parse(receipt.localtime)
                tvOrderDate.text = SimpleDateFormat.getDateInstance().format(orderDate)
            } catch (exception: ParseException) {
                tvOrderDate.text = receipt.localtime
                Crashlytics.logException(exception)
            }
            // False only for the selected-receipt row, so a tap there falls through to
            // llSelectedReceipt.
            if (showClickListener) {
                this.setOnClickListener { presenter.selectReceipt(receipt) }
            }
        }

    }
}
