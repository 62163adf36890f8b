/*
 * Fetches the connector configuration from the gateway on a schedule and publishes it two ways: as
 * a typed ConnectorConfig behind getConfig and hasTool, and as flattened property keys in this
 * Spring property source. poll skips a missing body or an unchanged ETag, stores the new object,
 * and flattens each section under its moderne.* prefix. It then syncs the backing map and asks
 * ContextRefresher to rebind refresh-scoped beans. Until the first applied response, config is a
 * default ConnectorConfig and the map is empty.
 */
package io.moderne.connector.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.cloud.context.refresh.ContextRefresher;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.client.RestClient;

@Slf4j
public class ConnectorConfigPoller extends MapPropertySource {

    private static final String SOURCE_NAME = "connectorConfig";

    /**
     * Values are produced by serializing through this mapper, so java.time types are supported and
     * a Duration becomes ISO-8601 text such as PT30S rather than a number.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DURATIONS_AS_TIMESTAMPS)
            .setPropertyNamingStrategy(PropertyNamingStrategies.KEBAB_CASE);

    private final RestClient gatewayClient;
    private final ContextRefresher contextRefresher;
    /**
     * Null until a response carrying an ETag is applied; it is volatile like config because the
     * polling thread writes values that other threads read.
     */
    private volatile String lastETag;

    @Getter
    private volatile ConnectorConfig config = new ConnectorConfig();

    public ConnectorConfigPoller(RestClient gatewayClient, ContextRefresher contextRefresher) {
        // The backing map starts empty. poll replaces its contents in place, so the same property
        // source object stays registered; it is concurrent because other threads read it meanwhile.
        super(SOURCE_NAME, new ConcurrentHashMap<>());
        this.gatewayClient = gatewayClient;
        this.contextRefresher = contextRefresher;
    }

    public boolean hasTool(String url) {
        return config.hasTool(url);
    }

    /**
     * With a fixed delay, the next poll starts 30000 ms (the default) after the previous one ends,
     * so polls do not overlap.
     */
    @Scheduled(fixedDelayString = "${moderne.connector.config-poll-interval:30000}")
    void poll() {
        try {
            ResponseEntity<ConnectorConfig> response = gatewayClient.get()
                    .uri("/connector/config")
                    .retrieve()
                    .toEntity(ConnectorConfig.class);

            if (response.getBody() == null) return;

            String eTag = response.getHeaders().getETag();
            // A missing ETag never matches, so such responses are always applied. The first
            // response with an ETag is applied because lastETag starts null.
            if (eTag != null && eTag.equals(lastETag)) {
                return;
            }

            lastETag = eTag;
            // The typed config is swapped before the property map is rebuilt, so for a short time
            // the two can disagree.
            this.config = response.getBody();

            Map<String, Object> properties = new HashMap<>();
            flattenConfig("moderne.scm", config.getScm(), properties);
            flattenConfig("moderne.recipe.marketplace", config.getRecipeMarketplace(), properties);
            flattenConfig("moderne.recipe.worker.maven", config.getRecipeWorkerMaven(), properties);
            flattenConfig("moderne.organization", config.getOrganization(), properties);
            flattenConfig("moderne.connector.organization", config.getConnectorOrganization(), properties);
            flattenConfig("moderne.connector", config.getConnector(), properties);
            flattenConfig("moderne.authorization", config.getAuthorization(), properties);
            flattenConfig("moderne.ui", config.getUi(), properties);
            flattenConfig("moderne.moddy", config.getModdy(), properties);
            flattenConfig("moderne.changelog", config.getChangelog(), properties);
            flattenConfig("moderne.custom-integrations", config.getCustomIntegrations(), properties);
            flattenConfig("moderne.profiling", config.getProfiling(), properties);
            flattenConfig("moderne.tenant", config.getTenant(), properties);

            Map<String, Object> source = getSource();
            // Settings removed from the gateway also disappear locally. Only those keys are dropped,
            // so a reader never misses a key that both configs hold.
            source.keySet().retainAll(properties.keySet());
            source.putAll(properties);

            log.debug("Connector configuration updated (eTag={}), refreshing context", eTag);
            try {
                // The properties are already in place and the ETag is recorded, so after a failed
                // refresh the same response is not applied again.
                contextRefresher.refresh();
            } catch (NullPointerException e) {
                log.debug("Context refresh skipped — SpringApplication not fully initialized", e);
            } catch (RuntimeException e) {
                log.warn("Connector config applied but context refresh failed; " +
                        "@RefreshScope beans keep stale config until restart", e);
            }
        } catch (Exception e) {
            // Only the message is logged, without the stack trace; the next scheduled poll tries
            // again.
            log.warn("Failed to poll gateway for connector configuration: {}", e.getMessage());
        }
    }

    /**
     * Uses Jackson to convert a config POJO to a Map, then recursively flattens
     * nested Maps into dot-separated property keys. Lists are flattened using
     * [N] index notation. Jackson's PropertyNamingStrategies.KEBAB_CASE converts
     * camelCase field names to kebab-case.
     */
    static void flattenConfig(String prefix, Object config, Map<String, Object> result) {
        // MAPPER's kebab-case naming turns field names such as recipeMarketplace into
        // recipe-marketplace.
        //noinspection unchecked
        flatten(prefix, MAPPER.convertValue(config, Map.class), result);
    }

    /**
     * For prefix moderne.scm and map {a: {b: 1}, c: [x, {d: true}]}, this yields moderne.scm.a.b =
     * "1", moderne.scm.c[0] = "x" and moderne.scm.c[1].d = "true"; each value is stored as its
     * toString text.
     */
    private static void flatten(String prefix, Map<String, Object> map, Map<String, Object> result) {
        if (map == null) return;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = prefix + "." + entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                //noinspection unchecked
                flatten(key, (Map<String, Object>) value, result);
            } else if (value instanceof List<?> list) {
                for (int i = 0; i < list.size(); i++) {
                    Object element = list.get(i);
                    if (element instanceof Map) {
                        //noinspection unchecked
                        flatten(key + "[" + i + "]", (Map<String, Object>) element, result);
                    } else if (element != null) {
                        result.put(key + "[" + i + "]", element.toString());
                    }
                }
            } else if (value != null) {
                // Null scalars add no key, so a field cleared on the gateway is removed from the
                // source by the retainAll in poll.
                result.put(key, value.toString());
            }
        }
    }
}
