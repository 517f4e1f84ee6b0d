// Stand-in for BRunner's tool parameters: the tool_parameters.* properties of a configuration.
package api.definition.config;

import java.util.Collection;

/**
 * Properties named in full, each with the values that its comma-separated value lists.
 */
public interface IToolParameters {

    /** The parameter set's name (tool_parameters.parameter_id), or null. */
    String getName();

    Collection<String> getProperties();

    Collection<String> getValues(String property);

    boolean containsProperty(String property);
}
