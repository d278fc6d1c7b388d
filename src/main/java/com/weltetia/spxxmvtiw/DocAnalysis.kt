/*
 * Holds one analysis result, a type string and an optional WordsBean, and flattens it into an
 * Android Parcel. writeToParcel and CREATOR must handle the same fields in the same order, or
 * every later read from the parcel goes out of step.
 */
package com.weltetia.spxxmvtiw

import android.os.Parcel
import android.os.Parcelable

data class DocAnalysis(
        var words_type: String? = null,
        var words: WordsBean? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(words_type)
        val words = this.words
        // A leading 0/1 marker tells the reader whether a WordsBean follows
        if (words == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            words.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocAnalysis> = object : Parcelable.Creator<DocAnalysis> {
            override fun createFromParcel(parcel: Parcel): DocAnalysis {
                // Kotlin evaluates arguments left to right, so the string is read before the
                // marker, matching the write order. A marker of 0 gives null words.
                return DocAnalysis(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else WordsBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DocAnalysis?> {
                return arrayOfNulls(size)
            }
        }
    }
}
