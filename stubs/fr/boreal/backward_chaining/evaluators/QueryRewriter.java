// Stand-in for the VelbeVio engine's query rewriter: breadth-first rewriting by piece unifiers.
package fr.boreal.backward_chaining.evaluators;

import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.ConjunctiveQuery;
import fr.boreal.model.kb.FactBase;
import fr.boreal.model.kb.Rule;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.query.api.FOQueryDisjunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rewrites each query with the rules into a union of conjunctive queries whose answers over the
 * facts are the query's answers over their chase.
 */
public class QueryRewriter {

    private static final Logger LOG = LoggerFactory.getLogger(QueryRewriter.class);

    private final Collection<? extends FOQuery> queries;
    private final List<Rule> rules;
    private final Integer timeout;
    private int renamings;

    public QueryRewriter(Collection<? extends FOQuery> queries, List<Rule> rules, Integer timeout) {
        this.queries = queries;
        this.rules = rules;
        this.timeout = timeout;
    }

    public Iterable<RewritingOutput> batchEvaluate() {
        long deadline = timeout == null ? Long.MAX_VALUE : System.nanoTime() + timeout * 1_000_000_000L;
        List<RewritingOutput> outputs = new ArrayList<>();
        for (FOQuery query : queries) {
            outputs.add(new RewritingOutput(query, rewrite(query, deadline)));
        }
        return outputs;
    }

    /**
     * Breadth first: each round rewrites the conjunctive queries that the last one kept, until a
     * round keeps none or the timeout has passed.
     */
    private FOQueryDisjunction rewrite(FOQuery query, long deadline) {
        List<ConjunctiveQuery> kept = new ArrayList<>();
        List<ConjunctiveQuery> round = new ArrayList<>();
        query.disjuncts().forEach(cq -> keep(cq, kept, round));
        while (!round.isEmpty()) {
            if (System.nanoTime() > deadline) {
                LOG.info("rewriting stopped by its timeout");
                break;
            }
            List<ConjunctiveQuery> next = new ArrayList<>();
            // a query dropped since it was kept is not rewritten further
            for (ConjunctiveQuery cq : round.stream().filter(kept::contains).toList()) {
                for (Rule rule : rules) {
                    Rule renamed = renameApart(rule);
                    for (Atom head : renamed.head()) {
                        for (Atom atom : cq.atoms()) {
                            ConjunctiveQuery rewritten = step(cq, atom, renamed, head);
                            if (rewritten != null) {
                                keep(rewritten, kept, next);
                            }
                        }
                    }
                }
            }
            round.clear();
            round.addAll(next);
        }
        return new FOQueryDisjunction(List.copyOf(kept));
    }

    /** Keeps cq unless a kept query maps into it; it drops the kept queries it maps into. */
    private static void keep(ConjunctiveQuery cq, List<ConjunctiveQuery> kept, List<ConjunctiveQuery> added) {
        if (kept.stream().noneMatch(k -> mapsInto(k, cq))) {
            kept.removeIf(k -> mapsInto(cq, k));
            kept.add(cq);
            added.add(cq);
        }
    }

    /** A homomorphism from one query to the other that keeps the answer terms in their places. */
    private static boolean mapsInto(ConjunctiveQuery from, ConjunctiveQuery to) {
        Map<String, String> substitution = new HashMap<>();
        return Atom.extend(substitution, from.answer(), to.answer())
                && new FactBase(to.atoms()).match(from.atoms(), 0, substitution, match -> true);
    }

    private Rule renameApart(Rule rule) {
        int n = ++renamings;
        UnaryOperator<String> rename = t -> Atom.isVariable(t) ? t + "'" + n : t;
        return new Rule(rule.body().stream().map(a -> a.map(rename)).toList(), rule.head().stream().map(a -> a.map(rename)).toList());
    }

    /**
     * Unifies the piece that starts at atom with the rule's head atom; null when the step is void.
     * The piece grows by every atom holding a variable that the unifier merges with an existential
     * variable. The step is void if it merges an existential variable with a constant, an answer
     * variable, a variable of the body or another existential variable.
     */
    private static ConjunctiveQuery step(ConjunctiveQuery cq, Atom atom, Rule rule, Atom head) {
        Map<String, String> unifier = new HashMap<>();
        Set<Atom> piece = new LinkedHashSet<>(List.of(atom));
        Set<String> existentials = rule.existentials();
        if (!unify(unifier, atom, head)) {
            return null;
        }
        boolean grown = true;
        while (grown) {
            grown = false;
            for (Atom other : cq.atoms()) {
                if (!piece.contains(other) && other.terms().stream().anyMatch(t -> existentials.stream()
                        .anyMatch(e -> find(unifier, e).equals(find(unifier, t))))) {
                    if (!unify(unifier, other, head)) {
                        return null;
                    }
                    piece.add(other);
                    grown = true;
                }
            }
        }
        Set<String> terms = new LinkedHashSet<>(cq.answer());
        List.of(cq.atoms(), rule.body(), rule.head()).forEach(atoms -> atoms.forEach(a -> terms.addAll(a.terms())));
        Set<String> bodyVariables = Atom.variables(rule.body());
        for (String existential : existentials) {
            for (String term : terms) {
                if (!term.equals(existential) && find(unifier, term).equals(find(unifier, existential))
                        && (!Atom.isVariable(term) || cq.answer().contains(term) || bodyVariables.contains(term) || existentials.contains(term))) {
                    return null;
                }
            }
        }
        Set<Atom> atoms = new LinkedHashSet<>();
        cq.atoms().stream().filter(a -> !piece.contains(a)).forEach(atoms::add);
        atoms.addAll(rule.body());
        return new ConjunctiveQuery(cq.answer().stream().map(t -> find(unifier, t)).toList(),
                atoms.stream().map(a -> a.map(t -> find(unifier, t))).distinct().toList());
    }

    /** Merges the classes of the terms at the same places; false when two constants meet. */
    private static boolean unify(Map<String, String> unifier, Atom atom, Atom head) {
        if (!atom.predicate().equals(head.predicate()) || atom.terms().size() != head.terms().size()) {
            return false;
        }
        for (int i = 0; i < atom.terms().size(); i++) {
            String left = find(unifier, atom.terms().get(i));
            String right = find(unifier, head.terms().get(i));
            if (!left.equals(right)) {
                if (Atom.isVariable(right)) {
                    unifier.put(right, left);
                } else if (Atom.isVariable(left)) {
                    unifier.put(left, right);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private static String find(Map<String, String> unifier, String term) {
        for (String parent = unifier.get(term); parent != null; parent = unifier.get(term)) {
            term = parent;
        }
        return term;
    }
}
