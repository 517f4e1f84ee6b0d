// Stand-in for the VelbeVio engine's query evaluator.
package fr.boreal.query_evaluation.component;

import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.ConjunctiveQuery;
import fr.boreal.model.kb.FactBase;
import fr.boreal.model.query.api.FOQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Evaluates each query, a conjunctive query or a union of them, over a fact base.
 */
public class QueryEvaluator {

    private static final Logger LOG = LoggerFactory.getLogger(QueryEvaluator.class);

    private final Collection<? extends FOQuery> queries;
    private final FactBase factBase;
    private final Integer timeout;

    public QueryEvaluator(Collection<? extends FOQuery> queries, FactBase factBase, Integer timeout) {
        this.queries = queries;
        this.factBase = factBase;
        this.timeout = timeout;
    }

    /**
     * One output per query: its distinct answer tuples. A tuple holding a null is no answer.
     */
    public Iterable<QueryEvaluationOutput> batchEvaluate() {
        long deadline = timeout == null ? Long.MAX_VALUE : System.nanoTime() + timeout * 1_000_000_000L;
        List<QueryEvaluationOutput> outputs = new ArrayList<>();
        for (FOQuery query : queries) {
            Set<List<String>> answers = new LinkedHashSet<>();
            for (ConjunctiveQuery cq : query.disjuncts()) {
                if (factBase.match(cq.atoms(), 0, new HashMap<>(), match -> {
                    List<String> tuple = cq.answer().stream().map(t -> match.getOrDefault(t, t)).toList();
                    if (tuple.stream().noneMatch(t -> t.startsWith("_:"))) {
                        answers.add(tuple);
                    }
                    return System.nanoTime() > deadline;
                })) {
                    LOG.info("evaluation stopped by its timeout");
                    break;
                }
            }
            outputs.add(output(query, answers));
        }
        return outputs;
    }

    protected QueryEvaluationOutput output(FOQuery query, Set<List<String>> answers) {
        return new QueryEvaluationOutput(query, answers, answers.size());
    }
}
