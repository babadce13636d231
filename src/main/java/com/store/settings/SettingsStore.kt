package com.store.settings

import com.common.util.PrefsUtil

class SettingsStore private constructor() {

    /** The push switch, on until the user turns it off. */
    var push: Boolean
        get() = PrefsUtil.getBoolean("push", true)
        set(value) = PrefsUtil.set("push", value)

    companion object {
        private val instance = SettingsStore()

        fun getInstance() = instance
    }
}
