package model;

/**
 * The result of one account or database call: success, or an error code with a message. The code
 * is "" for a generic failure, null for an asynchronous database failure, an auth error code, or
 * a decimal database error code.
 */
public interface AuthCallback {
    void onSuccess();

    /**
     * The code may be null, so compare it with equals on a constant.
     */
    void onError(String code, String message);
}
