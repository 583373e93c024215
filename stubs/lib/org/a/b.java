/*
 * Stand-in for the JSON library that the code imports under obfuscated letters (org.a.a, org.a.b,
 * org.a.c). It is not served by any registry, so this small copy hands on to the platform's
 * org.json. b is JSONException.
 */
package org.a;

public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
