/*
 * Draws uniformly from [min, max) by scaling nextDouble; the base constructor without offset is
 * used and no offset is added.
 */
package BELNETRA;

import java.util.Random;

public class UniformContinuousRNG extends  RNG<Double>{
	private double _min, _max;

	public UniformContinuousRNG(Double min, Double max) {
		_min = min;
		_max = max;
	}
	
	public UniformContinuousRNG(Double min, Double max, Random seedGenerator) {
		super(seedGenerator);
		_min = min;
		_max = max;
	}

    @Override
	public Double sample() {
		return _min + (_max - _min) * _rand.nextDouble();
	}
}
