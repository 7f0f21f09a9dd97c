/*
 * Shows an age-appropriateness notice with an agreement text that has clickable spans and three
 * buttons, and ends or keeps the session depending on which button is pressed. onCreate fills the
 * tip lines from SplashManager's message list, builds the agreement text, tags the buttons 1–3 and
 * routes all clicks to onClick. The flag from getAgreementFlag decides whether a button closes
 * straight away or first opens a cancel dialog; while that dialog is up the root view is hidden.
 * cancelDialog and rootView are shared between showCancelDialog and its listeners, and
 * companyIndex is read by every span click.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.asset.cache.LogUtils;
import sdk.core.base.util.tools.SessionStarter;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashManager;
import ad.bridge.core.EventReporter;
import sdk.session.dialog.FixedSizeDialog;
import sdk.session.SessionManager;

public class AgeTipsActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 0xd2);
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Set in onCreate and made INVISIBLE while the cancel dialog is showing; the dialog listeners
     * restore it to VISIBLE when they return to this screen.
     */
    private View rootView = null;
    /**
     * Holds the splash type read in onCreate, so that a later click on the tips image can pass it
     * to resolveButtonText.
     */
    public int flag = 0;
    /**
     * Taken from the launching intent in onCreate (0 if absent) and passed to every RemoteConfig
     * report made from the agreement text spans.
     */
    public int companyIndex = 0;

    /**
     * Clears the session and stops its tracker before finishing, unlike the accept paths, which
     * call endSession and flush instead.
     */
    private void closeDialog() {
        SessionManager.getInstance(this).clearSession();
        if (SessionManager.getInstance(this).tracker != null) {
            SessionManager.getInstance(this).tracker.stop();
        }
        finish();
    }

    /**
     * Builds the cancel dialog at a fixed width of 330. Its message is always the type-1 agreement
     * text, and a null listener leaves that button or the close image with no handler.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        FixedSizeDialog fixedSizeDialog = new FixedSizeDialog(context, 330.0f, -2.0f, R.layout.agz, R.style.m6m);
        fixedSizeDialog.setContentView(R.layout.agz);
        TextView messageView = (TextView) fixedSizeDialog.findViewById(R.id.hv7);
        Button positiveButton = (Button) fixedSizeDialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) fixedSizeDialog.findViewById(R.id.btn_negative);
        ImageView closeImage = (AppCompatImageView) fixedSizeDialog.findViewById(R.id.fj4);
        // LinkMovementMethod is needed so that taps on the ClickableSpans in the message reach
        // their onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            closeImage.setOnClickListener(closeListener);
        }
        return fixedSizeDialog;
    }

    /**
     * Builds the agreement text and marks two or three ranges as coloured, clickable links; the
     * third range exists only when SplashManager has a click URL. The offsets are fixed per type
     * and must lie within the chosen string resource, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        int linkLength;
        int extraLength;
        int secondStart;
        int firstStart;
        int thirdStart;
        String clickUrl = SplashManager.getInstance().getClickUrl();
        String text = TextUtils.isEmpty(clickUrl) ? getResources().getString(R.string.jmi) : getResources().getString(R.string.yn);
        // Type 1 (dialog) uses ranges 2–6, 7–11 and 12–18; any other type (the main screen) uses
        // 7–13, 14–20 and 21–29, since each end is start plus linkLength or extraLength.
        if (type == 1) {
            text = TextUtils.isEmpty(clickUrl) ? getResources().getString(R.string.lct) : getResources().getString(R.string.hsn);
            firstStart = 2;
            thirdStart = 12;
            secondStart = 7;
            linkLength = 4;
            extraLength = 6;
        } else {
            firstStart = 7;
            linkLength = 6;
            extraLength = 8;
            secondStart = 14;
            thirdStart = 21;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) text);
        // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. The colour for each range depends on whether a
        // click URL exists, and no third colour is set when there is none.
        if (TextUtils.isEmpty(clickUrl)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xc6))), firstStart, firstStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xdb))), secondStart, secondStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xbd))), firstStart, firstStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x6f))), secondStart, secondStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xda))), thirdStart, thirdStart + extraLength, 34);
        }
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                EventReporter.reportKey(Base64DecryptUtils.decrypt(new byte[]{}, 0x3c));
                // companyIndex is read when the span is tapped, so it reflects the value set in
                // onCreate.
                RemoteConfig.loadShared().reportImpression(AgeTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xe5)));
                // The span's own colour replaces the default link colour, and the underline is
                // removed so that the link looks like coloured text.
                textPaint.setUnderlineText(false);
            }
        }, firstStart, firstStart + linkLength, 0);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteConfig.loadShared().reportClickEvent(AgeTipsActivity.this, companyIndex);
                EventReporter.reportKey(Base64DecryptUtils.decrypt(new byte[]{}, 0xd3));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xb2)));
                textPaint.setUnderlineText(false);
            }
        }, secondStart, linkLength + secondStart, 0);
        // Only with a click URL does the text have a third link, which reports an activity event
        // instead of an impression or click.
        if (!TextUtils.isEmpty(clickUrl)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteConfig.loadShared().reportActivityEvent(AgeTipsActivity.this, companyIndex);
                    EventReporter.reportKey(Base64DecryptUtils.decrypt(new byte[]{}, 0xc2));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x5e)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdStart, extraLength + thirdStart, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * A result code of -1 is treated as 6, so the default case shows the negative button and asks
     * for confirmation before closing.
     */
    private int getAgreementFlag() {
        int resultCode = RemoteConfig.loadShared().getResultCode();
        return resultCode == -1 ? 6 : resultCode;
    }

    /**
     * Shows a dialog that cannot be cancelled with back or an outside touch, then hides the root
     * view behind it. Each listener reads the cancelDialog field, which is assigned before show,
     * so it is set before any click can happen.
     */
    private void showCancelDialog(final int agreementFlag) {
        EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0x31));
        Dialog dialog = createMyDialog(this, "", getString(R.string.n1j), getString(R.string.u4t), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0x0f));
                cancelDialog.cancel();
                SessionManager.getInstance(AgeTipsActivity.this).endSession();
                if (SessionManager.getInstance(AgeTipsActivity.this).tracker != null) {
                    SessionManager.getInstance(AgeTipsActivity.this).tracker.flush();
                }
                finish();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0x92));
                // Flags 3 and 6 make the dialog's negative button close the screen and clear the
                // session; for 2 and 5 it only returns to the main screen.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            // The close image always returns to the main screen without changing the session.
            @Override
            public void onClick(View view) {
                EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0x0f));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        this.cancelDialog = dialog;
        dialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (intValue != 1) {
                // Tag 3: only flags 5 and 6 ask for confirmation; for example flag 4 shows this
                // button (see onCreate) but closes at once.
                if (intValue != 2) {
                    if (intValue != 3) {
                        return;
                    }
                    EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0x76));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                        return;
                    } else {
                        closeDialog();
                        return;
                    }
                }
                // Tag 2 accepts: it ends the session and flushes the tracker instead of clearing
                // it.
                EventReporter.reportKey(HexDecryptUtils.decrypt(new byte[]{}, 0xb8));
                SessionManager.getInstance(this).endSession();
                if (SessionManager.getInstance(this).tracker != null) {
                    SessionManager.getInstance(this).tracker.flush();
                }
                finish();
                return;
            }
            // Tag 1 asks for confirmation for flags 2, 3, 5 and 6 and closes directly for any
            // other value, such as 0, 1 or 4.
            EventReporter.reportKey(Base64DecryptUtils.decrypt(new byte[]{}, 0x5c));
            int agreementFlag = getAgreementFlag();
            if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                showCancelDialog(agreementFlag);
                return;
            } else {
                closeDialog();
                return;
            }
        }
        // The tips image opens a content dialog only when resolveButtonText returns a non-empty
        // text for the stored splash type.
        if (view.getId() == R.id.p4a) {
            String buttonText = SplashManager.getInstance().resolveButtonText(this, this.flag);
            if (!TextUtils.isEmpty(buttonText)) {
                SplashManager.getInstance().showContentDialog(this, buttonText);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int sdkInt;
        // No orientation is requested on API 26-27 when targeting API 28 or higher
        if (getApplicationInfo().targetSdkVersion >= 28 && (sdkInt = Build.VERSION.SDK_INT) >= 26 && sdkInt < 28) {
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 0x18), Base64DecryptUtils.decrypt(new byte[]{}, 0x46));
        } else {
            // The orientation value comes from SplashManager.getStatusCode and is requested before
            // super.onCreate.
            setRequestedOrientation(SplashManager.getInstance().getStatusCode());
        }
        SplashManager.getInstance().enterImmersiveMode(this);
        super.onCreate(bundle);
        setContentView(R.layout.a58);
        rootView = findViewById(R.id.ghh);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is Gravity.CENTER, so the
        // window is full-width, as tall as its content and centred.
        window.setLayout(-1, -2);
        window.setGravity(17);
        TextView firstTipView = (TextView) findViewById(R.id.bj0);
        TextView secondTipView = (TextView) findViewById(R.id.xfr);
        TextView thirdTipView = (TextView) findViewById(R.id.z4o);
        // All three tip lines start hidden; only lines whose marker appears in some message are
        // shown.
        firstTipView.setVisibility(View.GONE);
        secondTipView.setVisibility(View.GONE);
        thirdTipView.setVisibility(View.GONE);
        String[] messageList = SplashManager.getInstance().getMessageList();
        // With a null or empty message list, the second tip line is shown by default.
        if (messageList == null || messageList.length <= 0) {
            secondTipView.setVisibility(View.VISIBLE);
            secondTipView.setText(getResources().getString(R.string.lrw) + getResources().getString(R.string.qtx));
        } else {
            int index = 0;
            while (index < SplashManager.getInstance().getMessageList().length) {
                String message = SplashManager.getInstance().getMessageList()[index];
                // Each message is checked against all three markers, so one message can reveal
                // several lines, and a repeated marker only sets the same text again.
                if (message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0xe7))) {
                    secondTipView.setVisibility(View.VISIBLE);
                    secondTipView.setText(getResources().getString(R.string.lrw) + getResources().getString(R.string.qtx));
                }
                if (message.contains(HexDecryptUtils.decrypt(new byte[]{}, 0xc4))) {
                    firstTipView.setVisibility(View.VISIBLE);
                    firstTipView.setText(getResources().getString(R.string.sc0) + getResources().getString(R.string.t1s));
                }
                if (message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0x7a))) {
                    thirdTipView.setVisibility(View.VISIBLE);
                    thirdTipView.setText(getResources().getString(R.string.ctz) + getResources().getString(R.string.uk2));
                }
                index++;
            }
        }
        this.companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 0xc9), 0);
        TextView agreementView = (TextView) findViewById(R.id.db8);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        Button closeButton = (Button) findViewById(R.id.na);
        this.closeBtn = closeButton;
        // These tags are what onClick switches on; changing one changes which branch that button
        // takes.
        closeButton.setTag(1);
        Button negativeButton = (Button) findViewById(R.id.xw_);
        this.nagativeBtn = negativeButton;
        negativeButton.setTag(3);
        Button positiveButton = (Button) findViewById(R.id.kag);
        this.positiveBtn = positiveButton;
        positiveButton.setTag(2);
        ImageView tipsImage = (ImageView) findViewById(R.id.p4a);
        this.ageAppropriateTips = tipsImage;
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 0x6f), Base64DecryptUtils.decrypt(new byte[]{}, 0x72) + SplashManager.getInstance().getSplashType());
        int splashType = SplashManager.getInstance().getSplashType();
        this.flag = splashType;
        // Splash types 1, 2 and 3 each show a different image; any other value hides the image, so
        // it can't be clicked.
        if (splashType == 1) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.fii));
        } else if (splashType == 2) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.w65));
        } else if (splashType != 3) {
            this.ageAppropriateTips.setVisibility(View.GONE);
        } else {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.whz));
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // The negative button is shown only for agreement flags 4, 5 and 6, including -1, which
        // getAgreementFlag maps to 6.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        SessionStarter.start(this);
        EventReporter.reportKey(Base64DecryptUtils.decrypt(new byte[]{}, 0xb5));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; consuming it means the screen can only be left through its
        // buttons.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false means the activity itself never handles touch events it receives.
        return false;
    }
}
