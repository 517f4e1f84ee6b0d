// Stand-in for the VelbeVio engine's algorithm parameters.
package fr.boreal.component_builder.api;

import java.util.Optional;

public interface IAlgorithmParameters {

    /** The timeout in seconds, if one is set. */
    Optional<Integer> getTimeout();

    /** Whether only the number of answers is wanted. */
    boolean asksCountOnly();
}
