/* Stand-in for the update-app library (com.vector.update_app): receives the library's exceptions. */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void a(Exception e);
}
