/*
 * Declares the mod's three monster entity types in a deferred register and supplies their
 * attribute sets when the mod bus fires the attribute creation event. Each builder is kept and
 * only built and named when the register's supplier runs, which happens after AntinullMod has
 * attached REGISTRY to the mod bus. registerAttributes calls get() on the RegistryObjects, so it
 * depends on that registration having run first.
 */
package mod.antinull.net.init;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.entity.AntisteveEntity;
import mod.antinull.net.entity.BabyantinullEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "antinull", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AntinullModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "antinull");
    // The boss has a player's base box; its m_6972_ scales it by 1.875.
    public static final RegistryObject<EntityType<AntinullEntity>> ANTINULL = register("antinull",
            EntityType.Builder.<AntinullEntity>m_20704_(AntinullEntity::new, MobCategory.MONSTER)
                    .setCustomClientFactory(AntinullEntity::new).m_20699_(0.6F, 1.8F));
    /**
     * The helper uses the same 0.6 by 1.8 base box as the boss.
     */
    public static final RegistryObject<EntityType<AntisteveEntity>> ANTISTEVE = register("antisteve",
            EntityType.Builder.<AntisteveEntity>m_20704_(AntisteveEntity::new, MobCategory.MONSTER)
                    .setCustomClientFactory(AntisteveEntity::new).m_20699_(0.6F, 1.8F));
    /**
     * Its 0.9 height is half of the 1.8 used by the other two types, and it matches the 0.5 render
     * scale.
     */
    public static final RegistryObject<EntityType<BabyantinullEntity>> BABYANTINULL = register("babyantinull",
            EntityType.Builder.<BabyantinullEntity>m_20704_(BabyantinullEntity::new, MobCategory.MONSTER)
                    .setCustomClientFactory(BabyantinullEntity::new).m_20699_(0.5F, 0.9F));

    /**
     * The builder is captured and only built with its registry name inside the supplier, so the
     * EntityType exists only once the register has run.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        return REGISTRY.register(name, () -> builder.m_20712_(name));
    }

    /**
     * Each createAttributes builder is finished with m_22265_ and paired with its type; the three
     * calls cover the three types declared above.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ANTINULL.get(), AntinullEntity.createAttributes().m_22265_());
        event.put(ANTISTEVE.get(), AntisteveEntity.createAttributes().m_22265_());
        event.put(BABYANTINULL.get(), BabyantinullEntity.createAttributes().m_22265_());
    }
}
