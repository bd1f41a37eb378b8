/*
 * Declares two asynchronous lookups that each return a Play services Task.
 */
package auth.tokens;

import com.google.android.gms.tasks.Task;

public interface AuthTokenSource {
    Task fetchToken(boolean forceRefresh);

    Task getId();
}
