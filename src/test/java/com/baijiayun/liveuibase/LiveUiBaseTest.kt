/*
 * Tests the CDN line dialog, the QR dialog and the roll-call colours inside a LiveUiHost. JUnit
 * makes a new instance for each test, so each test gets a fresh host and an empty chosen list.
 */
package com.baijiayun.liveuibase

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallCheckedTextColor
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallUnCheckedTextColor
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.widgets.dialog.CDNSwitchDialog
import com.baijiayun.liveuibase.widgets.dialog.QRcodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveUiBaseTest {
    private val host = LiveUiHost.start()
    private val chosen = ArrayList<Int>()

    /**
     * Passing listen as false leaves the dialog with no item listener, to test a choice nobody
     * hears.
     */
    private fun cdn(count: Int, index: Int, listen: Boolean = true): CDNSwitchDialog {
        val dialog = CDNSwitchDialog()
        dialog.count = count
        dialog.index = index
        if (listen) dialog.itemClickListener = object : CDNSwitchDialog.ItemClickListener {
            override fun onClick(index: Int) {
                chosen += index
            }
        }
        host.show(dialog)
        return dialog
    }

    private fun lines(dialog: CDNSwitchDialog): List<RadioButton> {
        val group = dialog.requireView().findViewById<RadioGroup>(R.id.radio_group)
        // Returns the radio buttons in the order shown, one per line.
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
    }

    @Test
    fun cdnDialogListsLinesAndReportsTheChosenOne() {
        val dialog = cdn(3, 1)
        // Labels count from 1 while index counts from 0, so index 1 checks the second line.
        assertEquals(listOf("线路1（主）", "线路2（备）", "线路3（备）"), lines(dialog).map { it.text.toString() })
        assertEquals(listOf(false, true, false), lines(dialog).map { it.isChecked })
        // Showing the dialog reports nothing; only a click does.
        assertEquals(listOf<Int>(), chosen)
        lines(dialog)[2].performClick()
        // The click's dismissal is queued, so the looper is idled before isAdded is checked.
        LiveUiHost.idle()
        assertEquals(listOf(2), chosen)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cdnDialogEdgeCases() {
        // An index outside 0 until count checks no line; many lines scroll within 220dp.
        val many = cdn(30, 30)
        // 30 equals count, one past the last valid index.
        assertEquals(0, lines(many).count { it.isChecked })
        // The scroll view's height is read only after idling, once the dialog's queued work has
        // run.
        LiveUiHost.idle()
        assertEquals(DisplayUtils.dip2px(host, 220f), many.requireView().findViewById<android.view.View>(R.id.scroll_view).layoutParams.height)
        // Choosing with no listener still dismisses, and so does the close button.
        val unheard = cdn(2, 0, listen = false)
        lines(unheard)[1].performClick()
        LiveUiHost.idle()
        assertFalse(unheard.isAdded)
        val closed = cdn(2, 0)
        closed.requireView().findViewById<ImageView>(R.id.close_iv).performClick()
        LiveUiHost.idle()
        assertFalse(closed.isAdded)
        // Neither the unheard choice nor the close button adds to chosen.
        assertEquals(listOf<Int>(), chosen)
    }

    @Test
    fun qrDialogShowsTheUrlsCodeAndClosesOnItsButton() {
        val dialog = QRcodeDialog()
        dialog.arguments = Bundle().apply { putString("url", "https://example.com/room?id=12345") }
        host.show(dialog)
        val image = dialog.requireView().findViewById<ImageView>(R.id.ivQRcode)
        // The code is drawn from another thread, so the test polls until the image has a drawable.
        LiveUiHost.idleUntil { image.drawable != null }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val size = host.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)
        // The bitmap is square at the bjy_base_ascamera_qrcode_size dimension, and decoding it
        // gives back the URL unchanged.
        assertEquals(listOf(size, size), listOf(bitmap.width, bitmap.height))
        assertEquals("https://example.com/room?id=12345", LiveUiHost.decodeQr(bitmap))
        dialog.requireView().findViewById<ImageView>(R.id.ivClose).performClick()
        LiveUiHost.idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun qrDialogWithoutUrlShowsOnlyItsFrame() {
        val dialog = QRcodeDialog()
        host.show(dialog)
        // The sleep gives any background work time to post before idling, so a null drawable means
        // none was ever set.
        Thread.sleep(100)
        LiveUiHost.idle()
        assertNull(dialog.requireView().findViewById<ImageView>(R.id.ivQRcode).drawable)
    }

    @Test
    fun rollCallTextColoursAreTheirThemeAttributes() {
        // Each colour object, when invoked, must give the same value as the named colour resource.
        assertEquals(ContextCompat.getColor(host, R.color.bjy_base_dialog_positive_text), AdminRollCallCheckedTextColor(host)())
        assertEquals(ContextCompat.getColor(host, R.color.bjy_base_window_main_text), AdminRollCallUnCheckedTextColor(host)())
    }
}
