package com.tuya.sdk.device;

/** The SDK's owner of a chain of CommPipelines, missing from the tree: CommPipeline keeps it and calls none of its members. */
public interface PipelineHost {
}
