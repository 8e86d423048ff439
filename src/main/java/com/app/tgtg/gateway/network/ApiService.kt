package com.app.tgtg.gateway.network

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.EmailCheckResult
import com.app.tgtg.model.remote.GetReceiptResult
import com.app.tgtg.model.remote.PostResult
import com.app.tgtg.model.remote.ReceiptListResult
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreListResult
import com.app.tgtg.model.remote.StoreResult
import com.app.tgtg.model.remote.TokenResult
import com.app.tgtg.model.remote.UpdateEmailResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.payment.request.AddPayment
import com.app.tgtg.model.remote.payment.request.BasketCheckout
import com.app.tgtg.model.remote.payment.request.BasketComplete
import com.app.tgtg.model.remote.payment.request.DeleteRecurringPaymentOption
import com.app.tgtg.model.remote.payment.request.GetPaymentSessionRequest
import com.app.tgtg.model.remote.payment.request.ItemBasketRequest
import com.app.tgtg.model.remote.payment.request.SaveCardRequest
import com.app.tgtg.model.remote.payment.response.AddRecurringPaymentResponse
import com.app.tgtg.model.remote.payment.response.Basket
import com.app.tgtg.model.remote.payment.response.BasketCompleteResponse
import com.app.tgtg.model.remote.payment.response.CheckoutResult
import com.app.tgtg.model.remote.payment.response.ListPaymentOptionsResponse
import com.app.tgtg.model.remote.payment.response.PaymentSession
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList

import io.reactivex.Maybe
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Retrofit turns each method into an HTTP request. Paths have no leading slash, so they resolve
 * under the base URL's own path, which must end in "/". Endpoints under api/ take JSON bodies;
 * those under index.php take form fields.
 */
interface ApiService {

    // -------------------------Basket api ------------------------------//

    @POST("api/basket/v1/{basketId}/cancel")
    fun cancelBasket(@Path(value = "basketId", encoded = true) basketId: String?): Maybe<ResponseBody>

    /**
     * Coroutine twin of cancelBasket, with the same route. Change both together. Because the path
     * is encoded, basketId goes into the URL as is. A "/" or "?" in it would change the route, and
     * a null value makes Retrofit throw before sending.
     */
    @POST("api/basket/v1/{basketId}/cancel")
    suspend fun cancelBasketAsync(@Path(value = "basketId", encoded = true) basketId: String?): ResponseBody?

    @POST("api/basket/v1/{basketId}/checkout")
    fun checkoutBasket(
        @Path(value = "basketId", encoded = true) basketId: String?,
        @Body request: BasketCheckout
    ): Maybe<CheckoutResult>

    /**
     * A non-2xx reply reaches the subscriber as an HttpException error, since the result is not
     * wrapped in Response.
     */
    @POST("api/basket/v1/{basketId}/complete")
    fun completeBasket(
        @Path(value = "basketId", encoded = true) basketId: String?,
        @Body request: BasketComplete
    ): Maybe<BasketCompleteResponse>

    /**
     * Response wrapper means the status code and headers reach the caller even on non-2xx replies,
     * and the body stays unparsed.
     */
    @POST("api/basket/v1/{basketId}/recurring/save")
    fun saveBasketCard(
        @Path(value = "basketId", encoded = true) basketId: String?,
        @Body request: SaveCardRequest
    ): Maybe<Response<ResponseBody>>

    // ---------------------------- Item api ------------------------------//

    @POST("api/item/v1/")
    fun listItems(
        @Body request: ListItemRequest
    ): Maybe<ListItemResponse>

    /**
     * Rx twin of addItemToBasketAsync. The route and body type must stay identical in both.
     */
    @POST("api/item/v1/{itemId}/basket")
    fun addItemToBasket(
        @Path(value = "itemId", encoded = true) itemId: String?,
        @Body request: ItemBasketRequest
    ): Maybe<Basket>

    /**
     * Suspend version: a non-2xx reply throws HttpException from the call site instead of
     * returning.
     */
    @POST("api/item/v1/{itemId}/basket")
    suspend fun addItemToBasketAsync(
        @Path(value = "itemId", encoded = true) itemId: String?,
        @Body request: ItemBasketRequest
    ): Basket?

    @POST("api/item/v1/{itemId}")
    fun getItem(
        @Path(value = "itemId", encoded = true) itemId: String?,
        @Body request: ItemRequest
    ): Maybe<Item>

