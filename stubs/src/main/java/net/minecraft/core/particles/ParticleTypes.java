// Stand-in for the game's class net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Plain objects named by their string, not entries registered in the particle registry as in
     * the game.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("soul");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("flash");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("sweep_attack");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("witch");
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("ash");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("damage_indicator");
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("dragon_breath");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("sonic_boom");

    private ParticleTypes() {
    }
}
