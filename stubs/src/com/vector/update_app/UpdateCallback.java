/*
 * Stand-in for the update-app library (com.vector.update_app): what a check tells the app, under the
 * shrunk names the app overrides: d() before the request, c() after it, e(json) parses the answer,
 * a(bean, manager) a new version, b(message) no new version or a failure.
 */
package com.vector.update_app;

public class UpdateCallback {
    protected void d() {
    }

    protected void c() {
    }

    /**
     * Ignores json here; the library's default parses it into the bean.
     */
    protected UpdateAppBean e(String json) {
        return new UpdateAppBean();
    }

    protected void a(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
    }

    protected void b(String error) {
    }
}
