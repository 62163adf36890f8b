package io.moderne.connector.config;

/**
 * A record with no components, so it holds no settings.
 */
public record ProfilingConfig() {
}
