/*
 * Draws exponential values by inverting the CDF of a uniform draw, scaled by the mean and shifted
 * by the offset.
 */
package BELNETRA;

import java.util.Random;

public class ExponentialRNG extends RNG<Double> {
	private double _mean;

	public ExponentialRNG(Double mean) {
		this(mean, 0.0);
	}
	
	public ExponentialRNG(Double mean, Double offset) {
		super(offset);

		_mean = mean;
	}

	public ExponentialRNG(Double mean, Random seedGenerator) {
		super(seedGenerator);

		_mean = mean;
	}

	public ExponentialRNG(Double mean, Random seedGenerator, Double offset) {
		super(seedGenerator, offset);

		_mean = mean;
	}

	@Override
	public Double sample() {
		// 1 - nextDouble lies in (0, 1], so the logarithm stays finite.
		return _offset - _mean * Math.log(1 - _rand.nextDouble());
	}
}
