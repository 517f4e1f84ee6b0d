// Stand-in for the VelbeVio engine's first-order queries: here, a union of conjunctive queries.
package fr.boreal.model.query.api;

import fr.boreal.model.kb.ConjunctiveQuery;

import java.util.List;

public interface FOQuery {

    /** The conjunctive queries whose answers together are the query's answers. */
    List<ConjunctiveQuery> disjuncts();
}
