package alnovio;

/**
 * Package-private class with no members.
 */
class EnumSwitchMaps2 {

}
