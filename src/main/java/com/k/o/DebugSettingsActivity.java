/*
 * Shows a settings screen that fills text fields and two-choice spinners from az getters, lets the
 * user edit them, and passes every value back to matching az methods when the save button is
 * pressed. While the static SplashLauncher.launched flag is false, a non-cancelable password
 * dialog appears first and the overlay view stays invisible until the entered text matches. Two
 * spinners copy their chosen item into the API key and token fields. A query button looks up any
 * typed key through ConfigReader, and many labels show read-only values from az, AdBridge and
 * ConfigReader.
 */
package com.k.o;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.config.ConfigReader;
import com.zf.myds.mi.R;

import app.launch2.SplashLauncher;
import app.log.Logger2;
import ad.bridge.core.RequestOptions;
import ad.bridge.core.AdBridge;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugSettingsActivity extends Activity {
    /**
     * Each view field is assigned in onCreate and read back by the listeners through the static
     * accessors at the bottom of the class.
     */
    public EditText accountEdit;
    public EditText nameEdit;
    public Spinner envSpinner;
    public Spinner flagSpinnerOne;
    public EditText deviceEdit;

    public Spinner modeSpinner;
    public Spinner channelSpinner;
    public Spinner regionSpinner;
    public EditText apiKeyEdit;
    public EditText tokenEdit;
    public EditText inputEdit;
    /**
     * Assigned only when the password gate is shown; if the launched flag was already set, it
     * stays null.
     */
    public View overlayView;
    public Spinner toggleSpinner;
    public Spinner sourceSpinner;
    public Spinner targetSpinner;
    public TextView resultText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.x91);
        // The dialog content is inflated with no parent, so the password field is found in this
        // inflated view rather than in the activity layout.
        View alertView = getLayoutInflater().inflate(R.layout.gw7, null);
        EditText pwdEdit = alertView.findViewById(R.id.zez);

        // 标志未设置时弹窗要求输入密码
        if (!SplashLauncher.launched) {
            // 初始不显示
            overlayView = findViewById(R.id.ot5);
            overlayView.setVisibility(View.INVISIBLE);

            // The expected suffix is the current time formatted with a decoded pattern, computed
            // once here. A dialog left open keeps the value from when the screen was created.
            String pwd = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[] {}, 135), Locale.getDefault()).format(new Date());
            // Title and button labels are decoded at runtime; only the two buttons can close the
            // dialog because it is made non-cancelable below.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(Base64DecryptUtils.decrypt(new byte[] {}, 120))
                .setView(alertView)
                .setNegativeButton(Base64DecryptUtils.decrypt(new byte[] {}, 53), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling closes the whole screen, so settings are never shown without
                        // the password.
                        DebugSettingsActivity.this.finish();
                    }
                })
                .setPositiveButton(Base64DecryptUtils.decrypt(new byte[] {}, 234), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 通过反射修改对话框父类中的字段
                        try {
                            // Before checking the input, a boolean field of the dialog's
                            // superclass, named by a decoded string, is forced to false; failures
                            // are only printed and the check still runs.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[] {}, 32));
                            field.setAccessible(true);
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The input must equal a decoded prefix followed by pwd exactly; no
                        // trimming or case folding is done.
                        if (pwdEdit.getText().toString().equals(HexDecryptUtils.decrypt(new byte[] {}, 169) + pwd)) {
                            // The flag is static, so later openings of this screen in the same
                            // process skip the dialog entirely.
                            SplashLauncher.launched = true;
                            overlayView.setVisibility(View.VISIBLE);
                            try {
                                // On a match a second decoded field is set back to true before
                                // dismiss, restoring the dialog's state so the dismissal takes
                                // effect.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[] {}, 202));
                                field.setAccessible(true);
                                field.set(dialog, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        } else {
                            // A wrong entry only shows a toast; the dialog's field stays false,
                            // and the user can try again.
                            Toast.makeText(DebugSettingsActivity.this, Base64DecryptUtils.decrypt(new byte[] {}, 30), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            AlertDialog dialog = builder.create();
            // Blocks back-press and outside-touch dismissal, leaving the two buttons as the only
            // exits.
            dialog.setCancelable(false);
            dialog.show();
        }

        accountEdit = findViewById(R.id.ktx);
        accountEdit.setText(az.QowmfP());
        nameEdit = findViewById(R.id.vch);
        nameEdit.setText(az.PcFYXcfDeIXLuf());
        envSpinner = findViewById(R.id.o_8);
        // Each two-item spinner is preset by comparing the stored string with a decoded constant:
        // a match selects index 0, anything else, including a different case, selects index 1.
        if (az.i11iI1i().equals(HexDecryptUtils.decrypt(new byte[] {}, 132))) {
            envSpinner.setSelection(0);
        } else {
            envSpinner.setSelection(1);
        }
        flagSpinnerOne = findViewById(R.id.z45);
        if (az.iI1i1iIi().equals(Base64DecryptUtils.decrypt(new byte[] {}, 209))) {
            flagSpinnerOne.setSelection(0);
        } else {
            flagSpinnerOne.setSelection(1);
        }
        deviceEdit = findViewById(R.id.zqp);
        deviceEdit.setText(az.iIiiI1Ii());
        modeSpinner = findViewById(R.id.qw1);
        if (az.i1iIiiII().equals(Base64DecryptUtils.decrypt(new byte[] {}, 99))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }
        channelSpinner = findViewById(R.id.wsu);
        if (az.i11ii().equals(HexDecryptUtils.decrypt(new byte[] {}, 207))) {
            channelSpinner.setSelection(0);
        } else {
            channelSpinner.setSelection(1);
        }
        regionSpinner = findViewById(R.id.ccg);
        if (az.i1I11I1().equals(Base64DecryptUtils.decrypt(new byte[] {}, 78))) {
            regionSpinner.setSelection(0);
        } else {
            regionSpinner.setSelection(1);
        }
        apiKeyEdit = findViewById(R.id.o_0);
        apiKeyEdit.setText(az.ADipqfLAosJ());
        sourceSpinner = findViewById(R.id.oz9);
        // The initial selection is set without animation before the listener is attached. The
        // stored key loaded just above therefore stays in the field until the user picks an item.
        sourceSpinner.setSelection(0, false);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item's text replaces whatever is in the API key field; it is saved
                // only when the save button is pressed.
                getApiKeyEdit(DebugSettingsActivity.this).setText(String.valueOf(getSourceSpinner(DebugSettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        tokenEdit = findViewById(R.id.zrg);
        tokenEdit.setText(az.YjosvX());
        targetSpinner = findViewById(R.id.ept);
        targetSpinner.setSelection(0, false);
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern for the token field: choosing an item overwrites the token loaded
                // from az.
                getTokenEdit(DebugSettingsActivity.this).setText(String.valueOf(getTargetSpinner(DebugSettingsActivity.this).getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        toggleSpinner = findViewById(R.id.g0y);

        // A stored value of exactly 1 selects position 1; any other value selects position 0.
        // Saving writes the position back, so the pair round-trips: position 1 is stored as 1.
        if (az.mqmTvYYRQnKBTO() == 1) {
            toggleSpinner.setSelection(1);

            // These options disable network and logs but set debug to true. Logger2 and AdBridge
            // logging are then both enabled, because getDebug returns the true set here.
            RequestOptions.Builder builder = new RequestOptions.Builder();
            builder.disableNetwork();
            builder.setDebug(true);
            builder.disableLog();
            RequestOptions options = builder.build();

            if (options != null) {
                Logger2.getInstance().setEnabled(options.getDebug());
            }
            AdBridge.shared().setLogEnabled(options.getDebug());
        } else {
            toggleSpinner.setSelection(0);
        }

        findViewById(R.id.k4_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing save writes every field in a fixed order. Text fields send their raw
                // text, and spinners send their selected item's text, which the preset checks
                // above compare against on the next load. For example, saving env at index 0
                // stores that item's text, and the next open reselects 0 only if it equals the
                // decoded constant.
                az.hAIweYHZVBLzKHC(getAccountEdit(DebugSettingsActivity.this).getText().toString());
                az.LoliynDLWcpDMwdlW(getNameEdit(DebugSettingsActivity.this).getText().toString());
                az.i1111iI1(getEnvSpinner(DebugSettingsActivity.this).getSelectedItem().toString());
                az.iIIIIi1(getFlagSpinnerOne(DebugSettingsActivity.this).getSelectedItem().toString());
                az.IiiIiii(getDeviceEdit(DebugSettingsActivity.this).getText().toString());
                az.iiiI111I(getModeSpinner(DebugSettingsActivity.this).getSelectedItem().toString());
                az.ii1i11ii(getChannelSpinner(DebugSettingsActivity.this).getSelectedItem().toString());
                az.iiiI1Ii1(getRegionSpinner(DebugSettingsActivity.this).getSelectedItem().toString());
                az.ii1Ii1I1(getApiKeyEdit(DebugSettingsActivity.this).getText().toString());
                az.i1Iii111(getTokenEdit(DebugSettingsActivity.this).getText().toString());
                // The toggle alone is stored as an index rather than item text.
                az.cRRkjF(getToggleSpinner(DebugSettingsActivity.this).getSelectedItemPosition());
                Toast.makeText(DebugSettingsActivity.this, Base64DecryptUtils.decrypt(new byte[] {}, 93), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.vbd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving; any edits not saved are discarded.
                DebugSettingsActivity.this.finish();
            }
        });

        inputEdit = findViewById(R.id.eid);
        resultText = findViewById(R.id.z7v);
        findViewById(R.id.an).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing with an empty string turns a null lookup result into the text "null"
                // instead of failing.
                getResultText(DebugSettingsActivity.this).setText("" + ConfigReader.readValue(getInputEdit(DebugSettingsActivity.this).getText().toString()));
            }
        });

        ((TextView) findViewById(R.id.h7p)).setText(az.LjAJhEKKoqiv());
        ((TextView) findViewById(R.id.u93)).setText(az.xttRoplBuQrE());
        ((TextView) findViewById(R.id.ojv)).setText(az.DewT());
        ((TextView) findViewById(R.id.apx)).setText(az.MUCvri());
        ((TextView) findViewById(R.id.cnl)).setText(az.rTQsmvBxXOOBUSjV());
        ((TextView) findViewById(R.id.y8n)).setText(az.iIIii1ii());
        ((TextView) findViewById(R.id.msd)).setText(az.THpJhmxxxeEMkkD());
        ((TextView) findViewById(R.id.g9)).setText(az.bDHQcAWZlXLlbF());
        ((TextView) findViewById(R.id.q21)).setText(az.PEdNBHhJ() + Base64DecryptUtils.decrypt(new byte[] {}, 74) + az.i1iIIiiI());
        ((TextView) findViewById(R.id.o_u)).setText(az.ouClwSOsyUJzJsGCgNB(HexDecryptUtils.decrypt(new byte[] {}, 34), HexDecryptUtils.decrypt(new byte[] {}, 95)));
        ((TextView) findViewById(R.id.f02)).setText("" + AdBridge.shared().getPrimaryConfig());
        ((TextView) findViewById(R.id.z90)).setText("" + AdBridge.shared().getSecondaryConfig());
        ((TextView) findViewById(R.id.an0)).setText("" + ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] {}, 9)));
        ((TextView) findViewById(R.id.mrj)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 246)));
        ((TextView) findViewById(R.id.z9g)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 157)));
        ((TextView) findViewById(R.id.ddb)).setText("" + ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] {}, 148)));
        ((TextView) findViewById(R.id.hs6)).setText("" + ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] {}, 62)));
        ((TextView) findViewById(R.id.r9y)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 188)));
        ((TextView) findViewById(R.id.vw)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 242)));
        ((TextView) findViewById(R.id.m2t)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 69)));
        ((TextView) findViewById(R.id.wyf)).setText("" + ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] {}, 157)));
        ((TextView) findViewById(R.id.e5q)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 23)));
        ((TextView) findViewById(R.id.j2g)).setText("" + ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 57)));
        ((TextView) findViewById(R.id.bte)).setText("" + ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[] {}, 91)));
    }

    /**
     * Static accessors return the fields as assigned in onCreate; called before that, they return
     * null.
     */
    public static EditText getAccountEdit(DebugSettingsActivity activity) {
        return activity.accountEdit;
    }

    public static EditText getNameEdit(DebugSettingsActivity activity) {
        return activity.nameEdit;
    }

    public static Spinner getEnvSpinner(DebugSettingsActivity activity) {
        return activity.envSpinner;
    }

    public static Spinner getFlagSpinnerOne(DebugSettingsActivity activity) {
        return activity.flagSpinnerOne;
    }

    public static EditText getDeviceEdit(DebugSettingsActivity activity) {
        return activity.deviceEdit;
    }

    public static Spinner getModeSpinner(DebugSettingsActivity activity) {
        return activity.modeSpinner;
    }

    public static Spinner getChannelSpinner(DebugSettingsActivity activity) {
        return activity.channelSpinner;
    }

    public static Spinner getRegionSpinner(DebugSettingsActivity activity) {
        return activity.regionSpinner;
    }

    public static EditText getApiKeyEdit(DebugSettingsActivity activity) {
        return activity.apiKeyEdit;
    }

    public static EditText getTokenEdit(DebugSettingsActivity activity) {
        return activity.tokenEdit;
    }

    public static EditText getInputEdit(DebugSettingsActivity activity) {
        return activity.inputEdit;
    }

    /**
     * Returns null when the password gate was skipped, since the field is assigned only in that
     * branch.
     */
    public static View getOverlayView(DebugSettingsActivity activity) {
        return activity.overlayView;
    }

    public static Spinner getToggleSpinner(DebugSettingsActivity activity) {
        return activity.toggleSpinner;
    }

    public static Spinner getSourceSpinner(DebugSettingsActivity activity) {
        return activity.sourceSpinner;
    }

    public static Spinner getTargetSpinner(DebugSettingsActivity activity) {
        return activity.targetSpinner;
    }

    public static TextView getResultText(DebugSettingsActivity activity) {
        return activity.resultText;
    }
}
