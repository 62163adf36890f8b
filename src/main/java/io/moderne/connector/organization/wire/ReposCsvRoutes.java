package io.moderne.connector.organization.wire;

import io.moderne.connector.util.Sha256;

/**
 * Canonical path constants for the repos-CSV connector's per-source endpoints,
 * plus helpers that derive per-source identifiers from a source URI.
 */
public final class ReposCsvRoutes {

    /**
     * {@code /organization/repos-csv/source/{sourceId}/raw}
     */
    public static final String RAW = "/organization/repos-csv/source/{sourceId}/raw";

    /**
     * {@code /organization/repos-csv/source/{sourceId}/enrich}
     */
    public static final String ENRICH = "/organization/repos-csv/source/{sourceId}/enrich";

    /**
     * {@code /organization/repos-csv/source/{sourceId}/cycle-complete}
     */
    public static final String CYCLE_COMPLETE = "/organization/repos-csv/source/{sourceId}/cycle-complete";

    /**
     * {@code /organization/repos-csv/bootstrap}
     */
    public static final String BOOTSTRAP = "/organization/repos-csv/bootstrap";

    /**
     * Length cap on {@link #sourceTag}.
     */
    private static final int MAX_ATLAS_TAG_VALUE_LENGTH = 120;

    private ReposCsvRoutes() {
        // utility holder
    }

    /**
     * Computes the deterministic key for a CSV's URI — SHA-256 hex of the full URI.
     */
    public static String sourceIdFor(String sourceUri) {
        return Sha256.hex(sourceUri);
    }

    /**
     * Builds the {@code file:} source URI for a path.
     */
    public static String fileSourceUri(String path) {
        // The path is not normalized, so different spellings of one file yield different URIs and
        // source ids.
        return "file:" + path;
    }

    /**
     * Returns the tag value for a source URI. Pass-through when the URI fits within
     * {@link #MAX_ATLAS_TAG_VALUE_LENGTH}; otherwise truncates it and appends
     * {@code "~" + sourceId[:8]} so the result stays within the cap.
     */
    public static String sourceTag(String sourceUri) {
        // A URI of exactly 120 characters is returned unchanged; a null URI throws here.
        if (sourceUri.length() <= MAX_ATLAS_TAG_VALUE_LENGTH) {
            return sourceUri;
        }
        String sourceId = sourceIdFor(sourceUri);
        String tilde = "~" + sourceId.substring(0, 8);  // 9 chars
        // Keeps the first 111 characters plus the 9-character suffix, so a 150-character URI
        // yields exactly 120; long URIs sharing that prefix still differ unless their hashes share
        // 8 characters.
        return sourceUri.substring(0, MAX_ATLAS_TAG_VALUE_LENGTH - tilde.length()) + tilde;
    }
}
