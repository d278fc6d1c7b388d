/*
 * Runs several utility objects in one Robolectric test whose steps build on one another, since
 * each later step sees the saved-city list the earlier ones left behind. It covers region lookups
 * and saved cities in CodeHolder, lunar date conversion, air-quality grade names and a typed
 * MmkvUtils round trip.
 */
package app.common.util

import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.LocationState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saved cities and the region asset (CodeHolder), lunar dates, AQI grading, MmkvUtils' typed get. */
@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    @Test
    fun citiesRegionsLunarAqi() {
        assertEquals("北京市", CodeHolder.getProvinces()[0].name)
        assertEquals(listOf("杭州市", "宁波市"), CodeHolder.getCities("330000").map { it.name })
        assertEquals("810001", CodeHolder.getDistricts("810000")[0].code)
        assertEquals("西湖区", CodeHolder.getCityName("330106"))

        val picked = CodeHolder.searchCities("西湖")[0]
        assertEquals(true, CodeHolder.addCity(picked))
        // The first city added gets cityId 1 and is marked as the default.
        assertEquals(1 to true, picked.cityId to CodeHolder.getCities()[0].isDefault)
        assertEquals("西湖区", CodeHolder.lookup("330106"))

        // the located city goes first and keeps its id on later fixes
        val fix = LocationState().apply { state = 1; province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305" }
        // The two calls return 1 and then 2. Afterwards the located city carries id 2 and stands
        // before the city added earlier, which keeps id 1.
        assertEquals(1, CodeHolder.resolveLocationState(fix))
        assertEquals(2, CodeHolder.resolveLocationState(fix))
        assertEquals(listOf("440305" to 2, "330106" to 1), CodeHolder.getCities().map { it.code to it.cityId })

        assertEquals(true, CodeHolder.setDefaultCity(CodeHolder.getLocatedCity()!!))
        // Deletion is given a fresh CityInfo carrying only the added city's code and cityId 1.
        // After the delete, city() returns the located city that was made default on the line
        // above.
        assertEquals(true, CodeHolder.deleteCity(CityInfo("杭州市", "330106").apply { cityId = 1 }))
        assertEquals("440305", CodeHolder.city()!!.code)

        assertEquals(listOf("正月", "初一"), LunarCalendar.toLunar(2024, 2, 10).toList())
        // This date falls in a leap month, so the month name carries the 闰 prefix.
        assertEquals(listOf("闰二月", "初一"), LunarCalendar.toLunar(2023, 3, 22).toList())
        assertEquals("轻度污染", WeatherStyle.getAqiLevel(120))
        assertEquals("良", WeatherStyle.getPm25Level(50))

        MmkvUtils.put("float_key", 1.5f)
        assertEquals(1.5f, MmkvUtils.get<Float>("float_key"))
    }
}
