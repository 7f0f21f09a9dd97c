/*
 * Builds and shows an order dialog for a payment flow, wires the dialog's buttons to two other
 * loaders, and sends analytics events at each step. show builds the dialog first, then asks
 * showRetainPopup and showPayPopup to attach the positive and negative button handlers. Each of
 * those works only if the loader registered under its key (11 or 10) has started. If both attach,
 * the dialog is shown; if only one does, PopupLauncher is called with that mode instead; if
 * neither does, a failure status goes back through dispatchResult. canLoad gates all of this by
 * starting and registering this loader once.
 */
package com.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.popup.PopupLauncher;
import com.reyun.tracking.utils.az;
import com.wxg.fmx.BaseAdLoader;
import com.x.cr.AnalyticsDispatcher;

import app.core.sdk.dialog.AppContextHolder;
import app.dialog.PaymentFacade;
import app.dialog.PayResult;
import app.dialog.TipDialog;
import app.asset.cache.PrefsUtil;
import app.asset.cache.LogUtils;
import ad.bridge.core.AdBridge;

import java.util.HashMap;

/**
 * Loader whose show step turns a PayResult into a non-cancelable TipDialog, or a PopupLauncher
 * call, depending on which partner loaders from AppContextHolder are started.
 */
public class OrderPayPlugin extends BaseAdLoader {

    /**
     * Fixed constant; nothing in this class changes it at runtime.
     */
    @Override
    public int getAdType() {
        return 2;
    }

    /**
     * Fixed constant, separate from getAdType.
     */
    @Override
    public int getSdkType() {
        return 13;
    }

    /**
     * Decrypted again on every call; the result is not cached in a field.
     */
    @Override
    public String getPlacementId() {
        return Base64DecryptUtils.decrypt(
                new byte[]{},
                217);
    }

