/*
 * Binds properties under moderne.custom-integrations to an optional organization-service endpoint,
 * and Spring validates them when binding. The endpoint holds a required HTTP URI, optional basic
 * or bearer credentials, an optional proxy and two boolean flags. It implements both the
 * basic-auth and the bearer-auth tool configuration interfaces.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.BasicAuthHttpToolConfiguration;
import io.moderne.connector.httptools.BearerAuthHttpToolConfiguration;
import io.moderne.connector.httptools.ProxyConfig;
import io.moderne.connector.validation.url.ValidHttpUri;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.net.URI;

import lombok.Data;
import lombok.ToString;

import org.jspecify.annotations.Nullable;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * Custom integration configuration.
 */
@Data
@Validated
@ConfigurationProperties(prefix = "moderne.custom-integrations")
public class ConnectorCustomIntegrationsConfig {
    /**
     * Cascades validation into the endpoint when it is set; a null endpoint skips every nested
     * check.
     */
    @Valid
    @Nullable
    CustomerOrganizationsGraphQlEndpoint organizationService;

    @Data
    public static class CustomerOrganizationsGraphQlEndpoint implements BasicAuthHttpToolConfiguration, BearerAuthHttpToolConfiguration {
        @NotNull
        @ValidHttpUri
        URI uri;

        /**
         * Secret fields are left out of the Lombok toString, so printing the config does not
         * reveal them.
         */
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

        /**
         * When a proxy is set, its own constraints are validated too.
         */
        @Valid
        @Nullable
        ProxyConfig proxy;

        boolean skipSsl;

        boolean skipValidateConnectivity;
    }
}
