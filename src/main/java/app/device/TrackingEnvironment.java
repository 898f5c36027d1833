package app.device;

/**
 * A measurement environment known by its label ("APP", "TRACKING", "GAME", "BG", "SDK", "PUSH",
 * "EAuth"). Unknown labels are kept as they are.
 */
public final class TrackingEnvironment {

    public final String label;

    public TrackingEnvironment(String label) {
        this.label = label;
    }

    static TrackingEnvironment fromLabel(String label) {
        return new TrackingEnvironment(label);
    }
}
