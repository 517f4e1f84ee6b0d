// Stand-in for the VelbeVio engine's chase: a restricted chase in breadth-first rounds.
package fr.boreal.forward_chaining.chase;

import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.FactBase;
import fr.boreal.model.kb.Rule;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saturates its fact base in place with the rules.
 */
public class Chase {

    private static final Logger LOG = LoggerFactory.getLogger(Chase.class);

    private final FactBase factBase;
    private final Collection<Rule> rules;
    private final Integer timeout;
    private int rounds;
    private int nulls;

    public Chase(FactBase factBase, Collection<Rule> rules, Integer timeout) {
        this.factBase = factBase;
        this.rules = rules;
        this.timeout = timeout;
    }

    /**
     * Each round finds the matches of every rule body in the facts as they stand at its start; a
     * match applies only if no extension of it maps the head into the facts already, and gives each
     * existential variable a fresh null. Stops when a round adds nothing or the timeout has passed.
     */
    public void execute() {
        long deadline = timeout == null ? Long.MAX_VALUE : System.nanoTime() + timeout * 1_000_000_000L;
        boolean added = true;
        while (added) {
            List<Map.Entry<Rule, Map<String, String>>> matches = new ArrayList<>();
            for (Rule rule : rules) {
                factBase.match(rule.body(), 0, new HashMap<>(), match -> !matches.add(new SimpleEntry<>(rule, match)));
            }
            rounds++;
            added = false;
            for (Map.Entry<Rule, Map<String, String>> match : matches) {
                if (System.nanoTime() > deadline) {
                    LOG.info("chase stopped by its timeout after {} rounds", rounds);
                    return;
                }
                Rule rule = match.getKey();
                Map<String, String> substitution = match.getValue();
                if (!factBase.match(rule.head(), 0, substitution, extension -> true)) {
                    rule.existentials().forEach(v -> substitution.put(v, "_:n" + ++nulls));
                    for (Atom atom : rule.head()) {
                        added |= factBase.add(atom.map(t -> substitution.getOrDefault(t, t)));
                    }
                }
            }
        }
    }

    public FactBase getFactBase() {
        return factBase;
    }

    public int getRounds() {
        return rounds;
    }
}
