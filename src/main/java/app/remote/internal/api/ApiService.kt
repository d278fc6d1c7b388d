package app.remote.internal.api

import cgku317cc.u4240u41bu418u3184u265u25bxg.glu317dtu255ju25bu3187v
import cgku317cc.u4240u41bu418u3184u265u25bxg.ou3184vx_2
import cgku317cc.u4240u41bu418u3184u265u25bxg.u317endu318aoju4240ldu318a_2
import cgku317cc.u4240u41bu418u3184u265u25bxg.u3bduu3185ku2b0ad_2
import cgku317cc.u4240u41bu418u3184u265u25bxg.u3beOu401vu3189u317du317bs
import cgku317cc.u4240u41bu418u3184u265u25bxg.u419iu317bu3186u3188_2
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
import com.feature.model.weather.WeatherData

interface ApiService {

    @ou3184vx_2
    @u419iu317bu3186u3188_2("ntyyap/agmbrv/weather/getWeather.json")
    suspend fun getWeather(@u3bduu3185ku2b0ad_2 body: Map<String, @JvmSuppressWildcards Any>,
        @glu317dtu255ju25bu3187v params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherData>


    @u419iu317bu3186u3188_2("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): ApiResponse<List<ProtocolConfig>>

    /**
     * 识别车辆
     */
    @ou3184vx_2
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/image-classify/v1/car")
    suspend fun recognizeCar(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): CarIdentyResponse

    /**
     * 识别红酒
     */
    @ou3184vx_2
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/image-classify/v1/redwine")
    suspend fun recognizeRedWine(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): RedWineResponse

    /**
     * 识别车辆合格证
     */
    @ou3184vx_2
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun recognizeVehicleCertificate(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): CarQualityResponse


    /**
     * 识别营业执照
     */
    @ou3184vx_2
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/ocr/v1/business_license")
    suspend fun recognizeBusinessLicense(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): BusinessLicenseResponse


    /**
     * 识别印章
     */
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/ocr/v1/seal")
    @ou3184vx_2
    suspend fun recognizeSeal(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): SealIdentyResponse

    /**
     * 识别地点
     */
    @u419iu317bu3186u3188_2("https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark")
    @ou3184vx_2
    suspend fun recognizeLandmark(
        @u3beOu401vu3189u317du317bs("access_token") accessToken: String,
        @glu317dtu255ju25bu3187v params: HashMap<String, String>
    ): LocationIdentyResponse

    @u419iu317bu3186u3188_2("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun phoneLoginAccount(
        @u3beOu401vu3189u317du317bs("phoneNumber") phoneNumber: String,
        @u3beOu401vu3189u317du317bs("code")        code: String,
        @u3bduu3185ku2b0ad_2                          body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<LoginResult>


    @u419iu317bu3186u3188_2("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristsRegisterOrGetInfo(
        @cgku317cc.u4240u41bu418u3184u265u25bxg.ou317eu3188u41bu418i body: Map<String, @JvmSuppressWildcards Any>,
        @u317endu318aoju4240ldu318a_2("reqimei") imei: String
    ): ApiResponse<LoginResult>

    /**
     * 获取短信验证码
     */
    @u419iu317bu3186u3188_2("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @u3bduu3185ku2b0ad_2 body: Map<String, @JvmSuppressWildcards Any>,
        @u3beOu401vu3189u317du317bs("phoneNumber") phoneNumber: String,
        @u3beOu401vu3189u317du317bs("from") from: String
    ): ApiResponse<Any>

    /**加载配置项*/
    @u419iu317bu3186u3188_2("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfig(@cgku317cc.u4240u41bu418u3184u265u25bxg.ou317eu3188u41bu418i body: ConfigEntry): ApiResponse<ConfigData>

    /**意见反馈*/
    @u419iu317bu3186u3188_2("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@cgku317cc.u4240u41bu418u3184u265u25bxg.ou317eu3188u41bu418i body: FeedbackRequest): ApiResponse<String>
}
