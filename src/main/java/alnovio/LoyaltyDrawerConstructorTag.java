package alnovio;

/**
 * Use this to make sure noone touches the 
 * constructor except the intended class...
 */
public class LoyaltyDrawerConstructorTag
{
}
