/*
 * Keeps one TextView per banner id and shows typed messages in it.
 */
package com.obvizo.v2.core.common.banner_message

import android.graphics.Color
import android.view.View
import android.widget.TextView

data class ErrorAPIResponse(val errorCode: Int)

/** Shows messages in the banner that each screen registers under its banner id. */
class BannerMessageManager private constructor() {
    enum class InfoBannerType(val color: Int) { ERROR(Color.rgb(198, 40, 40)) }

    class BannerMessageData(val message: String, val type: InfoBannerType)

    private val banners = HashMap<String, TextView>()

    fun registerBanner(bannerId: String, banner: TextView) {
        /**
         * A second registration under the same id replaces the first.
         */
        banners[bannerId] = banner
    }

    fun unregisterBanner(bannerId: String) = banners.remove(bannerId)

    fun displayMessage(bannerId: String, data: BannerMessageData) {
        // An id with no registered banner, for example after its screen's onDestroy, shows
        // nothing.
        banners[bannerId]?.apply {
            text = data.message
            setBackgroundColor(data.type.color)
            visibility = View.VISIBLE
        }
    }

    companion object {
        private val INSTANCE = BannerMessageManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
