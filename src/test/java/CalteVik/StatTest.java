/*
 * Tests Stat's running summary and confidence intervals and two histograms: HistogramSimpleData,
 * with fixed bounds and separate counts below and above them, and HistogramData, whose bounds
 * follow the smallest and largest sample and which can feed a linked simple histogram. Each
 * interval takes values above its lower edge up to and including its upper edge, and the overall
 * lower bound goes to interval 0.
 */
package CalteVik;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import OSPExceptions.SimException;

class StatTest
{
    private static Stat stat(double... xs)
    {
        Stat s = new Stat();
        for (double x : xs)
            s.addSample(x);
        return s;
    }

    @Test
    void statSummarisesMergesCopiesAndClears()
    {
        Stat s = stat(1, 2);
        // Taken before the merge below, so it should still hold only 1 and 2.
        Stat copy = new Stat(s);
        s.addSamples(stat(3, 4));
        s.addSamples(new Stat());
        assertEquals(2.5, s.mean(), 1e-12);
        // Deviations from 2.5 are ±1.5 and ±0.5, so the sample variance is (2·2.25 + 2·0.25)/3 =
        // 5/3.
        assertEquals(Math.sqrt(5.0 / 3), s.stdev(), 1e-12);
        assertEquals(1, s.min());
        assertEquals(4, s.max());
        assertEquals(10, s.sum());
        assertEquals(4, s.sampleSize());

        // The copy keeps the state it was taken from and is independent of the original.
        assertEquals(2, copy.sampleSize());
        assertEquals(1.5, copy.mean(), 1e-12);
        copy.addSample(0);
        assertEquals(0, copy.min());
        assertEquals(1, s.min());

        s.clear();
        assertEquals(0, s.sampleSize());
        assertEquals(0, s.mean());
        s.addSample(-7);
        assertEquals(-7, s.min());
        assertEquals(-7, s.max());
    }

    @Test
    void confidenceIntervalsUseTThenZ()
    {
        // Two samples 1, 2: half-width is t / 2.
        Stat s = stat(1, 2);
        // The stdev of 1 and 2 is √0.5, and dividing it by √2 gives 0.5; t for one degree of
        // freedom is 6.314 at 90% and 12.71 at 95%.
        assertArrayEquals(new double[] { 1.5 - 3.157, 1.5 + 3.157 }, s.confidenceInterval_90(), 1e-9);
        assertArrayEquals(new double[] { 1.5 - 6.355, 1.5 + 6.355 }, s.confidenceInterval_95(), 1e-9);
        // Mended: the old table gave [-316.8, 319.8].
        assertArrayEquals(new double[] { -30.3285, 33.3285 }, s.confidenceInterval_99(), 1e-9);

        // 30 samples (29 degrees of freedom) still take Student's t.
        Stat thirty = new Stat();
        for (int i = 1; i <= 30; i++)
            thirty.addSample(i);
        // 2.045 is Student's t for 29 degrees of freedom at 95%.
        double t = 2.045 * thirty.stdev() / Math.sqrt(30);
        assertArrayEquals(new double[] { 15.5 - t, 15.5 + t }, thirty.confidenceInterval_95(), 1e-9);

        Stat big = new Stat();
        for (int i = 0; i < 100; i++)
            big.addSample(i);
        // The z values follow the order of ConfidenceIntervalType.values(); with 100 samples √n =
        // 10.
        double[] z = { 1.645, 1.96, 2.576 };
        Stat.ConfidenceIntervalType[] types = Stat.ConfidenceIntervalType.values();
        for (int i = 0; i < types.length; i++)
        {
            double d = z[i] * big.stdev() / 10;
            assertArrayEquals(new double[] { 49.5 - d, 49.5 + d }, big.confidenceIntervalByType(types[i]), 1e-9);
        }

        assertThrows(SimException.class, stat(1)::confidenceInterval_90);
        assertThrows(SimException.class, () -> new Stat().confidenceIntervalByType(Stat.ConfidenceIntervalType.I_99));
    }

