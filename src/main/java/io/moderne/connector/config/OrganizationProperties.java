/*
 * Binds moderne.organization.sources into four lists of HTTP tools: http, s3, artifactory and
 * maven. Each list starts empty.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.HttpTool;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Where the organization structure is read from.
 */
@Data
@ConfigurationProperties("moderne.organization")
public class OrganizationProperties {
    Sources sources = new Sources();

    @Data
    public static class Sources {
        List<HttpTool> http = new ArrayList<>();

        List<HttpTool> s3 = new ArrayList<>();

        List<HttpTool> artifactory = new ArrayList<>();

        List<HttpTool> maven = new ArrayList<>();

        /**
         * Returns the bound list itself, not a copy, so a caller's changes alter this config.
         */
        public List<HttpTool> allArtifactoryPolls() {
            return artifactory;
        }

        /**
         * Same as allArtifactoryPolls: returns the live maven list.
         */
        public List<HttpTool> allMavenPolls() {
            return maven;
        }
    }
}
