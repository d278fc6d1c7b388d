/*
 * Retrofit interface for the app's remote calls. Backend endpoints under "ntyyap/agmbrv" return an
 * ApiResponse wrapper. The image and OCR recognizers return their response types directly and take
 * an access_token query parameter with form fields. Every path is resolved against the base URL
 * picked by the host type passed to RemoteApiHolder, so one instance serves only one host.
 */
package app.remote.internal.api

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.POST
import com.network.response.ApiResponse
import com.weltetia.spxxmvtiw.BusinessLicenseResponse
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.CarQualityResponse
import com.weltetia.spxxmvtiw.ConfigData
import com.weltetia.spxxmvtiw.ConfigEntry
import com.weltetia.spxxmvtiw.FeedbackRequest
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.LoginResult
import com.feature.model.ProtocolConfig
import com.weltetia.spxxmvtiw.RedWineResponse
import com.weltetia.spxxmvtiw.SealIdentyResponse
import com.weltetia.spxxmvtiw.tzsfxv.WeatherData

interface ApiService {

    /**
     * Common values travel as headers through the header map, while the request-specific values
     * are sent as form fields.
     */
    @FormUrlEncoded
    @POST("ntyyap/agmbrv/weather/getWeather.json")
    suspend fun getWeather(@HeaderMap body: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherData>


    /**
     * This call has no parameters of its own, so it sends only what the client's interceptors add.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): ApiResponse<List<ProtocolConfig>>

    /**
     * 识别车辆
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/car")
    suspend fun recognizeCar(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): CarIdentyResponse

    /**
     * 识别红酒
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/redwine")
    suspend fun recognizeRedWine(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): RedWineResponse

    /**
     * 识别车辆合格证
     */
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun recognizeVehicleCertificate(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): CarQualityResponse


    /**
     * 识别营业执照
     */
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_license")
    suspend fun recognizeBusinessLicense(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): BusinessLicenseResponse


    /**
     * 识别印章
     */
    @POST("rest/2.0/ocr/v1/seal")
    @FormUrlEncoded
    suspend fun recognizeSeal(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): SealIdentyResponse

    /**
     * 识别地点
     */
    @POST("rest/2.0/image-classify/v1/landmark")
    @FormUrlEncoded
    suspend fun recognizeLandmark(
        @Query("access_token") accessToken: String,
        @FieldMap params: HashMap<String, String>
    ): LocationIdentyResponse

    /**
     * The phone number and verification code go in the query string, and headers come from the
     * map; the POST has no body parameter.
     */
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun phoneLoginAccount(
        @Query("phoneNumber") phoneNumber: String,
        @Query("code")        code: String,
        @HeaderMap                          body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<LoginResult>


    /**
     * The map is serialized to JSON by the Gson converter, and reqimei is sent as its own header
     * in addition to the body.
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristsRegisterOrGetInfo(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
        @Header("reqimei") imei: String
    ): ApiResponse<LoginResult>

    /**
     * 获取短信验证码
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @HeaderMap body: Map<String, @JvmSuppressWildcards Any>,
        @Query("phoneNumber") phoneNumber: String,
        @Query("from") from: String
    ): ApiResponse<Any>

    /**加载配置项*/
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfig(@Body body: ConfigEntry): ApiResponse<ConfigData>

    /**意见反馈*/
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@Body body: FeedbackRequest): ApiResponse<String>
}
