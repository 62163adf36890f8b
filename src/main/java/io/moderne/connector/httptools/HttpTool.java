package io.moderne.connector.httptools;

import io.moderne.connector.config.ConfigSecret;

import java.net.URI;

import lombok.Data;
import lombok.ToString;

import org.jspecify.annotations.Nullable;

/**
 * A configured HTTP tool: the URI its resources start with and the credentials the connector
 * injects for them.
 */
@Data
public class HttpTool implements BasicAuthHttpToolConfiguration, BearerAuthHttpToolConfiguration {
    @Nullable
    URI uri;

    @ToString.Exclude
    @ConfigSecret
    @Nullable
    String username;

    @ToString.Exclude
    @ConfigSecret
    @Nullable
    String password;

    @ToString.Exclude
    @ConfigSecret
    @Nullable
    String bearerToken;
}
