/*
 * Binds moderne.moddy.providers into a list of HTTP tools that starts empty.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.HttpTool;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("moderne.moddy")
public class ConnectorModdyConfig {
    List<HttpTool> providers = new ArrayList<>();

    /**
     * Returns the bound list itself, so a caller's edits change this config.
     */
    public List<HttpTool> allProviderConfigs() {
        return providers;
    }
}
