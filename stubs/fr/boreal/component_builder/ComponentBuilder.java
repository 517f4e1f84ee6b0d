// Stand-in for the VelbeVio engine's component builder: loads a knowledge base and builds its algorithms.
package fr.boreal.component_builder;

import fr.boreal.backward_chaining.evaluators.QueryRewriter;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IComponentBuilder;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.components.QueryAnsweringComponentBuilder;
import fr.boreal.component_builder.components.RewritingComponentBuilder;
import fr.boreal.forward_chaining.chase.Chase;
import fr.boreal.io.dlgp.DlgpParser;
import fr.boreal.model.kb.Atom;
import fr.boreal.model.kb.FactBase;
import fr.boreal.model.kb.Rule;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.ruleCompilation.NoRuleCompilation;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Each base is loaded once from every path of its kind; each algorithm is built once, then the same
 * one is given.
 */
public class ComponentBuilder implements IComponentBuilder {

    private final IInputDataScenario ids;
    private final Integer timeout;
    private FactBase factbase;
    private List<Rule> rulebase;
    private List<FOQuery> queries;
    private Chase chase;
    private QueryRewriter rewriter;
    private QueryEvaluator evaluator;

    public ComponentBuilder(IInputDataScenario ids, IAlgorithmParameters iap) {
        this.ids = ids;
        this.timeout = iap.getTimeout().orElse(null);
    }

    public void trySetFactBase() {
        if (factbase == null) {
            factbase = new FactBase(load(ids.getFactbasePath(), Atom.class));
        }
    }

    public void trySetRuleBase() {
        if (rulebase == null) {
            rulebase = load(ids.getRulebasePath(), Rule.class);
        }
    }

    public void trySetQueryBase() {
        if (queries == null) {
            queries = load(ids.getQuerybasePath(), FOQuery.class);
        }
    }

    /** Compiles the rule base, which then holds the rules left, and returns them. */
    public List<Rule> tryCompileRuleset() {
        trySetRuleBase();
        rulebase = NoRuleCompilation.instance().compile(rulebase);
        return rulebase;
    }

    public Chase buildOrGetChase() {
        if (chase == null) {
            chase = new Chase(factbase, rulebase, timeout);
        }
        return chase;
    }

    public QueryRewriter buildOrGetRewriter() {
        if (rewriter == null) {
            rewriter = RewritingComponentBuilder.prepareAndGetRewriterFrom(queries, rulebase, NoRuleCompilation.instance(), timeout);
        }
        return rewriter;
    }

    public QueryEvaluator buildOrGetQueryAnsweringAlgorithm() {
        if (evaluator == null) {
            evaluator = QueryAnsweringComponentBuilder.prepareAndGetQueryAnsweringFrom(queries, factbase, timeout);
        }
        return evaluator;
    }

    public FactBase getFactbase() {
        return factbase;
    }

    public List<Rule> getRulebase() {
        return rulebase;
    }

    public List<FOQuery> getQueries() {
        return queries;
    }

    /** Nothing is held open: the bases are read whole when loaded. */
    public void close() { }

    private static <T> List<T> load(Optional<Collection<String>> paths, Class<T> kind) {
        return paths.orElse(List.of()).stream().flatMap(path -> DlgpParser.parse(path).stream())
                .filter(kind::isInstance).map(kind::cast).toList();
    }
}
