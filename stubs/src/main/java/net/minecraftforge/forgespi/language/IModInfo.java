// Stand-in for Forge (stubs/): one [[mods]] entry of a META-INF/mods.toml.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public record IModInfo(String getModId, String getDisplayName, ArtifactVersion getVersion) {}
