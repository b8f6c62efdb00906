/*
 * Samples a discrete mixture: a uniform draw picks one EmpiricPair's generator by probability and
 * returns that generator's own sample.
 */
package BELNETRA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmpiricRNG extends RNG<Number> {
    private List<RNG> _gen;
    private List<Double> _prob;

    public EmpiricRNG(EmpiricPair... pairs) {
        init(pairs);
    }

    public EmpiricRNG(Random seedGenerator, EmpiricPair... pairs) {
        super(seedGenerator);
        init(pairs);
    }

    @Override
    public Number sample() {
        double p = _rand.nextDouble();
        for (int i = 0; i < _prob.size(); i++) {
            if (p < _prob.get(i)) {
                return _gen.get(i).sample();
            }
        }
        // Reached when all running totals are at most p, for example when no pairs were given.
        throw new RuntimeException("Empiric distribution coudn't generate a sample");
    }

    private void init(EmpiricPair... pairs) {
        _gen = new ArrayList<RNG>(pairs.length);
        _prob = new ArrayList<Double>(pairs.length);
        double probSum = 0;
        for (EmpiricPair pair : pairs) {
            // Stores running totals: probabilities 0.2, 0.5, 0.3 become 0.2, 0.7, 1.0, so a draw
            // of p=0.65 in sample selects the second generator.
            probSum += pair.prob;
            _prob.add(probSum);
            _gen.add(pair.gen);
        }
    }
}
