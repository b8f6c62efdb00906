/*
 * Stores a generator class with constructor arguments and hands out one lazily built instance per
 * integer id, so each id gets its own separately seeded generator. The constructor checks up front
 * that a matching public constructor exists, so bad arguments fail at setup rather than at the
 * first generator call.
 */
package BELNETRA;

import OSPExceptions.SimException;

import java.util.HashMap;

public class RNGTemplate {
    private Class _generatorClass;
    private Object[] _params;
    private Class[] _paramClass;
    private HashMap<Integer, RNG> _generators;

    public RNGTemplate(Class generatorClass, Object... params) {
        _generatorClass = generatorClass;
        _params = params;
        _paramClass = new Class[params.length];

        for (int i = 0; i < params.length; i++) {
            // getConstructor matches these exact runtime classes, so boxed Double arguments do not
            // find constructors declared with primitive double.
            _paramClass[i] = params[i].getClass();
        }
        _generators = new HashMap<Integer, RNG>();
        try {
            generatorClass.getConstructor(_paramClass);
        } catch (Exception ex) {
            String message = "Invalid parameters.\n\tExpected: RNGTemplate(" + generatorClass.getName();
            // Lists the parameters of whichever constructor getConstructors returns first.
            for (Class paramType : generatorClass.getConstructors()[0].getParameterTypes()) {
                message += ", " + paramType.getName();
            }
            message += ") \n\tRecieved: RNGTemplate(" + generatorClass.getName();
            for (Object param : params) {
                message += ", " + param.getClass().getName();
            }
            message += ")";
            throw new SimException(message);
        }
    }

    public RNG generator(int generatorId) {
        if (!_generators.containsKey(generatorId)) {
            try {
                RNG rng = (RNG) _generatorClass.getConstructor(_paramClass).newInstance(_params);
                _generators.put(generatorId, rng);
            } catch (Exception ex) {
                throw new SimException("Can't create " + _generatorClass.getName());
            }
        }
        return _generators.get(generatorId);
    }
}
