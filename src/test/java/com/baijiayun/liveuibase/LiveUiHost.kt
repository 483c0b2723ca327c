/*
 * BaseComplexWindow casts its context to RouterListener and FragmentActivity, so windows must be
 * built with this activity. The helpers show windows and dialogs, click views and idle the main
 * looper, so queued fragment commits and posted work run before a test reads the screen.
 */
package com.baijiayun.liveuibase

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.base.RouterViewModel
import com.baijiayun.liveuibase.widgets.setting.SettingWindow
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A plain host screen for the live UI library, as an app that uses it gives one: the router, and
 * the room in its RouterViewModel.
 */
class LiveUiHost : AppCompatActivity(), RouterListener {
    var settingDismissed = false

    override fun onDismissSetting() {
        // Tests read this to learn that the settings window asked to be dismissed.
        settingDismissed = true
    }

    fun openSettings(): SettingWindow {
        val window = SettingWindow(this, supportFragmentManager)
        // The window's view becomes the whole content, replacing whatever was shown before.
        setContentView(window.view)
        idle()
        return window
    }

    fun show(dialog: DialogFragment) {
        dialog.show(supportFragmentManager, null)
        idle()
    }

    fun click(id: Int) {
        // The id must be in the current content; otherwise findViewById gives null and the click
        // throws.
        findViewById<View>(id).performClick()
        idle()
    }

    /** What the settings window shows: its title, the page in the page container, the back button. */
    fun settingState(): String {
        val title = findViewById<TextView>(R.id.tv_complex_window_title).text
        // Null when the page container holds no fragment, as after going back in landscape.
        val page = supportFragmentManager.findFragmentById(R.id.fl_setting_container)?.javaClass?.simpleName
        // isShown is true only when the view and all its ancestors are visible.
        val back = if (findViewById<View>(R.id.iv_complex_window_back).isShown) "shown" else "hidden"
        return "title=$title page=$page back=$back"
    }

    companion object {
        fun start(roomId: Long = 12345, landscape: Boolean = false): LiveUiHost {
            // Qualifiers are set before the activity is built, so its resources and the windows'
            // isPortrait follow them.
            RuntimeEnvironment.setQualifiers(if (landscape) "land" else "port")
            val host = Robolectric.buildActivity(LiveUiHost::class.java).setup().get()
            // The room is set right after set-up, before any window is opened.
            ViewModelProvider(host)[RouterViewModel::class.java].liveRoom = LiveRoom(roomId)
            return host
        }

        fun idle() {
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Waits for work posted from other threads (the QR code's encoding) to reach the screen. */
        fun idleUntil(done: () -> Boolean) {
            // Tries at most 100 rounds 20 ms apart, about two seconds, and returns quietly if done
            // never holds.
            repeat(100) {
                idle()
                if (done()) return
                Thread.sleep(20)
            }
        }

        fun decodeQr(bitmap: Bitmap): String {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            // Throws when no QR code is found in the bitmap.
            return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        }
    }
}
