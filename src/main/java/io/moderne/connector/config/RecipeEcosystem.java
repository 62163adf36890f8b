package io.moderne.connector.config;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * Package ecosystems whose dependency repositories can be pointed at the Code
 * Genome artifact proxy.
 *
 * <p>Each ecosystem carries a URL path segment and two repository URIs: the Code
 * Genome proxy URI and the public registry URI.</p>
 */
public enum RecipeEcosystem {
    /**
     * MAVEN's public URI is the Artifactory remote, not repo.maven.apache.org.
     */
    MAVEN("maven", CodeGenome.MAVEN_URI, PublicRecipeRepos.MAVEN_CENTRAL_URI),
    NPM("npm", CodeGenome.NPM_URI, PublicRecipeRepos.NPM_REGISTRY_URI),
    PYPI("pypi", CodeGenome.PYPI_URI, PublicRecipeRepos.PYPI_URI),
    NUGET("nuget", CodeGenome.NUGET_URI, PublicRecipeRepos.NUGET_URI);

    private final String segment;
    private final String codeGenomeUri;
    private final String publicUri;

    RecipeEcosystem(String segment, String codeGenomeUri, String publicUri) {
        this.segment = segment;
        this.codeGenomeUri = codeGenomeUri;
        this.publicUri = publicUri;
    }

    /**
     * @return the URL path segment naming the ecosystem (e.g. {@code maven},
     * {@code npm}, {@code pypi}, {@code nuget}).
     */
    public String getSegment() {
        return segment;
    }

    /**
     * @return the ecosystem's Code Genome proxy URI.
     */
    public String getCodeGenomeUri() {
        return codeGenomeUri;
    }

    /**
     * @return the public registry URI.
     */
    public String getPublicUri() {
        return publicUri;
    }

    /**
     * @return whether the ecosystem's package index documents are rewritten;
     * true for every ecosystem except Maven.
     */
    public boolean rewritesIndexDocuments() {
        // New constants rewrite index documents by default, since only MAVEN is excluded.
        return this != MAVEN;
    }

    /**
     * @param segment the URL path segment to look up, case-insensitive.
     * @return the ecosystem with that segment, or {@code null} if none matches.
     */
    public static @Nullable RecipeEcosystem fromSegment(String segment) {
        for (RecipeEcosystem ecosystem : values()) {
            // Only the argument is lower-cased, so stored segments must stay lower-case. For
            // example, "NPM" finds NPM. A null argument throws.
            if (ecosystem.segment.equals(segment.toLowerCase(Locale.ROOT))) {
                return ecosystem;
            }
        }
        // Callers must handle null for an unknown segment.
        return null;
    }
}
