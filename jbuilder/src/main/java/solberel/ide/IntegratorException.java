package solberel.ide;

/**
 * A failure of the IDE behind an Integrator.
 */
public class IntegratorException extends Exception
{
    /**
     * Carries only a message; this constructor cannot attach a cause.
     */
    public IntegratorException(String msg)
    {
        super(msg);
    }
}
