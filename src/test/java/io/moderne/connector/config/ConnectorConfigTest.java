/*
 * Tests how ConnectorConfig looks up and lists HTTP tools, using tools that carry only a URI.
 * findTool and hasTool return the first tool whose URI is a prefix of the id, searching the
 * sections in their own order. allHttpTools lists every tool in a different fixed order, and
 * includes the single optional tools only when they are set.
 */
package io.moderne.connector.config;

import io.moderne.connector.config.ConnectorCustomIntegrationsConfig.CustomerOrganizationsGraphQlEndpoint;
import io.moderne.connector.httptools.HttpTool;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ConnectorConfigTest {

    /**
     * Only the URI is set, since lookup and listing compare URIs and identity, not credentials.
     */
    private static HttpTool tool(String uri) {
        HttpTool tool = new HttpTool();
        tool.setUri(URI.create(uri));
        return tool;
    }

    @Test
    void findsTheFirstToolInFindToolsSectionOrder() {
        ConnectorConfig config = new ConnectorConfig();
        HttpTool azure = tool("https://dev.example.com/");
        // dev.example.com/ is a prefix of every id under dev.example.com/team/, so these two tools
        // overlap and the search order decides which one matches.
        HttpTool connectorTool = tool("https://dev.example.com/team/");
        HttpTool github = tool("https://github.example.com/");
        config.getScm().getAzureDevops().add(azure);
        config.getConnector().getHttpTool().add(connectorTool);
        config.getScm().getGithub().add(github);

        // Azure DevOps comes before the connector's own tools in allHttpTools, but after them here.
        assertThat(config.findTool("https://dev.example.com/team/repo")).isSameAs(connectorTool);
        // This id lies outside /team/, so only the azure prefix matches, whatever the order.
        // findTool also accepts a URI.
        assertThat(config.findTool(URI.create("https://dev.example.com/other"))).isSameAs(azure);
        assertThat(config.hasTool("https://github.example.com/org/repo")).isTrue();
        // No tool's URI starts this id, so hasTool is false.
        assertThat(config.hasTool("https://gitlab.example.com/org/repo")).isFalse();
    }

    @Test
    void listsEveryToolInItsOwnOrderWithOptionalSinglesOnlyWhenSet() {
        ConnectorConfig config = new ConnectorConfig();
        HttpTool github = tool("https://github.example.com/");
        HttpTool azure = tool("https://dev.example.com/");
        HttpTool npm = tool("https://npm.example.com/");
        config.getScm().getGithub().add(github);
        config.getScm().getAzureDevops().add(azure);
        config.getRecipeMarketplace().getRepositories().getNpm().add(npm);

        // The unset bitbucketCloud and organization service are left out rather than listed as
        // null.
        assertThat(config.allHttpTools()).containsExactly(github, azure, npm);

        HttpTool bitbucketCloud = tool("https://bitbucket.example.com/");
        CustomerOrganizationsGraphQlEndpoint organizationService = new CustomerOrganizationsGraphQlEndpoint();
        organizationService.setUri(URI.create("https://organizations.example.com/graphql"));
        config.getScm().setBitbucketCloud(bitbucketCloud);
        config.getCustomIntegrations().setOrganizationService(organizationService);

        // Once set, bitbucketCloud comes right after the github list, and the organization service
        // comes after azure but before the npm marketplace repositories.
        assertThat(config.allHttpTools()).isEqualTo(List.of(github, bitbucketCloud, azure, organizationService, npm));
        // findTool searches custom integrations as well. An id equal to the URI counts as a prefix
        // match.
        assertThat(config.findTool("https://organizations.example.com/graphql")).isSameAs(organizationService);
    }
}
