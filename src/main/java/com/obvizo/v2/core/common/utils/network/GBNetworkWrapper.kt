/*
 * Exposes suspending HTTP calls (GET, form POST, file upload, and JSON POST/PATCH/PUT/DELETE).
 * Each call moves to Dispatchers.IO and passes its arguments unchanged to a matching do-prefixed
 * helper, then returns that helper's HttpResult. The object holds no state, so calls need no set
 * order, and callers suspend rather than block while the helper runs.
 */
package com.obvizo.v2.core.common.utils.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object GBNetworkWrapper {

    /**
     * Only get has defaults: called with just a url, it passes null params, null headers and a
     * timeout of -1 to doGet, which decides what -1 means.
     */
    suspend fun get(url: String?,
                    params: Map<String, String>? = null,
                    headers: Map<String, String>? = null,
                    timeout: Int = -1): HttpResult = withContext(Dispatchers.IO) {
        doGet(url, params, headers, timeout)
    }

    /**
     * The argument types tell the two post overloads apart: this one takes headers, while the next
     * takes an encodeParams flag and no headers.
     */
    suspend fun post(url: String?,
                     params: Map<String, String>?,
                     headers: Map<String, String>?,
                     timeout: Int): HttpResult = withContext(Dispatchers.IO) {
        doPost(url, params, headers, timeout)
    }

    suspend fun post(url: String?,
                     params: Map<String, String>?,
                     timeout: Int,
                     encodeParams: Boolean): HttpResult = withContext(Dispatchers.IO) {
        doPostEncoded(url, params, timeout, encodeParams)
    }

    suspend fun postWithGBFileToUpload(url: String?,
                                       params: Map<String, String>?,
                                       headers: Map<String, String>?,
                                       timeout: Int,
                                       fileName: String?,
                                       upload: GBFileToUpload?,
                                       encodeParams: Boolean): HttpResult = withContext(Dispatchers.IO) {
        doPostWithGBFileToUpload(url, params, headers, timeout, fileName, upload, encodeParams)
    }

    /**
     * The four JSON methods differ only in which helper they call; a null url or json is passed on
     * without checks here.
     */
    suspend fun postWithJson(url: String?,
                             json: JSONObject?,
                             headers: Map<String, String>?,
                             timeout: Int
    ): HttpResult = withContext(Dispatchers.IO) {
        doPostWithJson(url, json, headers, timeout)
    }

    suspend fun patchWithJson(url: String?,
                              json: JSONObject?,
                              headers: Map<String, String>?,
                              timeout: Int
    ): HttpResult = withContext(Dispatchers.IO) {
        doPatchWithJson(url, json, headers, timeout)
    }

    suspend fun putWithJson(url: String?,
                            json: JSONObject?,
                            headers: Map<String, String>?,
                            timeout: Int
    ): HttpResult = withContext(Dispatchers.IO) {
        doPutWithJson(url, json, headers, timeout)
    }

    suspend fun deleteWithJson(url: String?,
                               json: JSONObject?,
                               headers: Map<String, String>?,
                               timeout: Int
    ): HttpResult = withContext(Dispatchers.IO) {
        doDeleteWithJson(url, json, headers, timeout)
    }
}
