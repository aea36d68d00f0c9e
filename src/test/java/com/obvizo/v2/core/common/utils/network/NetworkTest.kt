/*
 * Tests that GBNetworkWrapper and AuthJWTRequestsWrapper send each HTTP verb with the expected
 * query, headers and body. They do this by calling them against a JDK HttpServer on a free
 * loopback port. The server's handler writes a one-line summary of each request into `last`.
 * `sent` runs a call, checks it came back 200 with the fixed body "answer", and returns that
 * summary. The server is created when the class is constructed, started in @Before and stopped in
 * @After, and JUnit builds a new instance for each test. The JWT test sets the JWT stored in the
 * GBApiUserManager singleton before its calls and clears it afterwards.
 */
package com.obvizo.v2.core.common.utils.network

import com.obvizo.v2.commerce.core.users.data.AuthJWTRequestsWrapper
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.*
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * Port 0 lets the system pick a free port. `create` binds at once, so `url` can read the
     * chosen port before `start` runs.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val host = InetAddress.getLoopbackAddress().hostAddress
    private val url = "http://$host:${server.address.port}"
    private val headers = mapOf("X-Test" to "h")
    private val json = JSONObject().put("a", 1)
    /**
     * Each request overwrites this, so only the most recent request can be checked.
     */
    private var last = ""

    @Before
    fun startServer() {
        // Records each request, and answers with the status that the path names (/401), else 200.
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // Summary format is "METHOD URI X-Test Authorization body". A missing header prints as
            // "null", and an empty body leaves a trailing space, as in "GET /get?q=a%20b h null ".
            last = "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("X-Test")} " +
                "${exchange.requestHeaders.getFirst("Authorization")} $body"
            // Status comes from the path: "/401" drops to "401" and is answered with 401, while
            // "/get" is not a number and gets 200. The length 6 is the byte count of "answer".
            exchange.sendResponseHeaders(exchange.requestURI.path.drop(1).toIntOrNull() ?: 200, 6)
            exchange.responseBody.write("answer".toByteArray())
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /** What the server saw of the call, which must have come back with the server's answer. */
    private fun sent(call: suspend () -> HttpResult): String = runBlocking {
        val result = call()
        assertEquals(200 to "answer", result.status to result.body)
        last
    }

    @Test
    fun gbNetworkWrapperSendsEachVerbFromTheMainThread() {
        // The space in "a b" must reach the server as %20 in the raw query.
        assertEquals("GET /get?q=a%20b h null ", sent { GBNetworkWrapper.get("$url/get", mapOf("q" to "a b"), headers) })
        assertEquals("POST /f h null k=v%20w", sent { GBNetworkWrapper.post("$url/f", mapOf("k" to "v w"), headers, -1) })
        val upload = GBFileToUpload("a.txt", "text/plain", "file content".toByteArray())
        // Only the file part's disposition line and the file bytes are checked, not the whole
        // multipart body.
        val multipart = sent { GBNetworkWrapper.postWithGBFileToUpload("$url/up", mapOf("k" to "v"), headers, 5000, "photo", upload, false) }
        assertTrue(multipart, multipart.contains("name=\"photo\"; filename=\"a.txt\"") && multipart.contains("file content"))
        assertEquals("POST /j h null {\"a\":1}", sent { GBNetworkWrapper.postWithJson("$url/j", json, headers, -1) })
        assertEquals("PATCH /j h null {\"a\":1}", sent { GBNetworkWrapper.patchWithJson("$url/j", json, headers, -1) })
        assertEquals("PUT /j h null {\"a\":1}", sent { GBNetworkWrapper.putWithJson("$url/j", json, headers, -1) })
        assertEquals("DELETE /j h null {\"a\":1}", sent { GBNetworkWrapper.deleteWithJson("$url/j", json, headers, -1) })
    }

    @Test
    fun authJWTRequestsWrapperSendsTheStoredJwt() {
        // Stored on a shared singleton and read by every AuthJWTRequestsWrapper call that follows,
        // until it is cleared below.
        GBApiUserManager.instance().setJwt("tok")
        assertEquals("GET /get?q=1 h Bearer tok ", sent { AuthJWTRequestsWrapper.get("$url/get", mapOf("q" to "1"), headers) })
        assertEquals("POST /j h Bearer tok {\"a\":1}", sent { AuthJWTRequestsWrapper.post("$url/j", json, headers, -1, 0) })
        assertEquals("PATCH /j h Bearer tok {\"a\":1}", sent { AuthJWTRequestsWrapper.patch("$url/j", json, headers, -1, 0) })
        assertEquals("PUT /j h Bearer tok {\"a\":1}", sent { AuthJWTRequestsWrapper.put("$url/j", json, headers, -1) })
        assertEquals("DELETE /j h Bearer tok {\"a\":1}", sent { AuthJWTRequestsWrapper.delete("$url/j", json, headers, -1) })
        GBApiUserManager.instance().setJwt(null)
        // With no JWT and no headers passed, both header fields print "null".
        assertEquals("GET /get null null ", sent { AuthJWTRequestsWrapper.get("$url/get") })
    }

    @Test
    fun formValuesAreEncodedOnlyWhenAsked() {
        // With encoding on, the '%' of "x%20y" becomes %25, giving "x%2520y". With it off, the
        // value is sent exactly as given.
        assertEquals("POST /f null null k=x%2520y", sent { GBNetworkWrapper.post("$url/f", mapOf("k" to "x%20y"), -1, true) })
        assertEquals("POST /f null null k=x%20y", sent { GBNetworkWrapper.post("$url/f", mapOf("k" to "x%20y"), -1, false) })
    }

    @Test
    fun aRefusedTokenAndAFailedConnectionAreToldApart() = runBlocking {
        // The path "/401" makes the test server answer 401, which the wrapper must report as a
        // refused token.
        assertTrue(AuthJWTRequestsWrapper.get("$url/401").isTokenRefused)
        // A server that drops every connection: the request is sent once, then nbTries more times.
        val dropping = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val accepted = AtomicInteger()
        // The thread counts and immediately closes every connection. `runCatching` ends the loop
        // when `accept` throws after `dropping` is closed.
        thread(isDaemon = true) { runCatching { while (true) dropping.accept().also { accepted.incrementAndGet() }.close() } }
        val result = AuthJWTRequestsWrapper.get("http://$host:${dropping.localPort}/", nbTries = 2)
        // Status -1 with isTokenRefused false marks a connection failure, as opposed to the 401
        // case above.
        assertEquals(-1 to false, result.status to result.isTokenRefused)
        // With nbTries = 2, there is 1 first attempt plus 2 retries, so 3 connections.
        assertEquals(3, accepted.get())
        dropping.close()
    }
}
