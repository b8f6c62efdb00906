package CalteVik;

import java.util.Arrays;

/**
 * <p>Množina vzoriek, ktoré sa klasifikujú do intervalov.</p>
 * <pre>Po naplnení sa dá zistiť:
 * a) absolútna/relatívna početnosť vzoriek pripadajúca na 1 interval i
 * b) počet vzoriek mimo min-max intervalu
 * </pre>
 */
public class HistogramSimpleData {
    /**
     * Unlike HistogramData, counts here are updated at once for each sample, and the samples
     * themselves are not kept.
     */
    private final Long[] intervalsData;
    private final int intervalsCount;
    private final double DELTA = 1.0e-15;

    private long underMin = 0;
    private long overMax = 0;
    /**
     * total includes samples outside min–max. Each sample placed by addSample lands in exactly one
     * of underMin, overMax or an interval.
     */
    private long total = 0;
    private final double min;
    private final double max;


    /**
     * Vytvori novu instanciu HistogramSimpleData.
     * @param intervalsCount pocet intervalov
     * @param min minimalna zobrazovana hodnota
     * @param max maximalna zobrazovana hodnota
     */
    public HistogramSimpleData(int intervalsCount, double min, double max) {

        if (intervalsCount <= 0)
            throw new IllegalArgumentException("Počet intervalov musí byť rovný aspoň 1");

        this.intervalsCount = intervalsCount;
        this.min = min;
        this.max = max;

        intervalsData = new Long[intervalsCount];

        Arrays.fill(intervalsData, 0L);
    }

    /**
     * Pridá vzorku do histogramu.
     * @param value hodnota vzorky.
     */
    public void addSample(double value) {

        total++;

        // min and max themselves count as inside, so min goes to interval 0 and max goes to the
        // last interval.
        if (value < min) {
            underMin++;
            return;
        }

        if (value > max) {
            overMax++;
            return;
        }

        int interval = findIntervalIndex(value);
        intervalsData[interval]++;
    }

    /**
     * Pripoctaju sa hodnoty z histogramSimpleData druheho parametru
     * @param that druhy HistogramSimpleData
     */
    public void addSamples(HistogramSimpleData that)
    {
        if(!hasSameParameters(that))
            throw new IllegalArgumentException("Nie je možné pripočítať iný histogramSimpleData z dôvodu odlišných parametrov");

        this.total += that.total;
        this.underMin += that.underMin;
        this.overMax += that.overMax;

        for(int i = 0; i < this.intervalsCount; i++)
        {
            this.intervalsData[i] = this.intervalsData[i] + that.intervalsData[i];
        }
    }

    private boolean hasSameParameters(HistogramSimpleData that)
    {
        // Bounds are compared with exact equality, so values that differ only by rounding are
        // treated as different parameters.
        return (this.intervalsCount == that.intervalsCount) &&
                (this.min == that.min) &&
                (this.max == that.max);
    }

    private int findIntervalIndex(double value)
    {
        // Upper bounds are inclusive. With min 0, max 10 and 4 intervals, 5.0 goes to interval 1
        // and 5.1 goes to interval 2.
        double intervalsRange = (max- min)/intervalsCount;

        for ( int i = 0; i < intervalsCount; i++)
        {
            double upperBound = min + intervalsRange * (i + 1);
            if (value <= upperBound + DELTA) {
                return i;
            }
        }
        // Reached for NaN, which passes both range checks in addSample. In that case total has
        // already been incremented.
        throw new IllegalStateException("Chyba pri hľadaní intervalu");
    }

    /** <p>
     * Vráti hodnotu konca intervalu.
     * Ak chceme poznat zaciatok, tak ten je koniec predchadzajuceho intervalu (i-1).
     * </p>
     * @param interval index požadovaného intervalu
     * @return Vráti hodnotu konca intervalu
     */
    public double getIntervalEnd(int interval) {
        double intervalsRange = (max - min) / intervalsCount;
        // The interval index is not checked. getIntervalEnd(-1) gives min, the start of interval
        // 0, and with 0..10 in 4 intervals getIntervalEnd(1) is 5.
        return min + intervalsRange * (interval + 1);
    }

    /**
     * Vráti PDF daného intervalu v rozmedzí <0; 1>.
     * @param interval interval
     * @return PDF daneho intervalu v rozmedzí <0; 1>
     */
    public double getPDF(int interval) {

        validateInterval(interval);

        // Divides by all samples, so interval PDFs together with getPDFOutsideLow and
        // getPDFOutsideHigh add up to the whole.
        return total == 0 ? 0 : (double) this.intervalsData[interval] / total;
    }

    /**
     * Vráti pravdepodobnosť výskytu hodnot nad maximom v rozmedzí <0; 1>.
     * @return pravdepodobnosť výskytu hodnot nad maximom v rozmedzí <0; 1>
     */
    public double getPDFOutsideHigh() {

        return total == 0 ? 0 : (double) overMax / total;
    }

    /**
     * Vrati PDF hodnot mensich ako min hranice. Hodnota je z intervalu <0; 1>
     * @return PDF hodnot pod min hranicou
     */
    public double getPDFOutsideLow()
    {
        return total == 0 ? 0 : (double) underMin / total;
    }

    /**
     * Vrati, kolko bolo samples v danom intervale
     * @param interval interval
     * @return kolko bolo samples v intervale
     */
    public long count(int interval)
    {
        validateInterval( interval );
        return this.intervalsData[interval];
    }

    private void validateInterval(int interval)
    {
        if (interval < 0 || interval >= intervalsCount)
            throw new IllegalArgumentException("Neplatný interval");
    }

    /**
     * Vráti počet vzoriek
     * @return počet vzoriek
     */
    public long count() {
        return total;
    }

    /**
     * Vráti počet vzoriek nad maximom
     * @return Vráti počet vzoriek
     */
    public long countOutsideHigh() {
        return overMax;
    }

    /**
     * Vrati pocet prvkov pod min
     * @return pocet prvkov pod min
     */
    public long countOutsideLow()
    {
        return this.underMin;
    }

    /**
     * Vráti počet intervalov histogramu
     * @return Vráti počet intervalov
     */
    public int intervalsCount() {
        return intervalsCount;
    }

    /**
     * Vyčistí všetky interné dáta objektu
     */
    public void reset() {
        Arrays.fill(intervalsData, 0L);
        underMin = 0;
        overMax = 0;
        total = 0;
    }

    /**
     * Vrati pocet intervalov histogramu
     * @return pocet intervalov histogramu
     */
    public int getIntervalsCount()
    {
        return this.intervalsCount;
    }

    /**
     * Vrati min hranicu histogramSimple
     * @return min hranicu histogramSimple
     */
    public double getMin()
    {
        return this.min;
    }

    /**
     * Vrati max hranicu histogramSimple
     * @return max hranicu histogramSimple
     */
    public double getMax()
    {
        return this.max;
    }
}
