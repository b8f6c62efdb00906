/*
 * Draws gamma-distributed values by rejection sampling, choosing one of three methods by the shape
 * parameter _c and returning _a + _b * y plus the offset. The constructor precomputes the
 * constants for the _c > 1 method and seeds six separate uniform streams from the seed source
 * instead of drawing from the inherited _rand.
 */
package BELNETRA;

import java.util.Random;

public class GammaRNG extends RNG<Double> {
    private double _a, _b, _c, _A, _B, _C, _Q, _T, _D;
    private Random _uniform[] = new Random[6];

    public GammaRNG(Double a, Double b, Double c) {
        this(a, b, c, 0.0);
    }

    public GammaRNG(Double a, Double b, Double c, Double offset) {
        super(offset);
        _a = a;
        _b = b;
        _c = c;
        // _A is NaN when _c < 0.5, but _A and _Q are read only in case3, which runs only for _c >
        // 1.
        _A = 1 / Math.sqrt(2 * _c - 1);
        _B = _c - Math.log(4);
        _C = 1 + _c / Math.E;
        _Q = _c + 1 / _A;
        _T = 4.5;
        _D = 1 + Math.log(_T);
        for (int i = 0; i < _uniform.length; i++) {
            _uniform[i] = new Random(seed());
        }
    }

    @Override
    public Double sample() {
        double ret;
        if (_c < 1) {
            ret = case1();
        } else if (_c == 1) {
            ret = case2();
        } else {
            ret = case3();
        }
        return _offset + ret;
    }

    private Double case1() {
        // repeat
        double y;
        // Loops until a proposal is accepted; each pass draws from _uniform[0] and then from
        // _uniform[1] or _uniform[2].
        while (true) {
            double u = _C * _uniform[0].nextDouble();
            if (u > 1) {
                y = -Math.log((_C - u) / _c);
                if (_uniform[1].nextDouble() <= Math.pow(y, _c - 1)) {
                    break;
                }
            } else {
                y = Math.pow(u, 1 / _c);
                if (_uniform[2].nextDouble() <= Math.exp(-y)) {
                    break;
                }
            }
        }
        return _a + _b * y;
    }

    private Double case2() {
        // With _c == 1 the gamma is exponential, so one draw suffices.
        return _a - _b * Math.log(_uniform[3].nextDouble());
    }

    private Double case3() {
        // repeat
        double y, z, w;
        do {

            double u1 = _uniform[4].nextDouble();
            double u2 = _uniform[5].nextDouble();
            double v = _A * Math.log(u1 / (1 - u1));
            y = _c * Math.exp(v);
            z = u1 * u1 * u2;
            w = _B + _Q * v - y;

        } while (!((w + _D - _T * z >= 0) || (w >= Math.log(z))));
        return _a + _b * y;
    }
}
