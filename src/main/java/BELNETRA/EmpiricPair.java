/*
 * Pairs a sub-generator with the probability that EmpiricRNG picks it.
 */
package BELNETRA;

public class EmpiricPair {
	public final RNG gen;
	public final double prob;
	
	public EmpiricPair(RNG generator, double probability) {
		gen = generator;
		prob = probability;
	}
}
