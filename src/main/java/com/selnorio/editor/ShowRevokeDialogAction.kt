/*
 * Shows HomeActivity's revoke-consent dialog, creating it only on first use and keeping it on the
 * activity for reuse.
 */
package com.selnorio.editor

import android.widget.Toast
import app.ui.dialog2.RevokeConsentDialog

//处理撤销dialog
class ShowRevokeDialogAction(val homeActivity: HomeActivity) : Function0<Unit> {
    override fun invoke() {
        if (homeActivity.revokeDialog == null) {
            homeActivity.revokeDialog = RevokeConsentDialog(homeActivity)
        }
        // The listener is set on every call, replacing the earlier one on the reused dialog.
        homeActivity.revokeDialog!!.setListener(object :RevokeConsentDialog.OnRevokeConfirmListener{
            override fun onConfirm() {
                Toast.makeText(homeActivity,"已撤销协议，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the 3 s promised in the toast before the exit runnable
                // runs.
                homeActivity.handler.postDelayed(homeActivity.exitRunnable, 3000)
            }

        })
        homeActivity.revokeDialog!!.show()
    }
}
