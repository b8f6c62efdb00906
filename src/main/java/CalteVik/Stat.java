package CalteVik;

import ElroTia.InformationABACore;

import OSPExceptions.SimException;

/**
 * <p>Sample - populacia vzoriek nejakeho merania. Statisticke uchovanie
 * nejakeho velicia a jednoducha statistika na jeho spracovanie.</p>
 */
public class Stat {

    public enum ConfidenceIntervalType { I_90, I_95, I_99 }
    private static double z_90 = 1.645;
    private static double z_95 = 1.96;
    private static double z_99 = 2.576;
    /**
     * The tables are indexed by sampleSize - 2, so the first entry serves two samples. t_90 and
     * t_95 hold 29 entries and t_99 holds 30.
     */
    private static double[] t_90 = { 6.314, 2.92, 2.353, 2.132, 2.015, 1.943, 1.895, 1.86, 1.833, 1.812, 1.796, 1.782, 1.771, 1.761, 1.753, 1.746, 1.74, 1.734, 1.729, 1.725, 1.721, 1.717, 1.714, 1.711, 1.708, 1.706, 1.703, 1.701, 1.699 };
    private static double[] t_95 = { 12.71, 4.303, 3.182, 2.776, 2.571, 2.447, 2.365, 2.306, 2.262, 2.228, 2.201, 2.179, 2.16, 2.145, 2.131, 2.12, 2.11, 2.101, 2.093, 2.086, 2.08, 2.074, 2.069, 2.064, 2.06, 2.056, 2.052, 2.048, 2.045 };
    private static double[] t_99 = { 63.657, 9.925, 5.841, 4.604, 4.032, 3.707, 3.499, 3.355, 3.250, 3.169, 3.106, 3.055, 3.012, 2.977, 2.947, 2.921, 2.898, 2.878, 2.861, 2.845, 2.831, 2.819, 2.807, 2.797, 2.787, 2.779, 2.771, 2.763, 2.756, 2.750 };

    protected double _sum;
    protected double _sumSquare;
    //v pripade, ze by sme pridavali hodnoty s vahou sem posli count
    // napriklad ak by boli v avg sleep rating:
    //  1: 5x, 2:7x, 3:10x, 4:7x, 5:5x
    // tak toto su vahy hodnot
    protected double _weightSum;
    
    // minimum a maximum 
    protected double _min;
    protected double _max;
    
    public Stat()
    {
        // Sets the min and max sentinels, so the first sample replaces both.
        clear();

        InformationABACore.Check();
    }

    /**
     * Vytvori kopiu druheho Statu (podobne ako konstruktor kopie)
     * @param original druhy stat, z ktoreho sú skopirovane data
     */
    public Stat(Stat original)
    {
        // Copies every field directly instead of calling clear(), so the copy keeps the original's
        // min and max.
        this._sum = original._sum;
        this._sumSquare = original._sumSquare;
        this._weightSum = original._weightSum;
        this._min = original._min;
        this._max = original._max;

        InformationABACore.Check();
    }

    /**
     * Pridaj vzorku s hodnotou 'sample'.
     * @param sample hodnota vzorky
     */
    public void addSample(double sample )
    {
        _sum += sample;
        _sumSquare += sample * sample;
        _weightSum+=1.;

        updateMinMax(sample);
    }
    public void addSamples(Stat stat)
    {
        _sum += stat._sum;
        _sumSquare += stat._sumSquare;
        _weightSum += stat._weightSum;

        // An empty stat still holds the sentinels, which always lose here, so merging an empty
        // stat leaves the bounds unchanged.
        _min = Math.min(_min, stat._min);
        _max = Math.max(_max, stat._max);
    }
    /**
     * @return vypocitaj a vrat strednu hodnotu
     */
    public double mean()
    {
        if( Math.abs( _weightSum ) > 0 )
        {
            return _sum / _weightSum;
        }
        else
        {
            // An empty stat reports a mean of 0 instead of dividing by zero.
            return 0;
        }
    }

    /**
     * Bessel corrected stdev.
     * @return vypocitaj smerodatnu odchylku
     */
    public double stdev()
    {
        if( _weightSum > 1. )
        {
            // The Bessel-corrected value is (sumSquare - sum²/n) / (n - 1). For samples 1, 2, 3
            // this is (14 - 12) / 2 = 1, giving 1.
            return Math.sqrt( ( _sumSquare -  _sum * _sum / _weightSum ) / ( _weightSum -1. ) );
        }
        else
        {
            return 0;
        }
    }

    /**
     * Vrat hodnotu minimalneho prvku.
     * @return minimum
     */
    public double min()
    {
        return _min;
    }

    /**
     * Vrat hodnotu maximalneho prvku.
     * @return maximum
     */
    public double max()
    {
        return _max;
    }

    /**
     * @return vrat velkost vzorky
     */
    public double sampleSize()
    {
        return _weightSum;
    }
    
    public double sum()
    {
        return _sum;
    }

    /**
     * Vycisti vsetky atributy.
     */
    public void clear()
    {	
        _sum = 0;
        _sumSquare = 0;	
        _weightSum = 0;
        _min = Double.MAX_VALUE;
        // While the stat is empty, min() returns Double.MAX_VALUE and max() returns
        // -Double.MAX_VALUE.
        _max = -Double.MAX_VALUE;
    }

    @Override
    public String toString()
    {
        return "mean: " + mean() + ", stdev: " + stdev() + ", max: " + max();
    }

    /**
     * Pri kazdom volani refreshne minimum a maximum
     * @param sample hodnota pre porovnanie
     */
    protected void updateMinMax( double sample )
    {
        if (sample < _min)
            _min = sample;
        if (_max < sample )
            _max = sample;
    }

    public double[] confidenceInterval_90()
    {
        return confidenceInterval( z_90, t_90 );
    }

    public double[] confidenceInterval_95()
    {
        return confidenceInterval( z_95, t_95 );
    }

    public double[] confidenceInterval_99()
    {
        return confidenceInterval( z_99, t_99 );
    }

    // Pre vzorky vacsie ako 30 sa pouzije kvantil normalneho rozdelenia, inak Studentovho t-rozdelenia
    private double[] confidenceInterval( double z_critical, double[] t_critical )
    {
        if( sampleSize() < 2 )
            throw new SimException("Can't calculate confidence interval because the sample is too small (" + (int)sampleSize() + "). The sample size needs to be at least two.");

        // sampleSize is truncated to an int. Two samples use index 0 and 30 samples use index 28;
        // above 30 the z value is used.
        double quantile = 30 < sampleSize() ? z_critical : t_critical[ (int)sampleSize() - 2 ];

        return confidenceInterval( quantile );
    }

    private double[] confidenceInterval( double quantile )
    {
        double[] ret = new double[2];

        // The half-width is quantile·stdev/√n. For 1.96, stdev 2 and n = 100 it is 1.96 · 2 / 10 =
        // 0.392.
        double delta = quantile * stdev() / Math.sqrt( sampleSize() );

        ret[0] = mean() - delta;
        ret[1] = mean() + delta;

        return ret;
    }

    public double[] confidenceIntervalByType( ConfidenceIntervalType type )
    {
        switch(type)
        {
            case I_90:
                return confidenceInterval_90();
            case I_95:
                return confidenceInterval_95();
            case I_99:
                return confidenceInterval_99();
            // Each enum constant needs its own case here; a new constant without one ends in this
            // exception.
            default:
                throw new IllegalStateException( "Nie je ošetrený prípad zadaného typu intervalu spoľahlivosti");
        }
    }
}
