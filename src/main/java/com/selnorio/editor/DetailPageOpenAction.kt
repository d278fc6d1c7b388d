/*
 * Callback that opens DetailActivity from the home screen through Anko's startActivity helper.
 */
package com.selnorio.editor

import org.jetbrains.anko.startActivity

class DetailPageOpenAction(
    private val activity: HomeActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.startActivity<DetailActivity>()
    }
}
