package alnovio;

/**
 * Defines a marker interface which denotes data items allowed to be put into a transporter object
 */
public interface TransporterItem
{
}
