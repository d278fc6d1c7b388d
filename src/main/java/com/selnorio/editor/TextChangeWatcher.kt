package com.selnorio.editor

import android.text.Editable
import android.text.TextWatcher

/** Phone field of FeedbackActivity: drops the spaces of a pasted number ("138 0000 0000"), so the 11-digit check holds. */
class TextChangeWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // Walks backwards so a deletion cannot shift indices still to be visited. The bound check
        // covers the re-entrant call shortening s.
        for (i in s.length - 1 downTo 0) {
            if (i < s.length && s[i].isWhitespace()) s.delete(i, i + 1) // the delete re-enters and may shorten s
        }
    }
}
