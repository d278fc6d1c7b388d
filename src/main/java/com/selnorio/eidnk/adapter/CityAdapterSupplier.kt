package com.selnorio.eidnk.adapter

import com.xy.weather.kimmai.R

// Creates the adapter with its item layout resource.
object CityAdapterSupplier : Function0<CityNameAdapter> {
    /**
     * Each call builds a new adapter; the lazy delegate calls it once.
     */
    override operator fun invoke() = CityNameAdapter(R.layout.item_city_name)
}
