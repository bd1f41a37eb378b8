package app.settings;

/**
 * A device allowed in by the access settings, known by model, name or id.
 */
public class DeviceConfig {
    /**
     * Every field starts null and any of them may stay unset.
     */
    private String model;
    private String name;
    private String id;
    private String imei;
    private String serial;
    private String androidId;

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getSerial() {
        return serial;
    }

    public String getAndroidId() {
        return androidId;
    }

    /** The user the device belongs to, known by the device's name in the config. */
    public String getUserId() {
        // There is no separate user field: the user id is the device name, so setDeviceName also
        // changes getUserId.
        return name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Writes the field that both getName and getUserId read.
     */
    public void setDeviceName(String name) {
        this.name = name;
    }

    public void setDeviceId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
