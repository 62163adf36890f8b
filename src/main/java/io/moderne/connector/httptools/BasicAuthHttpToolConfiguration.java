/*
 * Adds an optional username and password to a tool configuration; either may be null.
 */
package io.moderne.connector.httptools;

import org.jspecify.annotations.Nullable;

public interface BasicAuthHttpToolConfiguration extends HttpToolConfiguration {
    @Nullable
    String getUsername();

    @Nullable
    String getPassword();
}
