/*
 * Binds the hosts under moderne.scm as one list of HTTP tools for each host kind, plus a single
 * optional bitbucketCloud tool.
 */
package io.moderne.connector.config;

import io.moderne.connector.httptools.HttpTool;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.jspecify.annotations.Nullable;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Source code management hosts.
 */
@Data
@ConfigurationProperties("moderne.scm")
public class ConnectorScmConfig {
    List<HttpTool> github = new ArrayList<>();

    List<HttpTool> gitlab = new ArrayList<>();

    List<HttpTool> bitbucketDatacenter = new ArrayList<>();

    /**
     * Unlike the lists, this stays null when unset, so callers must check it before use.
     */
    @Nullable
    HttpTool bitbucketCloud;

    List<HttpTool> azureDevops = new ArrayList<>();
}
