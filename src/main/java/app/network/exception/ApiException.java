/*
 * Plain holder of an error code and an optional body, which is null when built with the code
 * alone; it is not a Throwable.
 */
package app.network.exception;

public class ApiException {
    public int code;
    public Object body;

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(int code, Object body) {
        this.code = code;
        this.body = body;
    }
}
