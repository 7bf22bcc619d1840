package unnamed;

/**
 * Lifecycle callbacks for an Animation2. Each one receives the animation that triggered it, so one
 * listener can serve several animations.
 */
public interface AnimationListener
{
    /**
     * Called when the animation starts.
     *
     * @param paramAnimation
     *        The started animation
     */
    public abstract void onAnimationStart(Animation2 paramAnimation);

    /**
     * Called when the animation ends.
     *
     * @param paramAnimation
     *        The stopped animation
     */
    public abstract void onAnimationEnd(Animation2 paramAnimation);

    /**
     * Called when the animation cancels.
     *
     * @param paramAnimation
     *        The cancelled animation
     */
    public abstract void onAnimationCancel(Animation2 paramAnimation);

    /**
     * Called when the animation repeats.
     *
     * @param paramAnimation
     *        The repeated animation
     */
    public abstract void onAnimationRepeat(Animation2 paramAnimation);
}
