/*
 * Draws normal values by the polar rejection method, using _rand and a second stream _rand2 for
 * the two coordinates.
 */
package BELNETRA;

import java.util.Random;

public class NormalRNG extends  RNG<Double> {
	private double _expectedValue;
	private double _stDev;
	private Random _rand2;

	public NormalRNG(Double mean, Double stDev) {
		this(mean, stDev, 0.0);
	}
	
	public NormalRNG(Double mean, Double stDev, Random seedGenerator) {
		this(mean, stDev, seedGenerator, 0.0);
	}

	public NormalRNG(Double mean, Double stDev, Double offset) {
		super(offset);
		init(mean, stDev);
	}
	
	public NormalRNG(Double mean, Double stDev, Random seedGenerator, Double offset) {
		super(seedGenerator, offset);
		init(mean, stDev);
	}

    @Override
	public Double sample() {
		double u1, u2, u;
		// repeat
		do {
			// Points in the square [-1, 1) x [-1, 1) are retried until they fall inside the unit
			// circle; u1 * sqrt(-2 ln u / u) is then standard normal.
			u1 = -1 + 2 * _rand.nextDouble();
			u2 = -1 + 2 * _rand2.nextDouble();
			u = u1 * u1 + u2 * u2;

		} while (!(1 > u));
		return _offset + _expectedValue + _stDev * u1 * Math.sqrt(-2 * Math.log(u) / u);
	}
	
	private void init(double expectedValue, double stDev) {
		_expectedValue = expectedValue;
		_stDev = stDev;
		// seed() draws from the custom generator set by super, if one was given.
		_rand2 = new Random(seed());
	}
}
