/*
 * Exposes suspending GET, POST, PUT, PATCH and DELETE calls that each run the blocking
 * AuthJWTRequests call of the same name on the IO dispatcher and return its HttpResultAuth
 * unchanged. Callers on the main thread suspend instead of blocking, and withContext rethrows to
 * them any exception raised inside the call.
 */
package com.obvizo.v2.commerce.core.users.data

import com.obvizo.v2.core.common.utils.network.HttpResultAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AuthJWTRequestsWrapper {

    /**
     * Only this method has default values. The timeout of -1 and nbTries of 0 are passed through
     * as given, so what they mean is decided by AuthJWTRequests.get.
     */
    suspend fun get(
        url: String?,
        params: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        timeout: Int = -1,
        nbTries: Int = 0,
    ): HttpResultAuth {
        return withContext(Dispatchers.IO) {
            AuthJWTRequests.get(
                url,
                params,
                headers,
                timeout,
                nbTries,
            )
        }
    }

    suspend fun post(
        url: String?,
        params: JSONObject?,
        headers: Map<String, String>?,
        timeout: Int,
        nbTries: Int,
    ): HttpResultAuth {
        return withContext(Dispatchers.IO) {
            AuthJWTRequests.post(
                url, params, headers, timeout, nbTries,
            )
        }
    }

    /**
     * Unlike post and patch, put passes no retry count.
     */
    suspend fun put(
        url: String?,
        params: JSONObject?,
        headers: Map<String, String>?,
        timeout: Int,
    ): HttpResultAuth {
        return withContext(Dispatchers.IO) {
            AuthJWTRequests.put(url, params, headers, timeout)
        }
    }

    suspend fun patch(
        url: String?,
        params: JSONObject?,
        headers: Map<String, String>?,
        timeout: Int,
        nbTries: Int,
    ): HttpResultAuth {
        return withContext(Dispatchers.IO) {
            AuthJWTRequests.patch(url, params, headers, timeout, nbTries)
        }
    }

    /**
     * Takes a JSONObject body like post, but like put it has no nbTries.
     */
    suspend fun delete(
        url: String?,
        params: JSONObject?,
        headers: Map<String, String>?,
        timeout: Int,
    ): HttpResultAuth {
        return withContext(Dispatchers.IO) {
            AuthJWTRequests.delete(url, params, headers, timeout)
        }
    }
}
