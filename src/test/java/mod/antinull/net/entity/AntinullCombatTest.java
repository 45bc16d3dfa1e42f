/*
 * Drives the boss's combat rules against players in a live session. It covers which damage sources
 * and amounts the boss refuses and how hits are scaled. It also checks the damage, push and timing
 * of the melee combo, void strike, teleport, flight, arrow charge, pillar, rain and mace slam.
 * call() starts private attack methods directly instead of waiting for the boss's own choice, and
 * sturdy players with 100 health live through several hits so exact values can be compared.
 */
package mod.antinull.net.entity;

import static mod.antinull.net.TestWorld.boss;
import static mod.antinull.net.TestWorld.sturdy;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Path;

import mod.antinull.net.TestWorld;
import mod.antinull.net.init.AntinullModEntities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class AntinullCombatTest {
    /**
     * Invokes the first method declared on AntinullEntity itself with a matching name and
     * parameter count; argument types are not compared and inherited methods are not searched, and
     * any reflective failure is rethrown as IllegalStateException.
     */
    static Object call(Object target, String name, Object... args) {
        try {
            for (Method method : AntinullEntity.class.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void damageRulesScaleAndRefuseSources(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 30.5D);
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        DamageSources sources = boss.m_269291_();
        // A 20-point player attack lowers the reading by 10, from 650 to 640.
        assertTrue(boss.m_6469_(sources.playerAttack(player), 20.0F));
        assertEquals(640.0F, boss.m_21223_());

        // Each entity below sets up one source the boss must refuse: its own arrow, an arrow
        // tagged AntiNullSlowArrow, TNT primed by the boss or tagged with the boss's m_20148_ as
        // AntiNullOwner, hits from its baby or an Antisteve, potion and cloud magic, an explosion,
        // and two bare damage types.
        Arrow ownArrow = new Arrow(level, 0.0D, 64.0D, 0.0D);
        ownArrow.m_5602_(boss);
        Arrow slowArrow = new Arrow(level, 0.0D, 64.0D, 0.0D);
        slowArrow.m_5602_(player);
        slowArrow.getPersistentData().m_128379_("AntiNullSlowArrow", true);
        PrimedTnt tagged = new PrimedTnt(level, 0.0D, 64.0D, 0.0D, null);
        tagged.getPersistentData().m_128362_("AntiNullOwner", boss.m_20148_());
        BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(level);
        AntisteveEntity steve = AntinullModEntities.ANTISTEVE.get().m_20615_(level);
        // Entity types built in place give the potion and the cloud a direct entity for their
        // MAGIC sources.
        ThrownPotion potion = new ThrownPotion(EntityType.Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20712_("potion"), level);
        AreaEffectCloud cloud = new AreaEffectCloud(EntityType.Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20712_("cloud"), level);
        DamageSource[] refused = {
                sources.arrow(ownArrow, boss), sources.arrow(slowArrow, player),
                sources.source(DamageTypes.GENERIC, new PrimedTnt(level, 0.0D, 64.0D, 0.0D, boss), null),
                sources.source(DamageTypes.GENERIC, tagged, null),
                sources.m_269333_(baby), sources.source(DamageTypes.GENERIC, null, steve),
                sources.source(DamageTypes.MAGIC, potion, player), sources.source(DamageTypes.MAGIC, cloud, null),
                sources.source(DamageTypes.f_268671_, null, null), sources.explosion(null, null),
                sources.source(DamageTypes.f_268493_, null, null)};
        // Every source in the list must return false, and the source's text serves as the failure
        // message.
        for (DamageSource source : refused) {
            assertFalse(boss.m_6469_(source, 20.0F), source.toString());
        }
        // NaN, infinite, zero and negative amounts are refused too, and the reading stays at 640,
        // as the next check shows.
        for (float amount : new float[] {Float.NaN, Float.POSITIVE_INFINITY, 0.0F, -5.0F}) {
            assertFalse(boss.m_6469_(sources.playerAttack(player), amount));
        }
        // A plain player arrow of 2 lands as 1, the same halving as melee, giving 639.
        assertTrue(boss.m_6469_(sources.arrow(new Arrow(level, 0.0D, 64.0D, 0.0D), player), 2.0F));
        assertEquals(639.0F, boss.m_21223_());
        // With shieldTimer set, a 20-point hit takes only 2, from 639 to 637.
        TestWorld.set(boss, "shieldTimer", 5);
        assertTrue(boss.m_6469_(sources.playerAttack(player), 20.0F));
        assertEquals(637.0F, boss.m_21223_());
    }

    @Test
    void meleeComboClawsThenCleavesTarget(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        // The player stands 3 blocks from the boss along z.
        ServerPlayer player = sturdy(server, "Steve", 0.5D, 3.5D);
        boss(server.overworld(), 0.5D, 0.5D, true);
        int ticks = 0;
        // Ticks until the first hit lands, capped at 60 so a combo that never starts fails the
        // next assertion instead of looping forever.
        while (player.m_21223_() == 100.0F && ticks++ < 60) {
            server.tick();
        }
        // The claw takes 10 and pushes the player 0.85 along z and 0.18 upward, also setting
        // f_19812_.
        assertEquals(90.0F, player.m_21223_());
        assertEquals(0.85D, player.m_20184_().f_82481_, 1e-6);
        assertEquals(0.18D, player.m_20184_().f_82480_, 1e-6);
        assertTrue(player.f_19812_);
        // Eight ticks later the cleave takes 16 more, from 90 to 74, with a stronger push of 1.25
        // along z and 0.63 upward.
        server.tick(8);
        assertEquals(74.0F, player.m_21223_());
        assertEquals(1.25D, player.m_20184_().f_82481_, 1e-6);
        assertEquals(0.63D, player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void voidStrikeBlastLandsAfterItsDelay(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 10.5D);
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        server.tick();
        // The blast lands on the 20th tick after the strike starts, so after 19 ticks the player
        // is still at 20.
        call(boss, "voidStrike", level, player);
        server.tick(19);
        assertEquals(20.0F, player.m_21223_());
        server.tick();
        // The blast takes 10, adds the f_216964_ effect and lifts the player 0.8.
        assertEquals(10.0F, player.m_21223_());
        assertNotNull(player.getEffect(MobEffects.f_216964_));
        assertEquals(0.8D, player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void teleportLandsBehindTheTarget(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 40.5D);
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        // With the boss at z 0.5 and the player at z 40.5, the boss lands 3 blocks short of the
        // player on its own side, at z 37.5, with x unchanged.
        call(boss, "teleportBehindEntity", level, player);
        assertEquals(0.5D, boss.m_20185_(), 1e-6);
        assertEquals(37.5D, boss.m_20189_(), 1e-6);
    }

    @Test
    void flightAndArrowChargeLastTheirDocumentedSpans(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        AntinullEntity boss = boss(server.overworld(), 0.5D, 0.5D, true);
        // Sets the boss to 30 percent of m_21233_, which is 195 of 650; the test counts on flight
        // and arrow charge both occurring within 1200 ticks from here.
        boss.m_21153_(boss.m_21233_() * 0.3F);
        int flightStart = -1, flightTicks = -1, chargeStart = -1, chargeTicks = -1;
        // Stops once both spans are measured or after 1200 ticks; a span that never ends stays -1
        // and fails the range checks.
        for (int tick = 0; tick < 1200 && (flightTicks < 0 || chargeTicks < 0); tick++) {
            server.tick();
            boolean flying = TestWorld.get(boss, "flyingPhase");
            boolean charging = TestWorld.get(boss, "arrowChargeActive");
            // Only the first run of each state is measured: the tick it turns on is kept, and its
            // length is taken when it first turns off.
            if (flying && flightStart < 0) {
                flightStart = tick;
            } else if (!flying && flightStart >= 0 && flightTicks < 0) {
                flightTicks = tick - flightStart;
            }
            if (charging && chargeStart < 0) {
                chargeStart = tick;
            } else if (!charging && chargeStart >= 0 && chargeTicks < 0) {
                chargeTicks = tick - chargeStart;
            }
        }
        // Flight must last 80 to 101 ticks and the arrow charge 120 to 140.
        assertTrue(flightTicks >= 80 && flightTicks <= 101, "flight " + flightTicks);
        assertTrue(chargeTicks >= 120 && chargeTicks <= 140, "arrow charge " + chargeTicks);
    }

    @Test
    void overlappingStrikeBoxesHitOnce(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        // Between stands about 1.5 blocks from the target (1.2 across x, 0.9 along z), close
        // enough for both attack areas to reach it.
        ServerPlayer target = sturdy(server, "Target", 0.5D, 20.5D);
        ServerPlayer between = sturdy(server, "Between", -0.7D, 21.4D);
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        // The pillar takes 12 from each player and lifts Between 0.85.
        call(boss, "voidPillarAttack", level, target);
        assertEquals(88.0F, target.m_21223_());
        assertEquals(88.0F, between.m_21223_());
        assertEquals(0.85D, between.m_20184_().f_82480_, 1e-6);
        // The rain overlaps the pillar area, yet Between loses only 11 more, from 88 to 77, and
        // gains just 0.7 on top of 0.85, so each attack hits a player once.
        call(boss, "voidRainAttack", level, target);
        assertEquals(77.0F, between.m_21223_());
        assertEquals(0.85D + 0.7D, between.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void maceSlamHurtsAndWearsArmour(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = sturdy(server, "Steve", 0.5D, 10.5D);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // The stacks are kept in an array so the same four pieces can be checked for wear
        // afterwards.
        ItemStack[] armour = {new ItemStack(Items.f_42480_), new ItemStack(Items.f_42481_), new ItemStack(Items.f_42482_), new ItemStack(Items.f_42483_)};
        for (int i = 0; i < 4; i++) {
            player.m_8061_(slots[i], armour[i]);
        }
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        server.tick();
        call(boss, "startMaceJumpAttack", level, player);
        // Within 16 ticks the slam takes 42, from 100 to 58, lifts the player 1.35 and takes 12
        // durability from each armour piece.
        server.tick(16);
        assertEquals(58.0F, player.m_21223_());
        assertEquals(1.35D, player.m_20184_().f_82480_, 1e-6);
        for (ItemStack stack : armour) {
            assertEquals(12, stack.getDamageValue());
        }
    }
}
