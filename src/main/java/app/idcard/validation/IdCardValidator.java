/*
 * Checks an identity number of 15 or 18 characters and returns one of a fixed set of decrypted
 * message strings rather than a boolean. validateIdNumber runs the checks in order: length, body
 * pattern via matchesBodyPattern, date pattern via matchesDatePattern, a calendar range check,
 * month and day ranges, a region prefix lookup in the table from buildRegionCodeMap, and a
 * weighted mod-11 check character. The first failing step returns at once, so each later step
 * relies on the earlier ones having passed. No state is shared between calls, and every pattern
 * and table is rebuilt each time.
 */
package app.idcard.validation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
    public IdCardValidator() {
        super();
    }

    /**
     * Returns true only when the whole string matches, since matches() needs a full match rather
     * than a substring; the pattern is compiled again on every call.
     */
    public static boolean matchesBodyPattern(String id) {
        boolean match = false;
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[0], 205));
        if(pattern.matcher(id).matches()) {
            match = true;
        }
        return match;
    }

    // 验证输入的日期是否合法
    public static boolean matchesDatePattern(String bir) {
        boolean match = false;
        // The caller joins year, month and day with decrypted separators before calling, so this
        // pattern has to agree with those separators.
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[0], 169));
        if(pattern.matcher(bir).matches()) {
            match = true;
        }

        return match;
    }

    /**
     * Builds a fresh table on each call, keyed by the two-character prefix that validateIdNumber
     * looks up; only whether a key is present matters there, never its value. Hashtable.put
     * replaces the value for a repeated key, so where two entries decrypt to the same key the
     * later one wins.
     */
    public static Hashtable buildRegionCodeMap() {
        Hashtable codeMap = new Hashtable();
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 151), Base64DecryptUtils.decrypt(new byte[0], 254));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 245), Base64DecryptUtils.decrypt(new byte[0], 230));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 28), Base64DecryptUtils.decrypt(new byte[0], 17));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 196), Base64DecryptUtils.decrypt(new byte[0], 142));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 244), Base64DecryptUtils.decrypt(new byte[0], 126));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 251), HexDecryptUtils.decrypt(new byte[0], 245));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 190), HexDecryptUtils.decrypt(new byte[0], 178));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 39), HexDecryptUtils.decrypt(new byte[0], 138));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 24), HexDecryptUtils.decrypt(new byte[0], 230));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 186), HexDecryptUtils.decrypt(new byte[0], 77));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 186), Base64DecryptUtils.decrypt(new byte[0], 122));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 207), HexDecryptUtils.decrypt(new byte[0], 178));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 234), Base64DecryptUtils.decrypt(new byte[0], 76));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 101), HexDecryptUtils.decrypt(new byte[0], 31));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 129), Base64DecryptUtils.decrypt(new byte[0], 164));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 218), HexDecryptUtils.decrypt(new byte[0], 248));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 246), HexDecryptUtils.decrypt(new byte[0], 57));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 152), Base64DecryptUtils.decrypt(new byte[0], 26));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 56), HexDecryptUtils.decrypt(new byte[0], 62));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 161), HexDecryptUtils.decrypt(new byte[0], 114));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 0), Base64DecryptUtils.decrypt(new byte[0], 232));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 161), Base64DecryptUtils.decrypt(new byte[0], 169));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 187), HexDecryptUtils.decrypt(new byte[0], 27));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 107), HexDecryptUtils.decrypt(new byte[0], 118));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 121), Base64DecryptUtils.decrypt(new byte[0], 53));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 78), Base64DecryptUtils.decrypt(new byte[0], 34));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 61), Base64DecryptUtils.decrypt(new byte[0], 147));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 255), HexDecryptUtils.decrypt(new byte[0], 42));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 151), HexDecryptUtils.decrypt(new byte[0], 64));
        codeMap.put(HexDecryptUtils.decrypt(new byte[0], 40), Base64DecryptUtils.decrypt(new byte[0], 11));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 36), HexDecryptUtils.decrypt(new byte[0], 207));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 109), Base64DecryptUtils.decrypt(new byte[0], 124));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 78), HexDecryptUtils.decrypt(new byte[0], 87));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 171), HexDecryptUtils.decrypt(new byte[0], 16));
        codeMap.put(Base64DecryptUtils.decrypt(new byte[0], 37), HexDecryptUtils.decrypt(new byte[0], 77));
        return codeMap;
    }

    /**
     * Callers must compare the returned string against the known messages to tell success,
     * returned at the end of the checksum branch, from each kind of failure.
     */
    public static String validateIdNumber(String identityCard) {
        // Eleven check characters indexed by the weighted sum modulo 11, so every remainder from 0
        // to 10 has an entry.
        String[] verCode = new String[]{Base64DecryptUtils.decrypt(new byte[0], 47), HexDecryptUtils.decrypt(new byte[0], 139), HexDecryptUtils.decrypt(new byte[0], 32), HexDecryptUtils.decrypt(new byte[0], 214), HexDecryptUtils.decrypt(new byte[0], 33), Base64DecryptUtils.decrypt(new byte[0], 226), HexDecryptUtils.decrypt(new byte[0], 161), HexDecryptUtils.decrypt(new byte[0], 27), Base64DecryptUtils.decrypt(new byte[0], 72), Base64DecryptUtils.decrypt(new byte[0], 1), Base64DecryptUtils.decrypt(new byte[0], 217)};
        // Seventeen weights, one per body character, each parsed to an int inside the checksum
        // loop.
        String[] Wi = new String[]{HexDecryptUtils.decrypt(new byte[0], 9), Base64DecryptUtils.decrypt(new byte[0], 5), HexDecryptUtils.decrypt(new byte[0], 85), Base64DecryptUtils.decrypt(new byte[0], 60), Base64DecryptUtils.decrypt(new byte[0], 157), Base64DecryptUtils.decrypt(new byte[0], 91), HexDecryptUtils.decrypt(new byte[0], 122), Base64DecryptUtils.decrypt(new byte[0], 216), Base64DecryptUtils.decrypt(new byte[0], 130), Base64DecryptUtils.decrypt(new byte[0], 68), Base64DecryptUtils.decrypt(new byte[0], 41), Base64DecryptUtils.decrypt(new byte[0], 215), HexDecryptUtils.decrypt(new byte[0], 67), Base64DecryptUtils.decrypt(new byte[0], 127), HexDecryptUtils.decrypt(new byte[0], 92), HexDecryptUtils.decrypt(new byte[0], 223), Base64DecryptUtils.decrypt(new byte[0], 4)};

        try {
            String ret;
            String Ai = "";
            // Any other length fails here, before the substring calls below could throw.
            if(identityCard.length() != 15 && identityCard.length() != 18) {
                ret = Base64DecryptUtils.decrypt(new byte[0], 24);
                return ret;
            }

            // 18 位号码去掉校验位，15 位号码补全为 17 位
            if(identityCard.length() == 18) {
                Ai = identityCard.substring(0, 17);
            } else if(identityCard.length() == 15) {
                // Keeps characters 0 to 5, inserts the decrypted piece, then appends characters 6
                // to 14, so both input lengths reach the pattern check with the same layout.
                Ai = identityCard.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[0], 220) + identityCard.substring(6, 15);
            }

            if(!matchesBodyPattern(Ai)) {
                ret = Base64DecryptUtils.decrypt(new byte[0], 122);
                return ret;
            }

            // 取出身份证的出生年月日
            String Y = Ai.substring(6, 10);
            // Fixed offsets: if characters 6 to 13 of the body are 19900315, then Y is 1990, M is
            // 03 and D is 15.
            String M = Ai.substring(10, 12);
            String D = Ai.substring(12, 14);
            String identityCardReg = Y + Base64DecryptUtils.decrypt(new byte[0], 238) + M + HexDecryptUtils.decrypt(new byte[0], 172) + D;
            if(!matchesDatePattern(identityCardReg)) {
                ret = Base64DecryptUtils.decrypt(new byte[0], 167);
                return ret;
            }

            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat e = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[0], 245));
            // gc.get(1) is Calendar.YEAR. The check fails when the birth year is more than 150
            // years back, or when the parsed date lies after the current time and the millisecond
            // difference is negative; a ParseException from e.parse goes to the catch block.
            if(gc.get(1) - Integer.parseInt(Y) > 150 || gc.getTime().getTime() - e.parse(Y + HexDecryptUtils.decrypt(new byte[0], 118) + M + Base64DecryptUtils.decrypt(new byte[0], 64) + D).getTime() < 0) {
                ret = Base64DecryptUtils.decrypt(new byte[0], 215);
                return ret;
            }

            // Month must be 1 to 12, otherwise control falls to the failure string after this
            // block; leading zeros are fine because parseInt("03") is 3.
            if(Integer.parseInt(M) <= 12 && Integer.parseInt(M) != 0) {
                // Day is limited to 1 through 31 for every month at this step.
                if(Integer.parseInt(D) > 31 || Integer.parseInt(D) == 0) {
                    ret = HexDecryptUtils.decrypt(new byte[0], 25);
                    return ret;
                }

                Hashtable address = buildRegionCodeMap();
                // Only the first two body characters choose the region, and a missing key means
                // the prefix is not in the table.
                if(address.get(Ai.substring(0, 2)) == null) {
                    ret = Base64DecryptUtils.decrypt(new byte[0], 5);
                    return ret;
                }

                int TotalmulAiWi = 0;

                // 加权求和，模 11 得到校验位
                for(int res = 0; res < 17; ++res) {
                    // Each character is parsed as one digit and multiplied by its weight; a
                    // non-digit character throws NumberFormatException, which the catch block
                    // handles.
                    TotalmulAiWi += Integer.parseInt(String.valueOf(Ai.charAt(res))) * Integer.parseInt(Wi[res]);
                }

                // Example: a total of 123 gives 123 % 11 = 2, so verCode[2] is appended to the
                // body.
                int modValue = TotalmulAiWi % 11;
                String checkedCard = Ai + verCode[modValue];
                // Only 18-character input is compared, and equals is case-sensitive, so the final
                // character must match exactly; 15-character input has no check character and goes
                // straight to success.
                if(identityCard.length() == 18 && !checkedCard.equals(identityCard)) {
                    ret = HexDecryptUtils.decrypt(new byte[0], 80);
                    return ret;
                }

                return Base64DecryptUtils.decrypt(new byte[0], 100);
            }

            // Reached only when the month is 0 or greater than 12.
            ret = Base64DecryptUtils.decrypt(new byte[0], 147);
            return ret;
        } catch (Exception exception) {
            // Any exception, including a null argument failing at length(), ends here and falls
            // through to the result below.
            exception.printStackTrace();
        }

        // The same decrypted string as the body pattern failure, so a caller cannot tell these two
        // outcomes apart by the return value.
        String result = Base64DecryptUtils.decrypt(new byte[0], 122);

        return result;
    }
}
