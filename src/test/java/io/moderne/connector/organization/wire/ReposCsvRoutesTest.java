/*
 * Tests how ReposCsvRoutes derives a source id, the SHA-256 hex of a source URI, and a tag from a
 * URI that is capped in length.
 */
package io.moderne.connector.organization.wire;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ReposCsvRoutesTest {

    @Test
    void sourceIdIsTheSha256HexOfTheFileSourceUri() {
        // Pins the exact digest, so any change in how a file path becomes a source URI breaks this
        // test.
        assertThat(ReposCsvRoutes.sourceIdFor(ReposCsvRoutes.fileSourceUri("/data/repos.csv")))
                .isEqualTo("bdc4bb73467d81da376a83825f4e903635cd8ab5e571a0b5618915650dde7a79");
    }

    @Test
    void sourceTagPassesShortUrisAndCapsLongOnes() {
        String fits = "s3://bucket/" + "a".repeat(108);
        assertThat(ReposCsvRoutes.sourceTag(fits)).isEqualTo(fits);

        // 150 characters: the tag is cut to the first 111 characters, then a tilde, then 8 hex
        // characters of the source id, 120 in all.
        String tooLong = fits + "b".repeat(30);
        String tag = ReposCsvRoutes.sourceTag(tooLong);
        assertThat(tag).hasSize(120)
                .startsWith(tooLong.substring(0, 111))
                .endsWith("~" + ReposCsvRoutes.sourceIdFor(tooLong).substring(0, 8));
    }
}
