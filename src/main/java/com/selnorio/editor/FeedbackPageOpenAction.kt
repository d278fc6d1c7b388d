package com.selnorio.editor

import navigation.core.common.internals.Navigator

//でぃすぱっち
class TIGJSFXHSXGsqpClosure(val homeActivity: HomeActivity) : Function0<Unit> {
    override fun invoke() {
        Navigator.launch(homeActivity, FeedbackActivity::class.java, emptyArray())
    }
}
