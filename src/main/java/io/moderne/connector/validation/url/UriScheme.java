package io.moderne.connector.validation.url;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * Enumerates the supported URI schemes. The lower-case {@link #token()} is the string form.
 */
public enum UriScheme {
    HTTP,
    HTTPS,
    S3,
    GS;

    /**
     * Lower-case form of the scheme name.
     */
    public String token() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Resolves a {@link #token()} value back to its {@link UriScheme}, or {@code null} when the input
     * is null or not a supported scheme. Lowercases before matching so inputs in either case round-trip.
     */
    public static @Nullable UriScheme fromToken(@Nullable String token) {
        if (token == null) {
            return null;
        }
        // Locale.ROOT keeps case mapping independent of the default locale, so tokens such as
        // "HTTPS" match under any locale.
        String normalized = token.toLowerCase(Locale.ROOT);
        for (UriScheme s : values()) {
            if (s.token().equals(normalized)) {
                return s;
            }
        }
        // Empty and unknown tokens also yield null, never an exception.
        return null;
    }
}
