package CalteVik;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Histogram, ktory si uchovava vsetky pridane hodnoty.
 * Pocty prvkov v intervaloch sa vypocitaju az pri dopyte na ne:
 * hodnoty sa zoradia a nasledne sa postupne priradia do intervalov medzi min a max.
 */
public class HistogramData extends Stat
{
    /**
     * Interval counts are a cache derived from values. They are valid only while
     * intervalsDataFilled is true, and every added sample clears them.
     */
    private final Long[] intervalsData;
    private  final int intervalsCount;
    /**
     * A value that lies no more than this far above an interval's upper bound still counts in that
     * interval.
     */
    private final double DELTA = 1.0e-15;
    private final ArrayList<Double> values;
    private Double firstValue;
    private boolean intervalsDataFilled;
    private boolean hasEnoughValues = false;
    private boolean shouldSort = true;

    /**
     * Preallocating a large list avoids repeated growth when many samples are added. Pass a
     * smaller initialCapacity when fewer samples are expected.
     */
    private static final int INITIAL_CAPACITY = 1000000;

    private HistogramSimpleData histogramSimpleData;

    /**
     * Vytvori histogram s poctom intervalov podla HistogramSimpleData.
     * Zadany objekt sa vynuluje a dalej sa plni spolu s tymto histogramom.
     * @param histogramSimpleData trieda HistogramSimpleData, ktora sa bude plnit spolu s histogramom
     */
    public HistogramData(HistogramSimpleData histogramSimpleData)
    {
        this(histogramSimpleData.intervalsCount());
        // Resetting makes the given object start empty together with this histogram. The reference
        // stays shared, so addSample, addSamples and reset here also change it.
        histogramSimpleData.reset();
        this.histogramSimpleData = histogramSimpleData;
    }

    /**
     * Vytvori novu instanciu triedy
     * @param intervalsCount pocet intervalov histogramu
     */
    public HistogramData(int intervalsCount) {
        this(intervalsCount, INITIAL_CAPACITY);
    }

    /**
     * Vytvori novu instanciu triedy
     * @param intervalsCount pocet intervalov histogramu
     * @param initialCapacity capacita vnutorneho zoznamu prvkov
     */
    public HistogramData( int intervalsCount, int initialCapacity )
    {
        if (intervalsCount <= 0)
            throw new IllegalArgumentException("Počet intervalov musí byť rovný aspoň 1");
        this.intervalsCount = intervalsCount;

        //Pre dany pocet prvkov nastavi list capacitu. Nemusi sa vzdy refreshovat.
        values = new ArrayList<>(initialCapacity);
        intervalsData = new Long[intervalsCount];
        Arrays.fill(intervalsData, 0L);
    }

    @Override
    public void addSample(double value)
    {
        super.addSample(value);

        // Every sample is kept, so memory grows with the sample count. Interval counts and the
        // median are computed from this list.
        values.add(value);

        // The old counts used the previous min and max, so they are dropped and recomputed on the
        // next count or getPDF.
        if( intervalsDataFilled )
            resetIntervalsData();

        // Once enough values are seen this check no longer runs, because hasEnoughValues never
        // returns to false until reset().
        if (!hasEnoughValues)
            checkIfEnoughValues(value);

        shouldSort = true;

        if( histogramSimpleData != null )
            histogramSimpleData.addSample(value);
    }

    /**
     * Pripocita hodnoty z parametra
     * @param that druhy histogramData
     */
    public void addSamples(HistogramData that)
    {
        if( this.intervalsCount != that.intervalsCount)
            throw new IllegalArgumentException("Nie je možné pripočítať iný histogramData z dôvodu odlišných parametrov");

        super.addSamples(that);

        values.addAll(that.values);

        shouldSort = true;

        if( this.intervalsDataFilled)
            resetIntervalsData();

        if( this.histogramSimpleData != null )
            this.histogramSimpleData.addSamples(that.histogramSimpleData);

        // Two histograms of one value each have enough values together when those values differ.
        if( this.firstValue == null )
            this.firstValue = that.firstValue;
        this.hasEnoughValues = this.hasEnoughValues || that.hasEnoughValues || this._min < this._max;
    }

    // Histogram ma dost hodnot, ak obsahuje aspon dve rozne hodnoty (alebo ma len jeden interval)
    private void checkIfEnoughValues(double newValue){

        // With only one distinct value, min equals max and intervalRange() is 0, so every interval
        // has zero width. With a single interval that does not matter, so one sample is enough.
        if(firstValue == null)
            firstValue = newValue;
        else
            this.hasEnoughValues = firstValue.doubleValue() != newValue;

        if(intervalsCount == 1)
            this.hasEnoughValues = true;
    }

    /**
     * Nastavi intenervalsData do stavu, ked este neboli aktualizovane.
     */
    private void resetIntervalsData()
    {
        Arrays.fill(intervalsData, 0L);
        intervalsDataFilled = false;
    }

