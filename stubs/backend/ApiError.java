package backend;

/**
 * Backend stand-in: an error answer of the stand-in server, written as {"error_code":code,"reason":reason}
 * (the ApiResponse shape the app checks). 4000 = no token sent (not logged in), 4001 = the token sent has
 * expired or was ended, 4002 = a later login of the user ended it (the app logs out on both).
 */
public class ApiError extends Exception {
    public static final int NOT_LOGGED_IN = 4000;
    public static final int TOKEN_EXPIRED = 4001;
    public static final int LOGGED_IN_ELSEWHERE = 4002;

    public final int code;

    public ApiError(int code, String reason) {
        super(reason);
        this.code = code;
    }
}
