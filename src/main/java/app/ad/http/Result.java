/*
 * Pairs optional data with an optional error, so a caller can still read a parsed reply when the
 * server reported failure or sent no content.
 */
package app.ad.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final T data;
    public final com.miui.zeus.mimo.sdk.server.http.Error error;

    public Result(Error error) {
        this.data = null;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
        this.error = null;
    }

    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> ofValueAndError(T data, Error error) {
        return new Result<>(data, error);
    }

    public static <T> Result<T> ofError(Error error) {
        return new Result<>(error);
    }

    public static <T> Result<T> ofValue(T data) {
        return new Result<>(data);
    }

    public Error getError() {
        return this.error;
    }

    public T getData() {
        return this.data;
    }

    /**
     * Needs data and no error. Results made by ofValueAndError therefore count as failures even
     * though getData returns a value.
     */
    public boolean isSuccess() {
        return this.data != null && this.error == null;
    }
}
