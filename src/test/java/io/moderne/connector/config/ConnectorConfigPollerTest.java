/*
 * Tests the gateway config poller against a local HTTP server that serves JSON with an ETag made
 * from the body's SHA-256. The first test starts the whole application pointed at that server,
 * waits until the bound config beans hold the gateway's values, then serves bad bodies and checks
 * the log for each refusal. The other two build a poller by hand with a mocked ContextRefresher
 * and count refresh calls. They show that an unchanged ETag is applied once, and that an error
 * status or an empty body leaves the last applied config in place.
 */
package io.moderne.connector.config;

import com.sun.net.httpserver.HttpServer;

import io.moderne.connector.ConnectorApplication;
import io.moderne.connector.util.Sha256;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cloud.context.refresh.ContextRefresher;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.client.RestClient;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

@ExtendWith(OutputCaptureExtension.class)
class ConnectorConfigPollerTest {

    /**
     * Builds gateway JSON with one github tool, an organization service whose URI is the first
     * argument, and Maven settings from the second argument. Both values are pasted in unescaped,
     * so they must not contain quotes or backslashes.
     */
    private static String config(String organizationServiceUri, String settingsXml) {
        return """
                {"scm": {"github": [{"uri": "https://github.example.com/", "bearerToken": "token"}]},
                 "customIntegrations": {"organizationService": {"uri": "%s", "username": "user", "password": "secret"}},
                 "recipeWorkerMaven": {"settingsXml": "%s"}}
                """.formatted(organizationServiceUri, settingsXml);
    }

    /**
     * A body every validation rule accepts: an https URI with a host, and settings without a
     * servers element.
     */
    private static final String VALID = config("https://organizations.example.com/graphql", "<settings/>");

    /**
     * A local gateway on a free port: serves the body it holds, with an ETag of its content.
     */
    static class Gateway implements AutoCloseable {
        final HttpServer server;
        /**
         * Volatile, so the test thread's edits reach the server's handler thread by the next
         * request.
         */
        volatile String body;
        volatile int status = 200;
        volatile int requests;

        Gateway(String body) throws IOException {
            this.body = body;
            // Port 0 lets the system pick a free port, which uri() reads back. A backlog of 0
            // means the system default.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/connector/config", exchange -> {
                requests++;
                // The body is read on each request, so a change made between polls shows up at the
                // next poll.
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The quoted hex digest of the body: the same body gives the same ETag, and a new
                // body gives a new one.
                exchange.getResponseHeaders().set("ETag", "\"" + Sha256.hex(this.body) + "\"");
                // A length of -1 tells HttpServer that no body follows, since 0 would mean
                // chunked. The empty-body case in the last test depends on this.
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
        }

        String uri() {
            return "http://localhost:" + server.getAddress().getPort();
        }

