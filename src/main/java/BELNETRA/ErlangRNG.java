package BELNETRA;

import java.util.Random;

public class ErlangRNG extends RNG<Double> {
    private double _mean;
    private int _shape;
    private Random uniformRNGs[];

    public ErlangRNG(Double rate, Integer shape) {
        this(rate, shape, 0.0D);
    }

    public ErlangRNG(Double rate, Integer shape, Double offset) {
        super(offset);

        // Each exponential term has mean 1/rate.
        _mean = 1 / rate;
        _shape = shape;
        // One Random per term; shape sets how many exponentials are summed.
        uniformRNGs = new Random[_shape];
        for (int i = 0; i < _shape; i++)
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
