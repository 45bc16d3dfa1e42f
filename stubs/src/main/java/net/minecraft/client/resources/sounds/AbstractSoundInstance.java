// Stand-in for the game's class net.minecraft.client.resources.sounds.AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    /**
     * The random source is ignored here; the game's class keeps it to pick the sound variant.
     */
    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.getLocation();
        this.source = source;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }
}