    /**
     * Vrati PDF daneho intervalu v rozmedzi <0; 1>.
     * Ak histogram nema dostatok hodnot, hadze IllegalStateException.
     * @param interval interval
     * @return PDF daneho intervalu v rozmedzi <0; 1>
     */
    public double getPDF(int interval)
    {
        validateInterval( interval );

        // Counting is refused until the histogram has two distinct values, or only one interval.
        checkHistogramValues();

        if( !intervalsDataFilled )
            fillIntervalsData();

        return values.isEmpty() ? 0 : (double) this.intervalsData[interval] / values.size();
    }

    /**
     * Vrati, kolko values bolo generovanych pre dany interval
     * @param interval interval
     * @return kolko values bolo generovanych pre dany interval
     */
    public long count(int interval) {
        validateInterval( interval );
        checkHistogramValues();

        if( !intervalsDataFilled )
            fillIntervalsData();

        return intervalsData[interval];
    }

    private void validateInterval(int interval)
    {
        if (interval < 0 || interval >= intervalsCount)
            throw new IllegalArgumentException("Neplatný interval");
    }

    private void checkHistogramValues(){

        if(!hasEnoughValues)
            throw new IllegalStateException("Nedostatok hodnôt v histograme");
    }

    /**
     * Naplni hodnoty do value data a aktualizuje stavy premennych
     */
    private void fillIntervalsData()
    {
        // Sorting lets one ascending pass move through the intervals from the lowest. It also
        // leaves the list ready for getXMedian, which is why shouldSort is cleared.
        values.sort(Double::compareTo);
        shouldSort = false;

        int interval = 0;
        // With min 0, max 10 and 4 intervals, the first upper bound is 2.5 and later ones are 5,
        // 7.5 and 10.
        double upperBound = this._min + (interval + 1) * this.intervalRange();

        for (Double value : values)
        {
            // A value equal to a bound, within DELTA, stays in the lower interval. The last
            // interval takes every remaining value, including max itself.
            while ( value >= upperBound + DELTA && interval < intervalsCount - 1)
            {
                interval++;
                upperBound = this._min + (interval + 1) * this.intervalRange();
            }
            intervalsData[interval]++;
        }

        intervalsDataFilled = true;
    }

    private double intervalRange()
    {
        // Uses the min and max from Stat, which cover every added sample. For example, (10 - 0) /
        // 4 = 2.5.
        return (this._max - this._min) / intervalsCount;
    }

    /**
     * Vrati pocet values generovanych histogramData
     * @return pocet values generovanych histogramData
     */
    public long count()
    {
        return this.values.size();
    }

    /**
     * Vrati median samples. Prvky su sortovane vzostupne.
     * Pri neparnom pocte hodnot vrati strednu hodnotu,
     * pri parnom pocte vracia priemer 2 hodnot v strede.
     * Ak histogram neobsahuje ziadne hodnoty, vrati 0.
     * @return median samples
     */
    public double getXMedian()
    {
        // The in-place sort persists, so later calls skip sorting until a new sample arrives.
        if(shouldSort)
        {
            values.sort(Double::compareTo);
            shouldSort = false;
        }

        return findMedian();
    }

    private double findMedian(){

        if(values.size() == 0)
            return 0;

        int mid = values.size() / 2;

        if (values.size() % 2 != 0) {
            return values.get(mid);
        } else {
            // For the sorted values 1, 3, 5, 7, mid is 2 and the result is (3 + 5) / 2 = 4.
            return (values.get(mid - 1) + values.get(mid)) / 2.0;
        }
    }

    /**<p>
     * Ak bola trieda HistogramData vytvorena z HistogramSimpleData,
     * vrati tento objekt HistogramSimpleData,
     * inak hadze UnsupportedOperationException.
     * Pozor! Pri vytvoreni HistogramData sa objekt HistogramSimpleData vynuluje.
     * </p>
     * @return HistogramSimpleData
     */
    public HistogramSimpleData histogramSimpleData() {

        if(histogramSimpleData == null)
            throw new UnsupportedOperationException("Trieda nebola inicializovaná použitím objektu triedy HistogramSimpleData");

        return histogramSimpleData;
    }

    /**
     * Vráti počet intervalov histogramu
     * @return Vráti počet intervalov
     */
    public int intervalsCount()
    {
        return intervalsCount;
    }

    /** <p>
     * Resetuje internedata triedy Histogram.
     * </p>
     */
    public void reset()
    {
        Arrays.fill(intervalsData, 0L);
        values.clear();
        firstValue = null;
        intervalsDataFilled = false;

        this.hasEnoughValues = false;
        this.shouldSort = true;

        // Clears sum, min and max in Stat, so that intervalRange() starts from the sentinels
        // again.
        super.clear();

        if( histogramSimpleData != null )
            histogramSimpleData.reset();
    }
}
