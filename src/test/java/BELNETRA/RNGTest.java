/*
 * Checks the random generators: means of N draws against each distribution's expected mean, an
 * inclusive discrete range, weight-driven mixing in the empiric generator, reproducible streams
 * and one generator per id from a template. Each test first resets the shared seed source with
 * RNG.setSeedGen, so the draws, and with them the checked statistics, repeat on every run.
 */
package BELNETRA;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

import OSPExceptions.SimException;

class RNGTest
{
    private static final int N = 100_000;

    // Returns mean, stdev, min and max of N samples.
    private static double[] stats(RNG<?> gen)
    {
        // The extremes start at the widest doubles so the first sample sets both; Double.MIN_VALUE
        // would not do for max, since it is positive.
        double sum = 0, sumSq = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int i = 0; i < N; i++)
        {
            double x = gen.sample().doubleValue();
            sum += x;
            sumSq += x * x;
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        double mean = sum / N;
        // Sample stdev from running sums: variance = (sum of squares − N·mean²)/(N − 1).
        return new double[] { mean, Math.sqrt((sumSq - N * mean * mean) / (N - 1)), min, max };
    }

    @Test
    void continuousSampleMeansMatchDistributions()
    {
        RNG.setSeedGen(new Random(1));
        // Each row pairs a generator with its expected mean; a trailing extra argument shifts the
        // mean, e.g. ExponentialRNG(2.0, 1.0) gives 2 + 1 = 3, TriangularRNG(0, 1, 4) gives (0 + 1
        // + 4)/3 = 5/3 and ErlangRNG(2.0, 3, 1.0) gives 3/2 + 1 = 2.5.
        Object[][] table = {
            { new UniformContinuousRNG(2.0, 6.0), 4.0 },
            { new UniformContinuousRNG(2.0, 6.0, new Random(2)), 4.0 },
            { new ExponentialRNG(2.0), 2.0 },
            { new ExponentialRNG(2.0, 1.0), 3.0 },
            { new ExponentialRNG(2.0, new Random(3)), 2.0 },
            { new ExponentialRNG(2.0, new Random(4), 1.0), 3.0 },
            { new NormalRNG(5.0, 2.0), 5.0 },
            { new NormalRNG(5.0, 2.0, 1.0), 6.0 },
            { new NormalRNG(5.0, 2.0, new Random(5)), 5.0 },
            { new NormalRNG(5.0, 2.0, new Random(6), 1.0), 6.0 },
            { new TriangularRNG(0.0, 1.0, 4.0), 5.0 / 3 },
            { new TriangularRNG(0.0, 1.0, 4.0, 1.0), 8.0 / 3 },
            { new TriangularRNG(0.0, 1.0, 4.0, new Random(7)), 5.0 / 3 },
            { new TriangularRNG(0.0, 1.0, 4.0, new Random(8), 1.0), 8.0 / 3 },
            { new ErlangRNG(2.0, 3, 1.0), 2.5 },
            { new GammaRNG(0.0, 2.0, 1.0), 2.0 },
            { new GammaRNG(0.0, 2.0, 3.0), 6.0 },
            { new GammaRNG(0.0, 2.0, 3.0, 1.0), 7.0 },
            { new WeibullRNG(2.0, 1.0), 2.0 },
            { new WeibullRNG(2.0, 2.0), 2.0 * 0.886227 },
            { new WeibullRNG(2.0, 1.0, 1.0), 3.0 },
            { new DeterministicRNG(4.0), 4.0 },
        };
        for (Object[] row : table)
        {
            // Only the means are checked here, within 0.04, and the class name labels a failing
            // row.
            assertEquals((double) row[1], stats((RNG<?>) row[0])[0], 0.04, row[0].getClass().getSimpleName());
        }

        // Mended: Gamma with shape below 1 had mean ~0.25 and never exceeded 1.
        double[] g = stats(new GammaRNG(0.0, 1.0, 0.5));
        assertEquals(0.5, g[0], 0.02);
        // A maximum above 1 shows that the draws reach beyond 1.
        assertTrue(g[3] > 1);
        g = stats(new GammaRNG(1.0, 2.0, 0.5));
        assertEquals(2.0, g[0], 0.03);
        // A mean of 2 and a stdev of √2 match a gamma of shape 0.5 and scale 2 (mean 1, variance
        // 0.5·2² = 2) shifted by 1.
        assertEquals(Math.sqrt(2), g[1], 0.03);
        // Mended: ErlangRNG(2.0, 3) had mean 6.
        assertEquals(1.5, stats(new ErlangRNG(2.0, 3))[0], 0.03);
        // Mended: every Weibull sample carries the offset.
        WeibullRNG weibull = new WeibullRNG(2.0, 1.0, 5.0);
        // The smallest of all draws must not fall below the offset 5.
        assertTrue(stats(weibull)[2] >= 5.0);
        // A Random whose nextDouble always returns 0 forces the boundary draw, and that draw must
        // still yield exactly the offset.
        weibull._rand = new Random()
        {
            @Override
            public double nextDouble()
            {
                return 0.0; // the old code returned 0 here, dropping the offset
            }
        };
        assertEquals(5.0, weibull.sample());
    }

