package unnamed;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory
{
    private final String namePrefix;
    private final Random random;

    /**
     * Create a new factory.
     *
     * @param namePrefix used as first part of the name given to all threads created by this factory.
     */
    public NamedThreadFactory(String namePrefix)
    {
        this.namePrefix = namePrefix;
        this.random = new Random(System.nanoTime());
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        // Math.abs(Integer.MIN_VALUE) stays negative, so a name can end in -2147483648. Numbers
        // are random, so names can repeat.
        final String name = String.format(Locale.ENGLISH, "%s/thread-%d", namePrefix, Math.abs(random.nextInt()));
        return new Thread(runnable, name);
    }
}
