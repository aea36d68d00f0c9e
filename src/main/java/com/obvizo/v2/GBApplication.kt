/*
 * Sets up process-wide state when the app starts: first the static context, then the commerce
 * infos built from the settings' date format and currency.
 */
package com.obvizo.v2

import android.app.Application
import android.content.Context
import com.obvizo.v2.commerce.core.data.CommerceInfos
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.GBCommerceDateTimeFormat
import com.obvizo.v2.data.Settings

/** Holds the app context that the settings and DataManager read, and sets the shop's infos. */
class GBApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first because the Settings calls just below may read it.
        context = this
        CommerceRepository.getInstance().setCommerceInfos(
            CommerceInfos(GBCommerceDateTimeFormat(Settings.getDateFormat()), Settings.getCurrency())
        )
    }

    companion object {
        /**
         * Reading it before onCreate has run throws, as with any lateinit property.
         */
        lateinit var context: Context
            private set
    }
}
