package com.widget.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds the agreement text of a TextView piece by piece: each style call applies to the piece
 * appended last; create() sets the text and makes the click spans clickable.
 */
class AgreementTextHelper private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    companion object {
        fun with(textView: TextView) = AgreementTextHelper(textView)
    }

    fun append(text: CharSequence): AgreementTextHelper {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): AgreementTextHelper {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): AgreementTextHelper {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }
}
