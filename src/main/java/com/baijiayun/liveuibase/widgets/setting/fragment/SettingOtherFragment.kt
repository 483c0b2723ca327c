/*
 * The music-mode switch's changes go to whatever MusicModeChangeListener is set at that moment;
 * nothing is heard while none is set.
 */
package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.baijiayun.liveuibase.R

/**
 * The settings window's "other" page, with the music-mode switch.
 */
class SettingOtherFragment : BaseSettingFragment(R.layout.uibase_setting_other, R.string.bjy_base_setting_type_other) {

    /**
     * Null until setMusicModeChangeListener is called.
     */
    private var musicModeChangeListener: MusicModeChangeListener? = null

    fun setMusicModeChangeListener(musicModeChangeListener: MusicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is read at each change, so a listener set after the view exists still hears
        // later toggles; setChecked from code also reports.
        view.findViewById<CompoundButton>(R.id.bjy_base_setting_music_mode_switch)
            .setOnCheckedChangeListener { _, isChecked -> musicModeChangeListener?.onMusicModeChange(isChecked) }
    }

    interface MusicModeChangeListener {
        fun onMusicModeChange(isMusicMode: Boolean)
    }
}
