package com.selnorio.eidnk.adapter

import com.xy.weather.kimmai.R

// Creates the adapter with its item layout resource.
object CityItemLayoutSupplier : Function0<SearchCityAdapter> {
    /**
     * Each call returns a new SearchCityAdapter rather than a shared one.
     */
    override operator fun invoke() = SearchCityAdapter(R.layout.item_search_city)
}
