package alnovio;

/**
 * A package-private class with no members.
 */
class EmptyStub2 {
}