    /**
     * Called with the caller's PayResult, which is also the object later mutated and passed to
     * dispatchResult from the close handlers.
     */
    @Override
    public void show(Activity activity, PayResult payParams) {
        // Before canLoad has succeeded, nothing is built or shown. The result is reported at once
        // with status -2 so the caller still gets a callback.
        if (!isStarted()) {
            payParams.setStatus(-2);
            dispatchResult(payParams);
            return;
        }
        // The dialog is created before either popup check because both helpers attach click
        // listeners to it.
        TipDialog dialog = createOrderDialog(payParams);
        // Both helpers run one after another with no short-circuit, so both loaders get their
        // listeners even when only one is later used.
        boolean retainStatus = showRetainPopup(dialog, payParams);
        boolean payStatus = showPayPopup(dialog, payParams);

        // Three outcomes: both loaders started shows the combined dialog; exactly one started
        // skips the dialog and launches that popup directly with its mode (11 for retain, 10 for
        // pay); neither started reports status -2.
        if (retainStatus && payStatus) {
            dialog.show();
            // The show event is sent only when the facade holds non-empty temporary order info.
            // With null or an empty map, the dialog still appears but nothing is tracked.
            HashMap<String, String> tmpInfo = PaymentFacade.getInstance().getOrderTempInfo();
            if (tmpInfo != null && !tmpInfo.isEmpty()) {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                // The two values from az are put first. The entries copied from the temporary info
                // follow; a key absent from that map stores a null value, which HashMap accepts.
                String firstTrackValue = az.THpJhmxxxeEMkkD();
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 182), firstTrackValue);
                String secondTrackValue = az.heuPzgyziCFpn();
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), secondTrackValue);
                String firstInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 11)));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), firstInfo);
                String secondInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 75)));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 118), secondInfo);
                String thirdInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 164)));
                eventParams.put((HexDecryptUtils.decrypt(new byte[]{}, 200)), thirdInfo);
                String fourthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 48)));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), fourthInfo);
                String fifthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 185)));
                eventParams.put((Base64DecryptUtils.decrypt(new byte[]{}, 184)), fifthInfo);
                // The extra-info field is a serialized map. Its parsed entries are merged last, so
                // any key it shares with the entries above replaces them.
                String extraInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 127)));
                // An empty or missing extra-info string skips parsing entirely rather than
                // producing an empty map.
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        HashMap<String, String> extraMap = PrefsUtil.parseStringMap(extraInfo);
                        eventParams.putAll(extraMap);  //追加的数据
                    } catch (Exception ex) {
                        String errorMessage = (Base64DecryptUtils.decrypt(new byte[]{}, 212)) + ex.toString();
                        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 76), errorMessage);
                    }
                }
                AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 231), eventParams);
            }
        } else if (retainStatus || payStatus) {
            // only one of the two popups is available: show it directly
            PopupLauncher.launch(payParams.getLimit(), payParams.getIndex(), (retainStatus ? 11 : 10), payParams.getTag(), payParams.getHint());
        } else {
            // Reached only when neither partner loader is started, mirroring the not-started path
            // at the top of show.
            payParams.setStatus(-2);
            dispatchResult(payParams);
        }
    }

    /**
     * Idempotent: once started it returns true without loading again, so repeated calls do not
     * register this loader twice.
     */
    @Override
    public boolean canLoad(Context context) {
        if (isStarted()) {
            return true;
        }
        // Only a successful default load registers this instance with AppContextHolder and marks
        // it loaded. After that, isStarted() lets show proceed.
        if (loadAdWithDefaults(context)) {
            AppContextHolder.getInstance().register(this);
            markLoaded();
            return true;
        }
        // A failed load leaves the loader unregistered and not started, so a later call tries
        // again.
        return false;
    }

    /**
     * Returns false without touching the dialog if loader 10 is missing or not started, which is
     * what lets show fall back to the single-popup or failure paths.
     */
    public final boolean showPayPopup(final TipDialog dialog, final PayResult payParams) {
        BaseAdLoader iAdmain = AppContextHolder.getInstance().getLoader(10);
        if (iAdmain == null || !iAdmain.isStarted()) {
            return false;
        }
        // Replaces whatever listener loader 10 had. Any result it reports dismisses this dialog,
        // and the null check covers a dialog that was never created.
        iAdmain.setListener(new Listener() {
            @Override
            public void onResult(PayResult param) {
                Dialog shownDialog = dialog;
                if (null != shownDialog) {
                    shownDialog.dismiss();
                }
            }
        });
        // Works on a copy built from the map form of payParams, so setting version 2 and mode 10
        // here does not change the caller's PayResult.
        HashMap<String, String> parentMap = PayResult.toMap(payParams);
        final PayResult param = new PayResult(parentMap);
        param.setVersion(2);
        param.setMode(10);
        // Bound to the negative button; the click handler for the positive button belongs to
        // showRetainPopup.
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A raw map is used because it mixes Integer values (limit, index, mode) with
                // String values.
                HashMap params = new HashMap();
                Integer limit = param.getLimit();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), limit);
                Integer index = param.getIndex();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 186), index);
                // Label is read from the original payParams, while the other fields come from the
                // copy; the copy was built from payParams, so they match unless one is changed
                // afterwards.
                String label = payParams.getLabel();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), label);
                Integer mode = param.getMode();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 15), mode);
                String tag = param.getTag();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), tag);
                String hint = param.getHint();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 15), hint);
                // Extras are added after the fixed fields. An extra whose key equals one of them
                // overwrites it in the map sent to orderPay.
                HashMap<String, String> extras = param.getExtras();
                if (null != extras && !extras.isEmpty()) {
                    for (String key : extras.keySet()) {
                        params.put(key, extras.get(key));
                    }
                }
                // The order request goes out first. The analytics event below reads the facade's
                // temporary info only after this call returns.
                PaymentFacade.getInstance().orderPay(params);

                // Same event pattern as in show, with the chosen mode added as the string "10" so
                // the click can be told apart from the retain path.
                HashMap<String, String> tmpInfo = PaymentFacade.getInstance().getOrderTempInfo();
                if (tmpInfo != null && !tmpInfo.isEmpty()) {
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    String firstTrackValue = az.THpJhmxxxeEMkkD();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), firstTrackValue);
                    String secondTrackValue = az.heuPzgyziCFpn();
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 219), secondTrackValue);
                    String firstInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 146)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 23), firstInfo);
                    String secondInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 228)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 170), secondInfo);
                    String thirdInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 130)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 167), thirdInfo);
                    String fourthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 254)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), fourthInfo);
                    String fifthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 50)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), fifthInfo);
                    // Written before the extra-info merge, so a parsed extra with the same key
                    // would replace this mode value.
                    String modeValue = String.valueOf(10);
                    eventParams.put((HexDecryptUtils.decrypt(new byte[]{}, 167)), modeValue);
                    String extraInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 238)));
                    if (extraInfo != null && extraInfo.length() > 0) {
                        try {
                            HashMap<String, String> extraMap = PrefsUtil.parseStringMap(extraInfo);
                            eventParams.putAll(extraMap);  //追加的数据
                        } catch (Exception ex) {
                            String errorMessage = (HexDecryptUtils.decrypt(new byte[]{}, 144)) + ex.toString();
                            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 219), errorMessage);
                        }
                    }
                    // If temporary info is null or empty, no event is sent, but the order request
                    // above has already been made.
                    AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 162), eventParams);
                }
            }
        });
        return true;
    }

    /**
     * Returns a dialog that only its own close control can dismiss, plus listener-driven
     * dismissals set up elsewhere. Returns null when the dialog has no window.
     */
    public final TipDialog createOrderDialog(PayResult payResult) {
        TipDialog tipDialog = new TipDialog(AdBridge.shared().getContext(), payResult.getIndex(), payResult.getLabel());
        // Not cancelable, so back presses and outside touches do not dismiss it and never reach
        // the status-2 dispatch below.
        tipDialog.setCancelable(false);
        tipDialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 255));
        // The view lookups below need the dialog's window, so construction stops here without
        // setting a progress value.
        if (tipDialog.getWindow() == null) {
            return null;
        }
        Window window = tipDialog.getWindow();
        Resources resources = AdBridge.shared().getContext().getResources();
        String packageName = az.nsdkmA();
        // The close control is found by resource name at runtime rather than by a compiled ID. A
        // name that does not resolve leaves closeButton null and leads to the image fallback.
        int closeButtonId = resources.getIdentifier((Base64DecryptUtils.decrypt(new byte[]{}, 123)), (HexDecryptUtils.decrypt(new byte[]{}, 131)), packageName);
        ImageButton closeButton = (ImageButton) window.findViewById(closeButtonId);
        // Exactly one close handler is attached: the ImageButton if it exists, otherwise an
        // ImageView found under a second resource name. If neither is found, no close handler is
        // set.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a close event with six copied fields plus merged extras, sent only
                    // when temporary order info is present and non-empty.
                    HashMap<String, String> tmpInfo = PaymentFacade.getInstance().getOrderTempInfo();
                    if (tmpInfo != null && !tmpInfo.isEmpty()) {
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        String firstTrackValue = az.THpJhmxxxeEMkkD();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 32), firstTrackValue);
                        String secondTrackValue = az.heuPzgyziCFpn();
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), secondTrackValue);
                        String firstInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 159)));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), firstInfo);
                        String secondInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 233)));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), secondInfo);
                        String thirdInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 43)));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), thirdInfo);
                        String fourthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), fourthInfo);
                        String fifthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 151)));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), fifthInfo);
                        String sixthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 83)));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 144), sixthInfo);
                        String extraInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 82)));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                HashMap<String, String> extraMap = PrefsUtil.parseStringMap(extraInfo);
                                eventParams.putAll(extraMap);  //追加的数据
                            } catch (Exception ex) {
                                String errorMessage = (HexDecryptUtils.decrypt(new byte[]{}, 232)) + ex.toString();
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 251), errorMessage);
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), (HexDecryptUtils.decrypt(new byte[]{}, 60)), eventParams);
                    }
                    // Status 2 is dispatched whether or not the event was sent, and before the
                    // dismissal that follows.
                    payResult.setStatus(2);
                    dispatchResult(payResult);
                    // Dismissal happens last, after the caller has been notified.
                    tipDialog.dismiss();
                }
            });
        } else {
            // The window, resources and package are read again here instead of reusing the values
            // above. They are final so the click listener below can capture them.
            final Window fallbackWindow = tipDialog.getWindow();
            final Resources fallbackResources = AdBridge.shared().getContext().getResources();
            final String fallbackPackage = az.nsdkmA();
            final int closeImageId = fallbackResources.getIdentifier((Base64DecryptUtils.decrypt(new byte[]{}, 115)), (HexDecryptUtils.decrypt(new byte[]{}, 243)), fallbackPackage);
            final ImageView closeImage = (ImageView) fallbackWindow.findViewById(closeImageId);
            // Logged whenever the ImageButton lookup fails, before it is known whether the image
            // fallback exists.
            LogUtils.debugMessage((HexDecryptUtils.decrypt(new byte[]{}, 56)), (HexDecryptUtils.decrypt(new byte[]{}, 99)));
            if (closeImage != null) {
                // Same behavior as the ImageButton handler: an optional close event, then status 2
                // through dispatchResult, then dismissal.
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.debugMessage((Base64DecryptUtils.decrypt(new byte[]{}, 207)), (HexDecryptUtils.decrypt(new byte[]{}, 63)));
                        HashMap<String, String> tmpInfo = PaymentFacade.getInstance().getOrderTempInfo();
                        if (tmpInfo != null && !tmpInfo.isEmpty()) {
                            HashMap<String, String> eventParams = new HashMap<String, String>();
                            String firstTrackValue = az.THpJhmxxxeEMkkD();
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), firstTrackValue);
                            String secondTrackValue = az.heuPzgyziCFpn();
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), secondTrackValue);
                            String firstInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 66)));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), firstInfo);
                            String secondInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 9)));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 225), secondInfo);
                            String thirdInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 240)));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 237), thirdInfo);
                            String fourthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 147)));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), fourthInfo);
                            String fifthInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 205)));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), fifthInfo);
                            String sixthInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 56)));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 94), sixthInfo);
                            String extraInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 146)));
                            if (extraInfo != null && extraInfo.length() > 0) {
                                try {
                                    HashMap<String, String> extraMap = PrefsUtil.parseStringMap(extraInfo);
                                    eventParams.putAll(extraMap);  //追加的数据
                                } catch (Exception ex) {
                                    String errorMessage = (HexDecryptUtils.decrypt(new byte[]{}, 151)) + ex.toString();
                                    LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 129), errorMessage);
                                }
                            }
                            AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), (HexDecryptUtils.decrypt(new byte[]{}, 7)), eventParams);
                        }
                        payResult.setStatus(2);
                        dispatchResult(payResult);
                        tipDialog.dismiss();
                    }
                });
            }
        }
        // Applied on both close-view paths, including when no close view was found.
        tipDialog.setProgress(payResult.getScale());
        return tipDialog;
    }

    /**
     * Counterpart of showPayPopup using loader 11 and mode 11. It binds the positive button, and
     * its false result tells show that the retain path is unavailable.
     */
    public final boolean showRetainPopup(final TipDialog dialog, final PayResult payParams) {
        // A missing or not-started loader 11 returns false before any listener is set on it or on
        // the dialog.
        BaseAdLoader iAdmain = AppContextHolder.getInstance().getLoader(11);
        if (iAdmain == null || !iAdmain.isStarted()) {
            return false;
        }
        // Replaces loader 11's listener so any result it reports dismisses the dialog, guarded
        // against a null dialog.
        iAdmain.setListener(new Listener() {
            @Override
            public void onResult(PayResult param) {
                Dialog shownDialog = dialog;
                if (null != shownDialog) {
                    shownDialog.dismiss();
                }
            }
        });
        // Copies payParams so the version 2 and mode 11 settings stay off the caller's object.
        HashMap<String, String> parentMap = PayResult.toMap(payParams);
        final PayResult param = new PayResult(parentMap);
        param.setVersion(2);
        param.setMode(11);
        // Bound to the positive button, so the combined dialog shown by show can offer both paths
        // at once.
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap params = new HashMap();
                Integer limit = param.getLimit();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 77), limit);
                Integer index = param.getIndex();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 227), index);
                // As in the pay path, label comes from the caller's PayResult and the rest from
                // the copy. Extras are merged last and override the fixed fields.
                String label = payParams.getLabel();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 47), label);
                Integer mode = param.getMode();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), mode);
                String tag = param.getTag();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), tag);
                String hint = param.getHint();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), hint);
                HashMap<String, String> extras = param.getExtras();
                if (null != extras && !extras.isEmpty()) {
                    for (String key : extras.keySet()) {
                        params.put(key, extras.get(key));
                    }
                }
                // The order request precedes the analytics event, which reads the facade's
                // temporary info afterwards.
                PaymentFacade.getInstance().orderPay(params);

                HashMap<String, String> tmpInfo = PaymentFacade.getInstance().getOrderTempInfo();
                if (tmpInfo != null && !tmpInfo.isEmpty()) {
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    String firstTrackValue = az.THpJhmxxxeEMkkD();
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 241), firstTrackValue);
                    String secondTrackValue = az.heuPzgyziCFpn();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), secondTrackValue);
                    String firstInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 191)));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 216), firstInfo);
                    String secondInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 54)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), secondInfo);
                    String thirdInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 152)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), thirdInfo);
                    String fourthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 76)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), fourthInfo);
                    String fifthInfo = tmpInfo.get((Base64DecryptUtils.decrypt(new byte[]{}, 76)));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), fifthInfo);
                    // Marks the event with mode "11". A parsed extra-info entry with the same key
                    // would overwrite it.
                    String modeValue = String.valueOf(11);
                    eventParams.put((HexDecryptUtils.decrypt(new byte[]{}, 164)), modeValue);
                    String extraInfo = tmpInfo.get((HexDecryptUtils.decrypt(new byte[]{}, 40)));
                    if (extraInfo != null && extraInfo.length() > 0) {
                        try {
                            HashMap<String, String> extraMap = PrefsUtil.parseStringMap(extraInfo);
                            eventParams.putAll(extraMap);  //追加的数据
                        } catch (Exception ex) {
                            String errorMessage = (Base64DecryptUtils.decrypt(new byte[]{}, 13)) + ex.toString();
                            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 23), errorMessage);
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), (HexDecryptUtils.decrypt(new byte[]{}, 65)), eventParams);
                }
            }
        });
        // The only success path; true here means loader 11 is started and both the listener and
        // the positive button handler are in place.
        return true;
    }
}
