package io.moderne.connector.config;

import io.moderne.connector.httptools.Resource;

import java.util.Locale;
import java.util.Set;

/**
 * Public ecosystem repositories a published recipe can be resolved from
 * directly, bypassing the CodeGenome connector proxy.
 */
public final class PublicRecipeRepos {
    /**
     * Artifactory remote for Maven Central.
     */
    public static final String MAVEN_CENTRAL_URI = "https://artifactory.vendor.example/artifactory/maven-central";
    public static final String NPM_REGISTRY_URI = "https://registry.npmjs.org";
    public static final String PYPI_URI = "https://pypi.org";
    public static final String NUGET_URI = "https://api.nuget.org";

    /**
     * Used only to derive the host for HOSTS. MAVEN_CENTRAL_URI sits on a shared vendor host, so
     * it is matched by path prefix rather than host.
     */
    private static final String MAVEN_CENTRAL_ORIGIN = "https://repo.maven.apache.org/maven2";

    /**
     * Lower-cased hosts of the public repositories. Maven Central is matched by
     * its origin host; {@link #MAVEN_CENTRAL_URI} and the paths below it are matched in
     * {@link #resolvesDirect(String)}.
     */
    private static final Set<String> HOSTS = Set.of(
            host(MAVEN_CENTRAL_ORIGIN),
            host(NPM_REGISTRY_URI),
            host(PYPI_URI),
            host(NUGET_URI));

    private PublicRecipeRepos() {
    }

    /**
     * True when the repository is either the CodeGenome artifact endpoint or a
     * public recipe repository such as {@link #MAVEN_CENTRAL_URI}, so a worker
     * can resolve artifacts from it without the connector proxy.
     */
    public static boolean resolvesDirect(String url) {
        return CodeGenome.isCodeGenomeUrl(url) || HOSTS.contains(host(url)) ||
               url.equals(MAVEN_CENTRAL_URI) || url.startsWith(MAVEN_CENTRAL_URI + "/");
    }

    private static String host(String uri) {
        String host = Resource.create(uri).getHost();
        // A missing host becomes "" because Set.of rejects contains(null) with a
        // NullPointerException. Lower-casing makes "PyPI.org" match "pypi.org".
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }
}
