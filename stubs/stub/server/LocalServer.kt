// Stand-in for the app's own backend (ApiHosts host 1) and Baidu's REST API (host 2), neither of which can be had
// here: one small HTTP server on a free loopback port (the JDK's com.sun.net.httpserver). Answers come from the data
// files in stubs/server (agreements, config entries, weather per province/city/district), from what the requests
// carry (sign-in codes and tokens, stored feedback), and from the images sent to the recognition endpoints.
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

class LocalServer(private val dataDir: File = File(System.getProperty("kimmai.server.data", "stubs/server"))) {
    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val config: JsonObject = read("config.json")
    private val weather: JsonObject = read("weather.json")
    private val smsCodes = HashMap<String, String>()
    private val tokens = HashSet<String>()

    /** Feedback bodies as they arrived (feedback/add.json). */
    val feedback = ArrayList<JsonObject>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** The code last sent by SMS to [phone], as the user would read it on the phone. */
    fun smsCode(phone: String): String? = smsCodes[phone]

    fun start(): LocalServer {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun read(name: String) = gson.fromJson(File(dataDir, name).readText(), JsonObject::class.java)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = params(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("form")) params(body) else emptyMap()
        val reply: Any = when {
            path.startsWith("rest/2.0/") -> baidu(path.substringAfterLast('/'), query, form)
            path.startsWith("h5/") -> return send(exchange, "<html><body>${path.substringAfterLast('/')}</body></html>", "text/html")
            else -> app(path.substringAfter("ntyyap/agmbrv/"), exchange, query, form, body)
        }
        send(exchange, gson.toJson(reply), "application/json")
    }

    private fun send(exchange: HttpExchange, text: String, type: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "ok", "data" to data)
    private fun fail(code: Int, message: String) = mapOf("code" to code, "message" to message, "data" to null)

