package app.share

import android.app.Activity
import android.view.View
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.WebSchemeRedirect
import com.melrovex.calculator.stall.bean.StartRet
import com.melrovex.calculator.stall.network.Response
import app.message.MessageLogger
import app.net.api.BaseObserver
import app.request.RequestHelper
import app.resid.view.BaseNetView

/**
 * Compares the app's version code with the server's and offers the new version's download.
 */
class UpdateChecker(val activity: Activity, val view: BaseNetView) {

    /**
     * The forced update: the dialog cannot be cancelled, its only way on is the download.
     */
    fun check(version: String?, content: String?, url: String?) {
        showDialog(version, content, url, true)
    }

    /**
     * Asks the server for the newest version and offers it when it is newer than this app;
     * showToast says so when there is none.
     */
    fun checkUpdate(force: Boolean, showToast: Boolean) {
        RequestHelper.request(App.getXtmService().checkVersion(), object : BaseObserver<StartRet.UpdateBean>(view, showToast, false) {
            override fun onNext(t: Response<StartRet.UpdateBean>) {
                super.onNext(t)
                val update = t.Result
                if (t.Status == 200 && update != null && hasNewVersion(update.VerCode)) {
                    showDialog(update.VerCode, update.VerMsg, update.DownUrl, force || needForceUpdate(update.LowVerCode))
                } else if (showToast) {
                    MessageLogger.show("已是最新版本")
                }
            }
        })
    }

    private fun showDialog(version: String?, content: String?, url: String?, force: Boolean) {
        val dialog = DialogHelper.createUpdateDialog(activity, "发现新版本", version ?: "", content ?: "", "立即更新")
        dialog.setCancelable(!force)
        if (force) dialog.cancelButton?.visibility = View.GONE
        dialog.confirmButton?.setOnClickListener {
            WebSchemeRedirect.downloadAndInstall(url ?: "")
            if (!force) dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        private fun appVersionCode(): Long =
            App.getApp().packageManager.getPackageInfo(App.getApp().packageName, 0).longVersionCode

        /** True when the server's newest version code is above this app's. */
        fun hasNewVersion(verCode: String?): Boolean = (verCode?.toLongOrNull() ?: 0L) > appVersionCode()

        /** True when this app is below the lowest version code the server still accepts. */
        fun needForceUpdate(lowVerCode: String?): Boolean = (lowVerCode?.toLongOrNull() ?: 0L) > appVersionCode()
    }
}
