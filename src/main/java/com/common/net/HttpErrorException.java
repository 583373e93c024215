/*
 * Signals an HTTP reply that is neither 200 nor a redirect. HttpEngine puts the status in the
 * message and, when the body is not empty, the body text in errorDescription through the chainable
 * setter.
 */
package com.common.net;

public class HttpErrorException extends Exception {

    private String  errorDescription;

    public HttpErrorException() {
        super("");
    }

    public HttpErrorException(String msg) {
        super(msg);
    }

    public HttpErrorException setErrorDescription(String errorDescription){
        this.errorDescription = errorDescription;
        return this;
    }

    public String getErrorDescription(){
        return errorDescription;
    }
}
