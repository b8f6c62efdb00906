/*
 * Always returns the fixed value it was constructed with.
 */
package BELNETRA;

public class DeterministicRNG extends RNG<Double> {
	private double _value;
	
	public DeterministicRNG(Double value) {
		_value = value;
	}
	
	@Override
	public Double sample() {
		return _value;
	}
}
