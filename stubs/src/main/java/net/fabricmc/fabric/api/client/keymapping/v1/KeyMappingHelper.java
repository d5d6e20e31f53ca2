// Stand-in for Fabric API's KeyMappingHelper: adds a mod's key mapping to the client's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.register(mapping);
        return mapping;
    }
}
