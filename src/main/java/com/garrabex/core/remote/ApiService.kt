/*
 * Declares the HTTP contract the app uses to reach its backend, as Retrofit annotations on suspend
 * functions, so callers must invoke them from a coroutine. Each method maps to one endpoint, and
 * its relative path is resolved against the base URL Retrofit is built with. All methods except
 * the two streaming ones wrap their payload in ApiResponse. Because the return types are plain
 * bodies rather than Response wrappers, Retrofit throws on non-2xx replies instead of returning
 * them. Some calls chain through shared identifiers: checkout yields an OrderSummary while the
 * payment calls are keyed by an order id, and exam start yields an ExamAttemptSession while later
 * exam calls are keyed by attempt id.
 */
package com.garrabex.core.remote

import com.garrabex.core.data.model.AddProductCommentRequest
import com.garrabex.core.data.model.AddToCartRequest
import com.garrabex.core.data.model.AndroidStreamToken
import com.garrabex.core.data.model.AnswerSaveResult
import com.garrabex.core.data.model.ApiResponse
import com.garrabex.core.data.model.AppVersion
import com.garrabex.core.data.model.AuthResponse
import com.garrabex.core.data.model.CaptchaConfig
import com.garrabex.core.data.model.Cart
import com.garrabex.core.data.model.CertificateResult
import com.garrabex.core.data.model.ChangePasswordRequest
import com.garrabex.core.data.model.CheckinRequest
import com.garrabex.core.data.model.CheckoutRequest
import com.garrabex.core.data.model.ContentPlayback
import com.garrabex.core.data.model.CouponValidation
import com.garrabex.core.data.model.CourseDetail
import com.garrabex.core.data.model.CreateSupportTicketRequest
import com.garrabex.core.data.model.DeviceLockStatus
import com.garrabex.core.data.model.DeviceRegistrationResult
import com.garrabex.core.data.model.DownloadLockRequest
import com.garrabex.core.data.model.ExamAttemptSession
import com.garrabex.core.data.model.ExamInfoPage
import com.garrabex.core.data.model.ExamResult
import com.garrabex.core.data.model.FileUploadResult
import com.garrabex.core.data.model.ForceReleaseRequest
import com.garrabex.core.data.model.HeartbeatRequest
import com.garrabex.core.data.model.LeaseAcquireResultDto
import com.garrabex.core.data.model.LiveSessionItem
import com.garrabex.core.data.model.LoginOtpSendRequest
import com.garrabex.core.data.model.LoginOtpSendResponse
import com.garrabex.core.data.model.LoginOtpVerifyRequest
import com.garrabex.core.data.model.LoginRequest
import com.garrabex.core.data.model.MyDevices
import com.garrabex.core.data.model.MySupportTicket
import com.garrabex.core.data.model.NotificationInbox
import com.garrabex.core.data.model.OfflineLicenseDto
import com.garrabex.core.data.model.OfflineLicenseRequest
import com.garrabex.core.data.model.OfflineRevalidateRequest
import com.garrabex.core.data.model.OfflineRevalidateResult
import com.garrabex.core.data.model.OrderDetail
import com.garrabex.core.data.model.OrderSummary
import com.garrabex.core.data.model.PagedResult
import com.garrabex.core.data.model.PaymentGateway
import com.garrabex.core.data.model.PaymentResult
import com.garrabex.core.data.model.ProctoringIdentityRequest
import com.garrabex.core.data.model.ProctoringIdentityResult
import com.garrabex.core.data.model.ProctoringSnapshotRequest
import com.garrabex.core.data.model.ProctoringSnapshotResponse
import com.garrabex.core.data.model.ProctoringSyncRequest
import com.garrabex.core.data.model.ProctoringSyncResponse
import com.garrabex.core.data.model.Product
import com.garrabex.core.data.model.ProductDiscussion
import com.garrabex.core.data.model.ProductDiscussionList
import com.garrabex.core.data.model.RazorpayOrder
import com.garrabex.core.data.model.RazorpayVerifyRequest
import com.garrabex.core.data.model.RegisterDeviceRequest
import com.garrabex.core.data.model.RegisterSendOtpRequest
import com.garrabex.core.data.model.RegisterSendOtpResponse
import com.garrabex.core.data.model.RegisterVerifyAndCreateRequest
import com.garrabex.core.data.model.ResetPasswordWithOtpRequest
import com.garrabex.core.data.model.SaveAttemptAnswerRequest
import com.garrabex.core.data.model.SaveProgressRequest
import com.garrabex.core.data.model.SendOtpRequest
import com.garrabex.core.data.model.StartCourseExamRequest
import com.garrabex.core.data.model.StudentDashboard
import com.garrabex.core.data.model.StudentExamReport
import com.garrabex.core.data.model.Tenant
import com.garrabex.core.data.model.UnbindDeviceRequest
import com.garrabex.core.data.model.UpdateCartItemRequest
import com.garrabex.core.data.model.UpdateProfileRequest
import com.garrabex.core.data.model.User
import com.garrabex.core.data.model.UserAddress
import com.garrabex.core.data.model.UserCourseAccess
import com.garrabex.core.data.model.ValidateCouponRequest
import com.garrabex.core.data.model.VerifyOtpRequest
import com.garrabex.core.data.model.VerifyPhoneCodeRequest
import com.garrabex.core.data.model.VerifyPhoneSendOtpRequest
import com.garrabex.core.data.model.VideoInteractionBulkInsertRequest
import com.garrabex.core.data.model.VideoInteractionBulkInsertResult
import com.garrabex.core.data.model.VideoInteractionHistory
import com.garrabex.core.data.model.VodStream
import com.garrabex.core.data.model.WebContentPlayback
import com.garrabex.core.data.model.YouTubeJoinRequest
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit builds the implementation from these annotations at runtime, so the path strings and
 * parameter annotations are the whole request definition. Paths have no leading slash, so they
 * append to the base URL's own path instead of replacing it.
 */
