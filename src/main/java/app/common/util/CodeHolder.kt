package app.common.util

import com.galrorix.jbvu.MainApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weltetia.spxxmvtiw.City
import com.weltetia.spxxmvtiw.CityInfo
import com.weltetia.spxxmvtiw.LocationState

/**
 * 已添加城市的存储（MMKV 键 city_manager，最多 10 个，定位城市在首位，一个默认城市），
 * 以及省、市、区的行政区划查询（assets/region.json，6 位区划代码）
 */
object CodeHolder {
    private const val KEY_CITIES = "city_manager"
    private const val KEY_SELECTED = "city_selected"
    private const val MAX_CITIES = 10
    private val gson = Gson()

    /** 行政区划节点：省的 children 为市，市的 children 为区 */
    private class Region(val name: String, val code: String, val children: List<Region>?)

    /**
     * Read and parsed once, on first use, on whichever thread touches it first.
     */
    private val regions: List<Region> by lazy {
        val json = MainApplication.CONTEXT.assets.open("region.json").bufferedReader().use { it.readText() }
        gson.fromJson<List<Region>>(json, object : TypeToken<List<Region>>() {}.type)
    }

    private fun List<Region>?.toCities(): List<City> = this?.map { City(it.name, it.code) } ?: emptyList()

    // ---------------- 已添加的城市 ----------------

    fun getCities(): List<CityInfo> {
        val json = MmkvUtils.getString(KEY_CITIES)
        // An unset key reads as empty, which means no cities have been added yet.
        if (json.isEmpty()) return ArrayList()
        return gson.fromJson<ArrayList<CityInfo>>(json, object : TypeToken<ArrayList<CityInfo>>() {}.type)
            ?: ArrayList()
    }

    fun saveCities(cities: List<CityInfo>) {
        MmkvUtils.put(KEY_CITIES, gson.toJson(cities))
    }

    /** 添加城市并分配 cityId；第一个城市为默认城市。已满 10 个时返回 false */
    fun addCity(city: CityInfo): Boolean {
        val cities = ArrayList(getCities())
        if (cities.size >= MAX_CITIES) return false
        // The next id is the highest plus one: ids 1 and 3 give 4. Deleting the highest lets its
        // id be handed out again.
        city.cityId = (cities.maxOfOrNull { it.cityId } ?: 0) + 1
        // Only the first city added to a list without a default becomes default.
        if (cities.none { it.isDefault }) city.isDefault = true
        cities.add(city)
        saveCities(cities)
        return true
    }

    /** 删除城市；删除的是默认城市时首个城市成为默认 */
    fun deleteCity(city: CityInfo): Boolean {
        val cities = ArrayList(getCities())
        // Matches by cityId, not by object identity.
        val removed = cities.removeAll { it.cityId == city.cityId }
        if (!removed) return false
        // Makes the first remaining city default when the deleted one was the default.
        if (cities.isNotEmpty() && cities.none { it.isDefault }) cities[0].isDefault = true
        saveCities(cities)
        return true
    }

    fun setDefaultCity(city: CityInfo): Boolean {
        val cities = getCities()
        // An unknown id changes nothing. Otherwise exactly one city ends up default.
        if (cities.none { it.cityId == city.cityId }) return false
        for (item in cities) {
            item.isDefault = item.cityId == city.cityId
        }
        saveCities(cities)
        return true
    }

    /** 更新已保存的城市（如当日天气），select 为 true 时同时设为当前城市 */
    fun saveCity(city: CityInfo, select: Boolean) {
        val cities = ArrayList(getCities())
        val index = cities.indexOfFirst { it.cityId == city.cityId }
        // A city with an unknown id is not added, but the selection below still happens.
        if (index >= 0) {
            cities[index] = city
            saveCities(cities)
        }
        if (select) selectCity(city, true)
    }

