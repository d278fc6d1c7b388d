package com.selnorio.eidnk.adapter

// Creates the adapter with its item layout resource.
object CityItemLayoutSupplier : Function0<SearchCityAdapter> {
    override operator fun invoke() = SearchCityAdapter(2131427439)
}
