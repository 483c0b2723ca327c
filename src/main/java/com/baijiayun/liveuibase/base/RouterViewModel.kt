/*
 * ViewModelProvider scoped to the activity gives every window the same instance; liveRoom must be
 * set before it is read, or reading it throws.
 */
package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom

/**
 * The host screen's state that the live UI's windows share: the room they show.
 */
class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom
}

/**
 * The host screen's router: what the live UI's windows ask of it.
 */
interface RouterListener {
    fun onDismissSetting()
}
