/*
 * Tests which repository URLs PublicRecipeRepos.resolvesDirect accepts, including the CodeGenome
 * hosts. It also tests the RecipeEcosystem table: each ecosystem's URIs, lookup by path segment,
 * and which ecosystems rewrite index documents.
 */
package io.moderne.connector.config;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class RecipeReposTest {

    @Test
    void resolvesPublicAndCodeGenomeRepositoriesDirectly() {
        // Host matching ignores case, as PyPI.org here and ARTIFACTS below show.
        assertThat(PublicRecipeRepos.resolvesDirect("https://PyPI.org/simple")).isTrue();
        assertThat(PublicRecipeRepos.resolvesDirect(PublicRecipeRepos.MAVEN_CENTRAL_URI + "/org/example")).isTrue();
        assertThat(PublicRecipeRepos.resolvesDirect("https://repo.maven.apache.org/maven2/org")).isTrue();
        assertThat(PublicRecipeRepos.resolvesDirect("https://ARTIFACTS.codegenomeproject.org/npm/x")).isTrue();
        // A private repository host is refused even though its path contains artifactory.
        assertThat(PublicRecipeRepos.resolvesDirect("https://artifactory.vendor.example/artifactory/private")).isFalse();
        assertThat(PublicRecipeRepos.resolvesDirect("https://repo.example.com/maven")).isFalse();
        // file:repo has no host and is refused.
        assertThat(PublicRecipeRepos.resolvesDirect("file:repo")).isFalse();
    }

    @Test
    void everyEcosystemsRepositoriesResolveDirectly() {
        // Covers every enum constant, so a new ecosystem must come with URIs that pass both
        // checks. as() names the ecosystem that fails.
        for (RecipeEcosystem ecosystem : RecipeEcosystem.values()) {
            assertThat(CodeGenome.isCodeGenomeUrl(ecosystem.getCodeGenomeUri())).as(ecosystem.name()).isTrue();
            assertThat(PublicRecipeRepos.resolvesDirect(ecosystem.getPublicUri())).as(ecosystem.name()).isTrue();
        }
    }

    @Test
    void looksUpEcosystemsBySegment() {
        // The lookup ignores case, and an unknown segment gives null rather than an exception.
        assertThat(RecipeEcosystem.fromSegment("NPM")).isSameAs(RecipeEcosystem.NPM);
        assertThat(RecipeEcosystem.fromSegment("cargo")).isNull();
        assertThat(RecipeEcosystem.MAVEN.rewritesIndexDocuments()).isFalse();
        // Only some ecosystems rewrite index documents: nuget does, maven does not.
        assertThat(RecipeEcosystem.NUGET.rewritesIndexDocuments()).isTrue();
    }
}
