package app.data.util.notebook

/** Cover of a note: a built-in picture, given by its resource id. */
data class Picture(val resId: Int)
