/*
 * Draws triangular values by inverting the CDF; _b holds the maximum and _c the mode.
 */
package BELNETRA;

import java.util.Random;

public class TriangularRNG extends RNG<Double> {
	private double _a, _b, _c;

	public TriangularRNG(Double min, Double mode, Double max) {
		this(min, mode, max, 0.0);
	}

	public TriangularRNG(Double min, Double mode, Double max, Double offset) {
		super(offset);
		_a = min;
		_b = max;
		_c = mode;
	}

	public TriangularRNG(Double min, Double mode, Double max, Random seedGenerator) {
		super(seedGenerator);
		_a = min;
		_b = max;
		_c = mode;
	}

	public TriangularRNG(Double min, Double mode, Double max, Random seedGenerator, Double offset) {
		super(seedGenerator, offset);
		_a = min;
		_b = max;
		_c = mode;
	}

    @Override
	public Double sample() {
		double p = _rand.nextDouble();
		double q = 1 - p;
		// (_c - _a)/(_b - _a) is the CDF at the mode: min 0, mode 1, max 4 gives 0.25, so p=0.25
		// returns 1 and p near 1 returns near 4.
		if (p <= (_c - _a) / (_b - _a)) {
			return _offset + _a + Math.sqrt(((_b - _a) * (_c - _a)) * p);
		} else {
			return _offset + _b - Math.sqrt(((_b - _a) * (_b - _c)) * q);
		}
	}
}
