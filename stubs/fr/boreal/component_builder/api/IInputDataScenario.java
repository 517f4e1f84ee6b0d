// Stand-in for the VelbeVio engine's input data scenario.
package fr.boreal.component_builder.api;

import java.util.Collection;
import java.util.Optional;

/**
 * The paths of the facts, rules and queries of a knowledge base; empty where none is given.
 */
public interface IInputDataScenario {

    Optional<Collection<String>> getFactbasePath();

    Optional<Collection<String>> getRulebasePath();

    Optional<Collection<String>> getQuerybasePath();
}
