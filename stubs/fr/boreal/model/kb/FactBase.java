// Stand-in for the VelbeVio engine's fact base.
package fr.boreal.model.kb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A set of facts, indexed by predicate.
 */
public class FactBase {

    private final Set<Atom> atoms = new LinkedHashSet<>();
    private final Map<String, List<Atom>> byPredicate = new HashMap<>();

    public FactBase(Collection<Atom> facts) {
        facts.forEach(this::add);
    }

    /** Adds the fact; false when it is there already. */
    public boolean add(Atom fact) {
        if (!atoms.add(fact)) {
            return false;
        }
        byPredicate.computeIfAbsent(fact.predicate(), p -> new ArrayList<>()).add(fact);
        return true;
    }

    public Set<Atom> atoms() {
        return Collections.unmodifiableSet(atoms);
    }

    public int size() {
        return atoms.size();
    }

    /**
     * Hands found each extension of the substitution that maps the atoms from index i on into
     * these facts, until found returns true; returns whether it did.
     */
    public boolean match(List<Atom> pattern, int i, Map<String, String> substitution, Predicate<Map<String, String>> found) {
        if (i == pattern.size()) {
            return found.test(substitution);
        }
        for (Atom fact : byPredicate.getOrDefault(pattern.get(i).predicate(), List.of())) {
            Map<String, String> extended = new HashMap<>(substitution);
            if (Atom.extend(extended, pattern.get(i).terms(), fact.terms()) && match(pattern, i + 1, extended, found)) {
                return true;
            }
        }
        return false;
    }
}
