// Stand-in for the VelbeVio engine's existential rules.
package fr.boreal.model.kb;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * head :- body. A head variable that is not in the body is existential.
 */
public record Rule(List<Atom> body, List<Atom> head) {

    public Set<String> existentials() {
        Set<String> existentials = Atom.variables(head);
        existentials.removeAll(Atom.variables(body));
        return existentials;
    }

    @Override
    public String toString() {
        return head.stream().map(Atom::toString).collect(Collectors.joining(", ")) + " :- "
                + body.stream().map(Atom::toString).collect(Collectors.joining(", "));
    }
}
