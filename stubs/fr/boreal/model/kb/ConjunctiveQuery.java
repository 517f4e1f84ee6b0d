// Stand-in for the VelbeVio engine's conjunctive queries.
package fr.boreal.model.kb;

import fr.boreal.model.query.api.FOQuery;

import java.util.List;
import java.util.stream.Collectors;

/**
 * ?(answer) :- atoms. The answer terms are variables of the atoms, or constants a rewriting put in
 * their place.
 */
public record ConjunctiveQuery(List<String> answer, List<Atom> atoms) implements FOQuery {

    @Override
    public List<ConjunctiveQuery> disjuncts() {
        return List.of(this);
    }

    @Override
    public String toString() {
        return "?(" + String.join(",", answer) + ") :- " + atoms.stream().map(Atom::toString).collect(Collectors.joining(", "));
    }
}
