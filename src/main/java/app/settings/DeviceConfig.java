package app.settings;

/**
 * A device allowed in by the access settings, known by model, name or id.
 */
public class DeviceConfig {
    private String model;
    private String name;
    private String id;

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
