/*
 * Holds one sensor event or measurement as an integer type code and a float value. Type 6 marks a
 * human result and type 7 an object result.
 */
package thermometer.usb;

public class Reading {
    int type;
    float value;

    private Reading(int type, float value) {
        this.type = type;
        this.value = value;
    }

    public static Reading ofType(int type) {
        return new Reading(type, 0.0F);
    }

    public boolean isHumanResult() {
        return this.type == 6;
    }

    public boolean isObjectResult() {
        return this.type == 7;
    }

    public static Reading of(int type, float value) {
        return new Reading(type, value);
    }

    public float getValue() {
        return this.value;
    }
}
