// Stand-in for the VelbeVio engine's counting query evaluator.
package fr.boreal.query_evaluation.component;

import fr.boreal.model.kb.FactBase;
import fr.boreal.model.query.api.FOQuery;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Evaluates as QueryEvaluator does, each output carrying only the number of answers.
 */
public class CountingQueryEvaluator extends QueryEvaluator {

    public CountingQueryEvaluator(Collection<? extends FOQuery> queries, FactBase factBase, Integer timeout) {
        super(queries, factBase, timeout);
    }

    @Override
    protected QueryEvaluationOutput output(FOQuery query, Set<List<String>> answers) {
        return new QueryEvaluationOutput(query, null, answers.size());
    }
}
