// Stand-in for the VelbeVio engine's rewriting output.
package fr.boreal.backward_chaining.evaluators;

import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.query.api.FOQueryDisjunction;

/**
 * A query and its rewriting, a union of conjunctive queries.
 */
public record RewritingOutput(FOQuery query, FOQueryDisjunction rewritings) {
}
