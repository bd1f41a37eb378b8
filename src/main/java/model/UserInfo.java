package model;

/**
 * The signed-in user as the app shows it: id, email and display name.
 */
public class UserInfo {
    /**
     * Every field starts null and is set one at a time, so any of them may still be null.
     */
    private String uid;
    private String email;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
