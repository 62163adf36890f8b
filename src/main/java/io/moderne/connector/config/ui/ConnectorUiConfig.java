package io.moderne.connector.config.ui;

/**
 * A record with no components, so it holds no settings.
 */
public record ConnectorUiConfig() {
}
