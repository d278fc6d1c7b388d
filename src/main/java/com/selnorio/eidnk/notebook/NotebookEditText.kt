package com.selnorio.eidnk.notebook

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The title and content fields of the note editor (activity_add_notebook). */
class NotebookEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)
