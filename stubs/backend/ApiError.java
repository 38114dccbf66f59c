package backend;

/**
 * Backend stand-in: an error answer of the stand-in server, written as {"error_code":code,"reason":reason}
 * (the ApiResponse shape the app checks). 4001 = not logged in / token expired.
 */
public class ApiError extends Exception {
    public static final int NOT_LOGGED_IN = 4001;

    public final int code;

    public ApiError(int code, String reason) {
        super(reason);
        this.code = code;
    }
}
