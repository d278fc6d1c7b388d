/*
 * Shows the outcome of one of six recognition kinds (wine, business licence, vehicle certificate,
 * landmark, car model, seal) that an earlier screen passed in through Intent extras. initView does
 * all the work in a fixed order. It reads "typeResult" to pick a kind and pulls that kind's
 * Serializable payload into a field. It sets the title and, for kinds 3 to 5, shows the image. It
 * wires the back and save buttons. Last, it turns the payload into one multi-line string for
 * tv_photo_result_message. Fields set in the first when block are read again by the formatting
 * chain below it.
 */
package com.selnorio.eidnk.photo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.common.util.StatusBarHelper
import app.core.util.checkStoragePermission
import com.selnorio.eidnk.base.BaseActivity
import com.bumptech.glide.Glide
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.CarResult
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.LocationIdentyResult
import com.weltetia.spxxmvtiw.ResultResponse
import com.weltetia.spxxmvtiw.ResultsResponse
import com.weltetia.spxxmvtiw.SealIdentyResponse
import com.weltetia.spxxmvtiw.SealResult
import com.weltetia.spxxmvtiw.WordsResult
import com.xy.weather.kimmai.R
import kotlinx.android.synthetic.main.activity_photo_result_layout.*

class RecognitionResultActivity : BaseActivity() {
    // Selects both the extra to read and the formatting branch. It defaults to 0, so an Intent
    // without "typeResult" is handled as the wine kind.
    private var resultType = 0
    // Car payload for kind 4. Code below refers to it as this.result because the local string
    // result shadows it.
    private var result: CarIdentyResponse? = null
    private var location: LocationIdentyResult? = null
    private var winetype: ResultResponse? = null
    // Filled only in the kind 4 formatting branch, from the payload's result list. Only its first
    // element is ever shown.
    private var carResult: List<CarResult>? = null
    private var carQualityResult: WordsResult? = null
    private var image: String? = null
    // Seal entries taken from the kind 5 payload's result. As with the car list, only element 0 is
    // formatted.
    private var sealResults: List<SealResult>? = null
    private var businessLicenseResult: ResultsResponse? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_result_layout
    }

    // Runs before any text is built. Every branch of the formatting chain below depends on
    // resultType and the field filled here, so the when block must stay ahead of it.
    override fun initView(savedInstanceState: Bundle?) {
        val top = findViewById<RelativeLayout>(R.id.ll_result_top_title)
        StatusBarHelper.setupToolbar(this, top)
        StatusBarHelper.setLightStatusBar(this, false)
        if (intent != null) {
            resultType = intent.getIntExtra("typeResult", 0)
            // Each case reads a differently named extra and casts it to its own response type. The
            // extra name and the type must match what the launching screen put in. A value with no
            // matching case leaves every payload field null, and the text ends up empty.
            when (resultType) {
                0 -> {
                    winetype = intent.getSerializableExtra("redWineResult") as ResultResponse
                    tv_title.text = "红酒识别结果"
                }
                1 -> {
                    businessLicenseResult = intent.getSerializableExtra("businessLicenseResult") as ResultsResponse
                    tv_title.text = "营业执照核验结果"
                }
                2 -> {
                    carQualityResult = intent.getSerializableExtra("carQualityResult") as WordsResult
                    tv_title.text = "车辆合格证识别结果"
                }
                3 -> {
                    // Only kinds 3, 4 and 5 make the image view visible. Its visibility is never
                    // set for the other kinds.
                    iv_img.visibility = View.VISIBLE
                    location = (intent.getSerializableExtra("locationResult")
                            as LocationIdentyResponse).result
                    image = intent.getStringExtra("image")
                    // Glide is called only for a non-null "image" extra. Without one, the view is
                    // shown but nothing is loaded into it.
                    if (image != null) {
                        Glide.with(this)
                                .load(image)
                                .into(iv_img)
                    }
                    tv_title.text = "地标识别结果"
                }
                4 -> {
                    iv_img.visibility = View.VISIBLE
                    result = intent.getSerializableExtra("carResult") as CarIdentyResponse
                    image = intent.getStringExtra("image")
                    if (image != null) {
                        Glide.with(this)
                            .load(image)
                            .into(iv_img)
                    }
                    tv_title.text = "车型识别结果"
                }
                5 -> {
                    iv_img.visibility = View.VISIBLE
                    sealResults = (intent.getSerializableExtra("sealResult")
                            as SealIdentyResponse).result

                    image = intent.getStringExtra("image")
                    if (image != null) {
                        Glide.with(this)
                            .load(image)
                            .into(iv_img)
                    }
                    tv_title.text = "印章识别结果"
                }
            }
        }
        tv_right.text="保存"
        iv_back.setOnClickListener{
            // Sends result code 779 back to the caller before closing. The save button does not
            // set a result code.
            setResult(779)
            finish()
        }
        tv_right.setOnClickListener{
            // The save click hands a SaveResultAction built around this activity to
            // checkStoragePermission, so saving goes through the storage permission check.
            checkStoragePermission(
                SaveResultAction(this)
            )
        }
        // Local accumulator that shadows the field of the same name. Each branch adds one line per
        // field that has a value.
        var result = ""
        if (resultType == 0) {
            val wineresult = winetype
            // TextUtils.isEmpty is true for both null and "", so a missing payload or an empty
            // field just skips its line. The raw string ends in a newline, so each label appears
            // on its own line. Example: wineNameCn "A" and an empty countryCn give "红酒名称：A\n" and
            // no country line.
            if (!TextUtils.isEmpty(wineresult?.wineNameCn)) {
                result = """${result}红酒名称：${wineresult?.wineNameCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.countryCn)) {
                result = """${result}国家：${wineresult?.countryCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.regionCn)) {
                result = """${result}产地：${wineresult?.regionCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.subRegionCn)) {
                result = """${result}子产地：${wineresult?.subRegionCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.wineryCn)) {
                result = """${result}酒庄名：${wineresult?.wineryCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.classifyByColor)) {
                result = """${result}酒类型：${wineresult?.classifyByColor}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.classifyBySugar)) {
                result = """${result}糖分类型：${wineresult?.classifyBySugar}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.color)) {
                result = """${result}色泽：${wineresult?.color}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.grapeCn)) {
                result = """${result}葡萄品种：${wineresult?.grapeCn}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.tasteTemperature)) {
                result = """${result}品尝温度：${wineresult?.tasteTemperature}
"""
            }
            if (!TextUtils.isEmpty(wineresult?.description)) {
                result = """${result}酒品描述：${wineresult?.description}
"""
            }
        } else if (resultType == 1) {
            val resut = businessLicenseResult
            // Each licence entry is an object whose words property holds the text. A null entry or
            // null words both fail isEmpty, so the line is left out.
            if (!TextUtils.isEmpty(resut?.社会信用代码?.words)) {
                result = """${result}社会信用代码：${resut?.社会信用代码?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.组成形式?.words)) {
                result = """${result}组成形式：${resut?.组成形式?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.经营范围?.words)) {
                result = """${result}经营范围：${resut?.经营范围?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.成立日期?.words)) {
                result = """${result}成立日期：${resut?.成立日期?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.法人?.words)) {
                result = """${result}法人：${resut?.法人?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.注册资本?.words)) {
                result = """${result}注册资本：${resut?.注册资本?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.证件编号?.words)) {
                result = """${result}证件编号：${resut?.证件编号?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.地址?.words)) {
                result = """${result}地址：${resut?.地址?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.单位名称?.words)) {
                result = """${result}单位名称：${resut?.单位名称?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.有效期?.words)) {
                result = """${result}有效期：${resut?.有效期?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.核准日期?.words)) {
                result = """${result}核准日期：${resut?.核准日期?.words}
"""
            }
            if (!TextUtils.isEmpty(resut?.类型?.words)) {
                result = """${result}类型：${resut?.类型?.words}
"""
            }
        } else if (resultType == 2) {
            val carQuality = carQualityResult
            // The carQuality null check is repeated in each condition. That lets carQuality's
            // properties be read directly, without ?. chains.
            if (carQuality != null && !TextUtils.isEmpty(carQuality.certificationNo)) {
                result = """${result}合格证编号：${carQuality.certificationNo}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.manufacturer)) {
                result = """${result}车辆制造企业名称：${carQuality.manufacturer}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.certificateDate)) {
                // Only the first of the two values on this line is checked. The second one (brand
                // here, and likewise colour, displacement, tyre count and so on below) is appended
                // whatever it holds, joined by a run of spaces.
                result = """${result}发证日期：${carQuality.certificateDate}${"       "}车辆品牌：${carQuality.carBrand}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.carName)) {
                result = """${result}车辆名称：${carQuality.carName}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.carModel)) {
                result = """${result}车辆型号：${carQuality.carModel}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.vinNo)) {
                result = """${result}车架号：${carQuality.vinNo}${"       "}车身颜色：${carQuality.carColor}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.engineType)) {
                result = """${result}发动机型号：${carQuality.engineType}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.engineNo)) {
                result = """${result}发动机号：${carQuality.engineNo}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.fuelType)) {
                result = """${result}燃料种类：${carQuality.fuelType}${"       "}排量：${carQuality.displacement}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.emissionStandard)) {
                result = """${result}排放标准：${carQuality.emissionStandard}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.power)) {
                result = """${result}功率：${carQuality.power}${"       "}轮胎数：${carQuality.tyreNum}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.wheelbase)) {
                result = """${result}轴距：${carQuality.wheelbase}${"       "}轴数：${carQuality.axleNum}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.steeringType)) {
                result = """${result}转向形式：${carQuality.steeringType}${"       "}总质量(kg)：${carQuality.totalWeight}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.saddleMass)) {
                result = """${result}整备质量(kg)：${carQuality.saddleMass}${"       "}驾驶室准乘人数：${carQuality.limitPassenger}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.speedLimit)) {
                result = """${result}最高设计车速(km/h)：${carQuality.speedLimit}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.manufactureDate)) {
                result = """${result}车辆制造日期：${carQuality.manufactureDate}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.chassisModel)) {
                result = """${result}底盘型号：${carQuality.chassisModel}${"       "}底盘ID：${carQuality.chassisID}
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.seatingCapacity)) {
                // Seal flags compare against the string "1". Any other value, including null,
                // shows the second label. Example: qualifySeal "1" gives "有" and "0" gives "无".
                result = """${result}额定载客人数：${carQuality.seatingCapacity}${"       "}合格印章：${
                    if (carQuality.qualifySeal == "1") "有" else "无"
                }
"""
            }
            if (carQuality != null && !TextUtils.isEmpty(carQuality.cGSSeal)) {
                result = """${result}CGS印章：${if (carQuality.cGSSeal == "1") "有" else "无"}
"""
            }
        } else if (resultType == 3) {
            val locationadr = location
            // The landmark line replaces rather than appends and has no trailing newline. It is
            // the only line in this branch.
            if (locationadr != null && !TextUtils.isEmpty(locationadr.landmark)) {
                result = "地点名称：" + locationadr.landmark
            }
        } else if (resultType == 4) {
            // Reads "carResult" again from the Intent instead of using the field set in the first
            // when block. The first list entry then supplies name, score, year and description.
            val carresult = intent.getSerializableExtra("carResult") as CarIdentyResponse
            carResult = carresult.result
            if (carResult != null && carResult!!.isNotEmpty() && carResult!![0] != null) {
                result = """${result}车型名称：${carResult!![0].name}
"""
            }
            if (this.result != null) {
                val color_result = this.result!!.color_result
                if (color_result != null && color_result.length != 0) {
                    // The confidence comes from the first list entry. If the list is null or
                    // empty, firstOrNull turns it into an empty string rather than failing.
                    result = """${result}车型颜色：$color_result${"       "}置信度：${carResult?.firstOrNull()?.score ?: ""}
"""
                }
            }
            if (this.result != null) {
                if (this.result!!.location_result != null) {
                    // Width and year share a line. The width is printed with a "cm" suffix, and
                    // the year falls back to "" when there is no first entry.
                    result += ("年份：" + (carResult?.firstOrNull()?.year ?: "") + "       " + "车辆宽度："
                            + this.result!!.location_result!!.width + "cm\n")
                }
            }
            if (this.result != null) {
                if (this.result!!.location_result != null) {
                    // Height has its own line and uses the same non-null location_result check as
                    // the width line above.
                    result += ("车辆高度：" + this.result!!.location_result!!.height + "cm\n")
                }
            }
            if (carResult != null && carResult!!.isNotEmpty() && carResult!![0] != null) {
                // The description line appears only when the first entry has baike_info. Its
                // description text is appended without an emptiness check.
                if (carResult!![0].baike_info != null) {
                    result += ("车辆描述：" + carResult!![0].baike_info!!.description + "\n")
                }
            }
        } else if (resultType == 5) {
            if (sealResults != null && sealResults!!.isNotEmpty() && sealResults!![0] != null) {
                if (!TextUtils.isEmpty(sealResults!![0].type)) {
                    // Maps the seal's type string to a label. Any type other than "rectangle" or
                    // "ellipse" gets the same label as "circle". Example: "triangle" shows the
                    // circle label.
                    result = "印章类型：" + (when (sealResults!![0].type) {
                        "rectangle" -> "方章"
                        "ellipse" -> "椭圆章"
                        "circle" -> "圆章"
                        else -> "圆章"
                    }) + "\n"
                }
                if (sealResults!![0].location != null) {
                    // Width and height come from the first seal's location and go on one line
                    // separated by spaces.
                    result += ("宽度：" + sealResults!![0].location!!.width + "       " + "高度：" + sealResults!![0].location!!.height.toString() + "\n")
                }
                if (sealResults!![0].major != null) {
                    result += ("上环主要文字：" + sealResults!![0].major!!.words + "\n")
                }
                val minor = sealResults!![0].minor
                // Only minor[0] is shown, even when the list holds more entries.
                if (minor != null && !minor.isEmpty()) {
                    result += "其他位置文字：" + minor[0].words + "\n"
                }
            }
        }

        // Shows the built text. If no branch matched or no field had a value, the view is set to
        // an empty string.
        tv_photo_result_message.text = result
    }

    // Left empty because initView already registers both click listeners.
    override fun initListener() {
    }
}
