// Stand-in for Forge's class net.minecraftforge.registries.RegisterEvent.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Mod-bus event fired once per load; DeferredRegisters fill their registries on it. */
public class RegisterEvent extends Event {
}
