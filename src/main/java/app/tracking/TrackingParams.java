/*
 * Mutable holder of pixel sizes and touch coordinates for one ad interaction.
 */
package app.tracking;

public class TrackingParams {

    public int width;

    public int height;

    public int touchDownX;

    public int touchDownY;

    public int touchUpX;

    public int touchUpY;

    public int clickX;

    public int clickY;
}
