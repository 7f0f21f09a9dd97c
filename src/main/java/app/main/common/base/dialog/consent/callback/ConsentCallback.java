package app.main.common.base.dialog.consent.callback;

/**
 * What the consent gate hands the consent dialog ({@code FilterHolder.DialogHost.show}).
 */
public interface ConsentCallback {
}
