/*
 * Computes an HMAC-SHA256 of a text's UTF-8 bytes, keyed with the UTF-8 bytes of the secret, and
 * returns it as 64 lower-case hex digits.
 */
package helpers;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A keyed hash (HMAC-SHA256) of a text, as lower-case hex digits. */
public class HashHelper {
    private final String secret;

    public HashHelper(String secret) {
        this.secret = secret;
    }

    public String hash(String text) {
        try {
            // A new Mac on each call means no Mac state is shared between callers.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff makes the byte unsigned, so %02x always gives two digits: byte
                // -1 gives ff, and byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 not available", e);
        }
    }
}
