/*
 * Holds one analysis reply: a log id, counts, the image direction and a nullable list of
 * DocAnalysis results.
 */
package com.weltetia.spxxmvtiw

data class DocAnalysisBean(var log_id: Long = 0,
                           var layouts_num: Int = 0,
                           var results_num: Int = 0,
                           var img_direction: Int = 0,
                           var results: List<DocAnalysis>? = null)
