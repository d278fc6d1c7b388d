/*
 * Singleton callable whose invoke does nothing, so every caller shares one instance.
 */
package com.weather.app.ui

object InitViewNoopAction : () -> Unit {
    override fun invoke() {
    }
}
