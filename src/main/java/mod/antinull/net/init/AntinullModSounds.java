/*
 * Declares six sound events in a deferred register under the antinull namespace. Each uses its
 * registry name as its sound location path. The fields resolve only after AntinullMod has attached
 * REGISTRY to the mod bus and registration has run.
 */
package mod.antinull.net.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AntinullModSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "antinull");
    public static final RegistryObject<SoundEvent> PHASE_1 = register("phase_1");
    public static final RegistryObject<SoundEvent> PHASE_2 = register("phase_2");
    public static final RegistryObject<SoundEvent> STEP = register("step");
    public static final RegistryObject<SoundEvent> DEAD = register("dead");
    public static final RegistryObject<SoundEvent> PULL = register("pull");
    public static final RegistryObject<SoundEvent> PHASE_FORMAT = register("phase_format");

    /**
     * Registry name and sound location share one string, e.g. "step" gives antinull:step for both.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return REGISTRY.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("antinull", name)));
    }
}
