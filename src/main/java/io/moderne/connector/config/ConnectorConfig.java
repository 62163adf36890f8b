/*
 * Gathers the connector's settings sections into one object, with each field starting as a fresh
 * default instance and Lombok's @Data supplying the accessors. allHttpTools collects the HTTP tool
 * configurations of the SCM, organization source, custom integration, recipe marketplace,
 * connector and moddy sections into a new list. findTool hands the same sections to
 * HttpToolConfiguration.findOrigin to resolve a resource id, and hasTool is findTool's null check.
 */
package io.moderne.connector.config;

import io.moderne.connector.config.ui.ConnectorUiConfig;
import io.moderne.connector.httptools.HttpToolConfiguration;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

import org.jspecify.annotations.Nullable;

@Data
public class ConnectorConfig {

    String version;

    ConnectorOnlyConfig connector = new ConnectorOnlyConfig();

    ConnectorScmConfig scm = new ConnectorScmConfig();

    ConnectorRecipeMarketplaceConfig recipeMarketplace = new ConnectorRecipeMarketplaceConfig();

    ConnectorRecipeWorkerMavenConfig recipeWorkerMaven = new ConnectorRecipeWorkerMavenConfig();

    OrganizationProperties organization = new OrganizationProperties();

    ConnectorOrganizationConfig connectorOrganization = new ConnectorOrganizationConfig();

    ConnectorAuthorizationConfig authorization = new ConnectorAuthorizationConfig();

    ConnectorUiConfig ui = new ConnectorUiConfig();

    ConnectorChangelogConfig changelog = new ConnectorChangelogConfig();

    ConnectorModdyConfig moddy = new ConnectorModdyConfig();

    ConnectorCustomIntegrationsConfig customIntegrations = new ConnectorCustomIntegrationsConfig();

    ProfilingConfig profiling = new ProfilingConfig();

    TenantConfig tenant = new TenantConfig();

    /**
     * Returns a new mutable list, so callers may add to it without changing the config. The lists
     * below are appended in a fixed order, so for a config with two GitHub entries and one GitLab
     * entry the result starts with the two GitHub entries, then the GitLab one.
     */
    public List<HttpToolConfiguration> allHttpTools() {
        List<HttpToolConfiguration> tools = new ArrayList<>();

        tools.addAll(scm.getGithub());
        tools.addAll(scm.getGitlab());
        tools.addAll(scm.getBitbucketDatacenter());
        // Bitbucket Cloud and the organization service are single optional values rather than
        // lists, so each is added only when set, which keeps nulls out of the result.
        if (scm.getBitbucketCloud() != null) {
            tools.add(scm.getBitbucketCloud());
        }
        tools.addAll(scm.getAzureDevops());

        tools.addAll(organization.getSources().getHttp());
        tools.addAll(organization.getSources().getS3());
        tools.addAll(organization.getSources().allArtifactoryPolls());
        tools.addAll(organization.getSources().allMavenPolls());

        if (customIntegrations.getOrganizationService() != null) {
            tools.add(customIntegrations.getOrganizationService());
        }

        tools.addAll(recipeMarketplace.getRepositories().getMaven());
        tools.addAll(recipeMarketplace.getRepositories().getNpm());
        tools.addAll(recipeMarketplace.getRepositories().getNuget());
        tools.addAll(recipeMarketplace.getRepositories().getPypi());
        tools.addAll(recipeMarketplace.getRepositories().getGo());

        tools.addAll(connector.getHttpTool());

        tools.addAll(moddy.allProviderConfigs());

        return tools;
    }

    /**
     * True when findTool resolves the origin to a configuration; the matching rules are those of
     * HttpToolConfiguration.findOrigin.
     */
    public boolean hasTool(String origin) {
        return findTool(origin) != null;
    }

    /**
     * Matches on the URI's string form.
     */
    public @Nullable HttpToolConfiguration findTool(URI resourceId) {
        return findTool(resourceId.toString());
    }

    /**
     * Passes the same sources as allHttpTools, but in a different order. The two optional single
     * values are wrapped as an empty or one-element list, since List.of throws on null.
     */
    public @Nullable HttpToolConfiguration findTool(String resourceId) {
        return HttpToolConfiguration.findOrigin(
                resourceId,
                scm.getGithub(),
                scm.getBitbucketDatacenter(),
                scm.getBitbucketCloud() == null ? Collections.emptyList() : List.of(scm.getBitbucketCloud()),
                scm.getGitlab(),
                organization.getSources().getHttp(),
                organization.getSources().getS3(),
                organization.getSources().allArtifactoryPolls(),
                organization.getSources().allMavenPolls(),
                customIntegrations.getOrganizationService() == null ? Collections.emptyList() : List.of(customIntegrations.getOrganizationService()),
                recipeMarketplace.getRepositories().getMaven(),
                recipeMarketplace.getRepositories().getNpm(),
                recipeMarketplace.getRepositories().getNuget(),
                recipeMarketplace.getRepositories().getPypi(),
                recipeMarketplace.getRepositories().getGo(),
                connector.getHttpTool(),
                scm.getAzureDevops(),
                moddy.allProviderConfigs()
        );
    }
}
