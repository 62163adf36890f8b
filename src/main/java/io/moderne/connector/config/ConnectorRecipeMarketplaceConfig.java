/*
 * Binds moderne.recipe.marketplace.repositories into one HTTP tool list for each ecosystem: maven,
 * npm, nuget, pypi and go.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.HttpTool;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Recipe marketplace repositories.
 */
@Data
@ConfigurationProperties("moderne.recipe.marketplace")
public class ConnectorRecipeMarketplaceConfig {
    /**
     * Created eagerly, so getters never return null when no repository property is set.
     */
    Repositories repositories = new Repositories();

    @Data
    public static class Repositories {
        List<HttpTool> maven = new ArrayList<>();

        List<HttpTool> npm = new ArrayList<>();

        List<HttpTool> nuget = new ArrayList<>();

        List<HttpTool> pypi = new ArrayList<>();

        List<HttpTool> go = new ArrayList<>();
    }
}
