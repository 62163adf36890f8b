/*
 * Binds moderne.recipe.worker.maven properties, which hold either inline settings.xml content or a
 * path to such a file. Validation at binding rejects inline content that declares servers, and
 * Lombok generates the accessors and both constructors.
 */
package io.moderne.connector.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.validation.constraints.AssertTrue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.jspecify.annotations.Nullable;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * Configuration for recipe-worker-scoped Maven settings.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Validated
@ConfigurationProperties("moderne.recipe.worker.maven")
public class ConnectorRecipeWorkerMavenConfig {
    /**
     * Inline Maven settings.xml content.
     */
    private @Nullable String settingsXml;

    /**
     * Path to a Maven settings.xml file to read content from.
     */
    private @Nullable String settingsPath;

    /**
     * Bean Validation calls this is-prefixed getter as a property and fails binding with the
     * message when it returns false; JsonIgnore keeps it out of JSON output.
     */
    @AssertTrue(message = "moderne.recipe.worker.maven settings.xml must not contain <servers>; "
            + "register the repository under moderne.connector.httptool so the connector "
            + "proxy injects its credentials instead")
    @JsonIgnore
    public boolean isFreeOfServerCredentials() {
        // A plain substring test, so "<servers>" and "<servers xmlns=...>" both fail, while null
        // passes; settingsPath file content is not examined here.
        return settingsXml == null || !settingsXml.contains("<servers");
    }
}
