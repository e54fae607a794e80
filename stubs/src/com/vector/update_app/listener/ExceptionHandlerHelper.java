/* Stand-in for the update-app library (com.vector.update_app): where the library reports its exceptions (b sets the handler). */
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {
    private static ExceptionHandler handler;

    public static void b(ExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
    }

    public static void a(Exception e) {
        if (handler != null) handler.a(e);
    }
}
