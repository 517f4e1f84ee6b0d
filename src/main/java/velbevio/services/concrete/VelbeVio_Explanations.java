/*
 * For each query and each of its answers, finds a set of input facts whose chase still yields that
 * answer. Setup loads facts, rules and queries through the shared builder. The one operation,
 * transform, fills the explanations map, and postProcessingTrial logs that map entry by entry.
 * Every test in answers chases a new fact base built from the given facts and then evaluates one
 * query on it, so each test costs a full chase.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.components.QueryAnsweringComponentBuilder;
import fr.boreal.forward_chaining.chase.Chase;
import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.FactBase;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import velbevio.services.AbstractVelbeVioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

public class VelbeVio_Explanations extends AbstractVelbeVioService {

    QueryEvaluator evaluator;
    Iterable<QueryEvaluationOutput> query_answers;
    /**
     * By query digest, then by answer: a subset-minimal set of the input facts whose chase still
     * gives that answer.
     */
    Map<String, Map<List<String>, List<Atom>>> explanations = new LinkedHashMap<>();

    public VelbeVio_Explanations(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_Explanations.class);

    }

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);

        operation(null, this::transform);

    }

    /**
     * Starts each explanation from all input facts and drops each fact in turn when the answer
     * stays without it.
     */
    private Object transform(){
        // Every explanation starts from this full list. Its iteration order decides which facts
        // are tried for removal first, and so which set is kept when several would do.
        Collection<Atom> input = builder.getFactbase().atoms();
        for (FOQuery q : builder.getQueries()) {
            Map<List<String>, List<Atom>> byAnswer = new LinkedHashMap<>();
            // Example: facts [a, b, c], where the answer needs a or b. Dropping a keeps the answer
            // through b, so the explanation becomes [b, c]. Dropping b then loses it, so b stays.
            // Dropping c keeps it, so the result is [b].
            for (List<String> answer : answers(q, input)) {
                List<Atom> explanation = new ArrayList<>(input);
                for (Atom fact : input) {
                    List<Atom> without = new ArrayList<>(explanation);
                    // remove deletes the first element equal to fact, so this relies on Atom
                    // equality.
                    without.remove(fact);
                    if (answers(q, without).contains(answer)) {
                        explanation = without;
                    }
                }
                byAnswer.put(answer, explanation);
            }
            // Entries are keyed by the query digest, so a later query with the same digest
            // replaces the earlier entry.
            explanations.put(ObjectAnalizer.digest(q), byAnswer);
        }
        return explanations;
    }

    /**
     * The answers of the query over the chase of the facts with the rules.
     */
    private Set<List<String>> answers(FOQuery q, Collection<Atom> facts) {
        FactBase chased = new FactBase(facts);
        new Chase(chased, builder.getRulebase(), getTimeout()).execute();
        // Each call replaces the evaluator field; only the first output is read, since the
        // evaluator is given this one query alone.
        evaluator = QueryAnsweringComponentBuilder.prepareAndGetQueryAnsweringFrom(Set.of(q), chased, getTimeout());
        return evaluator.batchEvaluate().iterator().next().answers();
    }

    @Override
    protected void postProcessingTrial() {
        // One log line per answer, in the insertion order of both linked maps.
        explanations.forEach((query, byAnswer) -> byAnswer.forEach((answer, facts) ->
                LOG.info("explanation of answer {} to query {}: {}", answer, query, facts)));
    }

}
