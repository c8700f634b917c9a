/*
 * Calls runPipeline with this scope, a fresh PipelineState, and flags false and true.
 */
package unnamed

suspend fun PipelineScope.collectPipeline(
        source: PipelineSource,
        target: PipelineTarget
    ) {
        runPipeline(this, source, PipelineState(), target, false, true)
    }
