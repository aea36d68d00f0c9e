/*
 * Wraps the network helpers so that every request carries the stored JWT and returns an
 * HttpResultAuth. get, post and patch take a retry count; put and delete are sent once.
 */
package com.obvizo.v2.commerce.core.users.data

import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.common.utils.network.HttpResultAuth
import com.obvizo.v2.core.common.utils.network.doDeleteWithJson
import com.obvizo.v2.core.common.utils.network.doGet
import com.obvizo.v2.core.common.utils.network.doPatchWithJson
import com.obvizo.v2.core.common.utils.network.doPostWithJson
import com.obvizo.v2.core.common.utils.network.doPutWithJson
import com.obvizo.v2.core.users.data.GBApiUserManager
import org.json.JSONObject

/**
 * Blocking requests sent with the customer's stored JWT as a bearer token (none while no JWT is stored).
 * A timeout of -1 is the default one; a request that gets no answer is sent again nbTries more times at most.
 */
object AuthJWTRequests {
    fun get(url: String?, params: Map<String, String>?, headers: Map<String, String>?, timeout: Int, nbTries: Int) =
        withTries(nbTries) { doGet(url, params, withJwt(headers), timeout) }

    fun post(url: String?, params: JSONObject?, headers: Map<String, String>?, timeout: Int, nbTries: Int) =
        withTries(nbTries) { doPostWithJson(url, params, withJwt(headers), timeout) }

    fun patch(url: String?, params: JSONObject?, headers: Map<String, String>?, timeout: Int, nbTries: Int) =
        withTries(nbTries) { doPatchWithJson(url, params, withJwt(headers), timeout) }

    fun put(url: String?, params: JSONObject?, headers: Map<String, String>?, timeout: Int) =
        withTries(0) { doPutWithJson(url, params, withJwt(headers), timeout) }

    fun delete(url: String?, params: JSONObject?, headers: Map<String, String>?, timeout: Int) =
        withTries(0) { doDeleteWithJson(url, params, withJwt(headers), timeout) }

    /**
     * The bearer header is added to a copy of the caller's headers and replaces any Authorization
     * entry they held. With no JWT, the caller's headers, possibly null, pass through unchanged.
     */
    private fun withJwt(headers: Map<String, String>?) =
        GBApiUserManager.instance().getJwt()?.let { headers.orEmpty() + ("Authorization" to "Bearer $it") } ?: headers

    private fun withTries(nbTries: Int, request: () -> HttpResult): HttpResultAuth {
        var result = request()
        // A status of -1 marks a request that got no answer; any real status, even an error, ends
        // the retries. Example: with nbTries 2, two failures and then a success make three calls,
        // while a first success makes one.
        repeat(nbTries) { if (result.status == -1) result = request() }
        return HttpResultAuth(result.status, result.body)
    }
}
