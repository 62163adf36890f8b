package io.moderne.connector.config;

import io.moderne.connector.httptools.Resource;

/**
 * Constants for the Code Genome artifact repositories.
 */
public final class CodeGenome {
    public static final String HOST_URI = "https://artifacts.codegenomeproject.org";
    public static final String MAVEN_URI = HOST_URI + "/maven";
    public static final String NPM_URI = HOST_URI + "/npm";
    public static final String PYPI_URI = HOST_URI + "/pypi";
    public static final String NUGET_URI = HOST_URI + "/nuget";
    /**
     * Parsed once from HOST_URI, so only the host part is used for matching.
     */
    private static final String HOST = Resource.create(HOST_URI).getHost();

    private CodeGenome() {
    }

    /**
     * Checks whether URL is CodeGenome resource according to its host name.
     *
     * @param url URL to check
     * @return Whether URL is CodeGenome resource according to its host name
     */
    public static boolean isCodeGenomeUrl(String url) {
        // Only the host is compared, ignoring case. Scheme, port and path never affect the result,
        // so any path on this host matches.
        return HOST.equalsIgnoreCase(Resource.create(url).getHost());
    }
}
