// Stand-in for BRunner's task: what the runner hands a tool binding.
package api.definition;

import api.definition.config.IToolParameters;

/**
 * A benchmark task: its input data and the tool's parameters.
 */
public interface ITask {

    /** The input data; for a knowledge base, an IKBScenario. */
    Object inputData();

    IToolParameters toolParams();
}
