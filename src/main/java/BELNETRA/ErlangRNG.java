package BELNETRA;

import java.util.Random;

public class ErlangRNG extends RNG<Double> {
    private double _mean;
    private int _scale;
    private Random uniformRNGs[];

    public ErlangRNG(Double shape, Integer scale) {
        this(shape, scale, 0.0D);
    }

    public ErlangRNG(Double shape, Integer scale, Double offset) {
        super(offset);

        // The shape is taken as a rate, so each exponential term has mean 1/shape.
        _mean = 1 / shape;
        _scale = scale;
        // One Random per term; scale sets how many exponentials are summed.
        uniformRNGs = new Random[_scale];
        for (int i = 0; i < _scale; i++)
            uniformRNGs[i] = new Random(seed());
    }

    @Override
    public Double sample() {
        double product = 1;
        for (Random uniformRNG : uniformRNGs) {
            // Using 1 - u keeps each factor in (0, 1], so the product is positive unless it
            // underflows.
            product = product * (1 - uniformRNG.nextDouble());
        }
        if (product == 0) {
            // avoid log(0)
            product = 5.562684646268003e-309;
        }
        return _offset - Math.log(product) * _mean;
    }
}