    // ---------------------------- Location api ------------------------------//
    @POST("api/location/v1/lookup")
    fun reverseLookup(
        @Body geoLocation: GeoLocation
    ): Maybe<ReverseLookupResponse>

    /**
     * Same JSON-body style as reverseLookup, but the location is wrapped in a request object
     * rather than sent as a bare GeoLocation.
     */
    @POST("api/location/v1/search")
    fun searchLocation(
        @Body request: LocationRequest
    ): Maybe<SearchLocationResponse>

    // ---------------------------- Hidden StoreView v1 api ------------------------------//
    @POST("api/hiddenstore/v1/remove")
    fun removeHiddenStore(
        @Body request: RemoveHiddenStoreRequest
    ): Maybe<RemoveHiddenStoreResponse>

    /**
     * Shares the api/hiddenstore/v1 prefix with removeHiddenStore; only the last segment selects
     * the action.
     */
    @POST("api/hiddenstore/v1/unlock")
    fun unlockHiddenStore(
        @Body request: UnlockHiddenStoreRequest
    ): Maybe<UnlockHiddenStoreResponse>

    // ---------------------------- Voucher v1 api ------------------------------------------------//
    @POST("api/voucher/v1/")
    fun listVouchers(@Body request: VoucherListRequest): Maybe<VoucherList>

    /**
     * The fixed segment "add" sits where getVoucher puts its id, so a voucherId of "add" would
     * reach this endpoint instead.
     */
    @POST("api/voucher/v1/add")
    fun addVoucher(@Body request: AddVoucherRequest): Maybe<AddVoucherResponse>

    /**
     * An empty voucherId yields "api/voucher/v1/", the same URL as listVouchers, so the request
     * would hit the list endpoint.
     */
    @POST("api/voucher/v1/{voucherId}")
    fun getVoucher(
        @Path(value = "voucherId", encoded = true) voucherId: String?,
        @Body request: VoucherDetailRequest
    ): Maybe<VoucherDetails>

    /**
     * Same encoded-path rule as getVoucher: voucherId is inserted unescaped before
     * "/storeFilterList".
     */
    @POST("api/voucher/v1/{voucherId}/storeFilterList")
    fun getVoucherStoreFilter(
        @Path(value = "voucherId", encoded = true) voucherId: String?,
        @Body request: VoucherFilterRequest
    ): Maybe<VoucherFilterResponse>


    // ---------------------------- Payment V1 api ------------------------------//
    @POST("api/payment/v1/option/list")
    fun listPaymentOptions(
        @Body request: ItemBasketRequest
    ): Maybe<ListPaymentOptionsResponse>

    /**
     * Posts the AddPayment object as the JSON body; the result type differs from the other
     * recurring routes.
     */
    @POST("api/payment/v1/recurring")
    fun addRecurringPayment(@Body addPayment: AddPayment): Maybe<AddRecurringPaymentResponse>

    /**
     * Returns the raw body without a converter, so any reply shape counts as success as long as
     * the status is 2xx.
     */
    @POST("api/payment/v1/recurring/delete")
    fun deleteRecurringPayment(
        @Body request: DeleteRecurringPaymentOption
    ): Maybe<ResponseBody>

    /**
     * Session lookup is a POST with a body, not a GET, so it cannot be served from an HTTP cache.
     */
    @POST("api/payment/v1/recurring/session")
    fun getPaymentSession(
        @Body request: GetPaymentSessionRequest
    ): Maybe<PaymentSession>

    // ---------------------------- Refresh v1 api --------------------------------------------------//
    @POST("api/auth/v1/token/refresh")
    fun refreshToken(@Body refreshToken: RefreshToken): Maybe<Response<RefreshTokenResult>>

    /**
     * Coroutine twin of refreshToken. The Response wrapper lets a rejected refresh arrive as a
     * status code instead of an exception.
     */
    @POST("api/auth/v1/token/refresh")
    suspend fun refreshTokenAsync(@Body refreshToken: RefreshToken): Response<RefreshTokenResult>

    // ---------------------------- Support v1 api --------------------------------------------------//

    @Multipart
    @POST("api/support/v1/uploading/files")
    suspend fun uploadSupportFiles(@Part files: List<MultipartBody.Part>?): SupportPictureUploadResponse?

    @POST("api/support/v1/business/")
    suspend fun createBusinessSupport(@Body request: BusinessSupportRequest): ResponseBody?

