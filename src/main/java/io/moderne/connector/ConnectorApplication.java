/*
 * Starts the Spring Boot application with scanning for configuration-properties classes and with
 * scheduling turned on. It also builds a ConnectorConfigPoller from a RestClient based at the
 * gateway URI and a ContextRefresher, and puts that poller into the environment as a property
 * source.
 */
package io.moderne.connector;

import io.moderne.connector.config.ConnectorConfigPoller;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.cloud.context.refresh.ContextRefresher;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestClient;

@SpringBootApplication
@ConfigurationPropertiesScan
@EnableScheduling
public class ConnectorApplication {

    public static void main(String[] args) {
        SpringApplication.run(ConnectorApplication.class, args);
    }

    /**
     * Registered first among the property sources, so the gateway's values win and a refresh
     * rebinds from them.
     */
    @Bean
    ConnectorConfigPoller connectorConfigPoller(RestClient.Builder builder,
                                                @Value("${moderne.connector.gateway-uri}") String gatewayUri,
                                                ContextRefresher contextRefresher,
                                                ConfigurableEnvironment environment) {
        // The gateway-uri placeholder has no default, so startup needs the property set. The
        // client resolves request paths against that base.
        ConnectorConfigPoller poller = new ConnectorConfigPoller(builder.baseUrl(gatewayUri).build(), contextRefresher);
        // addFirst takes a PropertySource, so the poller is one. Lookups made before this bean
        // exists do not see it.
        environment.getPropertySources().addFirst(poller);
        return poller;
    }
}
