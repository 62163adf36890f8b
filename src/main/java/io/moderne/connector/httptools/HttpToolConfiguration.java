package io.moderne.connector.httptools;

import java.net.URI;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * An HTTP tool the connector reaches, identified by the URI its resources start with.
 */
public interface HttpToolConfiguration {
    @Nullable
    URI getUri();

    /**
     * The first tool, in argument order and then list order, whose URI's string form is a prefix
     * of the resource id; null when none is.
     */
    @SafeVarargs
    static @Nullable HttpToolConfiguration findOrigin(String resourceId, List<? extends HttpToolConfiguration>... lists) {
        for (List<? extends HttpToolConfiguration> list : lists) {
            for (HttpToolConfiguration tool : list) {
                if (tool.getUri() != null && resourceId.startsWith(tool.getUri().toString())) {
                    return tool;
                }
            }
        }
        return null;
    }
}
