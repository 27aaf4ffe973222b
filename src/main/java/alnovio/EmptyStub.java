package alnovio;

/**
 * Declares no fields, methods or constructors of its own.
 */
class EmptyStub
{
}
