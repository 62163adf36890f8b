package io.moderne.connector.httptools;

import java.net.URI;

import org.jspecify.annotations.Nullable;

/**
 * A resource named by a URI.
 */
public final class Resource {
    private final URI uri;

    private Resource(URI uri) {
        this.uri = uri;
    }

    public static Resource create(String uri) {
        return new Resource(URI.create(uri));
    }

    /**
     * The host of the URI, or null when it has none, as in {@code file:repo}.
     */
    public @Nullable String getHost() {
        return uri.getHost();
    }
}
