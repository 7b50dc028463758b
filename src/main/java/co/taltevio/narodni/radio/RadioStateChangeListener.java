package co.taltevio.narodni.radio;

/**
 * The radio screen, as RadioService's client.
 */
public interface RadioStateChangeListener {

    /**
     * The player's state or the song changed.
     */
    void notifyViewWithUpdates(RadioStateModel radioStateModel);

    /**
     * The radio is to be shut down with the app.
     */
    void turnOffRadio();
}
