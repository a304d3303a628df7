package errors;

/**
 * An update check's failure: code -9 means the app store's service is missing.
 */
public final class ApiError extends Exception {
    public final int code;

    public ApiError(int code, int type) {
        super("Update API error " + code + " (type " + type + ")");
        this.code = code;
    }
}