    private fun app(endpoint: String, exchange: HttpExchange, query: Map<String, String>, form: Map<String, String>, body: String): Any {
        val headers = exchange.requestHeaders
        return when (endpoint) {
            "protocol/config/getConfig.json" -> ok(config.getAsJsonArray("protocols").map { item ->
                item.asJsonObject.deepCopy().also { it.addProperty("protocolUrl", baseUrl + it.get("protocolUrl").asString) }
            })
            "configInfo/list.json" -> {
                val key = gson.fromJson(body, JsonObject::class.java)?.get("configKey")?.asString
                config.getAsJsonObject("configs").getAsJsonObject(key ?: "")?.let { entry ->
                    val value = entry.getAsJsonObject("configValue").deepCopy()
                    value.get("downloadUrl")?.let { value.addProperty("downloadUrl", baseUrl + it.asString) }
                    ok(mapOf("status" to entry.get("status").asInt, "configValue" to gson.toJson(value)))
                } ?: fail(404, "配置不存在")
            }
            "user/touristsRegisterOrGetInfo.json" ->
                if (headers.getFirst("reqimei").isNullOrBlank()) fail(400, "缺少设备号")
                else ok(mapOf("token" to UUID.randomUUID().toString().also { tokens.add(it) }))
            "user/sendAuthSms.json" -> {
                val phone = query["phoneNumber"].orEmpty()
                if (!phone.matches(Regex("1[3-9]\\d{9}"))) fail(400, "手机号格式错误")
                else ok(null).also { smsCodes[phone] = (1000 + Math.floorMod(phone.hashCode() + smsCodes.size * 7919, 9000)).toString() }
            }
            "user/phoneLoginAccount.json" -> when {
                headers.getFirst("token") !in tokens -> fail(401, "token过期")
                smsCodes[query["phoneNumber"]] == null || smsCodes[query["phoneNumber"]] != query["code"] -> fail(400, "验证码错误")
                else -> ok(mapOf("token" to headers.getFirst("token")))
            }
            "feedback/add.json" -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                if (request?.get("content")?.asString.isNullOrBlank()) fail(400, "反馈内容不能为空")
                else ok("提交成功").also { feedback.add(request) }
            }
            "weather/getWeather.json" -> {
                val areas = weather.getAsJsonObject("areas")
                // Hong Kong and Macau fixes carry only their city (the province and area are stale or null): its first district
                val area = areas.getAsJsonObject("${form["province"]}/${form["city"]}/${form["area"]}") ?: areas.entrySet().firstOrNull { (key, _) ->
                    val (province, city) = key.split('/'); province != form["province"] && form["city"].orEmpty().startsWith(city) }?.value?.asJsonObject
                if (area == null) fail(404, "不在服务范围") else ok(mapOf("weatherProvider" to "moji", "mojiData" to moji(area)))
            }
            else -> fail(404, "not found: $endpoint")
        }
    }

    /** Expands an area's entry of weather.json (today's conditions, days from yesterday on) into the mojiData shape. */
    private fun moji(area: JsonObject): Map<String, Any> {
        val today = LocalDate.now()
        val now = LocalDateTime.now().withMinute(0).withSecond(0)
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val days = area.getAsJsonArray("days").map { it.asJsonArray.map { v -> v.asString } }
        val forecast = days.mapIndexed { i, d ->
            mapOf("predictDate" to today.plusDays(i - 1L).toString(), "conditionDay" to d[0], "conditionIdDay" to d[1],
                "conditionNight" to d[2], "conditionIdNight" to d[3], "tempDay" to d[4], "tempNight" to d[5],
                "windDirDay" to d[6], "windLevelDay" to d[7])
        }
        val (high, low) = days[1][4].toInt() to days[1][5].toInt()
        val hourly = (0 until 24).map { i ->
            val at = now.plusHours(i.toLong())
            val warmth = Math.cos((at.hour - 14) / 24.0 * 2 * Math.PI)
            mapOf("hour" to at.hour.toString(), "temp" to Math.round((high + low) / 2.0 + (high - low) / 2.0 * warmth).toString(),
                "condition" to days[1][0], "windlevel" to days[1][7], "windDir" to days[1][6],
                "updatetime" to at.format(time), "iconDay" to days[1][1], "iconNight" to days[1][3])
        }
        val aqi = area.get("aqi").asInt
        val condition = area.getAsJsonObject("condition").deepCopy().apply {
            addProperty("sunRise", "$today ${get("sunRise").asString}:00"); addProperty("sunSet", "$today ${get("sunSet").asString}:00")
            addProperty("updatetime", now.format(time))
        }
        return mapOf("condition" to condition, "forecast" to forecast, "hourly" to hourly,
            "aqi" to mapOf("value" to "$aqi", "pm25C" to "${aqi * 6 / 10}", "pm10C" to "${aqi * 12 / 10}", "so2C" to "5",
                "no2C" to "20", "o3C" to "${aqi + 20}", "coC" to "0.6"),
            "aqiForecast" to (0 until 6).map { mapOf("value" to aqi + it * 5) },
            "alert" to area.getAsJsonArray("alert"),
            "liveIndex" to mapOf(today.toString() to liveIndex(days[1], aqi)))
    }

    /** A day's life indices from its weather, high, low and wind level and the aqi, by the app's meaning of each code. */
    private fun liveIndex(d: List<String>, aqi: Int): List<Map<String, Any>> {
        val weather = d[0]; val high = d[4].toInt(); val low = d[5].toInt(); val wind = d[7].toInt()
        val rain = "雨" in weather
        val sunny = weather == "晴"
        val range = high - low
        val air = when { aqi <= 50 -> "优"; aqi <= 100 -> "良"; aqi <= 150 -> "轻度污染"; aqi <= 200 -> "中度污染"; aqi <= 300 -> "重度污染"; else -> "严重污染" }
        val coldRisk = range >= 8 || low <= 0
        val indoor = rain || wind >= 5 || aqi > 150
        val (dress, dressTip) = when { high < 10 -> "寒冷" to "建议穿棉衣、羽绒服等冬装。"; high < 18 -> "较冷" to "建议穿厚外套加毛衣。"
            high < 25 -> "舒适" to "建议穿长袖衬衫、薄外套。"; else -> "炎热" to "建议穿短袖等清凉夏装。" }
        fun index(code: Int, name: String, status: String, desc: String) = mapOf("code" to code, "name" to name, "status" to status, "desc" to desc)
        return listOf(
            index(5, "紫外线", if (sunny) "强" else if (rain) "最弱" else "弱",
                if (sunny) "晴天紫外线较强，外出请涂擦防晒霜。" else "${weather}天紫外线较弱，外出可适当防护。"),
            index(12, "感冒", if (coldRisk) "易发" else if (rain) "较易发" else "少发",
                "昼夜温差${range}°，" + if (coldRisk) "注意增减衣物，谨防感冒。" else if (rain) "有${weather}，注意防雨保暖。" else "天气较舒适，不易感冒。"),
            index(14, "穿衣", dress, "气温${low}～${high}°，$dressTip"),
            index(18, "空气污染", air, "空气质量指数${aqi}，" + if (aqi <= 100) "空气质量${air}，适宜外出。" else "空气${air}，敏感人群减少外出。"),
            index(20, "晾晒", if (rain) "不宜" else if (sunny) "适宜" else "较适宜",
                if (rain) "有${weather}，不宜晾晒，请收好衣物。" else "${weather}天，${wind}级风，可以晾晒。"),
            index(21, "运动", if (indoor) "不宜" else if (high >= 30 || high < 5) "较适宜" else "适宜",
                if (indoor) "${weather}，${wind}级风，建议室内运动。" else "${weather}，气温${low}～${high}°，适宜户外运动。"),
            index(26, "洗车", if (rain) "不宜" else if (wind >= 5) "较不宜" else "适宜",
                if (rain) "有${weather}，雨水会弄脏车辆，不宜洗车。" else "${weather}，${wind}级风，" + if (wind >= 5) "风沙较大，洗车后易脏。" else "适宜洗车。"),
            index(32, "过敏", if (rain) "不易发" else if (wind >= 4 || aqi > 100) "易发" else "较易发",
                if (rain) "雨水减少花粉和尘埃，不易过敏。" else "${wind}级风，空气质量${air}，过敏体质请减少外出并做好防护。"))
    }

    /** Baidu's recognition endpoints: answers computed from the image (its size and mean colour). */
    private fun baidu(kind: String, query: Map<String, String>, form: Map<String, String>): Any {
        // Any non-empty access_token is accepted; Baidu checks the token and answers 110 only for
        // a bad or expired one.
        if (query["access_token"].isNullOrEmpty()) return mapOf("error_code" to 110, "error_msg" to "Access token invalid or no longer valid")
        if (form["image"].isNullOrEmpty()) return mapOf("error_code" to 216200, "error_msg" to "empty image")
        val image = form["image"]?.let { runCatching { ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(it))) }.getOrNull() }
            ?: return mapOf("error_code" to 216201, "error_msg" to "image format error")
        var (r, g, b) = Triple(0L, 0L, 0L)
        for (x in 0 until image.width) for (y in 0 until image.height) {
            val rgb = image.getRGB(x, y); r += rgb shr 16 and 255; g += rgb shr 8 and 255; b += rgb and 255
        }
        val n = image.width.toLong() * image.height
        // The colour is whichever of six fixed colours lies nearest, by squared RGB distance, to
        // the integer mean of the pixels, where Baidu reports the colour it recognizes; a pure red
        // image averages (255,0,0), 6225 from 红色 and farther from every other, so it reads 红色.
        val colour = listOf("红色" to Triple(200, 40, 40), "绿色" to Triple(40, 160, 60), "蓝色" to Triple(40, 70, 200),
            "白色" to Triple(240, 240, 240), "黑色" to Triple(20, 20, 20), "灰色" to Triple(128, 128, 128))
            .minBy { (_, c) -> Math.pow(r / n - c.first + 0.0, 2.0) + Math.pow(g / n - c.second + 0.0, 2.0) + Math.pow(b / n - c.third + 0.0, 2.0) }.first
        // log_id comes from the pixels, so the same image always gets the same id, while Baidu's
        // service assigns a new one per request; a 2x2 all-white image gives 4*31 + 3*1020 = 3184.
        val logId = n * 31 + r + g + b
        val size = "${image.width}x${image.height}"
        val box = mapOf("left" to 0, "top" to 0, "width" to image.width, "height" to image.height)
        val words = { text: String -> mapOf("words" to text) }
        // Only the last path segment picks the answer, so any path under rest/2.0/ ending in car
        // is served as the car endpoint, and scores and probabilities are fixed at 0.5; Baidu
        // routes by the whole path and scores what it recognizes.
        return when (kind) {
            "car" -> mapOf("log_id" to logId, "color_result" to colour, "location_result" to box,
                "result" to listOf(mapOf("name" to "${colour}车辆", "score" to 0.5, "year" to "无年份信息",
                    "baike_info" to mapOf("baike_url" to "", "description" to "图片 $size"))))
            "redwine" -> mapOf("log_id" to logId, "result" to mapOf("wineNameCn" to "${colour}葡萄酒", "countryCn" to "未知",
                "regionCn" to "", "subRegionCn" to "", "wineryCn" to "", "classifyByColor" to colour, "classifyBySugar" to "干型",
                "color" to colour, "grapeCn" to "", "tasteTemperature" to "16-18℃", "description" to "图片 $size"))
            "landmark" -> mapOf("log_id" to logId, "result" to mapOf("landmark" to "${colour}建筑 $size"))
            "seal" -> mapOf("log_id" to "$logId", "result_num" to 1, "result" to listOf(mapOf("location" to box,
                "major" to mapOf("words" to "${colour}印章", "probability" to 0.5), "minor" to emptyList<Any>(),
                "probability" to 0.5, "type" to if (image.width == image.height) "square" else "rectangle")))
            "business_license" -> mapOf("log_id" to "$logId", "words_result_num" to 12, "direction" to 0,
                "words_result" to listOf("社会信用代码", "组成形式", "经营范围", "成立日期", "法人", "注册资本", "证件编号", "地址",
                    "单位名称", "有效期", "核准日期", "类型").associateWith { words(if (it == "单位名称") "${colour}图片 $size" else "无") })
            "vehicle_certificate" -> mapOf("log_id" to logId, "direction" to 0, "words_result_num" to 3,
                "words_result" to mapOf("CarColor" to colour, "CarName" to "图片 $size", "CertificationNo" to "$logId"))
            else -> mapOf("error_code" to 3, "error_msg" to "Unsupported openapi method")
        }
    }
}
