/*
 * Wraps the list reference passed in and stores it without copying.
 */
package firebase.auth.internal;

import java.util.List;

public final class UserList {
    private final List items;

    public UserList(List items) {
        this.items = items;
    }
}