    @POST("api/support/v1/consumer/")
    suspend fun createConsumerSupport(@Body request: ConsumerSupportRequest):
            ConsumerSupportResponse?

    @POST("api/support/v1/consumer/refund/choice")
    suspend fun submitRefundChoice(@Body request: ConsumerRefundChoiceRequest): ResponseBody?

    // ---------------------------- App v1 api ------------------------------------------------------//
    @POST("api/app/v1/app_settings")
    fun getAppSettings(): Maybe<AppSettings>

    /**
     * POST with no declared body: Retrofit sends an empty body. Keep it in sync with
     * getAppSettings.
     */
    @POST("api/app/v1/app_settings")
    suspend fun getAppSettingsAsync(): AppSettings?

    @FormUrlEncoded
    @POST("api/app/v1/user_settings")
    fun getUserSettings(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?
    ): Maybe<UserSettings>

    /**
     * Coroutine twin of getUserSettings. Form fields that are null are left out of the body, not
     * sent as empty strings.
     */
    @FormUrlEncoded
    @POST("api/app/v1/user_settings")
    suspend fun getUserSettingsAsync(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?
    ): UserSettings?

    // ---------------------------- index.php api ------------------------------------------------------//

    @GET("index.php/api_tgtg/list_all_business_map_v5_gz")
    fun getStoreList(): Call<StoreListResult>

    /**
     * Shares StoreListResult with getStoreList but uses POST with an empty body and a different
     * endpoint.
     */
    @POST("index.php/api_tgtg/list_all_business_location_picker_gz")
    suspend fun listBusinessLocations(): StoreListResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/new_tokens")
    suspend fun getNewTokens(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?
    ): TokenResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_businessv5")
    fun getBusiness(
        @Field("created_by") created_by: Int?,
        @Field("localtime") localTime: String?,
        @Field("user_id") user_id: String?
    ): Maybe<StoreResult>

