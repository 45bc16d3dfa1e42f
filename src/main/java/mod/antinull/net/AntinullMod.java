package mod.antinull.net;

import mod.antinull.net.init.AntinullModEntities;
import mod.antinull.net.init.AntinullModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("antinull")
public class AntinullMod {
    public AntinullMod() {
        // The deferred registers fill the game's registries when the mod bus fires the registry event.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        AntinullModSounds.REGISTRY.register(bus);
        AntinullModEntities.REGISTRY.register(bus);
    }
}
