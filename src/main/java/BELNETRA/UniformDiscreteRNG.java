/*
 * Draws integers uniformly from min to max inclusive.
 */
package BELNETRA;

import java.util.Random;

public class UniformDiscreteRNG extends  RNG<Integer> {
	private int _min, _max;

	public UniformDiscreteRNG(Integer min, Integer max) {
		_min = min;
		_max = max;
	}
	
	public UniformDiscreteRNG(Integer min, Integer max, Random seedGenerator) {
		super(seedGenerator);
		_min = min;
		_max = max;
	}

    @Override
	public Integer sample() {
		// The +1 makes max reachable: min 1, max 6 gives nextInt(6), so 0..5 becomes 1..6.
		return _min + _rand.nextInt((_max - _min) + 1);
	}
}
