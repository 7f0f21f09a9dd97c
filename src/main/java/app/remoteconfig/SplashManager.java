/*
 * Holds splash-screen settings in one shared object, fills them from an XML document, and builds
 * the splash view and a text dialog from them. loadConfig picks a source (a stored resource, a
 * fixed asset or a named asset) and decodes it where needed. It copies each root child element
 * into configMap, then turns selected entries into typed fields through getConfigValue,
 * getBooleanOr, parseIntOr and parseHexOr. Most flags keep their current value when their entry is
 * absent; other fields get fixed defaults or empty strings. buildSplashView reads those fields
 * back through getInstance(), so loadConfig should run first on that same instance or the view
 * shows field defaults. The window helpers switch an Activity to full screen and, on elongated
 * displays, into the cutout area.
 */
package app.remoteconfig;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.config.ConfigReader;
import com.zf.myds.mi.R;

import app.launch2.SplashLauncher;
import ad.bridge.core.AdBridge;
import app.tracking.facade.TrackingFacade;
import view.autosize.AutoFitTextView;
import app.asset.cache.AssetLoader;
import app.asset.cache.Base64Codec;
import app.asset.cache.DeviceUtils;
import app.asset.cache.LogUtils;
import app.deviceids.DeviceInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SplashManager {
    /**
     * Created on demand by getInstance. buildSplashView and several helpers read settings from
     * this shared object, not from this, so a SplashManager built separately would not see its own
     * loaded values there.
     */
    public static SplashManager instance;
    public String bannerPath;
    /**
     * Raw configuration entries keyed by XML element name. Only loadConfig fills the map;
     * getConfigValue and getConfigString read it. A repeated element name keeps the text of the
     * last occurrence.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<>();
    public boolean cloudEnabled = false;
    public boolean showTopBar = true;
    public boolean showBottomBar = true;
    public boolean immersiveMode = true;
    public boolean hideStatus = false;
    public boolean closeOnTouch = false;
    public boolean showLogo = true;
    public boolean showAd = false;
    public boolean enableAnim = true;
    /**
     * Starts at 1000 and is kept when the configuration has no entry, because loadConfig passes
     * the current value as the fallback.
     */
    public int splashDuration = 1000;
    public boolean showSkip = false;
    public boolean showCountdown = true;
    /**
     * loadConfig sets this to -1 when its entry is absent.
     */
    public int screenMode;
    public String serverUrl;
    /**
     * Set before parsing starts, so a load that fails part way is not retried by later calls.
     */
    public boolean configLoaded = false;
    public String subtitleText;
    public String colorCode;
    /**
     * loadConfig sets this to 3000 when its entry is absent, not to its current value.
     */
    public int buttonGravity;
    public String appName;
    /**
     * Unlike the other flags, loadConfig falls back to false here rather than to the current
     * value.
     */
    public boolean debugMode;
    public String titleText;
    public int skipDelay;
    public int statusCode;
    public String footerText;
    /**
     * Holds an ARGB color. loadConfig parses it from hexadecimal and buildSplashView applies it as
     * the text color of every label it creates. The fallback -16777216 is 0xFF000000, opaque
     * black.
     */
    public int iconResId;
    /**
     * Stays null until loadConfig reaches its last step; see there for when it becomes an empty
     * array and when it becomes a split list.
     */
    public String[] messageList;
    /**
     * -1 means no custom margin, and buildSplashView then uses 30 dp. Any other value is applied
     * as the bottom margin in raw pixels, with no dp conversion.
     */
    public int closeMargin;
    public boolean showNotice = false;
    public String imagePath = "";
    public String versionName = "";
    public boolean showBanner = false;
    public boolean showPrivacy = false;
    public boolean showUpdate = false;
    public String clickUrl = "";
    public boolean showSplashAd = false;

    /**
     * Creates the shared instance on the first call, with no locking, and returns that same object
     * on every later call.
     */
    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * Discards its argument. loadConfig still parses the value first, so a non-numeric entry stops
     * the rest of the load.
     */
    public void setReservedCode(int reservedCode) {
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    /**
     * On API 19 and above, sets the decor view's system UI flags to 5894: hide navigation,
     * fullscreen, layout stable, layout fullscreen, layout hide navigation and immersive sticky.
     * Below 19 it does nothing.
     */
    public void hideSystemBars(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public void setUnusedCount(int unusedCount) {
    }

    public boolean isEnableAnim() {
        return this.enableAnim;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isShowNotice() {
        return this.showNotice;
    }

    /**
     * On API 28 and above, divides the screen's short side by its long side whatever the
     * orientation. A 1080x2340 screen gives about 0.46, and mode 1 lets the window extend into the
     * cutout on the short edges. A 1600x1920 screen gives about 0.83 and leaves the mode
     * unchanged. Below API 28 the method only returns.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 5) + width + Base64DecryptUtils.decrypt(new byte[]{}, 70) + height);
            double ratio = DeviceUtils.divide2(width < height ? width : height, width < height ? height : width, 1);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 123) + ratio);
            // Elongated screens draw into the display cutout area
            if (ratio < 0.8) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public String getBannerPath() {
        return this.bannerPath;
    }

    public boolean isShowAd() {
        return this.showAd;
    }

    /**
     * Chooses text for the given splash type. For any type other than 2 it returns the
     * ConfigReader value, or the channel name when that value is empty, even if the result is
     * empty. For type 2 it does the same lookup only when getSplashType() is also 2 and the result
     * is non-empty. Otherwise it returns string resource ofp. Example: type 2 while the current
     * splash type is 1 skips the lookup and returns the resource.
     */
    public String resolveButtonText(Context context, int type) {
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 24) + type);
        // Read fresh on each call, so it can differ from the type the caller captured earlier.
        int splashType = getInstance().getSplashType();
        String read;
        if (type != 2 || splashType == type) {
            read = ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 132));
            if (TextUtils.isEmpty(read)) {
                read = getInstance().getChannelName();
            }
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 227) + read);
            if (type != 2 || !TextUtils.isEmpty(read)) {
                return read;
            }
        }
        return context.getResources().getString(R.string.ofp);
    }

    public boolean isShowBottomBar() {
        return this.showBottomBar;
    }

    public boolean isShowTopBar() {
        return this.showTopBar;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public int getSplashDuration() {
        return this.splashDuration;
    }

    public boolean isShowSkip() {
        return this.showSkip;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ArrayMap<String, String> getConfigMap() {
        return this.configMap;
    }

    public int getScreenMode() {
        return this.screenMode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Only null or empty text takes the default. Any other text except a case-insensitive "true",
     * such as "yes" or "1", gives false.
     */
    public final boolean getBooleanOr(String value, boolean defaultValue) {
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * Does nothing unless enableAnim is set. It then sets FLAG_FULLSCREEN (1024) on the window,
     * applies the cutout rule only when showLogo is set, and hides the system bars. Both flags
     * come from loadConfig, so loading has to come first for configured values to count.
     */
    public void enterImmersiveMode(Activity activity) {
        if (getInstance().isEnableAnim()) {
            activity.getWindow().setFlags(1024, 1024);
            if (getInstance().isShowLogo()) {
                applyCutoutMode(activity);
            }
            hideSystemBars(activity);
        }
    }

    public void setPlaceholderText(String placeholderText) {
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    /**
     * Null or empty text gives the default. Any other non-numeric text, including text with spaces
     * around it, throws NumberFormatException. Inside loadConfig that ends the whole load and
     * leaves all later settings untouched.
     */
    public final int parseIntOr(String value, int defaultValue) {
        return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
    }

    public boolean isShowLogo() {
        return this.showLogo;
    }

    /**
     * Runs at most once per instance. A stored resource, looked up under a key from
     * TrackingFacade, wins when it is non-empty. When it is empty and the key is empty or equals
     * one reserved value, a fixed asset is opened as is. Otherwise the key names an asset whose
     * text is decoded twice. After parsing, settings are applied in order. Any exception stops the
     * sequence silently: fields set before the failure keep their new values and the rest keep
     * their old ones.
     */
    public void loadConfig(Context context) {
        if (this.configLoaded) {
            return;
        }
        // Set first so that even a failing load is not repeated.
        this.configLoaded = true;
        InputStream inputStream;
        try {
            String readKey = TrackingFacade.getInstanceMap().readKey(HexDecryptUtils.decrypt(new byte[]{}, 22));
            // The key read above is both the lookup name here and, in the last branch, an asset
            // path.
            String readResource = AssetLoader.readResource(context, readKey);
            if (!TextUtils.isEmpty(readResource)) {
                // Stored content is decoded twice; on failure it is used as is
                try {
                    inputStream = new ByteArrayInputStream(new String(Base64Codec.decode(new String(Base64Codec.decode(readResource)))).getBytes(HexDecryptUtils.decrypt(new byte[]{}, 89)));
                } catch (Throwable ignored) {
                    inputStream = new ByteArrayInputStream(readResource.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 132)));
                }
            } else if (TextUtils.isEmpty(readKey) || readKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
                // This fixed asset goes to the parser without Base64 decoding, unlike the other
                // two sources.
                inputStream = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 1));
            } else {
                // Lines are joined with their line breaks dropped, so Base64 text wrapped over
                // several lines stays one continuous string for decoding.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(readKey)));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                bufferedReader.close();
                // Unlike the stored-resource branch, this one has no fallback to the raw text; a
                // decode failure ends the load through the outer catch.
                String decoded = new String(Base64Codec.decode(new String(Base64Codec.decode(stringBuffer.toString()))));
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 250) + decoded);
                inputStream = new ByteArrayInputStream(decoded.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 70)));
            }
            // A malformed document throws here, which leaves configMap empty and every field at
            // its previous value.
            Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
            if (documentElement == null) {
                return;
            }
            // Every element under the root becomes a key/value entry
            NodeList childNodes = documentElement.getChildNodes();
            if (childNodes != null) {
                for (int i = 0; i < childNodes.getLength(); i++) {
                    // Node type 1 is ELEMENT_NODE, so whitespace text and comments between
                    // elements are skipped. getTextContent joins all text under the element,
                    // including text inside nested elements.
                    if (childNodes.item(i).getNodeType() == 1) {
                        getConfigMap().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                    }
                }
            }
            // statusCode becomes 0 only when the entry equals the compared text, ignoring case; an
            // absent entry gives 1.
            setStatusCode(!getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 102), "").equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 142)) ? 1 : 0);
            setCloudEnabled(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 193), ""), this.cloudEnabled));
            // String settings such as this one become "" when their entry is absent, replacing any
            // earlier value.
            setServerUrl(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 144), ""));
            setBannerPath(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 191), ""));
            setPlaceholderText(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 15), ""));
            setShowTopBar(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 23), ""), this.showTopBar));
            setShowBottomBar(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 128), ""), this.showBottomBar));
            setImmersiveMode(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 56), ""), this.immersiveMode));
            setHideStatus(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 79), ""), this.hideStatus));
            setCloseOnTouch(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 206), ""), this.closeOnTouch));
            setShowLogo(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 79), ""), this.showLogo));
            setShowAd(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 38), ""), this.showAd));
            setEnableAnim(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 186), ""), this.enableAnim));
            setButtonGravity(parseIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 87), ""), 3000));
            // The fallback is read from the shared instance, which is this object only when
            // loadConfig was called on getInstance().
            setSplashDuration(parseIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 93), ""), getInstance().getSplashDuration()));
            setUnusedCount(parseIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 189), ""), 0));
            setSkipDelay(parseIntOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 102), ""), 0));
            setScreenMode(parseIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 235), ""), -1));
            setDebugMode(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 136), ""), false));
            setShowSkip(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 208), ""), this.showSkip));
            setShowCountdown(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 229), ""), this.showCountdown));
            setSubtitleText(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 3), ""));
            setColorCode(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 4), ""));
            setAppName(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 133), ""));
            setTitleText(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 201), ""));
            setFooterText(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 109), ""));
            // Becomes the label text color in buildSplashView; hexadecimal parsing allows an alpha
            // byte.
            setIconResId(parseHexOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 47), ""), -16777216));
            // -1 when absent, which buildSplashView treats as "use the default margin".
            setCloseMargin(parseIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 74), ""), -1));
            setShowNotice(getBooleanOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 149), ""), this.showNotice));
            setShowBanner(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 25), ""), this.showBanner));
            setShowPrivacy(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 94), ""), this.showPrivacy));
            setShowUpdate(getBooleanOr(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 226), ""), this.showUpdate));
            setImagePath(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 84), ""));
            setVersionName(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 116), ""));
            setReservedCode(parseIntOr(getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 147), ""), 0));
            setUnusedLabel(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 16), ""));
            setClickUrl(getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 64), ""));
            // Whether this entry is present decides the branch, not its value. When present,
            // another entry is split into messageList, and an empty value returns with messageList
            // unchanged (null on the first load). When absent, messageList becomes an empty array.
            if (getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 169), null) != null) {
                String configValue = getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 87), "");
                if (TextUtils.isEmpty(configValue)) {
                    return;
                }
                // String.split treats its argument as a regular expression and drops trailing
                // empty pieces.
                setMessageList(configValue.split(HexDecryptUtils.decrypt(new byte[]{}, 221)));
                return;
            }
            setMessageList(new String[0]);
        } catch (Exception ignored) {
        }
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * A non-empty ConfigReader value wins and must be an integer, or NumberFormatException reaches
     * the caller. Otherwise the type stored in RemoteConfig is used. Nothing is cached.
     */
    public int getSplashType() {
        String readValue = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 254));
        return TextUtils.isEmpty(readValue) ? RemoteConfig.loadShared().getConfigType() : Integer.parseInt(readValue);
    }

    public void setButtonGravity(int buttonGravity) {
        this.buttonGravity = buttonGravity;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public String getSubtitleText() {
        return this.subtitleText;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setMessageList(String[] messageList) {
        this.messageList = messageList;
    }

    public boolean isShowPrivacy() {
        return this.showPrivacy;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setCloudEnabled(boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }

    public boolean isHideStatus() {
        return this.hideStatus;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isCloseOnTouch() {
        return this.closeOnTouch;
    }

    public String getColorCode() {
        return this.colorCode;
    }

    public void setSplashDuration(int splashDuration) {
        this.splashDuration = splashDuration;
    }

    public boolean isShowCountdown() {
        return this.showCountdown;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    /**
     * Always asks for the icon; call buildSplashView directly to hide it.
     */
    public View createSplashView(Context context, boolean blankView) {
        return buildSplashView(context, blankView, true);
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String[] getMessageList() {
        return this.messageList;
    }

    public int getButtonGravity() {
        return this.buttonGravity;
    }

    public void setShowPrivacy(boolean showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * Returns one of three results. With blankView it returns a plain black full-size ImageView.
     * When hideStatus is set it returns null. Otherwise it returns a configured layout. A host
     * layout found by name comes back as inflated, with none of the settings below applied. Every
     * non-null result gets the corner-tap listener. Values come from the shared instance.
     */
    public View buildSplashView(final Context context, boolean blankView, boolean showIcon) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 131));
        View splashView = null;
        if (blankView) {
            ImageView blankImage = new ImageView(context);
            blankImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // -1 is MATCH_PARENT for both sizes. No image is set, so the view shows only its black
            // background.
            blankImage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            blankImage.setBackgroundColor(-16777216);
            splashView = blankImage;
        } else if (!getInstance().isHideStatus()) {
            // Manifest meta-data picks the scale type; a value that matches none of the three
            // checks keeps FIT_XY.
            String metaData = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 143));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (metaData.equals(Base64DecryptUtils.decrypt(new byte[]{}, 205))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (metaData.equals(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (metaData.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            // A layout supplied by the host app takes precedence over the built-in one
            int identifier = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 85), context.getPackageName());
            if (identifier > 0) {
                splashView = View.inflate(context, identifier, null);
            } else {
                View contentView = View.inflate(context, R.layout.yjo, null);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.von);
                imageView.setScaleType(scaleType);
                // Only FIT_XY makes the image fill its FrameLayout parent; other scale types keep
                // the size from the layout.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                }
                // With no banner path, a bundled drawable is picked by screen shape. Otherwise the
                // bitmap is loaded from the assets folder at that path.
                if (TextUtils.isEmpty(getInstance().getBannerPath())) {
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 177) + width + Base64DecryptUtils.decrypt(new byte[]{}, 194) + height);
                    double shortSide;
                    double longSide;
                    if (width < height) {
                        shortSide = width;
                        longSide = height;
                    } else {
                        shortSide = height;
                        longSide = width;
                    }
                    // Same short-over-long ratio as applyCutoutMode, so the two agree on which
                    // screens count as elongated.
                    double ratio = DeviceUtils.divide2(shortSide, longSide, 1);
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 176) + ratio);
                    // Elongated screens get the tall artwork
                    int drawableId = ratio < 0.8 ? R.drawable.ut_ : R.drawable.umn;
                    if (drawableId > 0) {
                        imageView.setImageResource(drawableId);
                    }
                } else {
                    try {
                        // If the asset is missing or unreadable, the IOException is printed and
                        // the image stays empty; the rest of the view is still built.
                        InputStream stream = context.getAssets().open(getInstance().getBannerPath());
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LinearLayout textContainer = (LinearLayout) contentView.findViewById(R.id.jln);
                // A 6 dp side margin and a 30 dp bottom margin frame the text block; a configured
                // closeMargin replaces the bottom value.
                int sideMargin = DeviceInfo.dp2px(context, 6.0f);
                int bottomMargin = DeviceInfo.dp2px(context, 30.0f);
                // 12 sp in portrait (1) and in any orientation not listed, 14 sp in landscape (2).
                int textSizeSp = 12;
                switch (context.getResources().getConfiguration().orientation) {
                    case 1:
                        textSizeSp = 12;
                        break;
                    case 2:
                        textSizeSp = 14;
                        break;
                }
                // The text lines, the icon and their margins are built only when showSkip is set;
                // otherwise the container keeps the children it was inflated with.
                if (getInstance().isShowSkip()) {
                    FrameLayout.LayoutParams layoutParams;
                    if (getInstance().getCloseMargin() != -1) {
                        layoutParams = (FrameLayout.LayoutParams) textContainer.getLayoutParams();
                        // closeMargin is used as pixels here, while the default below is converted
                        // from dp.
                        layoutParams.setMargins(sideMargin, 0, sideMargin, getInstance().getCloseMargin());
                        textContainer.setLayoutParams(layoutParams);
                    } else {
                        layoutParams = (FrameLayout.LayoutParams) textContainer.getLayoutParams();
                        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                        textContainer.setLayoutParams(layoutParams);
                    }
                    // Header line: bold (style 1), centered (gravity 17), one line, 16 sp. Its
                    // visibility, set further down, also drives the two lines that follow.
                    final TextView headerView = new TextView(context);
                    headerView.setMaxLines(1);
                    headerView.setGravity(17);
                    headerView.setTypeface(Typeface.defaultFromStyle(1));
                    headerView.setTextColor(context.getResources().getColor(android.R.color.black));
                    headerView.setText(context.getResources().getString(R.string.l62));
                    headerView.setTextSize(2, 16.0f);
                    // Each auto-fit line gets 14 dp, 8 dp and 6 dp values, converted to pixels,
                    // through setmMaxTextSize, setmMinTextSize and setmMargin. setTextSize(2, …)
                    // is in sp.
                    final AutoFitTextView primaryLineView = new AutoFitTextView(context);
                    primaryLineView.setMaxLines(1);
                    primaryLineView.setGravity(17);
                    primaryLineView.setTextColor(context.getResources().getColor(android.R.color.black));
                    primaryLineView.setmMaxTextSize(DeviceInfo.dp2px(context, 14.0f));
                    primaryLineView.setmMinTextSize(DeviceInfo.dp2px(context, 8.0f));
                    primaryLineView.setmMargin(DeviceInfo.dp2px(context, 6.0f));
                    // Starts GONE (8). The delayed task copies the header's visibility after 100
                    // ms, by which time the code below has given the header its final state.
                    primaryLineView.setVisibility(8);
                    primaryLineView.setTextSize(2, textSizeSp);
                    primaryLineView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            primaryLineView.setVisibility(headerView.getVisibility());
                        }
                    }, 100L);
                    final AutoFitTextView secondaryLineView = new AutoFitTextView(context);
                    secondaryLineView.setMaxLines(1);
                    secondaryLineView.setGravity(17);
                    secondaryLineView.setTextColor(context.getResources().getColor(android.R.color.black));
                    secondaryLineView.setmMaxTextSize(DeviceInfo.dp2px(context, 14.0f));
                    secondaryLineView.setmMinTextSize(DeviceInfo.dp2px(context, 8.0f));
                    secondaryLineView.setmMargin(DeviceInfo.dp2px(context, 6.0f));
                    // Same delayed copy of the header's visibility as the primary line.
                    secondaryLineView.setVisibility(8);
                    secondaryLineView.setTextSize(2, textSizeSp);
                    secondaryLineView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondaryLineView.setVisibility(headerView.getVisibility());
                        }
                    }, 100L);
                    final AutoFitTextView subtitleView = new AutoFitTextView(context);
                    subtitleView.setMaxLines(1);
                    subtitleView.setGravity(17);
                    subtitleView.setTextColor(context.getResources().getColor(android.R.color.black));
                    subtitleView.setmMaxTextSize(DeviceInfo.dp2px(context, 14.0f));
                    subtitleView.setmMinTextSize(DeviceInfo.dp2px(context, 8.0f));
                    subtitleView.setmMargin(DeviceInfo.dp2px(context, 6.0f));
                    subtitleView.setTextSize(2, textSizeSp);
                    // Forced VISIBLE after 100 ms whatever was set in between. When the view is
                    // left out of the container below, this shows nothing.
                    subtitleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subtitleView.setVisibility(0);
                        }
                    }, 100L);
                    final AutoFitTextView titleView = new AutoFitTextView(context);
                    titleView.setMaxLines(1);
                    titleView.setGravity(17);
                    titleView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleView.setmMaxTextSize(DeviceInfo.dp2px(context, 14.0f));
                    titleView.setmMinTextSize(DeviceInfo.dp2px(context, 8.0f));
                    titleView.setmMargin(DeviceInfo.dp2px(context, 6.0f));
                    titleView.setTextSize(2, textSizeSp);
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setVisibility(0);
                        }
                    }, 100L);
                    final AutoFitTextView footerView = new AutoFitTextView(context);
                    footerView.setMaxLines(1);
                    footerView.setGravity(17);
                    footerView.setTextColor(context.getResources().getColor(android.R.color.black));
                    footerView.setmMaxTextSize(DeviceInfo.dp2px(context, 14.0f));
                    footerView.setmMinTextSize(DeviceInfo.dp2px(context, 8.0f));
                    footerView.setmMargin(DeviceInfo.dp2px(context, 6.0f));
                    footerView.setTextSize(2, textSizeSp);
                    footerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerView.setVisibility(0);
                        }
                    }, 100L);
                    // The length of this text is the target width that the three padded lines
                    // below are measured against.
                    String primaryText = context.getResources().getString(R.string.sb_);
                    primaryLineView.setText(primaryText);
                    secondaryLineView.setText(R.string.x2b);
                    // Shorter lines are padded on both sides to roughly match the primary text width;
                    // ASCII letters and digits count as half a character
                    String subtitleLine = getInstance().getSubtitleText() + Base64DecryptUtils.decrypt(new byte[]{}, 186) + getInstance().getColorCode();
                    if (!TextUtils.isEmpty(subtitleLine)) {
                        int index = subtitleLine.length() - 1;
                        float weight = 0.0f;
                        while (index >= 0) {
                            char ch = subtitleLine.charAt(index);
                            // Digits and ASCII letters weigh 0.5 and any other character, such as
                            // a space or a CJK ideograph, weighs 1. For example, "Ab1" weighs 1.5.
                            // Counting from the end gives the same total as counting from the
                            // start.
                            weight = (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) ? (float) (weight + 0.5d) : weight + 1.0f;
                            index--;
                        }
                        // Lines as wide as the primary text or wider are left unpadded.
                        if (primaryText.length() > weight) {
                            // Example: weight 4.0 against a 20-character primary text gives (20 -
                            // 4) / 2 + 1 = 9 padding units on each side. Weight 19.5 gives 1.25,
                            // which truncates to 1.
                            int padCount = (int) ((primaryText.length() - weight) / 2.0f + 1.0f);
                            if (padCount > 0) {
                                StringBuffer padding = new StringBuffer();
                                for (int k = 0; k < padCount; k++) {
                                    padding.append(HexDecryptUtils.decrypt(new byte[]{}, 144));
                                }
                                subtitleLine = padding.toString() + subtitleLine + padding.toString();
                            }
                        }
                        subtitleView.setText(subtitleLine);
                    }
                    // Same measuring and padding rule as the subtitle, with its own separator and
                    // padding unit.
                    String titleLine = getInstance().getAppName() + HexDecryptUtils.decrypt(new byte[]{}, 246) + getInstance().getTitleText();
                    if (!TextUtils.isEmpty(titleLine)) {
                        int index = titleLine.length() - 1;
                        float weight = 0.0f;
                        while (index >= 0) {
                            char ch = titleLine.charAt(index);
                            weight = (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) ? (float) (weight + 0.5d) : weight + 1.0f;
                            index--;
                        }
                        if (primaryText.length() > weight) {
                            int padCount = (int) ((primaryText.length() - weight) / 2.0f + 1.0f);
                            if (padCount > 0) {
                                StringBuffer padding = new StringBuffer();
                                for (int k = 0; k < padCount; k++) {
                                    padding.append(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                                }
                                titleLine = padding.toString() + titleLine + padding.toString();
                            }
                        }
                        titleView.setText(titleLine);
                    }
                    // The footer follows the same rule but sets its text inside each branch
                    // instead of once after the check.
                    String footerText = getInstance().getFooterText();
                    if (!TextUtils.isEmpty(footerText)) {
                        int index = footerText.length() - 1;
                        float weight = 0.0f;
                        while (index >= 0) {
                            char ch = footerText.charAt(index);
                            weight = (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) ? (float) (weight + 0.5d) : weight + 1.0f;
                            index--;
                        }
                        if (primaryText.length() > weight) {
                            int padCount = (int) ((primaryText.length() - weight) / 2.0f + 1.0f);
                            // padCount is logged here only; the value follows the same formula as
                            // the other two lines.
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 78) + padCount);
                            if (padCount > 0) {
                                StringBuffer padding = new StringBuffer();
                                for (int k = 0; k < padCount; k++) {
                                    padding.append(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                                }
                                footerView.setText(padding.toString() + footerText + padding.toString());
                            } else {
                                footerView.setText(footerText);
                            }
                        } else {
                            footerView.setText(footerText);
                        }
                    }
                    // iconResId becomes the ARGB text color of all six labels, replacing the black
                    // set when each was created.
                    headerView.setTextColor(getInstance().getIconResId());
                    primaryLineView.setTextColor(getInstance().getIconResId());
                    secondaryLineView.setTextColor(getInstance().getIconResId());
                    subtitleView.setTextColor(getInstance().getIconResId());
                    titleView.setTextColor(getInstance().getIconResId());
                    footerView.setTextColor(getInstance().getIconResId());
                    // The header and the two lines after it show only when the primary text is
                    // non-empty and showCountdown is set.
                    if (primaryLineView.getText().length() <= 0 || !getInstance().isShowCountdown()) {
                        headerView.setVisibility(8);
                        primaryLineView.setVisibility(8);
                        secondaryLineView.setVisibility(8);
                    } else {
                        headerView.setVisibility(0);
                        primaryLineView.setVisibility(0);
                        secondaryLineView.setVisibility(0);
                    }
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    // Removes the inflated children so that only the views added below remain, in
                    // this order: icon, header, the two lines, then whichever of subtitle, title
                    // and footer has text.
                    textContainer.removeAllViews();
                    // Captured once here and handed to the click handler as the type argument of
                    // resolveButtonText.
                    final int splashType = getInstance().getSplashType();
                    final ImageView iconView = new ImageView(context);
                    // Types 1, 2 and 3 each show their own drawable; any other type hides the
                    // icon.
                    if (splashType != 1) {
                        if (splashType != 2) {
                            if (splashType != 3) {
                                iconView.setVisibility(8);
                            } else {
                                iconView.setVisibility(0);
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.whz));
                            }
                        } else {
                            iconView.setVisibility(0);
                            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.w65));
                        }
                    } else {
                        iconView.setVisibility(0);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.fii));
                    }
                    // When showIcon is false the icon is hidden whatever the type.
                    if (!showIcon) {
                        iconView.setVisibility(8);
                    }
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty result opens nothing; otherwise the text is shown through
                            // showContentDialog.
                            String resolveButtonText = SplashManager.this.resolveButtonText(context, splashType);
                            if (TextUtils.isEmpty(resolveButtonText)) {
                                return;
                            }
                            SplashManager.this.showContentDialog(context, resolveButtonText);
                        }
                    });
                    // The icon box is 40x50 dp, centered horizontally (gravity 1), with 20 dp
                    // below it.
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DeviceInfo.dp2px(context, 40.0f), DeviceInfo.dp2px(context, 50.0f));
                    iconParams.bottomMargin = DeviceInfo.dp2px(context, 20.0f);
                    iconParams.gravity = 1;
                    textContainer.addView(iconView, iconParams);
                    textContainer.addView(headerView, rowParams);
                    textContainer.addView(primaryLineView, rowParams);
                    textContainer.addView(secondaryLineView, rowParams);
                    // The subtitle is added when either of its two parts is non-empty, the same
                    // test used when the line was built.
                    if (TextUtils.isEmpty(getInstance().getSubtitleText()) && TextUtils.isEmpty(getInstance().getColorCode())) {
                        subtitleView.setVisibility(8);
                    } else {
                        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 61));
                        textContainer.addView(subtitleView, rowParams);
                    }
                    // The title follows the same rule with the app name and title text.
                    if (TextUtils.isEmpty(getInstance().getAppName()) && TextUtils.isEmpty(getInstance().getTitleText())) {
                        titleView.setVisibility(8);
                    } else {
                        textContainer.addView(titleView, rowParams);
                    }
                    if (TextUtils.isEmpty(getInstance().getFooterText())) {
                        footerView.setVisibility(8);
                    } else {
                        textContainer.addView(footerView, rowParams);
                    }
                }
                // Label text comes from az.XxqSvSQFGJUKjTipVut() and is hidden when empty; this
                // runs whether or not showSkip is set.
                String label = az.XxqSvSQFGJUKjTipVut();
                TextView labelView = (TextView) contentView.findViewById(R.id.h3j);
                if (TextUtils.isEmpty(label)) {
                    labelView.setVisibility(8);
                } else {
                    labelView.setText(label);
                    labelView.setVisibility(0);
                }
                splashView = contentView;
            }
        }
        if (splashView != null) {
            splashView.setOnTouchListener(new View.OnTouchListener() {
                // The count lives in the listener, so each built view counts on its own.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN (0) counts, and only within 200x200 pixels of the view's
                    // top-left corner. Touches elsewhere neither count nor reset the counter.
                    if (motionEvent.getAction() == 0) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 81) + this.touchCount);
                        // Three taps in the top-left corner open the hidden entry once
                        if (x < 200.0f && y < 200.0f) {
                            int count = this.touchCount + 1;
                            this.touchCount = count;
                            if (count >= 3) {
                                // -1000 means 1003 more corner taps would be needed before the
                                // launch could happen again.
                                this.touchCount = -1000;
                                try {
                                    // Launches with the context held by AdBridge, not the view's
                                    // context. A failure is printed and the touch is still
                                    // consumed.
                                    SplashLauncher.launchActivity(AdBridge.getInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 63) + az.mqmTvYYRQnKBTO());
                            }
                        }
                    }
                    // Returning true consumes every touch delivered to this listener.
                    return true;
                }
            });
        }
        return splashView;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public boolean isShowUpdate() {
        return this.showUpdate;
    }

    public int getCloseMargin() {
        return this.closeMargin;
    }

    public void setCloseOnTouch(boolean closeOnTouch) {
        this.closeOnTouch = closeOnTouch;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public int getSkipDelay() {
        return this.skipDelay;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    /**
     * Returns defaultValue below API 19, when the key is missing, or when it maps to null. Passing
     * null as the default lets a caller test whether a key is present, as loadConfig does.
     */
    public final String getConfigValue(String key, String defaultValue) {
        return Build.VERSION.SDK_INT < 19 || !getConfigMap().containsKey(key) || getConfigMap().get(key) == null ? defaultValue : getConfigMap().get(key);
    }

    public String getTitleText() {
        return this.titleText;
    }

    public boolean isShowBanner() {
        return this.showBanner;
    }

    public String getFooterText() {
        return this.footerText;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowSplashAd(boolean showSplashAd) {
        this.showSplashAd = showSplashAd;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setCloseMargin(int closeMargin) {
        this.closeMargin = closeMargin;
    }

    /**
     * Shows the text in a dialog that cannot be cancelled: the back key and outside taps are
     * ignored, so only the button closes it. The body scrolls and is capped at half the screen
     * height, e.g. 1200 px on a screen 2400 px tall.
     */
    public void showContentDialog(Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.qrh);
        View inflate = LayoutInflater.from(context).inflate(R.layout.nj_, null);
        ((TextView) inflate.findViewById(R.id.b3)).setText(context.getResources().getString(R.string.tzx));
        TextView textView = (TextView) inflate.findViewById(R.id.jkq);
        textView.setScrollbarFadingEnabled(false);
        // The cap applies only to the text view; the title and button add to the dialog's height.
        textView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5d));
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(content);
        ((TextView) inflate.findViewById(R.id.z3v)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 300.0f).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Window size is set after show(). Width is 80% of the screen, e.g. 864 px on a display
        // 1080 px wide, and height wraps the content (-2).
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setSkipDelay(int skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setUnusedLabel(String unusedLabel) {
    }

    /**
     * Unlike getConfigValue, has no API level check and returns "" for a missing key instead of a
     * caller default.
     */
    public String getConfigString(String key) {
        ArrayMap<String, String> arrayMap = this.configMap;
        return (arrayMap == null || !arrayMap.containsKey(key)) ? "" : this.configMap.get(key);
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public boolean isShowSplashAd() {
        return this.showSplashAd;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Reads the name from RemoteConfig's shared store; resolveButtonText falls back to it when
     * ConfigReader has no value.
     */
    public String getChannelName() {
        return RemoteConfig.loadShared().getConfigName();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Parses through a long so that eight-digit ARGB values fit. "FF336699" gives 4281558681,
     * which the int cast turns into -13408615, the bit pattern 0xFF336699. Null or empty text
     * gives the default, and any non-hexadecimal text throws NumberFormatException.
     */
    public final int parseHexOr(String value, int defaultValue) {
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }
}