interface ApiService {

    // Tenant & App
    @GET("api/tenants")
    suspend fun getTenants(): ApiResponse<List<Tenant>>

    /**
     * The platform key fills the path segment and is URL-encoded by Retrofit, so a key containing
     * "/" is sent as one segment.
     */
    @GET("api/app-versions/{platformKey}")
    suspend fun getAppVersion(@Path("platformKey") platformKey: String): ApiResponse<AppVersion?>

    /**
     * Fetched without any login-related parameters, so it can be called before a session exists.
     */
    @GET("api/notification-config/recaptcha/public")
    suspend fun getCaptchaConfig(): ApiResponse<CaptchaConfig?>

    // Authentication
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<AuthResponse?>

    /**
     * This is the first of two registration steps; registerVerifyAndCreate completes the flow and
     * returns an AuthResponse.
     */
    @POST("api/auth/register-send-otp")
    suspend fun registerSendOtp(@Body request: RegisterSendOtpRequest): ApiResponse<RegisterSendOtpResponse?>

    /**
     * Completes the flow begun by registerSendOtp and, like login, answers with AuthResponse.
     */
    @POST("api/auth/register-verify-and-create")
    suspend fun registerVerifyAndCreate(@Body request: RegisterVerifyAndCreateRequest): ApiResponse<AuthResponse?>

    /**
     * Together with verifyLoginOtp, this forms an alternative to password login that ends in the
     * same AuthResponse type.
     */
    @POST("api/auth/login-otp/send")
    suspend fun sendLoginOtp(@Body request: LoginOtpSendRequest): ApiResponse<LoginOtpSendResponse?>

    /**
     * Second step of OTP login and the counterpart of sendLoginOtp.
     */
    @POST("api/auth/login-otp/verify")
    suspend fun verifyLoginOtp(@Body request: LoginOtpVerifyRequest): ApiResponse<AuthResponse?>

    /**
     * Unlike most calls, the payload is a non-null Boolean, so a reply whose data is JSON null
     * cannot be told apart by type.
     */
    @POST("api/auth/send-otp")
    suspend fun sendOtp(@Body request: SendOtpRequest): ApiResponse<Boolean>

