/*
 * Every settings page inflates its own layout and, given a non-zero title resource, writes that
 * title into bjy_base_setting_page_title. Five pages share uibase_setting_page and differ only by
 * title. The navigation passes no title, and the other page has its own layout.
 */
package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.RouterViewModel

/**
 * A page of the settings window: the layout of [layoutId], headed by its title where it has one;
 * it takes the host's [RouterViewModel].
 */
abstract class BaseSettingFragment(private val layoutId: Int, private val titleRes: Int = 0) : Fragment() {

    /**
     * Null until setRouterViewModel is called; pages that read it must cope with that.
     */
    protected var mRouterViewModel: RouterViewModel? = null

    fun setRouterViewModel(routerViewModel: RouterViewModel) {
        mRouterViewModel = routerViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Zero is the default, so a page without a title never looks the title view up; a titled
        // page's layout must contain that view.
        if (titleRes != 0) {
            view.findViewById<TextView>(R.id.bjy_base_setting_page_title).setText(titleRes)
        }
    }
}

class SettingCameraFragment : BaseSettingFragment(R.layout.uibase_setting_page, R.string.bjy_base_setting_type_camera)

class SettingMicFragment : BaseSettingFragment(R.layout.uibase_setting_page, R.string.bjy_base_setting_type_mic)

class SettingRoomControlFragment : BaseSettingFragment(R.layout.uibase_setting_page, R.string.bjy_base_setting_type_room_control)

class SettingPPTFragment : BaseSettingFragment(R.layout.uibase_setting_page, R.string.bjy_base_setting_type_courseware_related)

class SettingBeautyFragment : BaseSettingFragment(R.layout.uibase_setting_page, R.string.bjy_base_setting_type_room_beauty)
