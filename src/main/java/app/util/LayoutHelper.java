/*
 * Maps short string codes to pixel sizes, screen sizes, width and height pairs, and resource ids
 * through a set of stateless static lookups. Each method follows the same path. A switch on the
 * input's hashCode picks a bucket, and an equals check against a string from HexDecryptUtils or
 * Base64DecryptUtils confirms the match and sets an index. A second switch then turns that index
 * into the result. Results come from BitmapUtils.dipToPx, DeviceInfo's minimum or maximum screen
 * size, ResourceLookup.getIdId, or plain integer arithmetic. No fields are shared, so calls may
 * come in any order, and every comparison string is decoded again on each call.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.deviceids.DeviceInfo;
import app.net.BitmapUtils;

public class LayoutHelper {

    /**
     * Returns twice the value BitmapUtils.dipToPx gives for one of four dp figures. It returns 0
     * when value is null or empty, or when it matches none of the eight decoded strings.
     */
    public static int getBannerSize(Context context, String value) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so neither reaches the
        // hashCode call below.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // -1 stands for no match; the second switch sends it to its default branch.
        int index = -1;
        // The hash only narrows the candidates; the equals check in each case must also pass, so a
        // different string that shares a hash leaves index at -1.
        switch (value.hashCode()) {
            case -791633789:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 169))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        int dpSize;
        // Indices pair up on one size, so two distinct input strings give the same result: 0 and
        // 1, 2 and 3, 4 and 5, 6 and 7.
        switch (index) {
            case 0:
            case 1:
                dpSize = 10;
                break;
            case 2:
            case 3:
                dpSize = 60;
                break;
            case 4:
            case 5:
                dpSize = 177;
                break;
            case 6:
            case 7:
                dpSize = 270;
                break;
            default:
                // Returning here skips dipToPx, so an unrecognised value gives 0, the same answer
                // as null or empty input.
                return 0;
        }
        // Example: a value matched to index 2 gives dpSize 60; if dipToPx returns 180 for that,
        // the method returns 360.
        return BitmapUtils.dipToPx(context, dpSize) * 2;
    }

    /**
     * Reports true for a non-empty type that matches none of sixteen decoded strings. It reports
     * false both for a match and for null or empty input, so a false result cannot tell empty
     * input from a recognised one.
     */
    public static boolean isUnknownType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Starting at false means any hash outside the sixteen cases, or a hash hit whose equals
        // fails, counts as unrecognised.
        boolean known = false;
        switch (type.hashCode()) {
            case -791633793:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                break;
            case -791633792:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13));
                break;
            case -791633791:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                break;
            case -791633790:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 182));
                break;
            case -791633789:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 43));
                break;
            case -791633788:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 174));
                break;
            case -791633787:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 104));
                break;
            case -791633786:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                break;
            case 1733928081:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112));
                break;
            case 1733928082:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 195));
                break;
            case 1733928083:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                break;
            case 1733928084:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                break;
            case 1733928085:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 65));
                break;
            case 1733928086:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 71));
                break;
            case 1733928087:
                known = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                break;
            case 1733928088:
                known = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 81));
                break;
            default:
                break;
        }
        // The negation turns the match flag into the unknown answer; the empty check returns
        // before this point, so its false is not inverted.
        return !known;
    }

    /**
     * Turns value into an id from ResourceLookup.getIdId, choosing the name to look up from six
     * decoded candidates. One is for null or empty input, four are shared by pairs of matched
     * indices, and one is the default.
     */
    public static int decodeSizeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            // Empty or null input gets its own name here, separate from the default used when a
            // non-empty value fails to match.
            return ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 79));
        }
        // Sixteen strings can set an index from 0 to 15, but the second switch handles only 0
        // through 7.
        int index = -1;
        switch (value.hashCode()) {
            case -791633793:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        String resId;
        // Indices 8 to 15 have no case, so those eight recognised strings resolve exactly like an
        // unmatched value. Example: a value in the bucket for hash -791633793 sets index 10 and
        // takes the default name.
        switch (index) {
            case 0:
            case 1:
                resId = HexDecryptUtils.decrypt(new byte[]{}, 55);
                break;
            case 2:
            case 3:
                resId = Base64DecryptUtils.decrypt(new byte[]{}, 234);
                break;
            case 4:
            case 5:
                resId = HexDecryptUtils.decrypt(new byte[]{}, 26);
                break;
            case 6:
            case 7:
                resId = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                break;
            default:
                resId = HexDecryptUtils.decrypt(new byte[]{}, 148);
                break;
        }
        return ResourceLookup.getIdId(resId);
    }

    /**
     * Returns DeviceInfo's minimum screen size when size matches one of four decoded strings, at
     * indices 0 to 3. Anything else gets the maximum, including the other four recognised strings.
     * size must be non-null, because hashCode is called on it with no empty check.
     */
    public static int getAdaptiveSize(Context context, String size) {
        int index = -1;
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // isCustomSize is true for indices 4 to 7 and for -1 alike, so matching one of those four
        // strings has the same effect as no match at all.
        boolean isCustomSize = index != 0 && index != 1 && index != 2 && index != 3;
        // getPlatformSize uses the same hash buckets and indices but swaps which branch gets the
        // minimum and which the maximum.
        return isCustomSize ? DeviceInfo.getMaxScreenSize(context) : DeviceInfo.getMinScreenSize(context);
    }

    /**
     * Same shape as isUnknownType over six decoded names: true only for a non-empty name equal to
     * none of them, false for a match and for null or empty input.
     */
    public static boolean isUnsupportedName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        boolean supported = false;
        switch (name.hashCode()) {
            case -158236773:
                supported = name.equals(HexDecryptUtils.decrypt(new byte[]{}, 20));
                break;
            case -158236772:
                supported = name.equals(HexDecryptUtils.decrypt(new byte[]{}, 83));
                break;
            case -158236771:
                supported = name.equals(HexDecryptUtils.decrypt(new byte[]{}, 128));
                break;
            case 543108269:
                supported = name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                break;
            case 543108270:
                supported = name.equals(HexDecryptUtils.decrypt(new byte[]{}, 219));
                break;
            case 543108271:
                supported = name.equals(HexDecryptUtils.decrypt(new byte[]{}, 114));
                break;
            default:
                break;
        }
        return !supported;
    }

    /**
     * Maps code to an id from ResourceLookup.getIdId using three possible names. One is for null
     * or empty input, one for the strings that set index 0 or 1, and one for everything else.
     */
    public static int parseDeviceCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 240));
        }
        int index = -1;
        switch (code.hashCode()) {
            case -791633791:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        String id;
        // Indices 2 and 3 are set above but fall into the else branch with unmatched codes, so
        // only two of the four recognised strings change the outcome.
        if (index == 0 || index == 1) {
            id = HexDecryptUtils.decrypt(new byte[]{}, 138);
        } else {
            id = Base64DecryptUtils.decrypt(new byte[]{}, 12);
        }
        return ResourceLookup.getIdId(id);
    }

    /**
     * Returns true only when type is non-empty and equal to none of five decoded strings; null or
     * empty input returns false before any comparison.
     */
    public static boolean isInvalidMode(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        boolean valid = false;
        switch (type.hashCode()) {
            case -336959851:
                valid = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                break;
            case -336959850:
                valid = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 255));
                break;
            case -336959849:
                valid = type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                break;
            case -336959848:
                valid = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 180));
                break;
            case -336959847:
                valid = type.equals(HexDecryptUtils.decrypt(new byte[]{}, 27));
                break;
            default:
                break;
        }
        return !valid;
    }

    /**
     * Uses the same hash buckets and index mapping as getAdaptiveSize, with the choice reversed.
     * Its four strings at indices 0 to 3 select the maximum screen size, and every other input,
     * recognised at 4 to 7 or not, gets the minimum. size must be non-null, since there is no
     * empty check.
     */
    public static int getPlatformSize(Context context, String size) {
        int index = -1;
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 79))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 207))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Only indices 0 to 3 make this false; the -1 left by an unmatched string makes it true.
        boolean isCustomSize = index != 0 && index != 1 && index != 2 && index != 3;
        return isCustomSize ? DeviceInfo.getMinScreenSize(context) : DeviceInfo.getMaxScreenSize(context);
    }

    /**
     * Resolves adCode to an id from ResourceLookup.getIdId by choosing one of six names. Null or
     * empty input has a dedicated one, indices 0, 1 and 2 have one each, indices 3 to 14 share
     * one, and index 15 and unmatched codes get the default.
     */
    public static int parseLayoutCode(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return ResourceLookup.getIdId(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        }
        // Cases assign indices out of hash order, so what decides the result is the index each
        // bucket sets, not where the bucket sits in this switch.
        int index = -1;
        switch (adCode.hashCode()) {
            case -791633793:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 249))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 206))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 241))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 49))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        String value;
        // Example: a code in the bucket for hash 1733928081 sets index 15, which has no case, so
        // it resolves like an unknown code; a code in the bucket for hash -791633789 sets 11 and
        // takes the shared branch.
        switch (index) {
            case 0:
                value = HexDecryptUtils.decrypt(new byte[]{}, 191);
                break;
            case 1:
                value = HexDecryptUtils.decrypt(new byte[]{}, 59);
                break;
            case 2:
                value = HexDecryptUtils.decrypt(new byte[]{}, 76);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Twelve indices share this single name, so any of those twelve strings gives the
                // same id.
                value = Base64DecryptUtils.decrypt(new byte[]{}, 205);
                break;
            default:
                value = HexDecryptUtils.decrypt(new byte[]{}, 83);
                break;
        }
        return ResourceLookup.getIdId(value);
    }

    /**
     * Returns a new two-element array, width then height. One input side is raised to a floor and
     * the other is recomputed from it, discarding the value passed for that side. size must be
     * non-null, since hashCode is called on it with no empty check.
     */
    public static int[] computeDimensions(String size, int width, int height) {
        int index = -1;
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 125))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // One side is raised to a minimum, the other follows at 9/16 of it
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Example: width 400 becomes 650 and height 650 * 9 / 16 = 365 after integer
                // truncation; width 800 stays and height becomes 450. The height argument is never
                // read in this branch.
                width = width >= 650 ? width : 650;
                height = width * 9 / 16;
                break;
            case 4:
            case 5:
                // Example: height 500 becomes 650 and width 365; height 1280 stays and width
                // becomes 720. The width argument is never read here.
                height = height >= 650 ? height : 650;
                width = height * 9 / 16;
                break;
            default:
                // Example: height 800 becomes 1000 and width 9000 / 16 = 562, truncated from
                // 562.5.
                height = height >= 1000 ? height : 1000;
                width = height * 9 / 16;
                break;
        }
        // Callers read the pair by position, element 0 as width and element 1 as height.
        return new int[]{width, height};
    }

    /**
     * Uses the same null check, hash buckets, index mapping and doubling as getBannerSize, but the
     * pairs get 295, 190, 60 and 12 dp. The size therefore falls as the index rises, the reverse
     * of getBannerSize.
     */
    public static int getFixedSize(Context context, String size) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        int index = -1;
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        int dpSize;
        switch (index) {
            case 0:
            case 1:
                dpSize = 295;
                break;
            case 2:
            case 3:
                dpSize = 190;
                break;
            case 4:
            case 5:
                dpSize = 60;
                break;
            case 6:
            case 7:
                dpSize = 12;
                break;
            default:
                // An unmatched size returns 0 directly, matching the null or empty result, so a 0
                // cannot tell those two cases apart.
                return 0;
        }
        // Example: index 0 gives 295 dp; if dipToPx returns 590 for that, the method returns 1180.
        return BitmapUtils.dipToPx(context, dpSize) * 2;
    }

    /**
     * Chooses among four names for ResourceLookup.getIdId. One is for null or empty size, one is
     * shared by indices 0 and 1, one is for index 2, and a default is shared by indices 3 to 5 and
     * unmatched strings.
     */
    public static int parseSizeLabel(String size) {
        if (TextUtils.isEmpty(size)) {
            return ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 87));
        }
        int index = -1;
        // These are the same six hash buckets that isUnsupportedName tests, though each case
        // compares against its own decoded string.
        switch (size.hashCode()) {
            case -158236773:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 22))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 104))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        String id;
        // Three of the six recognised strings, at indices 3 to 5, resolve exactly like an unknown
        // size.
        switch (index) {
            case 0:
            case 1:
                id = HexDecryptUtils.decrypt(new byte[]{}, 106);
                break;
            case 2:
                id = HexDecryptUtils.decrypt(new byte[]{}, 77);
                break;
            default:
                id = HexDecryptUtils.decrypt(new byte[]{}, 89);
                break;
        }
        return ResourceLookup.getIdId(id);
    }

    /**
     * Resolves code through ResourceLookup.getIdId with one of five names. A separate one covers
     * null or empty input, one covers index 0, one is shared by 1 and 2, one covers 3, and a
     * default covers index 4 and unmatched codes.
     */
    public static int parseLabelCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return ResourceLookup.getIdId(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        }
        int index = -1;
        // Uses the same five hash buckets as isInvalidMode. Indices are assigned out of hash
        // order: the first bucket sets 4, which has no case below and so ends at the default.
        switch (code.hashCode()) {
            case -336959851:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (code.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        String id;
        switch (index) {
            case 0:
                id = HexDecryptUtils.decrypt(new byte[]{}, 243);
                break;
            case 1:
            case 2:
                id = HexDecryptUtils.decrypt(new byte[]{}, 68);
                break;
            case 3:
                id = Base64DecryptUtils.decrypt(new byte[]{}, 90);
                break;
            default:
                id = HexDecryptUtils.decrypt(new byte[]{}, 105);
                break;
        }
        return ResourceLookup.getIdId(id);
    }
}
