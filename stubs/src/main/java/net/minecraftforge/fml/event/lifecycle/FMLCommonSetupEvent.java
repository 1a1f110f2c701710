// Stand-in for Forge (stubs/): posted on each mod's bus once the mods are loaded.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
