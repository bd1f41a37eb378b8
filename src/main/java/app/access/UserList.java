package app.access;

import java.util.ArrayList;

/**
 * Registered users, as read from and written to the users files.
 */
public class UserList extends ArrayList<User> {
    /** Appends a new empty user and returns it. */
    public User createUser() {
        // The new user has no date or details; the caller fills them in.
        User user = new User();
        add(user);
        return user;
    }
}
