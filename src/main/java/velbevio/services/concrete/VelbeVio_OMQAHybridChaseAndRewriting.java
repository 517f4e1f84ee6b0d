/*
 * Chases the fact base, then rewrites each query with the rules into a union of conjunctive
 * queries and evaluates that union on the fact base. It registers setup steps that load facts,
 * rules and queries. It then adds operations that compile the rules and build and run the chase,
 * and for each query a rewriting followed by an evaluation. rewriting_result carries each
 * rewriting to the evaluation registered right after it. answers keeps only the last evaluation
 * for postProcessingTrial, so the per-query pairs must stay in order.
 */
package velbevio.services.concrete;

import fr.boreal.backward_chaining.evaluators.QueryRewriter;
import fr.boreal.backward_chaining.evaluators.RewritingOutput;
import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.components.QueryAnsweringComponentBuilder;
import fr.boreal.component_builder.components.RewritingComponentBuilder;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.forward_chaining.chase.Chase;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.model.query.api.FOQueryDisjunction;
import fr.boreal.model.ruleCompilation.NoRuleCompilation;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import velbevio.services.AbstractVelbeVioService;

import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;
import tools.service.metadata.IOperationMetadata;
import tools.service.metadata.OperationMetadataFactory;

/**
 * this class of service triggers a chase, then rewrites each query into a UCQ
 * and fires the rewriting UCQ against the fact base
 */
public class VelbeVio_OMQAHybridChaseAndRewriting extends AbstractVelbeVioService {

    Chase chase;
    Iterable<RewritingOutput> rewriting_result;
    Iterable<QueryEvaluationOutput> answers;

    public VelbeVio_OMQAHybridChaseAndRewriting(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_OMQAHybridChaseAndRewriting.class);
    }

    @Override
    public void prepareServiceSpecificOperations() {
    	
    	operations.setupRunnable(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        operations.setupRunnable(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        operations.setupRunnable(CommonOps.QUERY_LOADING, builder::trySetQueryBase);
            
        operations.addRunnable(CommonOps.COMPILE_RULES, builder::tryCompileRuleset);

        operations.addRunnable(CommonOps.BUILD_CHASE, this::buildChase);
        operations.addRunnable(CommonOps.EXECUTE_CHASE, this::executeChase);

        // The query base is loaded here, during preparation, because the loop below needs the
        // queries to register two operations for each of them.
        builder.trySetQueryBase();

        for(FOQuery q : builder.getQueries()){
            
        	String description_r = "query rewriting for " + ObjectAnalizer.digest(q);
    		String serializationKey_r = CommonOps.QUERY_REWRITING.serializationKey();
    		IOperationMetadata metadata_r = OperationMetadataFactory.createMetadata(description_r, serializationKey_r);
    		// The rewriting for each query is registered before that query's evaluation, since
    		// evaluateUCQ reads the result it leaves in rewriting_result.
    		operation(metadata_r ,() -> { rewriteOMQintoUCQ(q); } );

    		String description = "UCQ query evaluation for " + ObjectAnalizer.digest(q);
    		String serializationKey = CommonOps.QUERY_EVALUATION.serializationKey();
    		IOperationMetadata metadata = OperationMetadataFactory.createMetadata(description, serializationKey);
    		operation( metadata ,() -> {evaluateUCQ(q);});
        }
    }

    private void buildChase() {
        chase = builder.buildOrGetChase();
    }

    private void executeChase() {
        chase.execute();
    }

    //========================
    // QUERY Rewriting OPs
    //========================
    
    private void rewriteOMQintoUCQ(FOQuery q) {
    	// The rewriter gets the rule base with NoRuleCompilation and the service timeout, and is
    	// given this single query.
    	QueryRewriter rewriter = RewritingComponentBuilder.prepareAndGetRewriterFrom(Set.of(q), builder.getRulebase(), NoRuleCompilation.instance(),
				getTimeout());
		rewriting_result = rewriter.batchEvaluate();
    }
    
    private void evaluateUCQ(FOQuery q) {
		// Reads only the first output; with one query rewritten it is that query's rewriting,
		// holding the whole union as one disjunction.
		FOQueryDisjunction ucq = rewriting_result.iterator().next().rewritings();
		// The union is evaluated as a single query on the builder's fact base.
		QueryEvaluator qa = QueryAnsweringComponentBuilder.prepareAndGetQueryAnsweringFrom(List.of(ucq), builder.getFactbase(),
				getTimeout());
		// Replaced for every query, so only the last query's answers reach postProcessingTrial.
		answers = qa.batchEvaluate();
    }


	/**
	 * Logs the answer count of the last evaluated union only.
	 */
	protected void postProcessingTrial() {
		ComponentPrinter.writeUCQAnswersCountToLog(answers);
	}

}