    /** 记录当前查看的城市 */
    fun selectCity(city: CityInfo, selected: Boolean) {
        // Passing false leaves the previous selection in place.
        if (selected) {
            MmkvUtils.put(KEY_SELECTED, city.cityId)
        }
    }

    /** 当前查看的城市，没有时为默认城市 */
    fun city(): CityInfo? {
        val cities = getCities()
        // An unset selection reads as 0. Ids from addCity and resolveLocationState start at 1, so
        // 0 matches nothing and the default is used.
        val selectedId = MmkvUtils.getInt(KEY_SELECTED)
        return cities.firstOrNull { it.cityId == selectedId }
            ?: cities.firstOrNull { it.isDefault }
            ?: cities.firstOrNull()
    }

    fun getLocatedCity(): CityInfo? = getCities().firstOrNull { it.isLocation }

    /**
     * 用定位结果更新定位城市（放在首位）。
     * 返回 1 定位城市已新增或更新，2 定位城市未变，0 定位结果不可用
     */
    fun resolveLocationState(state: LocationState): Int {
        val code = state.code
        // Only state 1 with a non-empty code counts as a usable location.
        if (state.state != 1 || code.isNullOrEmpty()) return 0
        val cities = ArrayList(getCities())
        val located = cities.firstOrNull { it.isLocation }
        // If the code matches the saved located city, nothing is written.
        if (located != null && located.code == code) return 2
        val city = CityInfo(state.city, code)
        city.province = state.province
        city.district = state.district
        city.isLocation = true
        // A replaced located city keeps its id and default flag, so the selection and default
        // survive the move.
        if (located != null) {
            city.cityId = located.cityId
            city.isDefault = located.isDefault
            cities.remove(located)
        } else {
            city.cityId = (cities.maxOfOrNull { it.cityId } ?: 0) + 1
            city.isDefault = cities.none { it.isDefault }
        }
        // The located city always goes to index 0; the 10-city limit is not checked on this path.
        cities.add(0, city)
        saveCities(cities)
        return 1
    }

    /** 已添加的城市中该代码的城市名，未添加时为 null */
    fun lookup(code: String?): String? {
        val city = getCities().firstOrNull { it.code == code } ?: return null
        // The district name wins over the city name when both are set.
        return city.district ?: city.city
    }

    // ---------------- 行政区划 ----------------

    fun getProvinces(): List<City> = regions.toCities()

    /** 省下的市 */
    fun getCities(provinceCode: String): List<City> =
        regions.firstOrNull { it.code == provinceCode }?.children.toCities()

    /** 市下的区 */
    fun getDistricts(cityCode: String): List<City> =
        regions.flatMap { it.children ?: emptyList() }.firstOrNull { it.code == cityCode }?.children.toCities()

    /** 区划代码对应的名称（区、市或省） */
    fun getCityName(cid: String?): String? {
        for (province in regions) {
            for (city in province.children ?: emptyList()) {
                // District codes are checked before the city's own code, and the province code
                // last.
                city.children?.firstOrNull { it.code == cid }?.let { return it.name }
                if (city.code == cid) return city.name
            }
            if (province.code == cid) return province.name
        }
        return null
    }

    /** 名称含有 text 的区（以及无下级的市） */
    fun searchCities(text: String): List<CityInfo> {
        val result = ArrayList<CityInfo>()
        if (text.isEmpty()) return result
        for (province in regions) {
            for (city in province.children ?: emptyList()) {
                val districts = city.children ?: emptyList()
                // A city without districts is matched by its own name only.
                if (districts.isEmpty() && city.name.contains(text)) {
                    result.add(CityInfo(city.name, city.code).also { it.province = province.name })
                }
                for (district in districts) {
                    // A match on the city name adds every district of that city. Each entry
                    // carries the city name together with the district's code.
                    if (district.name.contains(text) || city.name.contains(text)) {
                        result.add(CityInfo(city.name, district.code).also {
                            it.province = province.name
                            it.district = district.name
                        })
                    }
                }
            }
        }
        return result
    }
}
