/*
 * Base for stages that forward work to a next pipeline stage.
 */
package unnamed;

public abstract class PipelineDelegate {
    protected PipelineStage next;

    public PipelineDelegate(PipelineStage next) {
        this.next = next;
    }

    /**
     * Closing runs process over the next stage and its successors.
     */
    public void close() {
        next.process();
    }
}
