/*
 * Lets the user pick PDF, Word or text export for a piece of content and passes the result of
 * saving it to a listener. onCreate sets the layout and then calls bindViews. bindViews wires
 * three option rows, each of which records a format code in selectedFormat and swaps the check
 * images so that only one looks checked. It also wires a confirm button that calls the matching
 * TextFileSaver writer with activity, id and content. The returned string goes to onExport, and
 * the dialog then closes.
 */
package app.camera.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ocr.auth.TextFileSaver
import app.common.util.ClickBinder
import com.xy.weather.kimmai.R

class ExportDialog(private val activity: Activity, private val id:Long?, private val content:String?) :
    Dialog(activity, R.style.BaseDialogStyle) {
    private var pdfCheck: ImageView? = null
    private var docCheck: ImageView? = null
    private var txtCheck: ImageView? = null
    private var exportListener: OnExportListener? = null
    /**
     * Stays 0 until a row is tapped; 1 means PDF, 2 Word and 3 text.
     */
    private var selectedFormat = 0

    fun getExportListener() = exportListener

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_export)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Centres the window and makes its background transparent, so only the layout's own
        // drawing shows.
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bindViews()
    }

    fun setExportListener(listener: OnExportListener) {
        this.exportListener = listener
    }

    /**
     * The check images are looked up once here and dereferenced with !! in every handler, so
     * dialog_export must contain all three and this must run after setContentView.
     */
    fun bindViews() {
        pdfCheck = findViewById<ImageView>(R.id.check_pdf)
        docCheck = findViewById<ImageView>(R.id.check_word)
        txtCheck = findViewById<ImageView>(R.id.check_txt)
    ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_pdf), object : ClickBinder.ClickAction {
        override fun onClick() {
            selectedFormat = 1
            pdfCheck!!.setBackgroundResource(R.mipmap.ic_export_checked)
            docCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
            txtCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
        }
    })
    ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_doc), object : ClickBinder.ClickAction {
        override fun onClick() {
            selectedFormat = 2
            pdfCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
            docCheck!!.setBackgroundResource(R.mipmap.ic_export_checked)
            txtCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
        }
    })
    ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_txt), object : ClickBinder.ClickAction {
        override fun onClick() {
            selectedFormat = 3
            pdfCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
            docCheck!!.setBackgroundResource(R.mipmap.ic_export_unchecked)
            txtCheck!!.setBackgroundResource(R.mipmap.ic_export_checked)
        }
    })
    ClickBinder.bind(findViewById<TextView>(R.id.tv_sure), object : ClickBinder.ClickAction {
        override fun onClick() {
            if (exportListener != null) {
                // Any code other than 1 or 2, including the untouched 0, writes a text file, so
                // confirming without a choice exports text.
                exportListener?.onExport(when (selectedFormat) {
                    1 -> TextFileSaver.writePdfToFile(activity, id!!, content)
                    2 -> TextFileSaver.writeDocToFile(activity, id!!, content)
                    else -> TextFileSaver.writeTxtToFile(activity, id!!, content)
                })
            }
            // Dismisses even when no listener is set, and in that case no writer is called.
            dismiss()
        }
    })
    }

    interface OnExportListener {
        fun onExport(str: String)
    }


}
