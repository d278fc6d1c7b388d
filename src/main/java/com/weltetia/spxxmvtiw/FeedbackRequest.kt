/*
 * Feedback request; fields default to empty strings and feedbackType to 1.
 */
package com.weltetia.spxxmvtiw

/*
* 意见反馈请求
* */
class FeedbackRequest {
    var appSource: String = ""
    var appVersion: String = ""
    var deviceId: String = ""
    var content: String = ""
    var contactInformation: String = ""
    var feedbackType: Int = 1
}
