/*
 * toString is overridden, but name() stays ENTER_ROOM_EVENT, so valueOf takes the constant's name,
 * not enterRoomEvent.
 */
package com.brilavan.bjlive.plugin

/**
 * The "event" value sent to listeners of the live-room plugins; each constant's toString gives the
 * camelCase name.
 */
enum class LiveEventEnum {
    /**
     * 进入房间事件
     */
    ENTER_ROOM_EVENT {
        override fun toString(): String {
            return "enterRoomEvent"
        }
    }
}
