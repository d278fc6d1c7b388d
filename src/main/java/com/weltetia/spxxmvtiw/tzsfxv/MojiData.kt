/*
 * Collects one weather reply: current conditions, daily forecast, air quality and its forecast,
 * alerts, hourly entries and life indices, all nullable. LocalServer.moji builds this shape,
 * keying liveIndex by a yyyy-MM-dd date string.
 */
package com.weltetia.spxxmvtiw.tzsfxv

/*
* 墨迹天气数据
* */
data class MojiData(
    var condition: Condition? = null,
    var forecast: MutableList<ForecastDay>? = null,
    var aqi: AqiInfo? = null,
    var aqiForecast: MutableList<AqiForecast>? = null,
    var alert: MutableList<Alert>? = null,
    var hourly: MutableList<Hourly>? = null,
    var liveIndex: Map<String, List<LiveIndex>>? = null
) {
    /**
     * LocalServer sends sunRise, sunSet and updatetime as full "yyyy-MM-dd HH:mm:ss" times.
     */
    data class Condition(
        var icon: String? = null,
        var temp: String? = null,
        var condition: String? = null,
        var tips: String? = null,
        var windLevel: String? = null,
        var windDir: String? = null,
        var humidity: String? = null,
        var pressure: String? = null,
        var sunRise: String? = null,
        var sunSet: String? = null,
        var updatetime: String? = null
    )

    data class Alert(var content: String? = null)

    /**
     * hour holds only the hour number, for example 9 rather than 09, while updatetime carries the
     * full time.
     */
    data class Hourly(
        var hour: String? = null,
        var temp: String? = null,
        var condition: String? = null,
        var windlevel: String? = null,
        var windDir: String? = null,
        var updatetime: String? = null,
        var iconDay: String? = null,
        var iconNight: String? = null
    )
}
