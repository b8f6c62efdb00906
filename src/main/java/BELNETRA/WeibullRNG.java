/*
 * Draws Weibull values by inverting the CDF, taking scale before shape in its constructors.
 */
package BELNETRA;

public class WeibullRNG extends RNG<Double> {
    private final double shape;
    private final double scale;

    public WeibullRNG(double scale, double shape) {
        this(scale, shape, 0);
    }

    public WeibullRNG(double scale, double shape, double offset) {
        super(offset);
        this.scale = scale;
        this.shape = shape;
    }

    @Override
    public Double sample() {
        double p = _rand.nextDouble();
        if (p == 1) {
            return Double.POSITIVE_INFINITY;
        }
        // -log1p(-p) equals -ln(1-p); with scale 2 and shape 1, p = 1 - 1/e gives 2.
        return _offset + scale * Math.pow(-Math.log1p(-p), 1 / shape);
    }
}
