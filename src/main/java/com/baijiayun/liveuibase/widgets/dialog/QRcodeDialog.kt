/*
 * Shows a QR code for the string passed under the "url" argument in a fixed-size, centered dialog
 * with a close icon. onViewCreated encodes the string on an IO thread through RxJava and sets the
 * bitmap on the main thread. The subscription is kept in qrCodeDispose and disposed in
 * onDestroyView, so a result that arrives after the view is gone is not delivered. Without a "url"
 * argument, only the close icon is wired.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.zxing.ZxingUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 二维码 dialog
 */
class QRcodeDialog : BaseDialogFragment() {

    /**
     * Held only so onDestroyView can cancel pending generation. It stays null when no url was
     * given.
     */
    private var qrCodeDispose: Disposable? = null

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_width)
        windowParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_height)
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_qrcode_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        LPRxUtils.dispose(qrCodeDispose)
    }

    override fun onStart() {
        super.onStart()
        // Taps outside do not close the dialog; only the close icon does.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(
                DrawableBuilder().rectangle()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                        .cornerRadius(DisplayUtils.dip2px(context!!, 4f))
                        .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        val url = arguments?.getString("url")
        if (url != null) {
            // One pixel size serves as both width and height, so the generated code is square.
            val dimPixelSize = view.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)

            qrCodeDispose = Observable.create(ObservableOnSubscribe<Bitmap> {
                val zxingBitmap = ZxingUtils.generateQRCodeBitmap(url, dimPixelSize, dimPixelSize)
                // A null bitmap emits nothing and never completes, so the image view stays empty.
                if (zxingBitmap != null) {
                    it.onNext(zxingBitmap)
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bmp ->
                        this@QRcodeDialog.view?.findViewById<AppCompatImageView>(R.id.ivQRcode)!!.setImageBitmap(bmp)
                    }
        }
        this.view?.findViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }
    }

}
