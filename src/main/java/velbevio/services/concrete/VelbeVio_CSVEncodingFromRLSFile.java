/*
 * Encodes a single RLS fact file. While preparing, it checks that the scenario names exactly one
 * fact base path and registers encode as the ENCODE_DATA operation; otherwise it logs the paths
 * and throws IllegalStateException. encode opens an RLSCSVsParser on that path and closes it at
 * once, keeping no result, and postProcessingTrial does nothing.
 */
package velbevio.services.concrete;

import fr.boreal.component_builder.api.IAlgorithmParameters;
import fr.boreal.component_builder.api.IInputDataScenario;
import fr.boreal.io.csv.RLSCSVsParser;
import fr.boreal.query_evaluation.component.QueryEvaluationOutput;
import fr.boreal.query_evaluation.component.QueryEvaluator;

import velbevio.services.AbstractVelbeVioService;
import velbevio.services.VelbeVioOps;

import org.slf4j.LoggerFactory;

public class VelbeVio_CSVEncodingFromRLSFile extends AbstractVelbeVioService {

    QueryEvaluator evaluator;
    Iterable<QueryEvaluationOutput> query_answers;


    public VelbeVio_CSVEncodingFromRLSFile(IInputDataScenario ids, IAlgorithmParameters iap) {
        super(ids, iap);
        LOG = LoggerFactory.getLogger(VelbeVio_CSVEncodingFromRLSFile.class);
    }


    @Override
    public void prepareServiceSpecificOperations() {
        // The fact base path is an optional collection of paths, so both an absent value and a set
        // of two files take the error branch.
        if(!inputDataScenario.getFactbasePath().isEmpty() && inputDataScenario.getFactbasePath().get().size()==1)
            operations.addRunnable(VelbeVioOps.ENCODE_DATA, this::encode);
        else{
            LOG.error("Expected exactly one RLS file but got : " + inputDataScenario.getFactbasePath());
            throw new IllegalStateException();
        }
    }


    public void encode(){
        // This is the one path, since the count was checked when the operation was registered.
        RLSCSVsParser parser = new RLSCSVsParser(inputDataScenario.getFactbasePath().get().iterator().next(), true);
        parser.close();
    }

    @Override
    protected void postProcessingTrial() { }
}
