package access;

import app.util.StringUtils;

import java.util.Map;

/**
 * A record to store online: its fields, and the key to store it under when it has a token. After
 * saving, the result holds the key it was written under (null when nothing was written).
 */
public class AccessRequest {
    private final String token;
    private final Map data;
    private String result;

    public AccessRequest(String token, Map data) {
        this.token = token;
        this.data = data;
    }

    /**
     * True only for a non-empty token; the record has a key to be stored under only then.
     */
    public boolean hasToken() {
        return StringUtils.isNotEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public Map getData() {
        return data;
    }

    /**
     * Set after saving: the key the record was written under, or null when nothing was written.
     */
    public void setResult(String result) {
        this.result = result;
    }
}
