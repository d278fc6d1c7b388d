package com.weltetia.spxxmvtiw

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 车辆合格证识别结果，json 键为百度接口的大驼峰字段名
 */
data class WordsResult(
    @SerializedName("CertificationNo") val certificationNo: String?,
    @SerializedName("ManufactureName") val manufacturer: String?,
    @SerializedName("CertificateDate") val certificateDate: String?,
    @SerializedName("CarBrand") val carBrand: String?,
    @SerializedName("CarName") val carName: String?,
    @SerializedName("CarModel") val carModel: String?,
    @SerializedName("VinNo") val vinNo: String?,
    @SerializedName("CarColor") val carColor: String?,
    @SerializedName("EngineType") val engineType: String?,
    @SerializedName("EngineNo") val engineNo: String?,
    @SerializedName("FuelType") val fuelType: String?,
    @SerializedName("Displacement") val displacement: String?,
    @SerializedName("EmissionStandard") val emissionStandard: String?,
    @SerializedName("Power") val power: String?,
    @SerializedName("TyreNum") val tyreNum: String?,
    @SerializedName("Wheelbase") val wheelbase: String?,
    @SerializedName("AxleNum") val axleNum: String?,
    @SerializedName("SteeringType") val steeringType: String?,
    @SerializedName("TotalWeight") val totalWeight: String?,
    @SerializedName("SaddleMass") val saddleMass: String?,
    @SerializedName("LimitPassenger") val limitPassenger: String?,
    @SerializedName("SpeedLimit") val speedLimit: String?,
    @SerializedName("ManufactureDate") val manufactureDate: String?,
    @SerializedName("ChassisModel") val chassisModel: String?,
    @SerializedName("ChassisID") val chassisID: String?,
    @SerializedName("SeatingCapacity") val seatingCapacity: String?,
    @SerializedName("QualifySeal") val qualifySeal: String?,
    @SerializedName("CGSSeal") val cGSSeal: String?
) : Serializable
