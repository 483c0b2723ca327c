/*
 * Each piece runs through LiveUiHost: the dialog or window is shown, the main looper is idled so
 * queued fragment work runs, then its views are read back and printed.
 */
package com.baijiayun.liveuibase

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.baijiayun.liveuibase.widgets.dialog.CDNSwitchDialog
import com.baijiayun.liveuibase.widgets.dialog.QRcodeDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live UI library's example: opens what -Dshow names in a plain host screen and prints what
 * it shows. cdn takes -Dcount, -Dindex and -Dchoose (a line to choose, from 0); qr takes -Durl;
 * settings takes -DroomId, -Dorientation (portrait or landscape) and -Dopen (camera, mic,
 * room_control, courseware_related, room_beauty or other). Not a test: run it with
 * -Dtest=LibraryExample.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExample {

    @Test
    fun show() {
        // A show value other than these three does nothing.
        when (System.getProperty("show", "cdn")) {
            "cdn" -> cdn()
            "qr" -> qr()
            "settings" -> settings()
        }
    }

    private fun cdn() {
        val host = LiveUiHost.start()
        val dialog = CDNSwitchDialog()
        // getInteger falls back to the default when the property is unset or not a number.
        dialog.count = Integer.getInteger("count", 3)
        dialog.index = Integer.getInteger("index", 0)
        dialog.itemClickListener = object : CDNSwitchDialog.ItemClickListener {
            override fun onClick(index: Int) = println("chosen: reports $index")
        }
        host.show(dialog)
        val group = dialog.requireView().findViewById<RadioGroup>(R.id.radio_group)
        for (i in 0 until group.childCount) {
            val line = group.getChildAt(i) as RadioButton
            println("line: ${line.text}${if (line.isChecked) " (checked)" else ""}")
        }
        // Without choose it stops after listing; a choose past the last line makes getChildAt
        // return null, and the click then throws.
        val choose = Integer.getInteger("choose") ?: return
        group.getChildAt(choose).performClick()
        // Idling lets the dismissal queued by the click run before isAdded is read.
        LiveUiHost.idle()
        println("dialog shown after choosing: ${dialog.isAdded}")
    }

    private fun qr() {
        val host = LiveUiHost.start()
        val dialog = QRcodeDialog()
        // Without url the dialog gets no arguments at all.
        System.getProperty("url")?.let { dialog.arguments = Bundle().apply { putString("url", it) } }
        host.show(dialog)
        val image = dialog.requireView().findViewById<ImageView>(R.id.ivQRcode)
        // With no url there is nothing to wait for, so the condition holds at once.
        LiveUiHost.idleUntil { image.drawable != null || System.getProperty("url") == null }
        val bitmap = (image.drawable as BitmapDrawable?)?.bitmap
        println(if (bitmap == null) "QR image: none" else "QR image: ${bitmap.width}x${bitmap.height}, decodes to ${LiveUiHost.decodeQr(bitmap)}")
    }

    private fun settings() {
        // Any orientation but landscape gives portrait; a non-numeric roomId throws at toLong.
        val host = LiveUiHost.start(System.getProperty("roomId", "12345").toLong(), System.getProperty("orientation") == "landscape")
        host.openSettings()
        println("shown: ${host.settingState()}")
        val page = System.getProperty("open", "other")
        // getIdentifier gives 0 for an unknown page name; the click then finds no view and throws.
        host.click(host.resources.getIdentifier("bjy_base_setting_nav_$page", "id", host.packageName))
        println("open $page: ${host.settingState()}")
        host.click(R.id.iv_complex_window_back)
        println("back: ${host.settingState()}")
        host.click(R.id.bjy_base_setting_copy_room_id)
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip is null, and !! throws, if the copy button put nothing on the clipboard.
        println("copy puts on the clipboard: ${clipboard.primaryClip!!.getItemAt(0).text}")
    }
}
