// Stand-in for the VelbeVio engine's union of conjunctive queries, the result of a rewriting.
package fr.boreal.model.query.api;

import fr.boreal.model.kb.ConjunctiveQuery;

import java.util.List;

public record FOQueryDisjunction(List<ConjunctiveQuery> disjuncts) implements FOQuery {
}
