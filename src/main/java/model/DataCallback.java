package model;

/**
 * Receives the records that a database query found, or the error that stopped it.
 */
public interface DataCallback {
    /**
     * The records arrive in query order, because ProviderData is a LinkedHashMap.
     */
    void onData(ProviderData data);

    void onError(String code, String message);
}
