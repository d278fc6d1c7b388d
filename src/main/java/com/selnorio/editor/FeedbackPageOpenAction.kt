/*
 * Opens FeedbackActivity from HomeActivity through Navigator, passing no arguments.
 */
package com.selnorio.editor

import navigation.core.common.internals.Navigator

//意见反馈
class FeedbackPageOpenAction(val homeActivity: HomeActivity) : Function0<Unit> {
    override fun invoke() {
        Navigator.launch(homeActivity, FeedbackActivity::class.java, emptyArray())
    }
}
