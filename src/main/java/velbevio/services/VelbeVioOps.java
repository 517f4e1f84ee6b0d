/*
 * Operation keys for VelbeVio-specific steps. Each constant builds its metadata once, in its
 * constructor, from a serialization key and a description. When the two-argument constructor is
 * used, recording of the step's measure defaults to true. getMetadata hands back that single
 * instance.
 */
package velbevio.services;

import tools.service.metadata.IOperationMetadata;
import tools.service.metadata.OperationMetadataFactory;

/**
 * Operation metadata specific to VelbeVio services. Each constant holds its own metadata
 * instance.
 */
public enum VelbeVioOps implements IOperationMetadata {

    ENCODE_DATA("encode_data", "compute encoding of input data")
    ;


    private final IOperationMetadata metadata;

    VelbeVioOps(String serializationKey, String description) {
        this(serializationKey, description, true);
    }
    VelbeVioOps(String serializationKey, String description, boolean recordTheMeasureTakenForThisOperation) {
        metadata = OperationMetadataFactory.createMetadata(serializationKey, description, recordTheMeasureTakenForThisOperation);
    }

    public IOperationMetadata getMetadata() {
        return metadata;
    }
}
