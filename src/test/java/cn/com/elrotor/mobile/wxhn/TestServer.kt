/*
 * Starts the local app server once per test JVM and waits for the reports it collects.
 */
package cn.com.elrotor.mobile.wxhn

import cn.com.elrotor.stubserver.AppStubServer

/** The server stand-in, started once for the test JVM; the app's hosts point at it (app.api.host). */
object TestServer {
    val server: AppStubServer by lazy {
        // start returns the port. Because the lazy runs on first access, app.api.host is set
        // before any activity that touches the server first is built.
        AppStubServer().also { System.setProperty("app.api.host", "http://127.0.0.1:${it.start()}/") }
    }

    /** Waits up to 30 s (a busy machine) for the server to have received [count] reports on [path]. */
    fun awaitReports(path: String, count: Int = 1) =
        (0 until 300).firstNotNullOfOrNull { Thread.sleep(100); server.reports[path]?.takeIf { it.size >= count } }
}
