/*
 * Returns a random version-4 UUID as a 36-character hyphenated string.
 */
package util.uuid;

import java.util.UUID;

public class UuidUtils {

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
