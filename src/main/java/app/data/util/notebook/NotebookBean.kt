package app.data.util.notebook

/**
 * One note of the notebook tab, kept by [NotebookStore].
 * A note that is not saved yet has id 0; [date] is the array of [NotebookStore.getToday].
 */
class NotebookBean(
    var date: IntArray? = null,
    var id: Int = 0,
    var tagIds: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var picture: Picture? = null
)
