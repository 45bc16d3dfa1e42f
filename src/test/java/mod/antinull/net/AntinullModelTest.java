/*
 * Tests the boss model and renderers in a session world that TestWorld opens in a temporary
 * directory. pose builds a fresh boss, writes synced data through the entity's DATA_ constants by
 * reflection, runs the model's setup call and returns six parts' angles as a flat array. The tests
 * check that several synced states resolve in a fixed priority, that each frame starts from the
 * rest pose, that the client copy's phase reaches its idle pose, and that each renderer uses the
 * expected model, texture and scale.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.init.AntinullModEntities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

class AntinullModelTest {
    /**
     * Converts degrees to radians, since the expected angles are written in degrees.
     */
    private static final float DEG = (float) Math.PI / 180.0F;
    private static final float EPS = 1e-4F;

    private MinecraftServer server;
    private AntinullModel model;

    /**
     * Takes the model from the renderer the session built for the boss type, so pose and the tests
     * read the very instance the session draws with.
     */
    private void open(Path dir) {
        server = TestWorld.session(dir);
        model = (AntinullModel) ((LivingEntityRenderer<?, ?>) server.getRenderer(AntinullModEntities.ANTINULL.get())).getModel();
    }

    @SuppressWarnings("unchecked")
    private float[] pose(float walk, Object... data) {
        AntinullEntity boss = AntinullModEntities.ANTINULL.get().m_20615_(server.overworld());
        try {
            for (int i = 0; i < data.length; i += 2) {
                Field field = AntinullEntity.class.getDeclaredField("DATA_" + data[i]);
                field.setAccessible(true);
                boss.getEntityData().m_135381_((EntityDataAccessor<Object>) field.get(null), data[i + 1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only the second argument, walk, varies; the other arguments stay 0, so a pose depends
        // only on walk and the synced data.
        model.m_6973_(boss, 0.0F, walk, 0.0F, 0.0F, 0.0F);
        return angles(model);
    }

    private static float[] angles(HumanoidModel<?> model) {
        List<ModelPart> parts = List.of(model.f_102808_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_);
        // Four floats per part, in the order the four fields are read; 6 parts give 24 values.
        float[] angles = new float[24];
        for (int i = 0; i < 6; i++) {
            ModelPart part = parts.get(i);
            angles[4 * i] = part.f_104201_;
            angles[4 * i + 1] = part.f_104203_;
            angles[4 * i + 2] = part.f_104204_;
            angles[4 * i + 3] = part.f_104205_;
        }
        return angles;
    }

    /**
     * Each constant is 4 * part + 1, the second float of a part: part 1 gives 5, part 2 gives 9,
     * part 3 gives 13 and part 4 gives 17.
     */
    private static final int BODY_X = 5, RIGHT_ARM_X = 9, LEFT_ARM_X = 13, RIGHT_LEG_X = 17;

    @SuppressWarnings("unchecked")
    private static float scale(EntityRenderer<?> renderer, Entity entity) {
        PoseStack poseStack = new PoseStack();
        ((EntityRenderer<Entity>) renderer).render(entity, 0.0F, poseStack);
        return poseStack.getScale()[1];
    }

    @Test
    void sessionRendersBossAndHelpersWithTheirModelsTexturesAndScales(@TempDir Path dir) {
        open(dir);
        server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        List<EntityType<? extends Mob>> types = List.of(AntinullModEntities.ANTINULL.get(), AntinullModEntities.ANTISTEVE.get(),
                AntinullModEntities.BABYANTINULL.get());
        List<String> names = List.of("antinull", "antisteve", "babyantinull");
        float[] scales = {1.875F, 1.0F, 0.5F};
        Mob[] mobs = new Mob[3];
        for (int i = 0; i < 3; i++) {
            mobs[i] = types.get(i).m_20615_(server.overworld());
            mobs[i].m_7678_(0.5D + 4 * i, 64.0D, 12.5D, 0.0F, 0.0F);
            server.overworld().m_7967_(mobs[i]);
        }
        server.tick();
        AntinullEntity boss = (AntinullEntity) mobs[0];
        assertEquals(1, boss.getSpawnSequenceStage());
        assertEquals(-112.0F * DEG, model.f_102811_.f_104203_, 3.0F * DEG);
        for (int i = 0; i < 3; i++) {
            EntityRenderer<?> renderer = server.getRenderer(types.get(i));
            assertEquals(new ResourceLocation("antinull", "textures/entities/" + names.get(i) + ".png"), server.getLastTexture(mobs[i]));
            assertEquals(scales[i], scale(renderer, server.getClientEntity(mobs[i])), EPS, names.get(i));
            assertEquals(i == 0, ((LivingEntityRenderer<?, ?>) renderer).getModel() instanceof AntinullModel);
        }
    }

    @Test
    void theClientCopyTakesThePhaseOfPlayerHitsIntoItsIdlePose(@TempDir Path dir) {
        open(dir);
        ServerPlayer player = TestWorld.sturdy(server, "Steve", 0.5D, 0.5D);
        AntinullEntity boss = TestWorld.boss(server.overworld(), 0.5D, 12.5D, true);
        server.tick();
        boss.m_6469_(player.m_269291_().playerAttack(player), 400.0F);
        server.tick();
        AntinullEntity copy = (AntinullEntity) server.getClientEntity(boss);
        assertEquals(2, copy.getBossPhase());
        float breath = Mth.m_14031_(copy.f_19797_ * 0.035F);
        assertEquals((-3.0F + breath * 1.1F - 1.5F) * DEG, model.f_102811_.f_104203_, EPS);
        boss.m_6469_(player.m_269291_().playerAttack(player), 720.0F);
        // The boss moves to its new phase once the attack under way has ended.
        server.tick(80);
        assertEquals(4, copy.getBossPhase());
    }

    @Test
    void posesFollowTheSyncedStateInPriorityOrder(@TempDir Path dir) {
        open(dir);
        float[] idle = pose(0.0F);
        assertEquals(-3.0F * DEG, idle[RIGHT_ARM_X], EPS);
        // Stage 5 adds no pose of its own: all 24 values equal idle.
        assertArrayEquals(idle, pose(0.0F, "SPAWN_STAGE", 5));
        assertEquals(-2.2F * DEG, pose(1.0F)[BODY_X], EPS);
        assertEquals(17.0F * DEG, pose(0.0F, "SPAWN_STAGE", 2, "SPAWN_TIMER", 10)[RIGHT_LEG_X], EPS);
        float[] charge = pose(0.0F, "SPAWN_STAGE", 3, "SPAWN_TIMER", 240);
        assertEquals(-103.0F * DEG, (charge[RIGHT_ARM_X] + charge[LEFT_ARM_X]) / 2, EPS);
        float[] jump = pose(0.0F, "SPAWN_STAGE", 4, "SPAWN_TIMER", 6);
        assertEquals(-142.0F * DEG, jump[RIGHT_ARM_X], EPS);
        assertEquals(23.0F * DEG, jump[BODY_X], EPS);
        // The mace jump at animation tick 6 gives exactly the stage-4 pose at timer 6.
        assertArrayEquals(jump, pose(0.0F, "MACE_JUMP_ACTIVE", true, "ATTACK_ANIMATION_TICK", 6));
        // Special animation 1 wins over an active mace jump.
        assertEquals(-154.0F * DEG, pose(0.0F, "SPECIAL_COMBAT_ANIMATION", 1, "SPECIAL_COMBAT_TIMER", 16, "MACE_JUMP_ACTIVE", true)[RIGHT_ARM_X], EPS);
        float[] burst = pose(0.0F, "SPECIAL_COMBAT_ANIMATION", 2, "SPECIAL_COMBAT_TIMER", 8);
        assertEquals(-151.0F * DEG, (burst[RIGHT_ARM_X] + burst[LEFT_ARM_X]) / 2, EPS);
        assertEquals(-100.0F * DEG, pose(0.0F, "ARROW_POSE", true)[RIGHT_ARM_X], EPS);
        assertEquals(-100.0F * DEG, pose(0.0F, "TNT_POSE", true)[RIGHT_ARM_X], EPS);
        // Death set together with walking, spawn stage 2 and the arrow pose still gives the death
        // pose, so death ranks above all three.
        float[] death = pose(1.0F, "DEATH_SEQUENCE", true, "DEATH_TIMER", 60, "SPAWN_STAGE", 2, "ARROW_POSE", true);
        assertEquals(64.0F * DEG, death[BODY_X], EPS);
        assertEquals(-104.0F * DEG, death[RIGHT_ARM_X], EPS);
        // The hat must hold the head's four values after the setup call.
        ModelPart head = model.f_102808_, hat = model.f_102809_;
        assertArrayEquals(new float[] {head.f_104201_, head.f_104203_, head.f_104204_, head.f_104205_},
                new float[] {hat.f_104201_, hat.f_104203_, hat.f_104204_, hat.f_104205_});
    }

    @Test
    void everyFrameStartsFromTheRestPose(@TempDir Path dir) {
        open(dir);
        float[] jump = pose(0.0F, "MACE_JUMP_ACTIVE", true, "ATTACK_ANIMATION_TICK", 6);
        assertArrayEquals(jump, pose(0.0F, "MACE_JUMP_ACTIVE", true, "ATTACK_ANIMATION_TICK", 6));
        pose(0.0F, "ARROW_POSE", true);
        assertArrayEquals(jump, pose(0.0F, "MACE_JUMP_ACTIVE", true, "ATTACK_ANIMATION_TICK", 6));
        float[] idle = pose(0.0F);
        pose(0.0F, "SPAWN_STAGE", 1, "SPAWN_TIMER", 3);
        assertArrayEquals(idle, pose(0.0F));
    }
}