    @Test
    void uniformDiscreteGivesEveryValueInclusive()
    {
        RNG.setSeedGen(new Random(1));
        UniformDiscreteRNG gen = new UniformDiscreteRNG(1, 6);
        // Sized 8 so that index x works for 1 to 6; an x outside that range fails the assertion
        // before it is used as an index.
        int[] counts = new int[8];
        for (int i = 0; i < 10_000; i++)
        {
            int x = gen.sample();
            assertTrue(x >= 1 && x <= 6, "out of range: " + x);
            counts[x]++;
        }
        for (int v = 1; v <= 6; v++)
        {
            assertTrue(counts[v] > 0, "never drew " + v);
        }
    }

    @Test
    void empiricMixesGeneratorsByWeight()
    {
        RNG.setSeedGen(new Random(1));
        EmpiricRNG gen = new EmpiricRNG(new EmpiricPair(new DeterministicRNG(1.0), 0.2),
                                        new EmpiricPair(new DeterministicRNG(2.0), 0.8));
        int ones = 0;
        for (int i = 0; i < N; i++)
        {
            double x = gen.sample().doubleValue();
            assertTrue(x == 1.0 || x == 2.0);
            if (x == 1.0)
                ones++;
        }
        // A weight of 0.2 should give about 20% ones, within one percentage point.
        assertEquals(0.2, (double) ones / N, 0.01);

        // The weights add up to only 0.5, and the test expects some draw among 1000 to throw.
        EmpiricRNG partial = new EmpiricRNG(new Random(2), new EmpiricPair(new DeterministicRNG(1.0), 0.5));
        assertThrows(RuntimeException.class, () ->
        {
            for (int i = 0; i < 1000; i++)
                partial.sample();
        });
    }

    @Test
    void seedsMakeStreamsReproducible()
    {
        RNG.setSeedGen(new Random(7));
        double[] first = stream(new NormalRNG(0.0, 1.0));
        RNG.setSeedGen(new Random(7));
        assertArrayEquals(first, stream(new NormalRNG(0.0, 1.0)));
        // Without a reset, the third generator takes the next seed from the shared source, so its
        // stream differs.
        assertFalse(java.util.Arrays.equals(first, stream(new NormalRNG(0.0, 1.0))));

        // A seed source of its own also seeds the second stream, whatever the shared source.
        RNG.setSeedGen(new Random(1));
        double[] own = stream(new NormalRNG(0.0, 1.0, new Random(7)));
        RNG.setSeedGen(new Random(2));
        assertArrayEquals(own, stream(new NormalRNG(0.0, 1.0, new Random(7))));
    }

    private static double[] stream(RNG<Double> gen)
    {
        double[] xs = new double[20];
        for (int i = 0; i < xs.length; i++)
            xs[i] = gen.sample();
        return xs;
    }

    @Test
    void templateGivesOneGeneratorPerId()
    {
        RNG.setSeedGen(new Random(1));
        RNGTemplate template = new RNGTemplate(ExponentialRNG.class, 3.0);
        RNG one = template.generator(1);
        assertInstanceOf(ExponentialRNG.class, one);
        // The same id returns the cached generator, and another id gets a new one.
        assertSame(one, template.generator(1));
        assertNotSame(one, template.generator(2));
        assertEquals(3.0, stats(one)[0], 0.05);

        // An argument such as "x" is refused with SimException when the template is built.
        assertThrows(SimException.class, () -> new RNGTemplate(ExponentialRNG.class, "x"));
    }
}