    /**
     * The payload is typed Any, so Gson decodes it into generic maps, lists or primitives, and
     * callers must inspect it themselves.
     */
    @POST("api/auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): ApiResponse<Any>

    /**
     * Returns only a Boolean, not an AuthResponse, so resetting the password does not sign the
     * user in by itself.
     */
    @POST("api/auth/reset-password-otp")
    suspend fun resetPasswordWithOtp(@Body request: ResetPasswordWithOtpRequest): ApiResponse<Boolean?>

    /**
     * Takes a free-form string map as the JSON body, so the field names are set entirely by the
     * caller.
     */
    @POST("api/auth/logout")
    suspend fun logout(@Body body: Map<String, String>): ApiResponse<Boolean?>

    // Student dashboard & courses
    @GET("api/dashboard/student")
    suspend fun getStudentDashboard(): ApiResponse<StudentDashboard?>

    /**
     * The ids in these UserCourseAccess entries are the kind accepted by activateCourseAccess and
     * getDeviceLockStatus, which take a Long.
     */
    @GET("api/useraccess/my-courses")
    suspend fun getMyCourses(): ApiResponse<List<UserCourseAccess>>

    /**
     * A POST with no body; the id in the path alone selects the access record to activate.
     */
    @POST("api/useraccess/activate/{id}")
    suspend fun activateCourseAccess(@Path("id") id: Long): ApiResponse<UserCourseAccess?>

    /**
     * Accepts either a numeric id or a slug in one string; both are URL-encoded into the path
     * as-is.
     */
    @GET("api/Courses/student/{idOrSlug}")
    suspend fun getStudentCourse(@Path("idOrSlug") idOrSlug: String): ApiResponse<CourseDetail?>

    /**
     * Takes the same idOrSlug form as getStudentCourse, under a different route.
     */
    @GET("api/courses/{idOrSlug}")
    suspend fun getCourseDetail(@Path("idOrSlug") idOrSlug: String): ApiResponse<CourseDetail?>

    /**
     * Reads status only; generateCertificate under the same by-course route is the POST that asks
     * for creation.
     */
    @GET("api/certificates/status/by-course/{courseId}")
    suspend fun getCertificateStatus(@Path("courseId") courseId: String): ApiResponse<CertificateResult?>

    /**
     * The course id is a String here, while playback calls use Int content ids, so the two kinds
     * of id are not interchangeable.
     */
    @POST("api/certificates/generate/by-course/{courseId}")
    suspend fun generateCertificate(@Path("courseId") courseId: String): ApiResponse<CertificateResult?>

    // Playback, leases & studentinteraction
    @POST("api/playback/content/{courseContentId}")
    suspend fun getContentPlayback(@Path("courseContentId") courseContentId: Int): ApiResponse<ContentPlayback?>

    /**
     * Sent as a POST with no body; the content id in the path is the only input.
     */
    @POST("api/playback/vod/{courseContentId}")
    suspend fun getVodStream(@Path("courseContentId") courseContentId: Int): ApiResponse<VodStream?>

    /**
     * All progress fields travel in the SaveProgressRequest body rather than in the path.
     */
    @POST("api/playback/progress")
    suspend fun saveProgress(@Body request: SaveProgressRequest): ApiResponse<Boolean?>

    /**
     * Another bodiless POST keyed by content id, returning an AndroidStreamToken.
     */
    @POST("api/playback/android-token/{courseContentId}")
    suspend fun getAndroidStreamToken(@Path("courseContentId") courseContentId: Int): ApiResponse<AndroidStreamToken?>

    /**
     * A GET, unlike the neighboring playback POSTs, keyed by the same Int content id.
     */
    @GET("api/playback/web-content/{courseContentId}")
    suspend fun getWebContent(@Path("courseContentId") courseContentId: Int): ApiResponse<WebContentPlayback?>

    @GET("api/playback/pdf-stream/{token}")
    @Streaming
    suspend fun getPdfStream(@Path("token") token: String): ResponseBody

    /**
     * When the caller omits pageSize, the Kotlin default of 200 is still passed through, so the
     * query always carries a page size.
     */
    @GET("api/video-interactions/my")
    suspend fun getMyVideoInteractions(
        @Query("courseId") courseId: String,
        @Query("pageSize") pageSize: Int = 200
    ): ApiResponse<VideoInteractionHistory?>

    /**
     * Sends many interactions in one body, and the result type reports on the batch as a whole.
     */
    @POST("api/video-interactions/bulk")
    suspend fun bulkInsertVideoInteractions(@Body request: VideoInteractionBulkInsertRequest): ApiResponse<VideoInteractionBulkInsertResult?>

    /**
     * Takes a HeartbeatRequest body and answers with a nullable Boolean.
     */
    @POST("api/playback-lease/heartbeat")
    suspend fun sendLeaseHeartbeat(@Body request: HeartbeatRequest): ApiResponse<Boolean?>

    /**
     * Returns a LeaseAcquireResultDto rather than a Boolean, so a force release can hand back
     * lease details.
     */
    @POST("api/playback-lease/force-release")
    suspend fun forceReleaseLease(@Body request: ForceReleaseRequest): ApiResponse<LeaseAcquireResultDto?>

    /**
     * Same Boolean? reply shape as the heartbeat, with a CheckinRequest body.
     */
    @POST("api/playback-lease/checkin")
    suspend fun checkinLease(@Body request: CheckinRequest): ApiResponse<Boolean?>

    /**
     * The access id is a Long here, the same type activateCourseAccess takes.
     */
    @GET("api/playback-lease/status/{accessId}")
    suspend fun getDeviceLockStatus(@Path("accessId") accessId: Long): ApiResponse<DeviceLockStatus?>

    /**
     * The device to unbind is named only inside the request body.
     */
    @POST("api/playback-lease/unbind-device")
    suspend fun unbindDevice(@Body request: UnbindDeviceRequest): ApiResponse<Boolean?>

    /**
     * This route sits under playback rather than playback-lease, and the server answers with a
     * Boolean?.
     */
    @POST("api/playback/download-lock")
    suspend fun requestDownloadLock(@Body request: DownloadLockRequest): ApiResponse<Boolean?>

    /**
     * The content id goes in the path while the remaining license inputs travel in the body.
     */
    @POST("api/playback/offline/license/{courseContentId}")
    suspend fun requestOfflineLicense(
        @Path("courseContentId") courseContentId: Int,
        @Body request: OfflineLicenseRequest
    ): ApiResponse<OfflineLicenseDto?>

    /**
     * Carries no content id in the path; everything the server needs is in the revalidate request
     * body.
     */
    @POST("api/playback/offline/revalidate")
    suspend fun revalidateOfflineLicense(@Body request: OfflineRevalidateRequest): ApiResponse<OfflineRevalidateResult?>

    // Devices
    @POST("api/devices/register")
    suspend fun registerDevice(@Body request: RegisterDeviceRequest): ApiResponse<DeviceRegistrationResult?>

    /**
     * Returns a single MyDevices object rather than a list.
     */
    @GET("api/devices/my")
    suspend fun getMyDevices(): ApiResponse<MyDevices?>

    // Marketplace, cart & orders
    @GET("api/products")
    suspend fun getProducts(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("search") search: String,
        @Query("excludeCombo") excludeCombo: Boolean? = null,
        @Query("onlyCombos") onlyCombos: Boolean? = null,
        @Query("onlyFree") onlyFree: Boolean? = null
    ): ApiResponse<PagedResult<Product>>

    /**
     * The cart mutations below also answer with the full Cart, except removeCartItem.
     */
    @GET("api/cart")
    suspend fun getCart(): ApiResponse<Cart?>

    /**
     * The reply carries the updated Cart, so callers can refresh their view without a second
     * getCart call.
     */
    @POST("api/cart/items")
    suspend fun addToCart(@Body request: AddToCartRequest): ApiResponse<Cart?>

    /**
     * The item id is a String path segment, and the new values are in the body.
     */
    @PUT("api/cart/items/{itemId}")
    suspend fun updateCartItem(@Path("itemId") itemId: String, @Body request: UpdateCartItemRequest): ApiResponse<Cart?>

    /**
     * Answers with only a Boolean, so the caller must fetch the cart again to see what remains.
     */
    @DELETE("api/cart/items/{itemId}")
    suspend fun removeCartItem(@Path("itemId") itemId: String): ApiResponse<Boolean?>

    /**
     * Returns an OrderSummary, the same type that getOrders lists.
     */
    @POST("api/cart/checkout")
    suspend fun checkout(@Body request: CheckoutRequest): ApiResponse<OrderSummary?>

    /**
     * Returns summaries only; getOrderDetail gives the full record for one id.
     */
    @GET("api/orders")
    suspend fun getOrders(): ApiResponse<List<OrderSummary>>

    /**
     * The id is passed as a String path segment.
     */
    @GET("api/orders/{id}")
    suspend fun getOrderDetail(@Path("id") id: String): ApiResponse<OrderDetail?>

    // Payment
    @POST("api/payment/razorpay/create-order/{orderId}")
    suspend fun createRazorpayOrder(@Path("orderId") orderId: String, @Body body: Map<String, String> = emptyMap()): ApiResponse<RazorpayOrder?>

    /**
     * The checkout-gateway fields travel in RazorpayVerifyRequest, and the reply is a
     * PaymentResult.
     */
    @POST("api/payment/razorpay/verify")
    suspend fun verifyRazorpayPayment(@Body request: RazorpayVerifyRequest): ApiResponse<PaymentResult?>

    /**
     * Shares the api/payment/{orderId} prefix with the verify-price route, which adds a trailing
     * segment.
     */
    @GET("api/payment/{orderId}")
    suspend fun getPaymentGateway(@Path("orderId") orderId: String): ApiResponse<PaymentGateway?>

    /**
     * A GET where the amount and checksum both go into the query string. The Double is written in
     * its string form, and the payload is a non-null Boolean.
     */
    @GET("api/payment/{orderId}/verify-price")
    suspend fun verifyPaymentPrice(
        @Path("orderId") orderId: String,
        @Query("amount") amount: Double,
        @Query("checksum") checksum: String): ApiResponse<Boolean>

    /**
     * Like createRazorpayOrder, this defaults to an empty JSON object body.
     */
    @POST("api/payment/fail/{orderId}")
    suspend fun failPayment(@Path("orderId") orderId: String, @Body body: Map<String, String> = emptyMap()): ApiResponse<PaymentResult?>

    /**
     * The answer is a CouponValidation object, not a plain Boolean.
     */
    @POST("api/coupons/validate")
    suspend fun validateCoupon(@Body request: ValidateCouponRequest): ApiResponse<CouponValidation?>

    // Exams
    @GET("api/exam-attempts/info/{courseContentId}")
    suspend fun getExamInfo(@Path("courseContentId") courseContentId: Int): ApiResponse<ExamInfoPage?>

    /**
     * The returned ExamAttemptSession is the source of the attempt id that the following exam
     * calls take.
     */
    @POST("api/exam-attempts/start")
    suspend fun startCourseExam(@Body request: StartCourseExamRequest): ApiResponse<ExamAttemptSession?>

    /**
     * Reads an attempt session back by attempt id.
     */
    @GET("api/exam-attempts/{attemptId}")
    suspend fun getExamAttempt(@Path("attemptId") attemptId: String): ApiResponse<ExamAttemptSession?>

    /**
     * Saves one answer per call, and each save returns its own AnswerSaveResult.
     */
    @POST("api/exam-attempts/{attemptId}/answer")
    suspend fun saveAttemptAnswer(@Path("attemptId") attemptId: String, @Body request: SaveAttemptAnswerRequest): ApiResponse<AnswerSaveResult?>

    /**
     * Defaults to an empty JSON body. The reply is an ExamResult, the same type getExamResult
     * reads back later.
     */
    @POST("api/exam-attempts/{attemptId}/submit")
    suspend fun submitExamAttempt(@Path("attemptId") attemptId: String, @Body body: Map<String, String> = emptyMap()): ApiResponse<ExamResult?>

    /**
     * Reads back the same ExamResult type that submitExamAttempt returns.
     */
    @GET("api/exam-attempts/{attemptId}/result")
    suspend fun getExamResult(@Path("attemptId") attemptId: String): ApiResponse<ExamResult?>

    /**
     * Takes no parameters, so the report covers the signed-in caller.
     */
    @GET("api/exam-attempts/my-report")
    suspend fun getMyExamReport(): ApiResponse<StudentExamReport?>

    // Discussions & support
    @GET("api/product-discussions/{productId}")
    suspend fun getProductDiscussions(@Path("productId") productId: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): ApiResponse<ProductDiscussionList?>

    /**
     * Creates a comment and returns it as a single ProductDiscussion.
     */
    @POST("api/product-discussions")
    suspend fun addProductComment(@Body request: AddProductCommentRequest): ApiResponse<ProductDiscussion?>

    @POST("api/support/upload-attachment")
    @Multipart
    suspend fun uploadAttachment(@Part file: MultipartBody.Part): ApiResponse<FileUploadResult?>

    /**
     * The ticket body type is separate from the MySupportTicket type that comes back.
     */
    @POST("api/support/tickets")
    suspend fun createSupportTicket(@Body request: CreateSupportTicketRequest): ApiResponse<MySupportTicket?>

    /**
     * A null tenantId drops the query parameter entirely instead of sending an empty value.
     */
    @GET("api/support/my-tickets")
    suspend fun getSupportTickets(@Query("tenantId") tenantId: Long?): ApiResponse<List<MySupportTicket>>

    // Profile, notifications & misc
    @GET("api/auth/me")
    suspend fun getProfile(): ApiResponse<User?>

    /**
     * Writes the /me resource and returns the resulting User.
     */
    @PUT("api/auth/me")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): ApiResponse<User?>

