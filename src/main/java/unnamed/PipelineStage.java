package unnamed;

/**
 * Processing stage of request response operation. Provides unified API to implement various kind of pipelines.
 * See implementations for possible configurations.
 *
 */
public abstract class PipelineStage {

    protected PipelineStage next;

    public final void setNext(PipelineStage next) {
        this.next = next;
    }

    /**
     * Perform operation in a last step of processing. This method is called after the next stage has been processed.
     */
    protected void onProcess() {
    }

    /**
     * Recurses to the end of the chain first, so for A→B→C onProcess runs on C, then B, then A.
     */
    public final void process() {
        if (next != null) {
            next.process();
        }
        onProcess();
    }

    public abstract Object handle(Object input) throws ChannelException;
}
