// Stand-in for the VelbeVio engine's algorithm parameters: keeps what the translator sets.
package fr.boreal.component_builder;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.VelbeVioKeywords;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class AlgorithmParameters implements IAlgorithmParameters {

    private final String name;
    private final VelbeVioKeywords.Algorithm algorithm;
    private Integer timeout;
    private boolean countOnly;
    /** Enum parameters by their enum's name, raw ones by the enum's name and their key. */
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public AlgorithmParameters(String name, VelbeVioKeywords.Algorithm algorithm) {
        this.name = name;
        this.algorithm = algorithm;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public void setAsksCountOnly(boolean countOnly) {
        this.countOnly = countOnly;
    }

    public void setParameter(Enum<?> value) {
        parameters.put(value.getDeclaringClass().getSimpleName(), value);
    }

    public void setParameter(Class<? extends Enum<?>> type, String key, String value) {
        parameters.put(type.getSimpleName() + "." + key, value);
    }

    @Override
    public Optional<Integer> getTimeout() {
        return Optional.ofNullable(timeout);
    }

    @Override
    public boolean asksCountOnly() {
        return countOnly;
    }

    @Override
    public String toString() {
        return name + ": " + algorithm + ", timeout " + timeout + ", count only " + countOnly + ", " + parameters;
    }
}
