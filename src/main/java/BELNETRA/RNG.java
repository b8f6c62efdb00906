/*
 * Base for the generators: each instance gets its own Random, seeded with one long from either a
 * shared static seed generator or one passed to the constructor, plus an offset that subclasses
 * may add to samples.
 */
package BELNETRA;

import ElroTia.InformationABACore;

import java.util.Random;

public abstract class RNG<T extends Number> {
    private static Random _seedGen = new Random();
    private Random _customSeedGen = null;

    protected Random _rand;
    protected double _offset;

    public RNG() {
        this(0.0);
    }

    public RNG(Random seedGenerator) {
        this(seedGenerator, 0.0);
    }

    public RNG(Double offset) {
        _rand = new Random(_seedGen.nextLong());
        _offset = offset;

        InformationABACore.Check();
    }

    public RNG(Random seedGenerator, Double offset) {
        _rand = new Random(seedGenerator.nextLong());
        _offset = offset;
        _customSeedGen = seedGenerator;

        InformationABACore.Check();
    }

    public abstract T sample();

    /**
     * Gives subclasses seeds for extra streams from the same source as _rand, so seeding that
     * source makes those streams repeatable too.
     */
    public long seed() {
        if (_customSeedGen != null) {
            return _customSeedGen.nextLong();
        }
        return _seedGen.nextLong();
    }

    /**
     * Affects only seeds drawn afterwards; existing instances keep their Random objects.
     */
    public static void setSeedGen(Random seedGen) {
        _seedGen = seedGen;
    }

    public static Random getSeedGen() {
        return _seedGen;
    }
}
