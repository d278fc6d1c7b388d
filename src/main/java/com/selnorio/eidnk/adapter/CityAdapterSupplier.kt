package com.selnorio.eidnk.adapter

// Creates the adapter with its item layout resource.
object CityAdapterSupplier : Function0<CityNameAdapter> {
    override operator fun invoke() = CityNameAdapter(2131427433)
}
