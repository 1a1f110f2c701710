// Stand-in for Forge (stubs/): the two sides a mod can run on.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
