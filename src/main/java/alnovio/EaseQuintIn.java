package alnovio;

/**
 * Quintic ease-in equation.
 */
final class EaseQuintIn extends ItemKind
{
    /**
     * t to the fifth power: 0.5 gives 0.03125, while 0 and 1 map to themselves.
     */
    @Override
    public final float a(float t)
    {
        return t * t * t * t * t;
    }

    @Override
    public String toString()
    {
        return "Quint.IN";
    }
}
