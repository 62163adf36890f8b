/*
 * Computes the lower-case hex SHA-256 of a string's UTF-8 bytes. The test gateway uses it to build
 * its ETags.
 */
package io.moderne.connector.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class Sha256 {
    private Sha256() {
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes, 64 characters.
     */
    public static String hex(String value) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply SHA-256, so this branch wraps an exception that is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
