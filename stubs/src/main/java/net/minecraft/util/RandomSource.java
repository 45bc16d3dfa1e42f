// Stand-in for the game's class net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

/** A seedable random source (java.util.Random underneath). */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /**
     * Returns this class itself, whereas the game's RandomSource is an interface whose create
     * gives one of its implementations.
     */
    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(new Random(seed));
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
