package app.message

import com.hjq.toast.ToastUtils
import com.melrovex.calculator.stall.App

/**
 * Shows a short message to the user as a toast.
 */
object MessageLogger {
    fun show(msg: String?) {
        ToastUtils.show(msg)
    }

    fun show(resId: Int) {
        show(App.getApp().getString(resId))
    }
}
