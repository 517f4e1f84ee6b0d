// Stand-in for BRunner's knowledge base scenario: the inputdata.* properties of a configuration.
package api.definition.config.inputdata;

import java.util.Collection;

/**
 * Properties named in full, each with the values that its comma-separated value lists.
 */
public interface IKBScenario {

    Collection<String> getProperties();

    Collection<String> getValues(String property);
}
