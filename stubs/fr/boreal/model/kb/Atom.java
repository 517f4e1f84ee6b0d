// Stand-in for the VelbeVio engine's atoms and terms.
package fr.boreal.model.kb;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * An atom p(t1,...,tn). Terms are strings: a variable starts with an upper-case letter or "_", a
 * null with "_:", anything else is a constant.
 */
public record Atom(String predicate, List<String> terms) {

    public static boolean isVariable(String term) {
        return !term.startsWith("_:") && (term.startsWith("_") || Character.isUpperCase(term.charAt(0)));
    }

    public static Set<String> variables(Collection<Atom> atoms) {
        Set<String> variables = new LinkedHashSet<>();
        atoms.forEach(a -> a.terms.stream().filter(Atom::isVariable).forEach(variables::add));
        return variables;
    }

    /**
     * Extends the substitution so that it maps each of the from terms to the term at the same
     * place in to; false when it can't: a constant or null differs, or a variable has another image.
     */
    public static boolean extend(Map<String, String> substitution, List<String> from, List<String> to) {
        if (from.size() != to.size()) {
            return false;
        }
        for (int i = 0; i < from.size(); i++) {
            String term = from.get(i);
            String image = isVariable(term) ? substitution.putIfAbsent(term, to.get(i)) : term;
            if (image != null && !image.equals(to.get(i))) {
                return false;
            }
        }
        return true;
    }

    public Atom map(UnaryOperator<String> f) {
        return new Atom(predicate, terms.stream().map(f).toList());
    }

    @Override
    public String toString() {
        return predicate + "(" + String.join(",", terms) + ")";
    }
}
