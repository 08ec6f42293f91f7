/*
 * Stateless shared QMUI dialog action that dismisses the dialog, whichever button index was
 * tapped.
 */
package bralelio.vgyug.vyrq.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
