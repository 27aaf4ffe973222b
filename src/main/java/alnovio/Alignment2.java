package alnovio;

/**
 * Horizontal placement choices: left, right or center.
 */
public enum Alignment2 {
   LEFT, RIGHT, CENTER
}