    @Test
    void simpleHistogramCountsInsideAndOutsideAndMerges()
    {
        // Four intervals of width 2.5 over 0 to 10: -1 falls below, 11 and 12 above, 0 and 2.5 go
        // to interval 0, 2.6 and 5 to interval 1, and 10 to interval 3.
        HistogramSimpleData h = new HistogramSimpleData(4, 0, 10);
        for (double x : new double[] { -1, 0, 2.5, 2.6, 5, 10, 11, 12 })
            h.addSample(x);
        assertArrayEquals(new long[] { 2, 2, 0, 1 }, new long[] { h.count(0), h.count(1), h.count(2), h.count(3) });
        // The total includes the three samples outside the bounds, so each PDF is a count over 8.
        assertEquals(8, h.count());
        assertEquals(1, h.countOutsideLow());
        assertEquals(2, h.countOutsideHigh());
        assertEquals(0.25, h.getPDF(0));
        assertEquals(0.125, h.getPDFOutsideLow());
        assertEquals(0.25, h.getPDFOutsideHigh());

        HistogramSimpleData other = new HistogramSimpleData(4, 0, 10);
        other.addSample(7);
        other.addSample(-3);
        h.addSamples(other);
        assertEquals(1, h.count(2));
        assertEquals(2, h.countOutsideLow());
        assertEquals(10, h.count());
        // Histograms with a different upper bound or a different interval count cannot be merged.
        assertThrows(IllegalArgumentException.class, () -> h.addSamples(new HistogramSimpleData(4, 0, 11)));
        assertThrows(IllegalArgumentException.class, () -> h.addSamples(new HistogramSimpleData(5, 0, 10)));

        h.reset();
        assertEquals(0, h.count());
        assertEquals(0, h.count(0));
        assertEquals(0, h.getPDF(0));
    }

    private static long[] counts(HistogramData h)
    {
        long[] c = new long[h.intervalsCount()];
        for (int i = 0; i < c.length; i++)
            c[i] = h.count(i);
        return c;
    }

    @Test
    void histogramDataSpansSampleRangeAndFillsLinkedSimple()
    {
        // Mended: the old code gave 1, 1, 0, 0.
        HistogramData h = new HistogramData(4);
        h.addSample(0);
        h.addSample(10);
        // The bounds span the samples 0 to 10, width 2.5, and 10 is the upper bound, so it lands
        // in the last interval.
        assertArrayEquals(new long[] { 1, 0, 0, 1 }, counts(h));

        for (double x : new double[] { 1, 2.5, 3 })
            h.addSample(x);
        // 1 and 2.5 join interval 0, and 3 goes to interval 1; getPDF(0) is 3/5, and the median of
        // 0, 1, 2.5, 3, 10 is 2.5.
        assertArrayEquals(new long[] { 3, 1, 0, 1 }, counts(h));
        assertEquals(0.6, h.getPDF(0), 1e-12);
        assertEquals(2.5, h.getXMedian());
        // A new maximum widens the intervals and the counts are redone.
        h.addSample(20);
        // The width becomes 5: 0 to 3 fill interval 0, 10 falls in (5, 10] and 20 in the last; the
        // median of six values is (2.5 + 3)/2.
        assertArrayEquals(new long[] { 4, 1, 0, 1 }, counts(h));
        assertEquals(2.75, h.getXMedian());

        HistogramSimpleData simple = new HistogramSimpleData(4, 0, 10);
        simple.addSample(5);
        HistogramData linked = new HistogramData(simple);
        assertEquals(0, simple.count());
        linked.addSample(1);
        linked.addSample(11);
        // The simple histogram keeps its own fixed bounds, so 11 falls above them.
        assertEquals(1, simple.count(0));
        assertEquals(1, simple.countOutsideHigh());

        HistogramSimpleData simple2 = new HistogramSimpleData(4, 0, 10);
        HistogramData linked2 = new HistogramData(simple2);
        linked2.addSample(6);
        linked.addSamples(linked2);
        assertEquals(3, linked.count());
        assertEquals(6, linked.mean(), 1e-12);
        // The merged samples 1, 11, 6 span 1 to 11 with width 2.5, which puts 6 in (3.5, 6]; the
        // simple histogram files 6 under (5, 7.5].
        assertArrayEquals(new long[] { 1, 1, 0, 1 }, counts(linked));
        assertEquals(1, simple.count(2));
        assertEquals(3, simple.count());
        assertThrows(IllegalArgumentException.class, () -> linked.addSamples(new HistogramData(3)));

        linked.reset();
        assertEquals(0, linked.count());
        assertEquals(0, linked.sampleSize());
        assertEquals(0, simple.count());
    }

    @Test
    void histogramDataNeedsTwoDistinctValues()
    {
        HistogramData h = new HistogramData(4);
        h.addSample(3);
        // A single distinct value gives no width, so counts are refused until a second value
        // arrives.
        assertThrows(IllegalStateException.class, () -> h.count(0));
        h.addSample(3);
        assertThrows(IllegalStateException.class, () -> h.getPDF(0));
        h.addSample(4);
        // The range is 3 to 4, and both 3s sit on the lower bound in interval 0.
        assertEquals(2, h.count(0));
        h.reset();
        h.addSample(3);
        assertThrows(IllegalStateException.class, () -> h.count(0));

        HistogramData single = new HistogramData(1);
        single.addSample(3);
        assertEquals(1, single.count(0));
    }
}
