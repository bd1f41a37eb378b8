/*
 * Splits a token at its dots and base64url-decodes the middle part to UTF-8 text. It then parses
 * that text as JSON and turns it into plain maps and lists, wrapped in a Token. Malformed input
 * fails with IllegalArgumentException.
 */
package firebase.auth.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the claims of a JSON Web Token: the middle of its three dot-separated parts is base64url
 * JSON. The signature is not checked.
 */
final class JwtParser {
    private JwtParser() {
    }

    static Token parse(String jwt) {
        // The limit -1 keeps empty parts, so "a.b." counts as three parts and is accepted; a token
        // with two or four parts is rejected.
        String[] parts = jwt.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a JSON Web Token");
        }
        try {
            // If the middle part is not valid base64url, the decoder throws
            // IllegalArgumentException itself.
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return new Token(toMap(new JSONObject(payload)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("The token's claims are not JSON", e);
        }
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Nested objects become maps and arrays become lists, recursively. JSON null becomes Java
        // null, and strings, numbers and booleans pass through as org.json gives them.
        return json == JSONObject.NULL ? null : json;
    }

    private static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /** The claims of one token. */
    static final class Token {
        private final Map claims;

        Token(Map claims) {
            this.claims = claims;
        }

        Map getClaims() {
            return claims;
        }

        /** How the user signed in: the claim firebase.sign_in_provider, or null. */
        String getProvider() {
            // The firebase claim is a nested object, which toMap has already turned into a Map.
            Map firebase = (Map) claims.get("firebase");
            return firebase != null ? (String) firebase.get("sign_in_provider") : null;
        }
    }
}
