/*
 * Recognised word with an optional location box, written to and read from a Parcel by hand so it
 * can travel in bundles.
 */
package com.weltetia.spxxmvtiw

import android.os.Parcel
import android.os.Parcelable

data class WordsBean(
        var word: String? = null,
        var words_location: Location? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is the word string, then 0 for no box, or 1 followed by left, top, width and height;
     * createFromParcel must read in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(word)
        val location = this.words_location
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(location.left)
            out.writeInt(location.top)
            out.writeInt(location.width)
            out.writeInt(location.height)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordsBean> = object : Parcelable.Creator<WordsBean> {
            override fun createFromParcel(parcel: Parcel): WordsBean {
                // Kotlin evaluates the arguments in written order, so the four reads match the
                // write order, and a flag of 0 gives a null box.
                return WordsBean(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else Location(left = parcel.readInt(), top = parcel.readInt(), width = parcel.readInt(), height = parcel.readInt())
                )
            }

            override fun newArray(size: Int): Array<WordsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
