/*
 * Binds moderne.connector.http-tool into a list of HTTP tools. The list starts empty, so an unset
 * property yields no tools rather than null.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.HttpTool;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * HTTP tools configured for the connector alone.
 */
@Data
@ConfigurationProperties("moderne.connector")
public class ConnectorOnlyConfig {
    List<HttpTool> httpTool = new ArrayList<>();
}
