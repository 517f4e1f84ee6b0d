// Stand-in for BRunner's common operations.
package tools.service;

import tools.service.metadata.IOperationMetadata;
import tools.service.metadata.OperationMetadataFactory;

/**
 * Operation metadata shared by services. Each constant holds its own metadata instance.
 */
public enum CommonOps implements IOperationMetadata {

    FACTBASE_LOADING("factbase_loading", "load the fact base"),
    RULE_LOADING("rule_loading", "load the rule base"),
    QUERY_LOADING("query_loading", "load the queries"),
    COMPILE_RULES("compile_rules", "compile the rule base"),
    BUILD_CHASE("build_chase", "build the chase"),
    EXECUTE_CHASE("execute_chase", "run the chase"),
    QUERY_REWRITING("query_rewriting", "rewrite a query"),
    QUERY_EVALUATION("query_evaluation", "evaluate the queries"),
    BUILD_QUERY_EVALUATOR("build_query_evaluator", "build the query evaluator"),
    BUILD_REWRITER("build_rewriter", "build the rewriter"),
    BATCH_QUERY_REWRITING("batch_query_rewriting", "rewrite all queries");

    private final IOperationMetadata metadata;

    CommonOps(String serializationKey, String description) {
        metadata = OperationMetadataFactory.createMetadata(serializationKey, description, true);
    }

    public IOperationMetadata getMetadata() {
        return metadata;
    }
}
