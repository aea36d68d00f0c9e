/*
 * Sends blocking HTTP requests through OkHttp and returns each answer as an HttpResult, so network
 * failures do not throw. Every public helper does three things: it converts its url with
 * toHttpUrl, builds a query, form, multipart or JSON body, and passes a verb lambda to execute.
 * execute adds the headers, applies the per-call timeout and runs the call on the calling thread.
 * All calls share one client. A timeout other than -1 derives a new client from it with
 * newBuilder, which keeps the shared connection pool and dispatcher.
 */
package com.obvizo.v2.core.common.utils.network

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** An answer: its HTTP status (-1 when no answer came) and its body. */
open class HttpResult(val status: Int, val body: String) {
    /**
     * Any 2xx status counts as success. For example, 204 succeeds, while 401 and the -1 of a
     * failed call do not.
     */
    val isSuccess get() = status in 200..299
}

/** An answer to a request sent with the customer's JWT: a 401 says that the token was refused. */
class HttpResultAuth(status: Int, body: String) : HttpResult(status, body) {
    /**
     * Only 401 counts as refused. A 403, or the -1 of a failed call, reads as not refused.
     */
    val isTokenRefused get() = status == 401
}

/** A file sent as one part of a multipart form. */
class GBFileToUpload(val name: String, val mimeType: String, val content: ByteArray)

// Retries are the callers' to decide (AuthJWTRequests), so OkHttp makes none of its own.
private val client = OkHttpClient.Builder().retryOnConnectionFailure(false).build()
/**
 * Every JSON body is sent with this type. Because the header names utf-8, toRequestBody encodes
 * the string as UTF-8.
 */
private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

/** Blocking: sends the request with the headers, waiting timeout ms at most (-1: OkHttp's defaults). */
private fun execute(url: HttpUrl, headers: Map<String, String>?, timeout: Int, method: Request.Builder.() -> Unit): HttpResult {
    /**
     * The verb lambda runs last inside the same builder, so it only has to set the verb and body.
     * A null headers map adds no headers.
     */
    val request = Request.Builder().url(url).apply {
        headers?.forEach { (name, value) -> addHeader(name, value) }
        method()
    }.build()
    /**
     * With -1 the shared client and its default timeouts are used. Any other value is milliseconds
     * for the whole call, covering connecting, writing, waiting and reading the body; for example,
     * 15000 allows 15 s. OkHttp reads 0 as no call timeout.
     */
    val caller = if (timeout == -1) client else client.newBuilder().callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS).build()
    return try {
        // use closes the response once the body has been read fully into a String, and a missing
        // body becomes "". Non-2xx statuses come back here as results; they are not thrown.
        caller.newCall(request).execute().use { HttpResult(it.code, it.body?.string().orEmpty()) }
    } catch (e: IOException) {
        // Connection failures, timeouts and cancelled calls all end here as status -1, with the
        // exception's message (or "") as the body. Exceptions that are not IOExceptions are not
        // caught.
        HttpResult(-1, e.message.orEmpty())
    }
}

/**
 * This is used only for multipart fields. With encode true, URLEncoder form-encodes the value, so
 * "a b&c" becomes "a+b%26c". With false, the value goes in unchanged.
 */
private fun encoded(value: String, encode: Boolean) = if (encode) URLEncoder.encode(value, "UTF-8") else value

/** A form: values are encoded here when encode is true, else taken as already encoded. */
private fun form(params: Map<String, String>?, encode: Boolean) = FormBody.Builder().apply {
    // add lets FormBody percent-encode the name and value. addEncoded takes both as already
    // encoded, so with encode false a raw "&" in a value would split it into another field. A null
    // map sends an empty form.
    params?.forEach { (name, value) -> if (encode) add(name, value) else addEncoded(name, value) }
}.build()

/**
 * A null JSONObject still sends a zero-length body with the JSON type.
 */
private fun json(json: JSONObject?) = json?.toString().orEmpty().toRequestBody(JSON_TYPE)

/**
 * url must be non-null and an absolute http or https URL, or the call throws before any request is
 * made.
 */
fun doGet(url: String?, params: Map<String, String>?, headers: Map<String, String>?, timeout: Int): HttpResult {
    // Parameters are appended after any query already in url, and addQueryParameter encodes them.
    val withQuery = url!!.toHttpUrl().newBuilder().apply { params?.forEach { (name, value) -> addQueryParameter(name, value) } }
    return execute(withQuery.build(), headers, timeout) { get() }
}

/**
 * Form values are always encoded here.
 */
fun doPost(url: String?, params: Map<String, String>?, headers: Map<String, String>?, timeout: Int) =
    execute(url!!.toHttpUrl(), headers, timeout) { post(form(params, true)) }

/**
 * This form post sends no headers. Pass encodeParams false only for values the caller has already
 * encoded.
 */
fun doPostEncoded(url: String?, params: Map<String, String>?, timeout: Int, encodeParams: Boolean) =
    execute(url!!.toHttpUrl(), null, timeout) { post(form(params, encodeParams)) }

fun doPostWithGBFileToUpload(url: String?, params: Map<String, String>?, headers: Map<String, String>?, timeout: Int,
                             fileName: String?, upload: GBFileToUpload?, encodeParams: Boolean) =
    execute(url!!.toHttpUrl(), headers, timeout) {
        post(MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            params?.forEach { (name, value) -> addFormDataPart(name, encoded(value, encodeParams)) }
            // The text fields go first and the file last. Whenever upload is non-null, fileName
            // must be non-null, because it is the file part's field name. upload.name becomes the
            // part's filename. A null upload sends the fields only.
            upload?.let { addFormDataPart(fileName!!, it.name, it.content.toRequestBody(it.mimeType.toMediaType())) }
        }.build())
    }

/**
 * The four JSON helpers differ only in their verb. Each sends json(json), so DELETE also carries a
 * body.
 */
fun doPostWithJson(url: String?, json: JSONObject?, headers: Map<String, String>?, timeout: Int) =
    execute(url!!.toHttpUrl(), headers, timeout) { post(json(json)) }

fun doPatchWithJson(url: String?, json: JSONObject?, headers: Map<String, String>?, timeout: Int) =
    execute(url!!.toHttpUrl(), headers, timeout) { patch(json(json)) }

fun doPutWithJson(url: String?, json: JSONObject?, headers: Map<String, String>?, timeout: Int) =
    execute(url!!.toHttpUrl(), headers, timeout) { put(json(json)) }

fun doDeleteWithJson(url: String?, json: JSONObject?, headers: Map<String, String>?, timeout: Int) =
    execute(url!!.toHttpUrl(), headers, timeout) { delete(json(json)) }
