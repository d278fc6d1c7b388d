package app.network.api

// The repository class, under the name 13 files import it by.
typealias ApiService = app.network.api.repository.ApiService
