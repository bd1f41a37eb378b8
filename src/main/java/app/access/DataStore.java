package app.access;

import java.util.ArrayList;

/**
 * The user-detail fields that registration asks for.
 */
public class DataStore extends ArrayList<UserDetail> {
    /**
     * Fields keep the order they are added in; the field is returned so the caller can fill it in.
     */
    public UserDetail addUserDetail(String code, String name) {
        UserDetail detail = new UserDetail(code, name);
        add(detail);
        return detail;
    }
}