    /**
     * Sent as a PUT to a sub-path of /me.
     */
    @PUT("api/auth/me/password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): ApiResponse<Boolean?>

    /**
     * Reads the address that updateAddress writes.
     */
    @GET("api/auth/me/address")
    suspend fun getAddress(): ApiResponse<UserAddress?>

    /**
     * The request and response share the UserAddress type, so the object sent is the same shape as
     * the one stored.
     */
    @PUT("api/auth/me/address")
    suspend fun updateAddress(@Body request: UserAddress): ApiResponse<UserAddress?>

    /**
     * First of two phone-verification steps; verifyPhoneConfirm carries the code.
     */
    @POST("api/auth/me/verify-phone-send-otp")
    suspend fun sendPhoneVerificationOtp(@Body request: VerifyPhoneSendOtpRequest): ApiResponse<Boolean?>

    /**
     * Completes the step begun by sendPhoneVerificationOtp.
     */
    @POST("api/auth/me/verify-phone-confirm")
    suspend fun verifyPhoneConfirm(@Body request: VerifyPhoneCodeRequest): ApiResponse<Boolean?>

    /**
     * A POST and a GET share this path, for submitting and for reading.
     */
    @POST("api/auth/me/proctoring-identity")
    suspend fun submitProctoringIdentity(@Body request: ProctoringIdentityRequest): ApiResponse<ProctoringIdentityResult?>

    /**
     * Returns the same result type the submit call answers with.
     */
    @GET("api/auth/me/proctoring-identity")
    suspend fun getProctoringIdentity(): ApiResponse<ProctoringIdentityResult?>

    /**
     * Uses DELETE with no body or path id, so it always targets the signed-in account.
     */
    @DELETE("api/auth/close-account")
    suspend fun closeAccount(): ApiResponse<Boolean?>

    /**
     * When the caller omits limit, the Kotlin default of 30 is still sent in the query.
     */
    @GET("api/notifications")
    suspend fun getNotifications(@Query("limit") limit: Int = 30): ApiResponse<NotificationInbox?>

    /**
     * The reply is typed as a nullable String rather than a Boolean.
     */
    @POST("api/notifications/{id}/read")
    suspend fun markNotificationRead(@Path("id") id: Long): ApiResponse<String?>

    // Proctoring
    @POST("api/proctoring/snapshot")
    suspend fun submitProctoringSnapshot(@Body request: ProctoringSnapshotRequest): ApiResponse<ProctoringSnapshotResponse?>

    /**
     * The request and response types for the sync are specific to this route.
     */
    @POST("api/proctoring/sync")
    suspend fun syncProctoring(@Body request: ProctoringSyncRequest): ApiResponse<ProctoringSyncResponse?>

    // Live sessions
    @GET("api/student/live-sessions")
    suspend fun getStudentLiveSessions(
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<PagedResult<LiveSessionItem>>

    /**
     * Looks a session up by Int content id, while the join and leave calls use a String session
     * id.
     */
    @GET("api/student/live-sessions/{courseContentId}")
    suspend fun getLiveSession(@Path("courseContentId") courseContentId: Int): ApiResponse<LiveSessionItem?>

    /**
     * Returns a raw Gson JsonObject, so the caller reads fields by name with no typed model behind
     * them.
     */
    @POST("api/live-sessions/{id}/join")
    suspend fun joinLiveSession(@Path("id") id: String, @Body request: YouTubeJoinRequest): ApiResponse<com.google.gson.JsonObject?>

    /**
     * Bodiless POST, the counterpart of joinLiveSession.
     */
    @POST("api/live-sessions/{id}/leave")
    suspend fun leaveLiveSession(@Path("id") id: String): ApiResponse<Boolean?>

    /**
     * Reuses YouTubeJoinRequest, but the reply is a plain String instead of a JsonObject.
     */
    @POST("api/live-sessions/{id}/youtube/join")
    suspend fun joinYouTubeLive(@Path("id") id: String, @Body request: YouTubeJoinRequest): ApiResponse<String?>

    /**
     * Bodiless POST, the counterpart of joinYouTubeLive.
     */
    @POST("api/live-sessions/{id}/youtube/leave")
    suspend fun leaveYouTubeLive(@Path("id") id: String): ApiResponse<Boolean?>

    /** With meetingNo, "jwt" (the meeting SDK's start token); always "accessToken" (joining without a sign-in). */
    @GET("api/live-sessions/meeting-token")
    suspend fun getMeetingToken(@Query("meetingNo") meetingNo: String?): ApiResponse<com.google.gson.JsonObject?>

    // Generic streamed download.
    @GET
    @Streaming
    suspend fun downloadFile(@Url url: String): ResponseBody
}