    /**
     * Any null argument is dropped from the form, so the server sees that field as absent.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/logout")
    suspend fun logout(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("udid") udid: String?,
        @Field("device_type") device_type: String?
    ): PostResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_firebase_instance_id")
    suspend fun updateFirebaseInstanceId(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field(
            "firebase_instance_id"
        ) firebase_instance_id: String?
    ): PostResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/login")
    suspend fun login(
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field(
            "device_id"
        ) device_id: String?,
        @Field("device_token") device_token: String?,
        @Field("device_type") device_type: String?
    ): Response<UserData>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/login_by_thirdparty_v2")
    suspend fun loginByThirdParty(
        @Field("display_name") display_name: String?,
        @Field("email") email: String?,
        @Field("device_id") device_id: String?,
        @Field("device_token") device_token: String?,
        @Field("access_token") access_token: String?,
        @Field("login_through") login_through: String?,
        @Field("device_type") device_type: String?
    ): Response<UserData>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/forgot_password_new")
    suspend fun forgotPassword(
        @Field("email") email: String?,
        @Field("localtime") localTime: String?
    ): PostResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/change_password")
    fun changePassword(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("old_password") old_password: String?,
        @Field("new_password") new_password: String?
    ): Single<PostResult>

    /**
     * Wrapped in Response so the caller can read error statuses and bodies from a failed sign-up
     * without catching HttpException.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/signup")
    suspend fun signUp(
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("display_name") display_name: String?,
        @Field(
            "device_type"
        ) device_type: String?,
        @Field("device_id") device_id: String?,
        @Field("country") country: String?
    ): Response<UserData>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/signup_by_thirdparty_v2 ")
    suspend fun signUpThirdParty(
        @Field("display_name") display_name: String?,
        @Field("access_token") access_token: String?,
        @Field("device_type") device_type: String?,
        @Field(
            "device_id"
        ) device_id: String?,
        @Field("login_through") login_through: String?,
        @Field("country") country: String?
    ): Response<UserData>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/check_login_email")
    suspend fun checkLoginEmail(@Field("email") email: String?): Response<EmailCheckResult>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/redeem_stocks")
    fun redeemStocksCall(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("business_id") business_id: String?,
        @Field("stock_id") stock_id: String?
    ): Call<PostResult>

    /**
     * Unlike login and signUp, the result is not wrapped in Response, so a non-2xx reply throws
     * rather than returning.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_user_profilev2")
    suspend fun getUserProfile(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?
    ): UserData?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    suspend fun updateProfileAsync(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("display_name") displayName: String?,
        @Field("email") email: String?,
        @Field("country_code_number") country_code_number: String?,
        @Field("mobile") mobile: String?,
        @Field("country") country: String?
    ): UserData?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    fun updateProfile(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("display_name") displayName: String?,
        @Field("email") email: String?,
        @Field("country_code_number") country_code_number: String?,
        @Field("mobile") mobile: String?,
        @Field("country") country: String?
    ): Maybe<UserData>

    /**
     * Same endpoint as updateProfile but with only four fields. The profile fields not listed here
     * are never sent.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    fun updateProfileContact(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("country_code_number") country_code_number: String?,
        @Field("mobile") mobile: String?
    ): Call<PostResult>

    /**
     * pageNo and showCancelled are nullable. When null they are omitted from the form rather than
     * sent as 0.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/list_my_stocksv5")
    suspend fun listStocks(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("localtime") localTime: String?,
        @Field("page_no") pageNo: Int?,
        @Field("show_cancelled") showCancelled: Int?
    ): ReceiptListResult?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/redeem_stocks")
    fun redeemStocks(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("business_id") business_id: String?,
        @Field("stock_id") stock_id: String?
    ): Maybe<Response<PostResult>>

    /**
     * Field order here differs from redeemStocks. Form fields are matched by name, so the order
     * does not matter.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/purchase_cancel")
    fun cancelPurchase(
        @Field("business_id") business_id: String?,
        @Field("user_id") user_id: String?,
        @Field("stock_id") stock_id: String?,
        @Field("user_token") user_token: String?,
        @Field("user_cancel_reason") user_cancel_reason: Int?
    ): Maybe<Response<PostResult>>

    /**
     * Same parameters as removeFavorite; only the path decides whether the business is added or
     * removed.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/add_favorite")
    fun addFavorite(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("business_id") business_id: String?
    ): Maybe<PostResult>

    /**
     * Mirror of addFavorite with the same three fields.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/remove_favorite")
    fun removeFavorite(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("business_id") business_id: String?
    ): Maybe<PostResult>

    /**
     * Each rating is an optional Int. Null ratings are left out of the form instead of being sent
     * as zero. Being a Call, nothing is sent until execute or enqueue runs.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/save_rating")
    fun saveRating(
        @Field("stock_id") stock_id: String?,
        @Field("business_id") business_id: String?,
        @Field(
            "user_id"
        ) user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("rating_overall") rating_overall: Int?,
        @Field("rating_food_quality") rating_food_quality: Int?,
        @Field("rating_amount_of_food") rating_amount_of_food: Int?,
        @Field("rating_service") rating_service: Int?,
        @Field("rating_other") rating_other: String?
    ): Call<PostResult>

    /**
     * Response wrapper lets the caller inspect non-2xx replies without an error being signalled on
     * the Maybe.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_receipt")
    fun getReceipt(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("stock_id") stock_id: String?
    ): Maybe<Response<GetReceiptResult>>

    /**
     * Suspend twin of switchNotification on the same endpoint, with identical field names.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/switch_notification_subscription")
    suspend fun switchNotificationSubscription(
        @Field("user_id") user_id: String?,
        @Field(
            "user_token"
        ) user_token: String?,
        @Field("type") type: String?,
        @Field("state") state: String?
    ): Response<PostResult>?

    @FormUrlEncoded
    @POST("index.php/api_tgtg/switch_notification_subscription")
    fun switchNotification(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("type") type: String?,
        @Field("state") state: String?
    ): Maybe<Response<PostResult>>

    /**
     * A Call runs only once; retrying needs clone(). Nothing is sent until execute or enqueue
     * runs.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/send_invoice_and_assign_email")
    fun sendInvoiceAndAssignEmail(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("stock_id") stock_id: String?,
        @Field("email") email: String?
    ): Call<UpdateEmailResult>

    /**
     * Signature is identical to deleteUser, so only the path string tells them apart. A slip
     * between the two would call the other endpoint.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/export_user")
    fun exportUser(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("email") email: String?
    ): Maybe<PostResult>

    /**
     * Same three fields as exportUser. A non-2xx reply arrives as an HttpException error on the
     * Maybe.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/delete_user")
    fun deleteUser(
        @Field("user_id") user_id: String?,
        @Field("user_token") user_token: String?,
        @Field("email") email: String?
    ): Maybe<PostResult>
}