        @Override
        public void close() {
            // Stops at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    /**
     * Checks the condition up to 200 times, 50 ms apart (about 10 seconds). It then asserts the
     * condition once more, so a timeout fails the test instead of passing quietly.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    @Test
    void appliesTheGatewaysConfigToTheRunningApplication(CapturedOutput output) throws Exception {
        // Try-with-resources closes in reverse order, so the application context stops before the
        // gateway it polls.
        try (Gateway gateway = new Gateway(VALID);
             ConfigurableApplicationContext context = SpringApplication.run(ConnectorApplication.class,
                     "--moderne.connector.gateway-uri=" + gateway.uri(),
                     "--moderne.connector.config-poll-interval=3600000")) {
            ConnectorScmConfig scm = context.getBean(ConnectorScmConfig.class);
            ConnectorCustomIntegrationsConfig integrations = context.getBean(ConnectorCustomIntegrationsConfig.class);
            ConnectorRecipeWorkerMavenConfig maven = context.getBean(ConnectorRecipeWorkerMavenConfig.class);
            // The test does not assume the values are bound when run returns; it waits until all
            // three beans show them.
            await(() -> !scm.getGithub().isEmpty() && integrations.getOrganizationService() != null
                        && maven.getSettingsXml() != null);

            assertThat(scm.getGithub().get(0).getBearerToken()).isEqualTo("token");
            assertThat(integrations.getOrganizationService().getUri())
                    .isEqualTo(URI.create("https://organizations.example.com/graphql"));
            assertThat(maven.getSettingsXml()).isEqualTo("<settings/>");
            ConnectorConfigPoller poller = context.getBean(ConnectorConfigPoller.class);
            assertThat(poller.hasTool("https://github.example.com/org/repo")).isTrue();
            assertThat(poller.hasTool("https://gitlab.example.com/org/repo")).isFalse();

            // Refused by the rules themselves when the context rebinds.
            gateway.body = config("https://organizations.example.com/graphql", "<settings><servers/></settings>");
            // A new body gives a new ETag, so the poller takes it up. The refusal shows only in
            // the captured output.
            poller.poll();
            assertThat(output.getOut()).contains("moderne.recipe.worker.maven settings.xml must not contain <servers>");
            // Only the URI is bad this time and the settings are valid again, so just the
            // http-or-https rule fires.
            gateway.body = config("ftp://organizations.example.com/graphql", "<settings/>");
            poller.poll();
            assertThat(output.getOut()).contains("must be an http or https URI with a host");
        }
    }

    @Test
    void appliesAnUnchangedETagOnce() throws Exception {
        // The mock records refresh calls without rebinding anything, so the poller is checked on
        // its own.
        ContextRefresher refresher = mock(ContextRefresher.class);
        try (Gateway gateway = new Gateway(VALID)) {
            // Built by hand, with no Spring context and no property source registration.
            ConnectorConfigPoller poller = new ConnectorConfigPoller(RestClient.create(gateway.uri()), refresher);
            poller.poll();
            poller.poll();
            // Both polls serve the same body and so the same ETag, so only the first one
            // refreshes.
            verify(refresher, times(1)).refresh();
            // The JSON is exposed as flat property names: scm.github[0].uri becomes
            // moderne.scm.github[0].uri, customIntegrations becomes custom-integrations, and
            // credentials such as the password are readable too.
            assertThat(poller.getProperty("moderne.scm.github[0].uri")).isEqualTo("https://github.example.com/");
            assertThat(poller.getProperty("moderne.custom-integrations.organization-service.password")).isEqualTo("secret");

            // Only the settings change, but that is enough for a new ETag and a second refresh.
            gateway.body = config("https://organizations.example.com/graphql", "<settings><mirrors/></settings>");
            poller.poll();
            verify(refresher, times(2)).refresh();
            // recipeWorkerMaven.settingsXml is exposed as
            // moderne.recipe.worker.maven.settings-xml.
            assertThat(poller.getProperty("moderne.recipe.worker.maven.settings-xml")).isEqualTo("<settings><mirrors/></settings>");
        }
    }

    @Test
    void keepsTheOldConfigWhenTheGatewayFailsOrSendsNoBody() throws Exception {
        ContextRefresher refresher = mock(ContextRefresher.class);
        try (Gateway gateway = new Gateway(VALID)) {
            ConnectorConfigPoller poller = new ConnectorConfigPoller(RestClient.create(gateway.uri()), refresher);
            poller.poll();
            // Kept so identity can be compared later: a failed poll must not replace the config,
            // not even with an equal copy.
            ConnectorConfig applied = poller.getConfig();

            // A server error must leave the last applied config in place rather than clear it.
            gateway.status = 500;
            poller.poll();
            gateway.status = 200;
            // With status 200, an empty body is sent with length -1, so the response carries no
            // body at all.
            gateway.body = "";
            poller.poll();

            // Three requests show that both failing polls reached the server and were rejected,
            // not skipped.
            assertThat(gateway.requests).isEqualTo(3);
            assertThat(poller.getConfig()).isSameAs(applied);
            assertThat(poller.hasTool("https://github.example.com/org/repo")).isTrue();
            // Still one refresh: neither failure triggers a rebind.
            verify(refresher, times(1)).refresh();
        }
    }
}
