/*
 * Answers each query over the chased fact base. Setup loads facts, rules and queries and builds
 * the chase. The timed operations then run the chase and, for each query, build an evaluator and
 * evaluate it. Fields carry state between operations: chase from building to running, qa from each
 * build step to the next evaluation, and answers from the last evaluation to postProcessingTrial.
 * So each query's pair must run in order, build before evaluate.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.component_builder.api.IOperationResult;
import fr.boreal.component_builder.components.QueryAnsweringComponentBuilder;
import fr.boreal.component_builder.operations.ChaseRunOperationResult;
import fr.boreal.component_builder.utils.ComponentPrinter;
import fr.boreal.forward_chaining.chase.Chase;
import fr.boreal.model.query.api.FOQuery;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;
import fr.lirmm.boreal.util.object_analyzer.ObjectAnalizer;

import velbevio.services.AbstractVelbeVioService;

import java.util.Collection;
import java.util.Set;

import org.slf4j.LoggerFactory;

import tools.service.CommonOps;
import tools.service.metadata.IOperationMetadata;
import tools.service.metadata.OperationMetadataFactory;

/**
 * this class of service triggers a chase and then fires the OMQ as a UCQ against the result
 */
public class VelbeVio_OMQAChase extends AbstractVelbeVioService {
	
    Chase chase;
    Iterable<QueryEvaluationOutput> answers;
	private QueryEvaluator qa;

    public VelbeVio_OMQAChase(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_OMQAChase.class);
    }

    @Override
    public void prepareServiceSpecificOperations() {
    	
    	setup(CommonOps.FACTBASE_LOADING, builder::trySetFactBase);
        setup(CommonOps.RULE_LOADING, builder::trySetRuleBase);
        setup(CommonOps.QUERY_LOADING, builder::trySetQueryBase);
            
        setup(CommonOps.BUILD_CHASE, this::buildChase);
        operation(CommonOps.EXECUTE_CHASE, this::executeChase);
        
        // queries() loads the query base right away because one build operation and one evaluation
        // operation are registered for each query; QUERY_LOADING also loads it as a setup step.
        queries().forEach(query -> {
            operation(buildingDescription(query), () -> {this.buildEvaluator(query);});
            operation(evaluationDescription(query), this::evaluateQuery);
        });

    }


	//========================
	// INITIALIZATION opertion
	//========================

    private Chase buildChase() {
    	chase = builder.buildOrGetChase();
		return chase;
	}

    //========================
 	// EXECUTION Operation
 	//========================
    
    private IOperationResult executeChase() {
        chase.execute();
        // Wraps the chase so the operation reports a result object for this run.
        return new ChaseRunOperationResult(chase);
	}
    
    //========================
	// QUERY EVALUATION OPs
	//========================

    private void buildEvaluator(FOQuery q) {
    	// Each call replaces qa, so evaluateQuery always uses the evaluator built by the operation
    	// registered just before it.
    	qa = QueryAnsweringComponentBuilder.prepareAndGetQueryAnsweringFrom(Set.of(q), builder.getFactbase(),
				getTimeout());
    }
    
    private Iterable<QueryEvaluationOutput> evaluateQuery() {
		// Overwritten for every query, so after all operations this holds only the last query's
		// answers.
		answers = qa.batchEvaluate();
		return answers;
	}
    
	private Collection<FOQuery> queries() {
        builder.trySetQueryBase();
        return builder.getQueries();
    }
    
    private IOperationMetadata evaluationDescription(FOQuery q) {
		// This description is the same one buildingDescription makes; the two metadata differ only
		// in their serialization key.
		String description = "query evaluation for " + ObjectAnalizer.digest(q);
		String serializationKey = CommonOps.QUERY_EVALUATION.serializationKey();
		return OperationMetadataFactory.createMetadata(description,serializationKey);
    }
    
    private IOperationMetadata buildingDescription(FOQuery q) {
		String description = "query evaluation for " + ObjectAnalizer.digest(q);
		String serializationKey = CommonOps.BUILD_QUERY_EVALUATOR.serializationKey();
		return OperationMetadataFactory.createMetadata(description,serializationKey);
    }


	/**
	 * Logs the answer count of the last evaluated query only, since answers is replaced per query.
	 */
	protected void postProcessingTrial() {
		ComponentPrinter.writeUCQAnswersCountToLog(answers);
	}

}
