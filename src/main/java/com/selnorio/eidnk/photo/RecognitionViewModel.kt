/*
 * Backs a photo recognition screen. Each recognition method hands an access token and a string-map
 * request body to a call object, which runs on the IO dispatcher. The method then sets the payload
 * on its own LiveData on success, or sets the exception message on the shared errorMessage. Label
 * loading and file insertion go to helper objects that receive this view model. Every public entry
 * point wraps its work in BaseViewModel's launchRequest and returns that Job.
 */
package com.selnorio.eidnk.photo

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.weltetia.spxxmvtiw.BusinessLicenseResponse
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.CarQualityResponse
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.RedWineResponse
import com.weltetia.spxxmvtiw.SealIdentyResponse
import com.weltetia.spxxmvtiw.CardTypeItem
import com.core.model.result.Result
import com.core.mvvm.viewmodel.BaseViewModel

import java.util.ArrayList
import java.util.HashMap

import app.camera.ui.CameraRepositoryFacade
import app.data.file.FileEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecognitionViewModel(cameraRepository: CameraRepositoryFacade) : BaseViewModel() {
        internal val cameraRepository = cameraRepository

        /**
         * These holders are var, so replacing one with a new instance leaves observers attached to
         * the old instance without further updates.
         */
        var labels = MutableLiveData<List<String>>()

        /**
         * A HashSet, so selecting the same label twice keeps one entry.
         */
        var labelsSelected = MutableLiveData<HashSet<String>>()

        var cardTypes = MutableLiveData<List<CardTypeItem>>()

        /**
         * The isAgain and contentType values go to FunctionListLoader unchanged, along with this
         * view model.
         */
        fun loadLabels(isAgain: Int, contentType: Int): Job {
                return launchRequest(FunctionListLoader(isAgain, contentType, this))
        }


        var statusMessage = MutableLiveData<String>()
        var insertedId = MutableLiveData<Long>()
        /** the message of a recognition request that failed */
        val errorMessage = MutableLiveData<String>()

        private val unusedData = MutableLiveData<Any>()

        /**
         * The inner launch belongs to viewModelScope rather than to the request coroutine. The
         * returned Job can therefore finish, or be cancelled, while the insert is still running.
         */
        fun insertFile(photoDaoBean: FileEntity, keyEvent: String): Job {
                return launchRequest{
                        // fresh LiveData instances for this insert
                        viewModelScope.launch(block = InsertFileCoroutine(keyEvent, this@RecognitionViewModel, photoDaoBean))
                }
        }


        val redWine = MutableLiveData<RedWineResponse>()
        /**
         * The access token and body are passed as-is to RedWineCall. The same pattern repeats in
         * the five recognition methods below.
         */
        fun redWine(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        // withContext runs the call on the IO dispatcher and resumes on the
                        // launching context, so the value assignments below happen there rather
                        // than on an IO thread.
                        val result = withContext(Dispatchers.IO, RedWineCall(this@RecognitionViewModel, access_token, body))
                        // A Success whose data is null throws at the !! instead of being
                        // delivered. An Error with a null message falls back to the fixed Chinese
                        // failure text.
                        if (result is Result.Success) {
                                redWine.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }
        val carQuality = MutableLiveData<CarQualityResponse>()
        /**
         * Same flow as redWine, with CarQualityCall and the carQuality holder.
         */
        fun carQuality(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        val result = withContext(Dispatchers.IO, CarQualityCall(this@RecognitionViewModel, access_token, body))
                        if (result is Result.Success) {
                                carQuality.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }

        val locationIdenty = MutableLiveData<LocationIdentyResponse>()
        /**
         * Same flow, with LocationIdentyCall and the locationIdenty holder.
         */
        fun locationIdenty(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        val result = withContext(Dispatchers.IO, LocationIdentyCall(this@RecognitionViewModel, access_token, body))
                        if (result is Result.Success) {
                                locationIdenty.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }

        val sealIdenty = MutableLiveData<SealIdentyResponse>()
        /**
         * Same flow, with SealIdentyResultCoroutine as the call object.
         */
        fun sealIdenty(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        val result = withContext(Dispatchers.IO, SealIdentyResultCoroutine(this@RecognitionViewModel, access_token, body))
                        if (result is Result.Success) {
                                sealIdenty.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }

        val businessLicense = MutableLiveData<BusinessLicenseResponse>()
        /**
         * Same flow, with BusinessLicenseCall and the businessLicense holder.
         */
        fun businessLicense(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        val result = withContext(Dispatchers.IO, BusinessLicenseCall(this@RecognitionViewModel, access_token, body))
                        if (result is Result.Success) {
                                businessLicense.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }


        val carIdenty = MutableLiveData<CarIdentyResponse>()
        /**
         * Same flow, with CarIdentyResultCoroutine and the carIdenty holder.
         */
        fun carIdenty(access_token: String, body: HashMap<String, String>): Job {
                return launchRequest{
                        val result = withContext(Dispatchers.IO, CarIdentyResultCoroutine(this@RecognitionViewModel, access_token, body))
                        if (result is Result.Success) {
                                carIdenty.value = result.data!!
                        } else if (result is Result.Error) errorMessage.value = result.exception.message ?: "识别失败"
                }
        }

        /**
         * Silences the lint warning about the uneven indentation of the block body below.
         */
        @SuppressLint("SuspiciousIndentation")
        fun getCardType(): Job {
                return  launchRequest{
                // Builds a fixed list of nine card types. Only the first entry is created with
                // true, so it starts as the one selected.
                val cardTypeList = ArrayList<CardTypeItem>()
                cardTypeList.add(CardTypeItem("银行卡", true))
                        cardTypeList.add(CardTypeItem("身份证", false))
                        cardTypeList.add(CardTypeItem("户口本", false))
                        cardTypeList.add(CardTypeItem("户口本(双拼)", false))
                        cardTypeList.add(CardTypeItem("护照", false))
                        cardTypeList.add(CardTypeItem("驾驶证", false))
                        cardTypeList.add(CardTypeItem("行驶证", false))
                        cardTypeList.add(CardTypeItem("卡证", false))
                        cardTypeList.add(CardTypeItem("卡证(双拼)", false))

                        // This assigns value rather than calling postValue, so LiveData requires
                        // the launchRequest block to run on the main thread.
                        cardTypes.value = cardTypeList
                }
        }
}
