/*
 * Provides one object through which the camera screens send recognition requests and save records.
 * Each identify or check method passes the image string and parameter map unchanged to the
 * matching ApiService call and returns its Result as is. Saving a record goes through the
 * CameraService singleton instead of the API. That singleton is fetched only on first use and then
 * reused.
 */
package app.camera.ui

import app.data.file.FileEntity
import app.network.api.ApiService
import com.camera.service.CameraService
import com.weltetia.spxxmvtiw.BusinessLicenseResponse
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.CarQualityResponse
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.RedWineResponse
import com.weltetia.spxxmvtiw.SealIdentyResponse
import com.core.model.result.Result

/**
 * 相机服务包装类
 * 解决相机模块与仓库层的关联
 */
class CameraRepositoryFacade(private val apiService: ApiService) {

    // 延迟初始化
    private val cameraLazy = lazy { CameraService.getInstance() }

    /**
     * 获取相机服务实例
     */
    fun getCameraService(): CameraService {
        // The default Kotlin lazy is synchronized, so getInstance() runs at most once per facade
        // even if threads race on the first call.
        return cameraLazy.value
    }

    /**
     * 车辆识别
     */
    suspend fun identifyCar(image: String, params: HashMap<String, String>): Result<CarIdentyResponse> {
        // Nothing is caught or mapped here, so handling a failed request is left to apiService and
        // the caller; the other identify methods follow the same rule.
        return apiService.carIdenty(image, params)
    }

    /**
     * 车辆外观检测
     */
    suspend fun checkCarQuality(image: String, params: HashMap<String, String>): Result<CarQualityResponse> {
        return apiService.carQuality(image, params)
    }

    /**
     * 印章识别
     */
    suspend fun identifySeal(image: String, params: HashMap<String, String>): Result<SealIdentyResponse> {
        return apiService.sealIdenty(image, params)
    }

    /**
     * 营业执照识别
     */
    suspend fun identifyBusinessLicense(image: String, params: HashMap<String, String>): Result<BusinessLicenseResponse> {
        return apiService.businessLicense(image, params)
    }

    /**
     * 保存识别记录
     */
    suspend fun insertFile(file: FileEntity): Long {
        // The first call here triggers the lazy lookup. The returned Long comes straight from
        // fileService().insertFile.
        return getCameraService().fileService().insertFile(file)
    }

    /**
     * 红酒识别
     */
    suspend fun identifyRedWine(image: String, params: HashMap<String, String>): Result<RedWineResponse> {
        return apiService.redWine(image, params)
    }

    /**
     * 地址识别
     */
    suspend fun identifyLocation(image: String, params: HashMap<String, String>): Result<LocationIdentyResponse> {
        return apiService.locationIdenty(image, params)
    }
}
