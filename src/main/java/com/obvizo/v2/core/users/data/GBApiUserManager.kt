/*
 * Stores the customer's JWT in private shared preferences and reads it back on every call, so the
 * sign-in state lasts across app restarts.
 */
package com.obvizo.v2.core.users.data

import android.content.Context
import com.obvizo.v2.GBApplication

/** The signed-in customer: sign-in stores the customer's JWT here, sign-out stores null. */
class GBApiUserManager private constructor() {
    /**
     * Looked up on each access from the application context instead of being held in a field.
     */
    private val preferences get() = GBApplication.context.getSharedPreferences("gb_user", Context.MODE_PRIVATE)

    fun getJwt(): String? = preferences.getString("jwt", null)

    /**
     * Putting null removes the key. apply() writes to disk in the background, but getJwt sees the
     * new value immediately.
     */
    fun setJwt(jwt: String?) = preferences.edit().putString("jwt", jwt).apply()

    /**
     * Only checks that a token is stored, not that the backend still accepts it.
     */
    fun isLoggedIn() = getJwt() != null

    companion object {
        private val INSTANCE = GBApiUserManager()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
