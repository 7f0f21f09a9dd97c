package app.asset.pay.callback;

/** An outside keeper of the player's monthly pay amount (in fen), which the monthly tip reads and adds to. */
public interface PayCallback {
    int getMonthlyAmount();

    void addAmount(int amount);
}
