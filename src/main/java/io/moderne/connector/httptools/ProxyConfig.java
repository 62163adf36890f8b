/*
 * Holds a nullable proxy host and an int port that defaults to zero.
 */
package io.moderne.connector.httptools;

import lombok.Data;

import org.jspecify.annotations.Nullable;

@Data
public class ProxyConfig {
    @Nullable
    String host;

    int port;
}
