package app.data.util.notebook

/** Told when the note list has changed ("add" after a note is saved). */
interface ResultCallback {
    fun onResult(status: String)
}
