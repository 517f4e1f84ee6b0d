/*
 * Rewrites all loaded queries with the rule base in one batch. Rules and queries are loaded, the
 * ruleset is compiled and the rewriter is built as setup steps. A single operation then runs the
 * rewriting, and postProcessingTrial logs the rewritten queries.
 */
package velbevio.services.concrete;

import fr.boreal.backward_chaining.evaluators.QueryRewriter;
import fr.boreal.backward_chaining.evaluators.RewritingOutput;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.utils.ComponentPrinter;

import velbevio.services.AbstractVelbeVioService;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;

public class VelbeVio_OMQRewriting extends AbstractVelbeVioService {

    public VelbeVio_OMQRewriting(IInputDataScenario ids, IAlgorithmParameters params) {
        super(ids, params);
        LOG = LoggerFactory.getLogger(VelbeVio_OMQRewriting.class);
    }

    QueryRewriter rewriter;

    Iterable<RewritingOutput> result;

    @Override
    public void prepareServiceSpecificOperations() {
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);
        setup(CommonOps.COMPILE_RULES, builder::tryCompileRuleset);
        // buildRew fills the rewriter field that eval reads, so it must run before the rewriting
        // operation.
        setup(CommonOps.BUILD_REWRITER, this::buildRew);
        operation(CommonOps.BATCH_QUERY_REWRITING, this::eval);
    }

    private void buildRew() {
        rewriter = builder.buildOrGetRewriter();
    }

    private void eval() {
        result = rewriter.batchEvaluate();
    }

    @Override
    protected void postProcessingTrial() {
        // result is set only by eval and holds the rewritings of the whole query set.
        ComponentPrinter.writeQueriesToLog(result);
    }

}
