/*
 * Runs a request frame through its pipeline on the calling thread and returns the response frame,
 * turning a non-Frame result into InvalidFrameException.
 */
package unnamed;

public class SyncFrameChannel extends PipelineDelegate
{
    public SyncFrameChannel(final PipelineStage next)
    {
        super(next);
    }

    public Frame exchange(final Frame request) throws ChannelException
    {
        try
        {
            return (Frame) next.handle(request);
        }
        catch (ClassCastException ex)
        {
            throw new InvalidFrameException(ex);
        }
    }
}
