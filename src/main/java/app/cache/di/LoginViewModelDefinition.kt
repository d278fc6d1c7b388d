/*
 * Koin definition that builds a LoginViewModel from the LoginRepository resolved in the calling
 * scope.
 */
package app.cache.di

import app.login.repository.LoginRepository
import com.selnorio.eidnk.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed at injection go unused.
 */
val LoginViewModelDefinition: Function2<Scope, ParametersHolder, LoginViewModel> =
  { scope, _ -> LoginViewModel(scope.get<LoginRepository>()) }
