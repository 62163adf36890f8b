/*
 * Adds an optional bearer token, possibly null, to a tool configuration.
 */
package io.moderne.connector.httptools;

import org.jspecify.annotations.Nullable;

public interface BearerAuthHttpToolConfiguration extends HttpToolConfiguration {
    @Nullable
    String getBearerToken();
}
