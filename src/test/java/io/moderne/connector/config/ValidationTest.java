/*
 * Runs the Bean Validation rules on config objects with the default validator. The organization
 * service URI must be non-null, http or https, and have a host. Maven settings must contain no
 * servers element. UriScheme tokens must map back to their constants in any letter case.
 */
package io.moderne.connector.config;

import io.moderne.connector.config.ConnectorCustomIntegrationsConfig.CustomerOrganizationsGraphQlEndpoint;
import io.moderne.connector.validation.url.UriScheme;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.net.URI;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ValidationTest {

    /**
     * Built once and shared, since a Validator is thread-safe and costly to build.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Puts the URI on an endpoint inside the config, so its violations surface when the enclosing
     * config is validated.
     */
    private static Set<ConstraintViolation<ConnectorCustomIntegrationsConfig>> validateOrganizationService(URI uri) {
        CustomerOrganizationsGraphQlEndpoint endpoint = new CustomerOrganizationsGraphQlEndpoint();
        endpoint.setUri(uri);
        ConnectorCustomIntegrationsConfig config = new ConnectorCustomIntegrationsConfig();
        config.setOrganizationService(endpoint);
        return VALIDATOR.validate(config);
    }

    @Test
    void organizationServiceNeedsAnHttpUriWithAHost() {
        assertThat(validateOrganizationService(URI.create("https://organizations.example.com/graphql"))).isEmpty();
        assertThat(validateOrganizationService(URI.create("ftp://organizations.example.com/graphql")))
                .extracting(ConstraintViolation::getMessage)
                .containsExactly("must be an http or https URI with a host");
        // https:graphql is opaque and has no host, so exactly one violation results despite the
        // https scheme.
        assertThat(validateOrganizationService(URI.create("https:graphql"))).hasSize(1);
        // null is refused too. ValidHttpUri passes null, so this violation comes from the separate
        // not-null rule.
        assertThat(validateOrganizationService(null)).hasSize(1);
    }

    @Test
    void recipeWorkerMavenSettingsMustNotCarryServers() {
        // Settings with mirrors but no servers produce no violations.
        assertThat(VALIDATOR.validate(new ConnectorRecipeWorkerMavenConfig("<settings><mirrors/></settings>", null))).isEmpty();
        // Any servers element, even an empty one with attributes, yields one violation whose
        // message starts with the given text.
        assertThat(VALIDATOR.validate(new ConnectorRecipeWorkerMavenConfig("<settings><servers id=\"a\"/></settings>", null)))
                .extracting(ConstraintViolation::getMessage)
                .singleElement().asString().startsWith("moderne.recipe.worker.maven settings.xml must not contain <servers>");
    }

    @Test
    void schemeTokensRoundTripInAnyCase() {
        assertThat(UriScheme.fromToken("HTTPS")).isSameAs(UriScheme.HTTPS);
        // A constant's own token maps back to that same constant, while an unknown scheme such as
        // ftp gives null.
        assertThat(UriScheme.fromToken(UriScheme.GS.token())).isSameAs(UriScheme.GS);
        assertThat(UriScheme.fromToken("ftp")).isNull();
    }
}
